// Stand-in for the Google Play Billing Library: one entry of the purchase history.
package com.android.billingclient.api;

import java.util.List;

public final class PurchaseHistoryRecord {

    private final List<String> products;
    private final String purchaseToken;

    PurchaseHistoryRecord(List<String> products, String purchaseToken) {
        this.products = List.copyOf(products);
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
