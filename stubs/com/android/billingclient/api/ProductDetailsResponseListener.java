// Stand-in for the Google Play Billing Library: answers a product details query.
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
