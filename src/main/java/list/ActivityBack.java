/*
 * Adds three helpers to the toolbar activity: one restores the action bar with its title and up
 * arrow, one logs a screen-view event to Firebase Analytics under a given screen name, and one
 * asks PurchaseManager whether the user has paid.
 */
package list;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsavik.simuladoscnh.util.PurchaseManager;

/**
 * Toolbar activity whose action bar shows the title and an up button that goes back.
 */
public class ActivityBack extends ActivityToolBar {

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar gives null when the activity has no action bar, so there is nothing
        // to set up.
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void logAnalyticsScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    protected boolean isPlusVersion() {
        return PurchaseManager.isPremiumUser(this);
    }
}
