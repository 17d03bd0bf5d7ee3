// Stand-in for the Google Play Billing Library: answers a purchase history query.
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
