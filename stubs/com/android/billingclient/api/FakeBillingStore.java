// Stand-in for the Google Play store behind the Billing Library: the catalogue as plain data, and
// the purchases made so far. Unpaid by default; only a test's call to answerPurchases(true) lets
// purchase flows succeed.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FakeBillingStore {

    static final List<ProductDetails> CATALOGUE = List.of(
            subscription("com.pelsavik.cnh.weekly",
                    offer(null, "weekly-base-offer-token",
                            new ProductDetails.PricingPhase("R$ 9,90", "P1W"))),
            subscription("com.pelsavik.cnh.weekly.trial",
                    offer("teste-gratis", "weekly-trial-free-offer-token",
                            new ProductDetails.PricingPhase("Grátis", "P3D"),
                            new ProductDetails.PricingPhase("R$ 9,90", "P1W")),
                    offer(null, "weekly-trial-base-offer-token",
                            new ProductDetails.PricingPhase("R$ 9,90", "P1W"))));

    private static boolean answerPurchases;
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private FakeBillingStore() {
    }

    // Test hook: true makes every later purchase flow succeed; false makes the user cancel it.
    public static synchronized void answerPurchases(boolean answer) {
        answerPurchases = answer;
    }

    // Test hook: back to the first state, unpaid with no purchases and no history.
    public static synchronized void reset() {
        answerPurchases = false;
        purchases.clear();
        history.clear();
    }

    static List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> asked) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : CATALOGUE) {
            for (QueryProductDetailsParams.Product product : asked) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                    break;
                }
            }
        }
        return found;
    }

    // Returns the new purchase, or null when the store is unpaid and the user cancels.
    static synchronized Purchase purchase(String productId) {
        if (!answerPurchases) {
            return null;
        }
        String token = "purchase-token-" + UUID.randomUUID();
        Purchase purchase = new Purchase(List.of(productId), token, Purchase.PurchaseState.PURCHASED, false);
        purchases.add(purchase);
        history.add(new PurchaseHistoryRecord(List.of(productId), token));
        return purchase;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchases.set(i, purchase.acknowledgedCopy());
                return true;
            }
        }
        return false;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (productType.equals(typeOf(purchase.getProducts().get(0)))) {
                found.add(purchase);
            }
        }
        return found;
    }

    static synchronized List<PurchaseHistoryRecord> history(String productType) {
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (PurchaseHistoryRecord record : history) {
            if (productType.equals(typeOf(record.getProducts().get(0)))) {
                found.add(record);
            }
        }
        return found;
    }

    private static String typeOf(String productId) {
        for (ProductDetails details : CATALOGUE) {
            if (details.getProductId().equals(productId)) {
                return details.getProductType();
            }
        }
        return null;
    }

    private static ProductDetails subscription(String productId, ProductDetails.SubscriptionOfferDetails... offers) {
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, List.of(offers));
    }

    private static ProductDetails.SubscriptionOfferDetails offer(String offerId, String offerToken,
                                                                 ProductDetails.PricingPhase... phases) {
        return new ProductDetails.SubscriptionOfferDetails(offerId, offerToken,
                new ProductDetails.PricingPhases(List.of(phases)));
    }
}
