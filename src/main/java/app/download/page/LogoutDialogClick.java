/*
 * Handles confirmation of the logout dialog. It tracks the menu exit event, then removes every
 * WebView cookie. Once removal completes, CookieClearCallback resets the host's web view.
 */
package app.download.page;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;

public class LogoutDialogClick implements DialogInterface.OnClickListener {

    public final FacebookFragment host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context ctx = this.host.getAppContext();
        AnalyticsLogger.trackGuideEvent(ctx, "facebook_web", "click menu exit ok");
        DebugLog.enableDebug(ctx);
        CookieManager.getInstance().removeAllCookies(new CookieClearCallback(this.host));
    }

    public LogoutDialogClick(FacebookFragment host) {
        this.host = host;
    }
}
