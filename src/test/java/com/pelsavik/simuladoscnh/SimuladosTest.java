/*
 * Robolectric tests of the Simulados tab and the test screen. The tab side covers the limit of
 * three started tests, the countdown dialog that opens after that, and its video and buy buttons.
 * The test screen side covers pager navigation, how a question is rendered, storing answers, the
 * chronometer, the finish dialog and deleting a test on back. setUp marks onboarding as done
 * before the launch, so the launch intent leads to the main screen, which the tab tests start. The
 * JUnit annotation is fully qualified because the entity Test is imported.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelsavik.simuladoscnh.Simulado.FinalizarSimuladoFragment;
import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.pelsavik.simuladoscnh.util.DialogSimulados;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;
import com.pelsavik.simuladoscnh.util.TestsPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Issue 6: starting a new test from the Simulados tab (its daily limit) and taking it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows are shown, so the chronometer runs
public class SimuladosTest {

    private Intent mainScreen;

    @Before
    public void setUp() throws Exception {
        AppHost.freshInstall();
        // Set before the launch, so the hand-over goes to the main screen and not to the welcome
        // screen.
        GeneralPreferences.setUserDidRunOnboarding(AppHost.app(), true);
        mainScreen = AppHost.launchAndWaitForHandOver(); // imports the question bank
    }

    private static SimuladoProvaActivity startTest() throws Exception {
        return AppHost.start(new Intent(AppHost.app(), SimuladoProvaActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the start button; returns the test screen it asked for, or null. */
    private static Intent tapStart(MainActivity main) {
        main.findViewById(R.id.fragment_simulado_comecar).performClick();
        AppHost.idle();
        // Robolectric's getNextStartedActivity removes the intent it returns. Each call therefore
        // sees only this tap's request, or null when the tap opened a dialog.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Turns the pager to a page and returns the view of the question shown there. */
    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // smoothScroll false jumps straight to the page, and the idle lets its fragment be
        // created.
        pager.setCurrentItem(position, false);
        AppHost.idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).requireView();
    }

    private static int positionOf(List<Question> questions, int questionId) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getId() == questionId) return i;
        }
        // Fails with the missing id instead of returning an index that would turn the wrong page.
        throw new AssertionError("question " + questionId + " is not in the test");
    }

    private static AlertDialog pressFinish(Activity activity) {
        activity.findViewById(R.id.simulado_prova_finalizar).performClick();
        AppHost.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppHost.idle();
    }

    private static String countdown(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tempo_novos_simulados)).getText().toString();
    }

    @org.junit.Test
    public void aTestStartedOnTheSimuladosTabRunsToItsResult() throws Exception {
        MainActivity main = AppHost.start(mainScreen);
        assertEquals("Simulados realizados: 0 de 3", text(main, R.id.simulado_principal_realizados));

        Intent next = tapStart(main);
        assertEquals(SimuladoProvaActivity.class.getName(), next.getComponent().getClassName());
        // No extras means a new test is started, not an existing one reopened.
        assertNull(next.getExtras());
        // The count goes up when start is tapped, before the test screen runs.
        assertEquals(1, TestsPreferences.getDoneTestsCount(main));

        SimuladoProvaActivity test = AppHost.start(next);
        assertEquals("Questão 1 de 30", text(test, R.id.simulado_prova_info));
        press(pressFinish(test), DialogInterface.BUTTON_POSITIVE);

        assertTrue(test.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof FinalizarSimuladoFragment);
        assertTrue(text(test, R.id.fragment_finalizar_simulado_acerto).startsWith("Acertos: "));
    }

    @org.junit.Test
    public void theFourthStartOpensTheCountdownAndTheVideoGivesThreeMore() throws Exception {
        MainActivity main = AppHost.start(mainScreen);
        for (int i = 1; i <= 3; i++) {
            assertEquals(SimuladoProvaActivity.class.getName(), tapStart(main).getComponent().getClassName());
            assertEquals(i, TestsPreferences.getDoneTestsCount(main));
        }
        // The main screen is started again so its label reads the count, now 3.
        main = AppHost.start(mainScreen);
        assertEquals("Simulados realizados: 3 de 3", text(main, R.id.simulado_principal_realizados));

        // A fourth tap starts nothing and shows the limit dialog instead.
        assertNull(tapStart(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogSimulados && dialog.isShowing());
        dialog.findViewById(R.id.assistir_video).performClick();
        AppHost.idle();
        assertFalse(dialog.isShowing());
        // Watching the video resets the count to 0 and refreshes the label, so the next tap starts
        // a test again.
        assertEquals(0, TestsPreferences.getDoneTestsCount(main));
        assertEquals("Simulados realizados: 0 de 3", text(main, R.id.simulado_principal_realizados));
        assertEquals(SimuladoProvaActivity.class.getName(), tapStart(main).getComponent().getClassName());
    }

    @org.junit.Test
    public void theCountdownRunsFromADayKeepsGoingWhenClosedAndBuyOpensPremium() throws Exception {
        MainActivity main = AppHost.start(mainScreen);
        for (int i = 0; i < 3; i++) tapStart(main);
        assertNull(tapStart(main));
        Dialog first = ShadowDialog.getLatestDialog();
        // A full day shows as 24:00:00, and after one tick it reads 23:59:59.
        assertEquals("24:00:00", countdown(first));
        AppHost.idleUntil(() -> !countdown(first).equals("24:00:00"));
        assertEquals("23:59:59", countdown(first));

        first.findViewById(R.id.fechar_dialog).performClick();
        AppHost.idle();
        assertFalse(first.isShowing());
        assertNull(tapStart(main));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        // The reopened dialog continues from the time that has passed and does not go back to
        // 24:00:00.
        assertTrue(countdown(again), countdown(again).startsWith("23:59:5"));
        assertEquals(3, TestsPreferences.getDoneTestsCount(main));

        again.findViewById(R.id.comprar_versao_completa).performClick();
        assertEquals(PremiumVersionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The countdown then reads Robolectric's clock, so a day can pass. */
    @org.junit.Test
    @Config(instrumentedPackages = "com.pelsavik.simuladoscnh.util")
    public void aClosedCountdownStopsAndAnExpiredOneReleasesTestsOnce() throws Exception {
        MainActivity main = AppHost.start(mainScreen);
        for (int i = 0; i < 3; i++) tapStart(main);
        // Advancing the day minus two seconds leaves 00:00:02 on the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24).minusSeconds(2));
        assertNull(tapStart(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("00:00:02", countdown(dialog));
        dialog.findViewById(R.id.fechar_dialog).performClick();
        AppHost.idle();
        // A real three-second sleep: the count still being 3 after it shows that the closed
        // dialog's countdown stopped.
        Thread.sleep(3000); // a countdown left running would reach zero now
        AppHost.idle();
        assertEquals(3, TestsPreferences.getDoneTestsCount(main));

        // Five more simulated seconds take the clock past the day. The next tap shows exactly one
        // toast and resets the count to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.fragment_simulado_comecar).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Novos simulados liberados!", ShadowToast.getTextOfLatestToast());
        AppHost.idle();
        assertEquals(0, TestsPreferences.getDoneTestsCount(main));
    }

    @org.junit.Test
    public void questionPagesShowPositionArrowsAlternativesItalicsAndSigns() throws Exception {
        // With exactly 30 questions left in the bank, the random test holds all of them.
        Database.getInstance(AppHost.app()).getWritableDatabase().execSQL("DELETE FROM QUESTION WHERE Id > 30");
        // The test holds every remaining question in some order, so pages are found by question id
        // with positionOf.
        SimuladoProvaActivity activity = startTest();
        List<Question> questions = activity.test.getQuestion(activity);
        View previous = activity.findViewById(R.id.simulado_prova_anterior);
        View next = activity.findViewById(R.id.simulado_prova_proximo);

        assertEquals("Questão 1 de 30", text(activity, R.id.simulado_prova_info));
        // The previous arrow is hidden on the first page and the next arrow on the last. Both show
        // on the pages in between.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        next.performClick();
        AppHost.idle();
        assertEquals("Questão 2 de 30", text(activity, R.id.simulado_prova_info));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        page(activity, 29);
        assertEquals("Questão 30 de 30", text(activity, R.id.simulado_prova_info));
        assertEquals(View.INVISIBLE, next.getVisibility());

        // These checks depend on the imported bank. Question 3 has four alternatives, question 2
        // has an italic span on one word with its tags removed and no image, question 1 loads one
        // sign, and question 5 loads two.
        View fourAlternatives = page(activity, positionOf(questions, 3));
        assertEquals(View.VISIBLE, fourAlternatives.findViewById(R.id.fragment_questao_d).getVisibility());
        assertEquals(View.GONE, fourAlternatives.findViewById(R.id.fragment_questao_e).getVisibility());

        View italic = page(activity, positionOf(questions, 2));
        CharSequence statement = ((TextView) italic.findViewById(R.id.fragment_questao_desc)).getText();
        assertFalse(statement.toString().contains("<") || statement.toString().contains(">"));
        StyleSpan[] spans = ((Spanned) statement).getSpans(0, statement.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.ITALIC, spans[0].getStyle());
        assertEquals("ultrapassagem", statement.subSequence(
                ((Spanned) statement).getSpanStart(spans[0]), ((Spanned) statement).getSpanEnd(spans[0])).toString());
        assertEquals(View.GONE, italic.findViewById(R.id.fragment_questao_imageView).getVisibility());

        WebView oneSign = page(activity, positionOf(questions, 1)).findViewById(R.id.fragment_questao_imageView);
        assertEquals(View.VISIBLE, oneSign.getVisibility());
        assertTrue(shadowOf(oneSign).getLastLoadDataWithBaseURL().data.contains("placas/r1.gif"));
        WebView twoSigns = page(activity, positionOf(questions, 5)).findViewById(R.id.fragment_questao_imageView);
        String html = shadowOf(twoSigns).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("placas/r19.gif") && html.contains("placas/a18.gif"));
    }

    @org.junit.Test
    public void aTappedAlternativeIsStoredAtOnceAndStillCheckedOnReturn() throws Exception {
        SimuladoProvaActivity activity = startTest();
        page(activity, 0).findViewById(R.id.fragment_questao_c).performClick();
        // Tapping C stores 3 at once, because A is 1.
        assertEquals(3, activity.test.getQuestion(activity).get(0).getSelectedAnswer());

        // Moving away to page 5 and back rebinds page 0, and C must be checked again from the
        // stored answer.
        page(activity, 5);
        RadioButton c = page(activity, 0).findViewById(R.id.fragment_questao_c);
        assertTrue(c.isChecked());
    }

    @org.junit.Test
    public void theChronometerSavesTheTimeTakenInTheTest() throws Exception {
        SimuladoProvaActivity activity = startTest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));

        // the start is stored in whole seconds and the clock runs from it: a little more than 65
        int time = Test.findByID(activity, activity.test.getId()).getTime();
        assertTrue("time " + time, time >= 65 && time <= 70);
    }

    @org.junit.Test
    public void finishTellsHowManyQuestionsAreUnanswered() throws Exception {
        SimuladoProvaActivity activity = startTest();
        AlertDialog dialog = pressFinish(activity);
        assertEquals("Deseja finalizar o simulado? Você tem 30 questões sem resposta.",
                shadowOf(dialog).getMessage().toString());
        // The negative button keeps the test open so the count can be checked again.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        List<Question> questions = activity.test.getQuestion(activity);
        // Answering 29 of the 30 leaves one unanswered, and the message uses the singular.
        for (Question question : questions.subList(0, 29)) {
            question.setSelectedAnswer(1);
            question.save(activity);
        }
        assertEquals("Deseja finalizar o simulado? Você tem 1 questão sem resposta.",
                shadowOf(pressFinish(activity)).getMessage().toString());
    }

    @org.junit.Test
    public void backAsksAndYesDeletesTheTest() throws Exception {
        SimuladoProvaActivity activity = startTest();
        int id = activity.test.getId();

        activity.onBackPressed();
        AppHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sairdosimulado), shadowOf(dialog).getMessage().toString());
        // Answering no keeps the test running and the screen open.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AppHost.idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Answering yes removes both the test record and its questions, then finishes the screen.
        assertNull(Test.findByID(activity, id));
        assertEquals(0, activity.test.numberOfQuestions(activity));
        assertTrue(activity.isFinishing());
    }
}
