/*
 * Holds an ad status message and logs it as an error under tag AdStatus_ on creation.
 */
package app.ui4;

import android.util.Log;

public class AdStatusLog {
    public String message;

    public AdStatusLog(String message) {
        this.message = message;
        Log.e("AdStatus_", message);
    }

    @Override
    public String toString() {
        return this.message + "";
    }
}
