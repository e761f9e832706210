/*
 * Handles the snackbar's retry tap: logs the click as an analytics event, then reruns the
 * fragment's paste-from-clipboard step.
 */
package app.download.page;

import android.content.Context;
import android.view.View;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;

public class RetryClickListener implements View.OnClickListener {
    public final PageHandler handler;
    public RetryClickListener(PageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Context context = this.handler.fragment.getContext();
        AnalyticsLogger.trackGuideEvent(context, "下载页面", "点击retry");
        DebugLog.enableDebug(context);
        this.handler.fragment.pasteFromClipboard();
    }
}
