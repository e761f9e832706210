package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Play Billing stand-in: which products of which type ("inapp" or "subs") to query.
 */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    private SkuDetailsParams() {
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String skuType;
        private List<String> skusList;

        private Builder() {
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public SkuDetailsParams build() {
            // Builds with no type or list set, unlike Play Billing, which throws
            // IllegalArgumentException.
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = skuType;
            params.skusList = skusList;
            return params;
        }
    }
}
