/*
 * Settings mapped by Gson: an on switch, view limits for wifi, mobile and the device, and arrays
 * of aggregation time windows and filters. Each field is bound to the JSON key in its
 * SerializedName.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class Settings {
    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("view_limit")
    public ViewLimit viewLimit;

    @SerializedName("aggregation_time_windows")
    public int[] aggregationTimeWindows;

    @SerializedName("aggregation_filters")
    public String[] aggregationFilters;

    public static class ViewLimit {
        @SerializedName("wifi")
        public int wifi;

        @SerializedName("mobile")
        public int mobile;

        @SerializedName("device")
        public int device;
    }
}
