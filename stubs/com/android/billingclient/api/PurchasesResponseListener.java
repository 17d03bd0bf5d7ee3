// Stand-in for the Google Play Billing Library: answers a query for owned purchases.
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
