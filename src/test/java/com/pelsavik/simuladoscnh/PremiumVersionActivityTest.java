/*
 * Robolectric tests of the premium subscription screen, running against FakeBillingStore and
 * BillingManager. They cover the displayed price, the free-trial box toggle, the outcome of a
 * purchase, the premium and trial flags that PurchaseManager reports, and how product ids are
 * classified. Each test resets the install and launches the app first. Tests that call
 * FakeBillingStore.answerPurchases(true) expect the purchase to succeed; the test without it
 * expects the user to stay non-premium. restartBilling runs BillingManager.init again to check
 * what a later app start derives from the store.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.FakeBillingStore;
import com.android.billingclient.api.Purchase;
import com.pelsavik.simuladoscnh.onboarding.StatePickerActivity;
import com.pelsavik.simuladoscnh.util.BillingManager;
import com.pelsavik.simuladoscnh.util.PurchaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
public class PremiumVersionActivityTest {

    /**
     * Expected price texts: the weekly plan without the box ticked, and the trial plan with it
     * ticked.
     */
    private static final String WEEKLY_PRICE = "R$ 9,90 por semana";
    private static final String TRIAL_PRICE = "3 dias grátis, depois R$ 9,90 por semana";

    @Before
    public void setUp() throws Exception {
        AppHost.freshInstall();
        AppHost.launchAndWaitForHandOver();
    }

    private static Activity openPremium() throws Exception {
        return AppHost.start(new Intent(AppHost.app(), PremiumVersionActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Runs BillingManager's start again, as a new app start would. */
    private static void restartBilling() {
        // The idle delivers the store's queued answers on the main looper before the test reads
        // any state.
        BillingManager.init(AppHost.app());
        AppHost.idle();
    }

    @Test
    public void unpaidAnswerHidesTheMaskAndTheUserStaysNonPremium() throws Exception {
        Activity premium = openPremium();
        assertEquals(WEEKLY_PRICE, text(premium, R.id.premium_version_price_textview));

        // The mask is shown synchronously on the click. Only the idle lets the store's answer
        // arrive and hide it again.
        view(premium, R.id.premium_version_continue_button).performClick();
        assertEquals(View.VISIBLE, view(premium, R.id.progress_mask_view).getVisibility());
        AppHost.idle();

        assertEquals(View.GONE, view(premium, R.id.progress_mask_view).getVisibility());
        assertFalse(PurchaseManager.isPremiumUser(AppHost.app()));
        assertFalse(premium.isFinishing());

        // The screen was opened directly and not from the picker, so closing it finishes it
        // without starting any other screen.
        view(premium, R.id.premium_version_close_button).performClick();
        assertTrue(premium.isFinishing());
        assertNull(shadowOf(premium).getNextStartedActivity());
    }

    @Test
    public void purchaseFromOnboardingIsAcknowledgedAndOpensTheMainScreen() throws Exception {
        FakeBillingStore.answerPurchases(true);
        Activity picker = AppHost.start(new Intent(AppHost.app(), StatePickerActivity.class));
        RecyclerView states = picker.findViewById(R.id.states_recyclerView);
        // Row 0 is bound as soon as the list lays out, so its holder can be used without
        // scrolling.
        states.findViewHolderForAdapterPosition(0).itemView.performClick();
        view(picker, R.id.state_picker_continue_button).performClick();
        Activity premium = AppHost.startNext(picker);

        view(premium, R.id.premium_version_continue_button).performClick();
        // Idles until the purchase flow has finished the screen, however many looper rounds the
        // flow takes.
        AppHost.idleUntil(premium::isFinishing);

        assertTrue(PurchaseManager.isPremiumUser(AppHost.app()));
        Intent next = shadowOf(premium).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The store's purchases count as active only once acknowledged.
        restartBilling();
        assertTrue(PurchaseManager.isPremiumUser(AppHost.app()));
        // A weekly purchase in the history is not the trial.
        assertFalse(PurchaseManager.userHasAlreadyTestedFreeSubscriptionPeriod(AppHost.app()));
    }

    @Test
    public void trialBoxTogglesTheCheckTheTextsAndThePrice() throws Exception {
        Activity premium = openPremium();
        View box = view(premium, R.id.premium_free_trial_box);
        ImageView check = premium.findViewById(R.id.free_trial_check_icon);
        assertEquals(View.VISIBLE, box.getVisibility());

        // The first tap switches to trial mode: the ticked icon, the active title and message, the
        // start-trial label and the trial price. The second tap restores each of these to its
        // initial value.
        box.performClick();
        assertEquals(R.drawable.check_box_30, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(premium.getString(R.string.premium_free_trial_box_active_title), text(premium, R.id.free_trial_box_title));
        assertEquals(premium.getString(R.string.premium_free_trial_box_active_message), text(premium, R.id.free_trial_box_message));
        assertEquals(premium.getString(R.string.premium_start_free_trial), text(premium, R.id.premium_version_continue_button));
        assertEquals(TRIAL_PRICE, text(premium, R.id.premium_version_price_textview));

        box.performClick();
        assertEquals(R.drawable.check_box_outline_blank_30, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(premium.getString(R.string.premium_free_trial_box_title), text(premium, R.id.free_trial_box_title));
        assertEquals(premium.getString(R.string.premium_free_trial_box_message), text(premium, R.id.free_trial_box_message));
        assertEquals(premium.getString(R.string.premium_continue_to_premium), text(premium, R.id.premium_version_continue_button));
        assertEquals(WEEKLY_PRICE, text(premium, R.id.premium_version_price_textview));
    }

    @Test
    public void boughtTrialInTheHistoryHidesTheTrialBoxAfterANewStart() throws Exception {
        FakeBillingStore.answerPurchases(true);
        Activity premium = openPremium();
        view(premium, R.id.premium_free_trial_box).performClick();
        view(premium, R.id.premium_version_continue_button).performClick();
        AppHost.idleUntil(premium::isFinishing);
        assertTrue(PurchaseManager.isPremiumUser(AppHost.app()));

        // After a completed trial purchase, a new billing start has to find it in the store's
        // history. The trial box is then hidden on a screen opened after that point.
        restartBilling();

        assertTrue(PurchaseManager.userHasAlreadyTestedFreeSubscriptionPeriod(AppHost.app()));
        assertEquals(View.GONE, view(openPremium(), R.id.premium_free_trial_box).getVisibility());
    }

    @Test
    public void priceAppearsOnceTheStoreAnswersAfterTheScreenOpened() throws Exception {
        // Without an idle the product query is still pending, so the screen opens before any price
        // is known. The wait below only ends once the price text is filled, and continue is
        // enabled by then.
        BillingManager.init(AppHost.app()); // a new start whose product query has not answered yet
        Activity premium = openPremium();
        AppHost.idleUntil(() -> !text(premium, R.id.premium_version_price_textview).isEmpty());
        assertTrue(view(premium, R.id.premium_version_continue_button).isEnabled());
    }

    /**
     * Builds a purchased Purchase through its non-public four-argument constructor (product list,
     * token, state, flag) by reflection. getDeclaredConstructor throws if no constructor has that
     * exact signature.
     */
    private static Purchase purchaseOf(String productId) throws ReflectiveOperationException {
        Constructor<Purchase> constructor = Purchase.class.getDeclaredConstructor(
                List.class, String.class, int.class, boolean.class);
        constructor.setAccessible(true);
        return constructor.newInstance(List.of(productId), "token", Purchase.PurchaseState.PURCHASED, true);
    }

    @Test
    public void isPurchaseSubsTellsSubscriptionsFromThePlusVersionAndUnknownIds() throws Exception {
        // The result has three outcomes: true for both weekly subscription ids, false for the
        // plus-version id, and empty for an id BillingManager does not know.
        assertEquals(Optional.of(true), BillingManager.isPurchaseSubs(purchaseOf(BillingManager.WEEKLY_SUBS_PRODUCT_ID)));
        assertEquals(Optional.of(true), BillingManager.isPurchaseSubs(purchaseOf(BillingManager.WEEKLY_SUBS_TRIAL_PRODUCT_ID)));
        assertEquals(Optional.of(false), BillingManager.isPurchaseSubs(purchaseOf(BillingManager.PLUS_VERSION_PRODUCT_ID)));
        assertEquals(Optional.empty(), BillingManager.isPurchaseSubs(purchaseOf("com.pelsavik.unknown")));
    }
}
