/*
 * Robolectric tests of the first-run flow, from the welcome screen through testimonials and the
 * state picker to the premium screen and then the main screen. Every test begins from a fresh
 * install and a completed launch. Only the full walk starts from the hand-over intent; the other
 * tests open single screens directly. Helpers check the open and close animations that the
 * Robolectric shadow records for an activity. They also fetch picker rows, scrolling the list
 * first when a row is not bound yet. In the walk, each click has to come before AppHost.startNext,
 * which starts the screen that the click asked for.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.simuladoscnh.onboarding.StatePickerActivity;
import com.pelsavik.simuladoscnh.onboarding.TestimonialsActivity;
import com.pelsavik.simuladoscnh.onboarding.WelcomeActivity;
import com.pelsavik.simuladoscnh.util.BrazilianState;
import com.pelsavik.simuladoscnh.util.BrazilianStatesManager;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.OverriddenActivityTransition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Intent produced by the launch in setUp; only the full walk starts it, because the other
     * tests open their screens directly.
     */
    private Intent handOver;

    @Before
    public void setUp() throws Exception {
        // The install is reset before the launch so the launch sees first-run state and not what
        // an earlier test left behind.
        AppHost.freshInstall();
        handOver = AppHost.launchAndWaitForHandOver();
    }

    /**
     * Starts the screen with an explicit intent and skips the screens before it, so a test can
     * check one screen on its own.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        return AppHost.start(new Intent(AppHost.app(), type));
    }

    /**
     * Reads the transition the activity overrode for the given kind (open or close) from its
     * shadow and compares both animation resources.
     */
    private static void assertPush(Activity activity, int kind, int enter, int exit) {
        OverriddenActivityTransition transition = shadowOf(activity).getOverriddenActivityTransition(kind);
        assertEquals(enter, transition.enterAnim);
        assertEquals(exit, transition.exitAnim);
    }

    /**
     * A close has to finish the activity and use the left-sliding pair, which is the reverse of
     * the right-sliding pair used when a screen opens.
     */
    private static void assertClosedWithPush(Activity activity) {
        assertTrue(activity.isFinishing());
        assertPush(activity, Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** The row now bound at the position, scrolled into view if needed. */
    private static RadioButton row(Activity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.states_recyclerView);
        // A RecyclerView only binds holders for rows inside its viewport, so a null holder means
        // the row is off screen. The test scrolls to it and idles so layout can bind it before the
        // second lookup. The cast shows that each row's item view is the RadioButton itself.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            AppHost.idle();
        }
        return (RadioButton) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View continueButton(Activity picker) {
        return picker.findViewById(R.id.state_picker_continue_button);
    }

    @Test
    public void firstRunWalksFromWelcomeToTheMainScreen() throws Exception {
        Activity welcome = AppHost.start(handOver);
        assertTrue(welcome instanceof WelcomeActivity);

        // The click records the push animation on the welcome activity, and startNext then starts
        // the screen that the click requested.
        welcome.findViewById(R.id.welcome_continue_button).performClick();
        assertPush(welcome, Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        Activity testimonials = AppHost.startNext(welcome);
        assertTrue(testimonials instanceof TestimonialsActivity);

        testimonials.findViewById(R.id.testimonials_continue_button).performClick();
        assertPush(testimonials, Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        Activity picker = AppHost.startNext(testimonials);
        assertTrue(picker instanceof StatePickerActivity);

        // The onboarding flag is already set when continue is pressed, before the premium screen
        // starts.
        row(picker, 0).performClick();
        continueButton(picker).performClick();
        assertTrue(GeneralPreferences.getUserDidRunOnboarding(AppHost.app()));
        Activity premium = AppHost.startNext(picker);
        assertTrue(premium instanceof PremiumVersionActivity);

        // Closing the premium screen at the end of onboarding finishes it and leads on to the main
        // screen.
        premium.findViewById(R.id.premium_version_close_button).performClick();
        assertTrue(premium.isFinishing());
        assertTrue(AppHost.startNext(premium) instanceof MainActivity);
    }

    @Test
    public void testimonialsShowsThreeRoundedBoxes() throws Exception {
        Activity testimonials = open(TestimonialsActivity.class);
        // The expected corner radius is 12 dp in pixels: density 1.0 gives 12 px and density 2.0
        // gives 24 px, with a tolerance of 0.01.
        float radius = 12 * testimonials.getResources().getDisplayMetrics().density;
        int[] boxes = {R.id.testimonial_1_container_view, R.id.testimonial_2_container_view,
                R.id.testimonial_3_container_view};
        for (int id : boxes) {
            View box = testimonials.findViewById(id);
            Outline outline = new Outline();
            // The provider fills a fresh Outline for each box. The radius only shows if the box
            // also clips to that outline, which is why both are asserted.
            box.getOutlineProvider().getOutline(box, outline);
            assertTrue(box.getClipToOutline());
            assertEquals(radius, outline.getRadius(), 0.01f);
        }
    }

    /**
     * Each of the four cases opens a new instance, because the one before it is already finishing.
     */
    @Test
    public void backButtonsAndBackCloseTestimonialsAndPickerWithThePushAnimation() throws Exception {
        Activity testimonials = open(TestimonialsActivity.class);
        testimonials.findViewById(R.id.testimonials_goBack_button).performClick();
        assertClosedWithPush(testimonials);

        testimonials = open(TestimonialsActivity.class);
        testimonials.onBackPressed();
        assertClosedWithPush(testimonials);

        Activity picker = open(StatePickerActivity.class);
        picker.findViewById(R.id.state_picker_goBack_button).performClick();
        assertClosedWithPush(picker);

        picker = open(StatePickerActivity.class);
        picker.onBackPressed();
        assertClosedWithPush(picker);
    }

    @Test
    public void pickerListsTheStatesByNameAndSavesTheTappedStatesId() throws Exception {
        Activity picker = open(StatePickerActivity.class);
        assertFalse(continueButton(picker).isEnabled());
        // the first row starts below the header that covers the top of the list
        assertEquals(picker.findViewById(R.id.state_picker_header_view).getHeight(), row(picker, 0).getTop());

        RecyclerView list = picker.findViewById(R.id.states_recyclerView);
        // All 27 rows are read through row(), which scrolls as needed, so rows below the fold are
        // checked too.
        assertEquals(27, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 27; i++) shown.add(row(picker, i).getText().toString());
        // The expected order is the manager's names sorted in String natural order, so rows must
        // be ordered by name and not by id.
        List<String> expected = BrazilianStatesManager.INSTANCE.getAll().stream()
                .map(BrazilianState::getName).sorted().collect(Collectors.toList());
        assertEquals(expected, shown);

        // Row 2 (Amapá) holds the state with id 5: the saved id must be the state's, not the row's.
        RadioButton tapped = row(picker, 2);
        // The idle lets the tap's selection settle before the continue button's enabled state is
        // checked.
        tapped.performClick();
        AppHost.idle();
        assertTrue(continueButton(picker).isEnabled());
        continueButton(picker).performClick();

        // The stored id is used as an index into getAll(). The name match therefore holds only
        // when each state sits in that list at the position equal to its id. If the picker had
        // saved the row index 2, the lookup would return a different state.
        BrazilianState state = BrazilianStatesManager.INSTANCE.getAll().get(
                GeneralPreferences.getBrazilianStateId(AppHost.app()));
        assertEquals(tapped.getText().toString(), state.getName());
        assertNotEquals(2, state.getId());
    }

    /**
     * Checks single choice: once two rows are tapped in turn, only the second stays checked.
     */
    @Test
    public void tappingAnotherStateUnchecksTheFirst() throws Exception {
        Activity picker = open(StatePickerActivity.class);
        row(picker, 0).performClick();
        AppHost.idle();
        row(picker, 1).performClick();
        AppHost.idle();

        // row() looks the holders up again after idling, so these checks read the current bound
        // rows and not views from before the rebind.
        assertFalse(row(picker, 0).isChecked());
        assertTrue(row(picker, 1).isChecked());
    }
}
