/*
 * Sets up the Mobile Ads SDK and BillingManager once per process before any activity starts, and
 * holds the store listing URL that the drawer's rate item opens.
 */
package com.pelsavik.simuladoscnh;

import android.app.Application;

import com.pelsavik.simuladoscnh.util.BillingManager;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    public static String appURL = "https://play.google.com/store/apps/details?id=com.pelsavik.simuladoscnh";

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        BillingManager.init(this);
    }
}
