/*
 * Loads saved expiry records from the private "instaget" preferences into a map keyed by record
 * id, once, in the constructor.
 */
package app.download.parse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import app.ui4.AnalyticsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.downloaderforinstagram.vo.Expired;

public class ExpiredStore {

    public static ExpiredStore instance;
    public HashMap<Long, Expired> expiredMap;

    public ExpiredStore(Context context) {
        expiredMap = new HashMap<Long, Expired>();
        SharedPreferences prefs = context.getSharedPreferences("instaget", Activity.MODE_PRIVATE);
        // A missing key gives the empty default, which leaves the map empty.
        String json = prefs.getString("expired_array", "");

        if (!TextUtils.isEmpty(json)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Expired item = new Expired();
                    item.parseJson(obj);
                    // If two records share an id, the later one replaces the earlier one.
                    expiredMap.put(item.getId(), item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AnalyticsLogger.reportError(context, e);
            }
        }
    }
}
