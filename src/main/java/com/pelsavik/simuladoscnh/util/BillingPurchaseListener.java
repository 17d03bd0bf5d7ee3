/*
 * Callbacks BillingManager uses to report the result of a purchase update.
 */
package com.pelsavik.simuladoscnh.util;

public interface BillingPurchaseListener {
    void userDidPurchase();
    void userDidNotPurchase(int error);
}
