/*
 * Shared helper that wraps a URL in a HeaderRequest with optional Cookie and User-Agent headers,
 * runs it through RequestCall and hands the result to the callback. sendRequestWithParams also
 * appends query parameters to the URL first.
 */
package app.ui4;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestManager {
    public static RequestManager instance;

    public Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /**
     * The instance keeps the context from the first call. Contexts passed on later calls are
     * ignored.
     */
    public static RequestManager getInstance(Context context) {
        synchronized (RequestManager.class) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends with request id 0. Headers stay null when neither cookie nor user agent is requested.
     */
    public void sendRequest(String url, boolean needCookie, String cookies, boolean needUserAgent, ResponseBodyReader callback) {
        Map<String, String> headers;
        String userAgent;
        // Cookie goes in first, and LinkedHashMap keeps insertion order, so Cookie comes before
        // User-Agent in the map.
        if (needCookie) {
            headers = new LinkedHashMap<>();
            headers.put("Cookie", cookies);
        } else {
            headers = null;
        }

        if (needUserAgent) {
            // The user agent string comes from AppUtils, which reads the app's assets with key
            // "getdata".
            userAgent = AppUtils.getUserAgent(context.getResources().getAssets(), "getdata");
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }

            headers.put("User-Agent", userAgent);
        }
        HeaderRequest request = new HeaderRequest(url, null, null, headers, 0);
        new RequestCall(request).execute(callback);
    }

    public void sendRequestWithParams(String url, boolean needCookie, String cookies, boolean needUserAgent, HashMap<String, String> params, ResponseBodyReader callback) {
        Map<String, String> headers;
        if (needCookie) {
            headers = new LinkedHashMap<>();
            headers.put("Cookie", cookies);
        } else {
            headers = null;
        }

        if (needUserAgent) {
            String userAgent = AppUtils.getUserAgent(context.getResources().getAssets(), "getdata");
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }

            headers.put("User-Agent", userAgent);
        }

        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }

            url = builder.build().toString();
        }

        // The params are passed to the request as well as being encoded into the URL.
        HeaderRequest request = new HeaderRequest(url, null, params, headers, 0);
        new RequestCall(request).execute(callback);
    }
}
