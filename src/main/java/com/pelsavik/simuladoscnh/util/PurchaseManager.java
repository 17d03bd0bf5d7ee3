/*
 * Stores purchase flags in a private preferences file named "purchases": whether the plus version
 * is owned, whether a subscription is active, and whether the free subscription period was already
 * used. isPremiumUser combines only the first two flags. The key constants and the preferences
 * accessor are public, so other code can read the same file and keys directly; every setter writes
 * with apply.
 */
package com.pelsavik.simuladoscnh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseManager {
    public static final String IS_PLUS_KEY = "is_plus";
    public static final String USER_HAS_ACTIVE_SUBSCRIPTION_KEY = "user_has_active_subscription";
    public static final String USER_HAS_ALREADY_TESTED_FREE_SUBS_PERIOD_KEY = "user_has_already_tested_free_subscription_period";
    private static final String PURCHASES_PREF_NAME = "purchases";

    public static SharedPreferences getPurchasesPreferences(Context context) {
        return context.getSharedPreferences(PURCHASES_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when either flag is set; both default to false, so a fresh install is not premium.
     */
    public static boolean isPremiumUser(Context context) {
        return userIsPlusVersion(context) || userHasActiveSubscription(context);
    }

    private static boolean userIsPlusVersion(Context context) {
        return getPurchasesPreferences(context).getBoolean(IS_PLUS_KEY, false);
    }

    public static void setUserIsPlusVersion(Context context, boolean isPlus) {
        // Writes through an explicit editor, with the same effect as the one-line setters below.
        SharedPreferences.Editor editor = getPurchasesPreferences(context).edit();
        editor.putBoolean(IS_PLUS_KEY, isPlus);
        editor.apply();
    }

    private static boolean userHasActiveSubscription(Context context) {
        return getPurchasesPreferences(context).getBoolean(USER_HAS_ACTIVE_SUBSCRIPTION_KEY, false);
    }

    public static void setUserHasActiveSubscription(Context context, boolean hasActiveSubscription) {
        getPurchasesPreferences(context).edit().putBoolean(USER_HAS_ACTIVE_SUBSCRIPTION_KEY, hasActiveSubscription).apply();
    }

    /**
     * Independent of premium status: isPremiumUser does not read this flag.
     */
    public static boolean userHasAlreadyTestedFreeSubscriptionPeriod(Context context) {
        return getPurchasesPreferences(context).getBoolean(USER_HAS_ALREADY_TESTED_FREE_SUBS_PERIOD_KEY, false);
    }

    public static void setUserHasAlreadyTestedFreeSubscriptionPeriod(Context context, boolean hasAlreadyTestedFreeSubscriptionPeriod) {
        getPurchasesPreferences(context).edit().putBoolean(USER_HAS_ALREADY_TESTED_FREE_SUBS_PERIOD_KEY, hasAlreadyTestedFreeSubscriptionPeriod).apply();
    }
}
