// Stand-in for the Google Play Billing Library: answers a purchase acknowledgement.
package com.android.billingclient.api;

@FunctionalInterface
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
