/*
 * Shows a long toast on the manager's activity when it receives message code 0, confirming that
 * the paid state was cleared. Other codes are ignored.
 */
package app.billing;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ClearTestStatusHandler extends Handler {

    public final BillingManager billing;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    public ClearTestStatusHandler(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(this.billing.activity, "测试账号清除付费状态-成功", Toast.LENGTH_LONG).show();
        }
    }
}
