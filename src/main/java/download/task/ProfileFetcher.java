/*
 * Activity base that asks for the logged-in user's profile. fetchProfile skips a repeat of the
 * last cookie and makes sure the request url has been loaded. It then sends a request carrying
 * only headers, the stored cookie and a user agent, and leaves the reply to a ProfileCallback.
 */
package download.task;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui3.BaseActivity;
import app.ui4.AppUtils;
import app.ui4.HeaderRequest;
import app.ui4.RequestCall;

import photo.video.downloaderforinstagram.vo.User;

/**
 * Fetches the current user's profile with the saved cookie and hands the reply to ProfileCallback.
 */
public abstract class ProfileFetcher extends BaseActivity {
    /**
     * Starts empty, so a first call with an empty cookie returns at once without sending any
     * request.
     */
    public String lastCookie = "";
    public void fetchProfile(String loginCookie) {
        // A repeat call with the same cookie does nothing; lastCookie is set before the request, so
        // a failed fetch is not retried for that cookie.
        if (lastCookie.equals(loginCookie)) {
            return;
        }
        lastCookie = loginCookie;
        AssetManager assets = getResources().getAssets();
        // Config is loaded only when no user url is set yet, because requestUrl is read from it
        // next.
        if (TextUtils.isEmpty(AppUtils.currentUserUrl)) {
            AppUtils.loadConfig(assets, "getdata");
        }
        // The request always goes to AppUtils.currentUserUrl; the cookie argument only serves the
        // repeat guard.
        String requestUrl = AppUtils.currentUserUrl;
        // That url comes only from the native config; where it cannot be read there is no profile
        // to ask for, and a request without a url cannot be built.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        // The header value is read from the User singleton on every request rather than kept here.
        String cookie = User.getInstance(ProfileFetcher.this).getUserCookie();
        // LinkedHashMap keeps the headers in insertion order, Cookie first and User-Agent second.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Cookie", cookie);
        headers.put("User-Agent", AppUtils.getUserAgent(getResources().getAssets(), "getdata"));
        HeaderRequest request = new HeaderRequest(requestUrl, null, null, headers, 0);
        RequestCall call = new RequestCall(request);
        // The new callback keeps this activity as its owner for as long as the request runs.
        call.execute(new ProfileCallback(this));
    }
}
