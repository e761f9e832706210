/*
 * Adds what full-screen ads need on top of BaseAdRequest: a ready check, a load request that
 * reports success through a callback, a priority and a config. It also has a helper that builds a
 * timed loading dialog from JSON config.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.ui4.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFullAd extends BaseAdRequest {

    public interface AdLoadCallback {
        void onResult(boolean success);
    }

    public int priority = -1;
    public FullAdConfig config = null;


    public abstract boolean isReady();
    public abstract void requestAd(Context context, AdLoadCallback callback);

    /**
     * Reads the JSON string configName through AnalyticsLogger and takes the int under key as the
     * dialog delay. The section lookup with defaultValue is used when defaultValue is non-empty,
     * and the plain lookup otherwise. For example, {"show":1500} with key "show" gives a 1500 ms
     * dialog. The method returns null when key is empty, the config is empty, the value is 0 or
     * less, or the JSON fails to parse.
     */
    public LoadingDialog buildLoadingDialog(Context context, String key, String configName, String defaultValue) {
        try {
            int loadingMs = 0;
            if (!TextUtils.isEmpty(key)) {

                String adConfigStr = null;

                String loadingConfigJson;
                if (config != null && !TextUtils.isEmpty(adConfigStr)) {
                    JSONObject configJson = new JSONObject(adConfigStr);
                    loadingConfigJson = configJson.getJSONObject(configName).toString();
                } else if (!TextUtils.isEmpty(defaultValue)) {
                    loadingConfigJson = AnalyticsLogger.getStringConfigInSection(context, defaultValue, configName, "");
                } else {
                    loadingConfigJson = AnalyticsLogger.getStringConfig(context, configName, "");
                }
                if (!TextUtils.isEmpty(loadingConfigJson)) {
                    JSONObject loadingObj = new JSONObject(loadingConfigJson);
                    loadingMs = loadingObj.optInt(key, 0);
                }
            }

            if(loadingMs > 0) {
                return new LoadingDialog(context, loadingMs, config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
