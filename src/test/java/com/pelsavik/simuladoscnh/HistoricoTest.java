/*
 * Checks the history list in the main screen's third tab and in its own screen. Tests are built
 * straight through the entities, with the first n questions answered correctly and saved, and each
 * row is matched to its test by id. A row shows a title with the day read from the database, a
 * score, and a trophy from 21 right answers on, or a fail icon below that. Tapping a row reopens
 * the test's result for premium users and sends free users to the purchase screen.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelsavik.simuladoscnh.Menu.HistoricoFragment;
import com.pelsavik.simuladoscnh.Simulado.FinalizarSimuladoFragment;
import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoricoTest {

    /**
     * Taken once in setUp, so each test can start the main screen from the same hand-over intent.
     */
    private Intent mainScreen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshInstall();
        GeneralPreferences.setUserDidRunOnboarding(AppHost.app(), true);
        // The launch runs the loading screen, which fills the database before any test is created.
        mainScreen = AppHost.launchAndWaitForHandOver();
    }

    /** A random test of 30 questions with the first ones answered rightly, as the test screen saves them. */
    private static Test finishedTest(int right) {
        Test test = Test.newTest(AppHost.app());
        List<Question> questions = test.getQuestion(AppHost.app());
        // Only the first `right` questions get a selection, each one equal to its correct answer
        // and saved. The rest keep the selection they were created with.
        for (int i = 0; i < right; i++) {
            Question q = questions.get(i);
            q.setSelectedAnswer(q.getCorrectAnswer());
            q.save(AppHost.app());
        }
        return test;
    }

    /**
     * Tab index 2 is the history tab, found through its fragment type.
     */
    private View historyTab() throws Exception {
        main = AppHost.start(mainScreen);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).view.performClick();
        AppHost.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoricoFragment) return f.requireView();
        }
        throw new AssertionError("no history tab");
    }

    private static View row(RecyclerView list, Test test) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The trailing space keeps test 1 from matching the row of test 12, whose title starts
            // "Simulados 12 ".
            if (text(row, R.id.activity_historico_item_text1).startsWith("Simulados " + test.getId() + " ")) return row;
        }
        throw new AssertionError("test " + test.getId() + " not listed");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.activity_historico_item_img)).getDrawable()).getCreatedFromResId();
    }

    private static String storedDay(Test test) {
        // SQLite's strftime formats the stored Date as day/month/year. The expected title then
        // follows what was saved, not the test's clock.
        try (Cursor c = Database.getInstance(AppHost.app()).getReadableDatabase()
                .rawQuery("SELECT strftime('%d/%m/%Y', Date) FROM TEST WHERE Id = " + test.getId(), null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Checks one row of a list against its test: title with day, score, and the icon of the pass mark. */
    private void assertRow(RecyclerView list, Test test, int right, int icon) {
        View row = row(list, test);
        assertEquals("Simulados " + test.getId() + " " + storedDay(test), text(row, R.id.activity_historico_item_text1));
        assertEquals(right + " " + main.getString(R.string.questaos_corretas), text(row, R.id.activity_historico_item_text2));
        assertEquals(icon, icon(row));
    }

    @org.junit.Test
    public void historyTabListsEachTakenTestWithItsScoreAndTheTrophyFrom21() throws Exception {
        // Exactly 21 right answers earns the trophy and 20 does not, which tests the pass mark at
        // its edge.
        Test passed = finishedTest(21);
        Test failed = finishedTest(20);

        View tab = historyTab();
        RecyclerView list = tab.findViewById(R.id.fragment_recycler);

        assertEquals(View.GONE, tab.findViewById(R.id.lista_vazia).getVisibility());
        // Only the two tests made here appear, although the database also holds the category
        // tests.
        assertEquals(2, list.getAdapter().getItemCount()); // the five category tests are not listed
        assertRow(list, passed, 21, R.drawable.icn_historico_trofeu);
        assertRow(list, failed, 20, R.drawable.icn_historico_fail);
    }

    @org.junit.Test
    public void emptyHistoryShowsTheEmptyLabel() throws Exception {
        View tab = historyTab();

        assertEquals(View.VISIBLE, tab.findViewById(R.id.lista_vazia).getVisibility());
        // An empty history hides the list and shows the empty label in its place.
        assertEquals(View.GONE, tab.findViewById(R.id.fragment_recycler).getVisibility());
    }

    @org.junit.Test
    public void premiumTapReopensTheTestOnItsResult() throws Exception {
        AppHost.becomePremium();
        // A second finished test means the tap must find the right row by id.
        finishedTest(5);
        Test tapped = finishedTest(21);

        row(historyTab().findViewById(R.id.fragment_recycler), tapped).performClick();
        AppHost.idle();
        SimuladoProvaActivity prova = AppHost.startNext(main);

        // The started screen receives the tapped test's id under its TEST_ID extra.
        assertEquals(tapped.getId(), prova.getIntent().getIntExtra(SimuladoProvaActivity.TEST_ID, 0));
        Fragment shown = prova.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FinalizarSimuladoFragment);
        // The result screen opens straight away with the 21 correct answers of the tapped test.
        assertEquals(prova.getString(R.string.acertos) + " 21", text(shown.requireView(), R.id.fragment_finalizar_simulado_acerto));
    }

    @org.junit.Test
    public void freeTapOpensThePurchaseScreen() throws Exception {
        // There is no becomePremium call here, so the tap is a free user's.
        Test tapped = finishedTest(21);

        row(historyTab().findViewById(R.id.fragment_recycler), tapped).performClick();
        AppHost.idle();

        assertEquals(PremiumVersionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @org.junit.Test
    public void historyScreenListsTheSameTestsAndItsUpButtonGoesBack() throws Exception {
        Test passed = finishedTest(21);
        Test failed = finishedTest(20);
        main = AppHost.start(mainScreen);

        // The separate history screen must list the same two rows as the tab.
        HistoricoActivity history = AppHost.start(new Intent(main, HistoricoActivity.class));
        RecyclerView list = history.findViewById(R.id.activity_lista);
        assertEquals(2, list.getAdapter().getItemCount());
        assertRow(list, passed, 21, R.drawable.icn_historico_trofeu);
        assertRow(list, failed, 20, R.drawable.icn_historico_fail);

        Toolbar bar = history.findViewById(androidx.appcompat.R.id.action_bar);
        ArrayList<View> up = new ArrayList<>();
        // The up button has no id of its own here, so it is found through the toolbar's navigation
        // content description.
        bar.findViewsWithText(up, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        AppHost.idle();
        // Up finishes the history screen.
        assertTrue(history.isFinishing());
    }
}
