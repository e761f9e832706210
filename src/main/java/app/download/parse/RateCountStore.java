/*
 * Keeps one counter as the integer rate_count in the private instaget preferences, reading 0 when
 * it was never set.
 */
package app.download.parse;

import android.content.Context;
import android.content.SharedPreferences;

public class RateCountStore {

    public SharedPreferences prefs;

    public RateCountStore(Context context) {
        prefs = context.getSharedPreferences("instaget", Context.MODE_PRIVATE);
    }

    public int getRateCount() {
        if(prefs == null){
            return 0;
        }
        int rateCount = this.prefs.getInt("rate_count", 0);
        return rateCount;
    }

    public void setRateCount(int count) {
        if(prefs != null){
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so an immediate getRateCount already sees the new value.
            prefs.edit().putInt("rate_count", count).apply();
        }
    }

}
