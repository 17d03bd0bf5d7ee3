/*
 * Drives the main screen: its three tabs and pager, the ad banner, and the navigation drawer with
 * its items. Each test starts from a fresh install with onboarding done, launches through the
 * loading screen, and opens the drawer from the toolbar toggle. A tapped drawer item is judged by
 * the intent it starts, or by the dialog it shows when it starts nothing. Premium state, reached
 * through AppHost.becomePremium, hides the banner and changes what the premium item does.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        // Resets the static database and store state shared within the sandbox.
        AppHost.freshInstall();
        GeneralPreferences.setUserDidRunOnboarding(AppHost.app(), true);
    }

    private void openMain() throws Exception {
        main = AppHost.start(AppHost.launchAndWaitForHandOver());
        drawer = main.findViewById(R.id.drawer_layout);
    }

    /**
     * Returns the first match. The flags choose between visible text and content descriptions.
     */
    private View viewShowing(View root, CharSequence text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        if (found.isEmpty()) throw new AssertionError("nothing shows " + text);
        return found.get(0);
    }

    /** The drawer slides in draw passes, which Robolectric does not run: let time pass and settle it. */
    private void settleDrawer() {
        // Ten steps of 100 ms give the drawer one second of looper time. computeScroll advances
        // its scroller each step, since no draw pass does it.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        AppHost.idle();
    }

    private void openDrawerFromToggle() {
        // The toggle is found through its content description, which is the navigation_drawer_open
        // string.
        viewShowing(main.getWindow().getDecorView(), main.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    private Intent tapDrawerItem(int title) {
        View item = viewShowing(main.findViewById(R.id.NavigationView), main.getString(title), View.FIND_VIEWS_WITH_TEXT);
        while (!item.hasOnClickListeners()) item = (View) item.getParent(); // the row around the title
        item.performClick();
        AppHost.idle();
        // Null when the tap started no activity, which the premium test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and that inner intent is what gets
        // checked.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void opensOnThreeSwitchableTabsWithTheBannerAndTheDrawerToggle() throws Exception {
        openMain();

        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Simulados", tabs.getTabAt(0).getText().toString());
        assertEquals("Exercicios", tabs.getTabAt(1).getText().toString());
        assertEquals("Historico", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).view.performClick();
        AppHost.idle();
        assertEquals(2, pager.getCurrentItem());
        // Setting the pager's item stands in for a swipe, and the selected tab must follow it.
        pager.setCurrentItem(1); // where a swipe ends
        AppHost.idle();
        assertEquals(1, tabs.getSelectedTabPosition());

        // A free user sees the banner.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        openDrawerFromToggle();
    }

    @Test
    public void addressItemsOpenAChooserAroundViewingTheirAddress() throws Exception {
        openMain();
        openDrawerFromToggle();

        int[] items = {R.string.about_faq, R.string.about_suggestion, R.string.about_rate, R.string.about_more_apps};
        String[] addresses = {main.getString(R.string.content_section4), main.getString(R.string.content_section3),
                MyApplication.appURL, "https://play.google.com/store/apps/dev?id=0000000000000000000"};
        // Item i is paired with address i, and each must open a chooser around a VIEW of that
        // address.
        for (int i = 0; i < items.length; i++) {
            Intent view = chosen(tapDrawerItem(items[i]));
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(addresses[i]), view.getData());
        }
    }

    @Test
    public void contactAndProblemItemsOpenAChooserAroundASupportEmail() throws Exception {
        openMain();
        openDrawerFromToggle();

        int[] items = {R.string.about_contact, R.string.about_problems};
        int[] subjects = {R.string.content_section5, R.string.content_section2};
        for (int i = 0; i < items.length; i++) {
            Intent mail = chosen(tapDrawerItem(items[i]));
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[]{"suporte@empresa.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(main.getString(subjects[i]), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The body carries the Android release and the device name taken from Build.
            assertEquals("[Simulados CNH 1.5.1 - Android " + Build.VERSION.RELEASE + " - DEV " + Build.DEVICE + "]",
                    mail.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void premiumItemOpensThePurchaseScreenForAFreeUser() throws Exception {
        openMain();
        openDrawerFromToggle();

        Intent next = tapDrawerItem(R.string.about_premium_version);

        assertEquals(PremiumVersionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void premiumUserHasNoBannerAndIsToldTheyAlreadyBought() throws Exception {
        AppHost.becomePremium();
        openMain();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        openDrawerFromToggle();

        // For a premium user the item starts no activity and shows a dialog saying the purchase
        // was already made.
        assertNull(tapDrawerItem(R.string.about_premium_version));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.jacomprou), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        openMain();
        openDrawerFromToggle();

        // The first Back only closes the open drawer and leaves the activity running.
        main.getOnBackPressedDispatcher().onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With the drawer closed, Back finishes the main screen.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
