package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the Play Billing stand-in: a product's details, read from the store's JSON. The
 * stand-in's store lists no products, so the app receives none.
 */
public class SkuDetails {
    private final JSONObject details;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.details = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return details.optString("productId");
    }

    public String getPrice() {
        return details.optString("price");
    }

    public long getPriceAmountMicros() {
        return details.optLong("price_amount_micros");
    }
}
