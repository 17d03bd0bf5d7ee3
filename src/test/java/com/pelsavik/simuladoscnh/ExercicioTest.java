/*
 * Runs the exercises tab end to end under Robolectric. It starts from a fresh install with
 * onboarding already done, goes through the loading screen to the main screen, and opens a
 * category's exercise. The checks look at rows, pages, saved positions and dialogs, and compare
 * them with what the SQLite database and the shared preferences hold. Each test reaches premium
 * through AppHost.becomePremium, except the one that shows what a free user gets.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsavik.simuladoscnh.Exercicio.ExercicioProvaFragment;
import com.pelsavik.simuladoscnh.Menu.ExercicioFragment;
import com.pelsavik.simuladoscnh.Simulado.QuestaoFragment;
import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExercicioTest {

    /**
     * Indexed by answer minus one: answer 1 is A at index 0, answer 5 is E at index 4.
     */
    private static final int[] ALTERNATIVES = {R.id.fragment_questao_a, R.id.fragment_questao_b,
            R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears the static database and store state left by the previous test, which shares the
        // sandbox.
        AppHost.freshInstall();
        // Marks onboarding done, so the launch hands over to the main screen and not the welcome
        // screen.
        GeneralPreferences.setUserDidRunOnboarding(AppHost.app(), true);
    }

    /**
     * Reads the first column of the first row as text. The query must return at least one row.
     */
    private static String value(String sql) {
        try (Cursor cursor = Database.getInstance(AppHost.app()).getReadableDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private static int number(String sql) {
        return Integer.parseInt(value(sql));
    }

    /**
     * Tab index 1 is the exercises tab. Its list is found through the fragment's type, because the
     * main screen hosts several fragments.
     */
    private RecyclerView openExercisesTab() throws Exception {
        main = AppHost.start(AppHost.launchAndWaitForHandOver());
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).view.performClick();
        AppHost.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExercicioFragment) return f.requireView().findViewById(R.id.fragment_recycler);
        }
        throw new AssertionError("no exercise tab");
    }

    private void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll first where needed.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        AppHost.idle();
    }

    /** The pager's page of the question at that position. */
    private static View question(ExercicioActivity ex, int index) {
        // The pager keeps neighbouring pages alive, so pages are matched by their "Questao n"
        // label and not by their position in the fragment list.
        for (Fragment f : ex.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f.getView() != null && text(f.getView(), R.id.fragment_questao__info).equals("Questao " + index)) return f.getView();
        }
        throw new AssertionError("question " + index + " not shown");
    }

    /**
     * Returns -1 when nothing is saved. The key combines category and test id, for example
     * category 1 with test 7 gives n_questao.Categoria1.Prova7.
     */
    private static int savedPosition(ExercicioActivity ex, int category, int test) {
        return ex.getSharedPreferences("n_questao", Context.MODE_PRIVATE)
                .getInt("n_questao.Categoria" + category + ".Prova" + test, -1);
    }

    @Test
    public void premiumUserOpensACategoryAndChecksAQuestion() throws Exception {
        // A free user's tap opens the purchase screen instead, as the last test shows.
        AppHost.becomePremium();
        RecyclerView list = openExercisesTab();

        for (int c = 1; c <= 5; c++) {
            // Scrolling first makes sure the row's view holder exists before it is read.
            list.scrollToPosition(c - 1);
            AppHost.idle();
            View row = list.findViewHolderForAdapterPosition(c - 1).itemView;
            String name = value("SELECT Name FROM CATEGORY WHERE Id = " + c);
            int questions = number("SELECT count(*) FROM QUESTION WHERE Category_Id = " + c);
            assertEquals(main.getString(R.string.exercicio_sobre) + " " + name, text(row, R.id.text1));
            assertEquals(questions + " " + main.getString(R.string.questoes_disponiveis), text(row, R.id.text2));
        }

        // Adapter position 1 is category 2, whose test holds 8 questions.
        tapRow(list, 1);
        ExercicioActivity ex = AppHost.startNext(main);
        assertEquals(number("SELECT Id FROM TEST WHERE Category_Id = 2"), ex.getIntent().getIntExtra("TEST_ID", 0));
        View bar = ex.getSupportActionBar().getCustomView();
        assertEquals("Direção defensiva", text(bar, R.id.test_bar_title));
        assertEquals(View.GONE, bar.findViewById(R.id.test_time_chronometer).getVisibility());
        assertEquals(View.GONE, ex.findViewById(R.id.adView).getVisibility());
        assertEquals("Questão 1 de 8", text(ex.findViewById(android.R.id.content), R.id.simulado_prova_info));

        // answer question 2 rightly, then correct it
        tap(ex.findViewById(R.id.simulado_prova_proximo));
        // Looks up the correct answer of the question at position 2. For example, an answer of 3
        // selects ALTERNATIVES[2], the C button.
        int right = number("SELECT Q.Answer FROM QUESTION Q, QUESTION_ON_TEST P, TEST T WHERE Q.Id = P.Question_ID"
                + " AND P.Test_ID = T.Id AND T.Category_Id = 2 AND P.Question_Position = 2");
        tap(question(ex, 2).findViewById(ALTERNATIVES[right - 1]));
        // Finishing shows the review of the current question, with the marked answer drawn as
        // correct.
        tap(ex.findViewById(R.id.simulado_prova_finalizar));

        Fragment shown = ex.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof QuestaoFragment);
        View review = shown.requireView();
        assertEquals("Questao 2", text(review, R.id.fragment_questao__info));
        RadioButton marked = review.findViewById(ALTERNATIVES[right - 1]);
        assertTrue(marked.isChecked());
        assertEquals(R.drawable.questao_certa, shadowOf(marked.getBackground()).getCreatedFromResId());

        // Back leaves the review and returns to the pager on item 1, the zero-based page of
        // question 2.
        ex.onBackPressed(); // what the system's Back key calls
        AppHost.idle();
        assertTrue(ex.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExercicioProvaFragment);
        assertEquals(1, ((ViewPager) ex.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theCategoryResumesAtTheLastQuestionSeenAndLeavingKeepsItsTest() throws Exception {
        AppHost.becomePremium();
        tapRow(openExercisesTab(), 0);
        ExercicioActivity ex = AppHost.startNext(main);
        int test = number("SELECT Id FROM TEST WHERE Category_Id = 1");

        tap(ex.findViewById(R.id.simulado_prova_proximo));
        // One step forward saves the zero-based position 1.
        assertEquals(1, savedPosition(ex, 1, test));

        // the navigator's answer sheet: question 4 sits under the header, at position 4
        tap(ex.getSupportActionBar().getCustomView().findViewById(R.id.question_navigator_icon_image_view));
        RecyclerView sheet = ex.getSupportFragmentManager().findFragmentById(R.id.container)
                .requireView().findViewById(R.id.fragment_recycler);
        // The sheet's header takes adapter position 0, so position 4 is question 4, which is pager
        // item 3.
        tap(sheet.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(3, ((ViewPager) ex.findViewById(R.id.pager)).getCurrentItem());
        // the jump opens a new pager already there; only a page change saves
        tap(ex.findViewById(R.id.simulado_prova_proximo));
        // The jump alone saves nothing. Moving on to item 4 is what stores 4.
        assertEquals(4, savedPosition(ex, 1, test));

        // Back asks for confirmation, and the positive button finishes the activity.
        ex.onBackPressed();
        AppHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ex.getString(R.string.sairdoexercicio), shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ex.isFinishing());
        // The category test still has its 9 question links after leaving.
        assertEquals(9, number("SELECT count(*) FROM TEST T, QUESTION_ON_TEST P WHERE P.Test_ID = T.Id AND T.Id = " + test));

        // the app opened again
        tapRow(openExercisesTab(), 0);
        ExercicioActivity again = AppHost.startNext(main);
        // Reopening resumes at the saved item 4, which is shown as question 5 of 9.
        assertEquals(4, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Questão 5 de 9", text(again.findViewById(android.R.id.content), R.id.simulado_prova_info));
    }

    @Test
    public void freeUserTapOpensThePurchaseScreen() throws Exception {
        // There is no becomePremium call here, so the user is free.
        tapRow(openExercisesTab(), 0);

        assertEquals(PremiumVersionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
