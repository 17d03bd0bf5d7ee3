// Stand-in for the Google Play Billing Library: told the result of a purchase flow; purchases may be null.
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
