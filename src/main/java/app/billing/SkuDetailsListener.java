/*
 * Receives SKU details and caches the entry matching the manager's productId. It stores that
 * entry's displayed price and a derived original price in User, saves them, and notifies the
 * manager's listener. A non-OK response changes nothing.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;

import photo.video.downloaderforinstagram.vo.User;

public class SkuDetailsListener implements SkuDetailsResponseListener {

    public final QuerySkuDetailsTask querySkuTask;

    public SkuDetailsListener(QuerySkuDetailsTask querySkuTask) {
        this.querySkuTask = querySkuTask;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.getResponseCode() == 0) {
            Iterator<SkuDetails> iterator = list.iterator();
            while (iterator.hasNext()) {
                SkuDetails sku = iterator.next();
                // Every matching entry is processed, so duplicates would each overwrite the cached
                // details and prices, with the last one kept.
                if (this.querySkuTask.manager.productId.equals(sku.getSku())) {
                    this.querySkuTask.manager.skuDetails = sku;
                    String price = sku.getPrice();
                    long priceMicros = sku.getPriceAmountMicros();
                    float discountRate = 0.2F;
                    // Dividing micros by 0.2 multiplies the price by five. For example, 990000
                    // micros becomes 4950000, then 4.95 after the divide below, stored as the
                    // string 4.95.
                    float discountPrice = (float) priceMicros / discountRate;
                    float originalPrice = discountPrice / 1000000.0F;
                    // Rounded half-up to two decimals and written without an exponent or currency
                    // symbol, unlike the formatted string from getPrice.
                    String intactPrice = (new BigDecimal(originalPrice)).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    User.getInstance(this.querySkuTask.manager.activity).setRemoveAdPrice(price);
                    User.getInstance(this.querySkuTask.manager.activity).setRemoveAdOriginalPrice(intactPrice);
                    User.getInstance(this.querySkuTask.manager.activity).save(this.querySkuTask.manager.activity);
                    this.querySkuTask.manager.notifyListener();
                }
            }

        }
    }
}
