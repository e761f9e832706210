package app.billing;

import photo.video.downloaderforinstagram.vo.User;

public class ConsumeResultListener {

    public final ConsumePurchaseTask consumeTask;

    public ConsumeResultListener(ConsumePurchaseTask consumeTask) {
        this.consumeTask = consumeTask;
    }

    public void onConsumeResponse(c.b.a.a.g_2 billingResult) {
        if (billingResult.a == 0) {
            this.consumeTask.billing.handler.sendEmptyMessage(0);
            User.getInstance(this.consumeTask.billing.activity).setRemoveAd(false);
            User.getInstance(this.consumeTask.billing.activity).save(this.consumeTask.billing.activity);
        }
    }
}
