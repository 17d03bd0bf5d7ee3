/*
 * Robolectric tests of the answer sheet during a test, the result screen and the answer key. They
 * start SimuladoProvaActivity directly and set answers by saving Question entities instead of
 * tapping. They finish through the finish button and the positive button of its dialog. Assertions
 * read the fragment shown in the container, the cells of the sheet's RecyclerView, and the
 * drawable resource ids recorded by Robolectric shadows. Time is advanced with the main looper's
 * idleFor.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsavik.simuladoscnh.Simulado.GabaritoFragment;
import com.pelsavik.simuladoscnh.Simulado.SimuladoProvaFragment;
import com.pelsavik.simuladoscnh.bd.entities.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** Issue 7: the answer sheet during a test, the result, and the answer key after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultadoGabaritoTest {

    /**
     * Indexed by answer number minus one, so answer 1 is A and answer 5 is E.
     */
    private static final int[] ALTERNATIVES = {R.id.fragment_questao_a, R.id.fragment_questao_b,
            R.id.fragment_questao_c, R.id.fragment_questao_d, R.id.fragment_questao_e};

    @Before
    public void setUp() throws Exception {
        AppHost.freshInstall();
        AppHost.launchAndWaitForHandOver(); // imports the question bank
    }

    private static SimuladoProvaActivity startTest() throws Exception {
        return AppHost.start(new Intent(AppHost.app(), SimuladoProvaActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment shown(SimuladoProvaActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The view of the question on the pager's current page. */
    private static View currentPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // requireView throws if the fragment on the current page has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView();
    }

    /** A wrong answer that the question has: A to D are always there. */
    private static int wrong(Question question) {
        // Maps 1 to 2, 2 to 3, 3 to 4, 4 to 1 and 5 to 2. The result always lies in 1 to 4 and
        // never equals the correct answer.
        return question.getCorrectAnswer() % 4 + 1;
    }

    /** Answers the first questions of the test, the first `right` of them correctly. */
    private static void answer(SimuladoProvaActivity activity, int answered, int right) {
        List<Question> questions = activity.test.getQuestion(activity);
        for (int i = 0; i < answered; i++) {
            Question question = questions.get(i);
            // Indexes below `right` get the correct answer and the rest get a wrong one. Each
            // answer is saved so the screens read it from storage.
            question.setSelectedAnswer(i < right ? question.getCorrectAnswer() : wrong(question));
            question.save(activity);
        }
    }

    private static void finish(SimuladoProvaActivity activity) {
        activity.findViewById(R.id.simulado_prova_finalizar).performClick();
        AppHost.idle();
        // The first idle shows the confirmation dialog. The positive button confirms, and the
        // second idle lets the result fragment replace the question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** The cell of the question at a 1-based position on the answer sheet or key. */
    private static View cell(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.fragment_recycler);
        // The adapter has one item more than there are questions (31 for 30), and position 1 holds
        // the first question. A null holder fails with the position in the message.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        return holder.itemView;
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theNavigatorOpensTheAnswerSheetAndACellOpensItsQuestion() throws Exception {
        SimuladoProvaActivity activity = startTest();
        currentPage(activity).findViewById(R.id.fragment_questao_b).performClick();

        activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.question_navigator_icon_image_view).performClick();
        AppHost.idle();
        assertTrue(shown(activity) instanceof GabaritoFragment);
        RecyclerView recycler = activity.findViewById(R.id.fragment_recycler);
        assertEquals(31, recycler.getAdapter().getItemCount());
        // While the test is still running, the sheet hides the correct-answer count.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_gabarito_head_acerto).getVisibility());
        assertEquals("B", ((TextView) cell(activity, 1).findViewById(R.id.fragment_gabarito_item_letra)).getText().toString());
        // Only the first question was answered, as B, so the second cell's letter is empty.
        assertEquals("", ((TextView) cell(activity, 2).findViewById(R.id.fragment_gabarito_item_letra)).getText().toString());

        cell(activity, 3).performClick();
        AppHost.idle();
        assertTrue(shown(activity) instanceof SimuladoProvaFragment);
        assertEquals("Questão 3 de 30", text(activity, R.id.simulado_prova_info));
    }

    @Test
    public void finishShowsTheResultAndTheAnswerKeyMarksTheRightAnswer() throws Exception {
        SimuladoProvaActivity activity = startTest();
        // Two answered, one of them right: the other wrong answer and the 28 unanswered questions
        // give 29 errors.
        answer(activity, 2, 1);
        finish(activity);

        assertEquals(activity.getString(R.string.msg_falhou), text(activity, R.id.fragment_finalizar_simulado_msg));
        assertEquals("Acertos: 1", text(activity, R.id.fragment_finalizar_simulado_acerto));
        assertEquals("Erros: 29", text(activity, R.id.fragment_finalizar_simulado_erro));

        activity.findViewById(R.id.fragment_finalizar_simulado_gabarito).performClick();
        AppHost.idle();
        assertEquals("Acertos: 1", text(activity, R.id.fragment_gabarito_head_acerto));
        assertEquals("Erros: 29", text(activity, R.id.fragment_gabarito_head_erro));
        ImageView right = cell(activity, 1).findViewById(R.id.fragment_gabarito_item_img);
        ImageView wrong = cell(activity, 2).findViewById(R.id.fragment_gabarito_item_img);
        assertEquals(R.drawable.icn_certo, resId(right.getDrawable()));
        assertEquals(R.drawable.icn_errado, resId(wrong.getDrawable()));

        cell(activity, 1).performClick();
        AppHost.idle();
        RadioGroup options = currentPage(activity).findViewById(R.id.fragment_selector);
        int correct = activity.test.getQuestion(activity).get(0).getCorrectAnswer();
        // The option at the correct answer's index is marked with questao_certa, because the first
        // answer was right.
        assertEquals(R.drawable.questao_certa, resId(options.getChildAt(correct - 1).getBackground()));
    }

    @Test
    public void twentyOneRightPassesAndTwentyFails() throws Exception {
        SimuladoProvaActivity passed = startTest();
        answer(passed, 30, 21);
        // 150 seconds is two and a half minutes, and the result shows it as "2 minutos".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        finish(passed);
        assertEquals(passed.getString(R.string.msg_passou), text(passed, R.id.fragment_finalizar_simulado_msg));
        ImageView icon = passed.findViewById(R.id.fragment_finalizar_simulado_resultado_img);
        assertEquals(R.drawable.icn_resultado_aprovado, resId(icon.getDrawable()));
        // The grade is the share right out of 10: 21/30 gives 7.00, and 20/30 gives 6.666…, shown
        // as 6.67.
        assertEquals("Nota: 7.00", text(passed, R.id.fragment_finalizar_simulado_nota));
        assertEquals("Tempo: 2 minutos", text(passed, R.id.fragment_finalizar_simulado_tempo));

        SimuladoProvaActivity failed = startTest();
        answer(failed, 30, 20);
        finish(failed);
        assertEquals(failed.getString(R.string.msg_falhou), text(failed, R.id.fragment_finalizar_simulado_msg));
        icon = failed.findViewById(R.id.fragment_finalizar_simulado_resultado_img);
        assertEquals(R.drawable.icn_resultado_fail, resId(icon.getDrawable()));
        assertEquals("Acertos: 20", text(failed, R.id.fragment_finalizar_simulado_acerto));
        assertEquals("Erros: 10", text(failed, R.id.fragment_finalizar_simulado_erro));
        assertEquals("Nota: 6.67", text(failed, R.id.fragment_finalizar_simulado_nota));

        failed.findViewById(R.id.fragment_finalizar_simulado_compartilhar).performClick();
        // Sharing starts a chooser that wraps the send intent, so the grade text is read from the
        // inner intent.
        Intent chooser = shadowOf(failed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" tirei 6.67."));
    }

    @Test
    public void inTheAnswerKeyATapDoesNotChangeTheStoredAnswer() throws Exception {
        SimuladoProvaActivity activity = startTest();
        answer(activity, 1, 0);
        Question answered = activity.test.getQuestion(activity).get(0);
        finish(activity);
        activity.findViewById(R.id.fragment_finalizar_simulado_gabarito).performClick();
        AppHost.idle();
        cell(activity, 1).performClick();
        AppHost.idle();

        RadioGroup options = currentPage(activity).findViewById(R.id.fragment_selector);
        int correct = answered.getCorrectAnswer();
        // The stored answer is wrong, so the same index that showed questao_certa after a right
        // answer shows questao_errada here.
        assertEquals(R.drawable.questao_errada, resId(options.getChildAt(correct - 1).getBackground()));
        options.findViewById(ALTERNATIVES[correct - 1]).performClick();
        // The tap on the correct option leaves the stored wrong answer checked, both in the group
        // and in storage.
        assertEquals(ALTERNATIVES[wrong(answered) - 1], options.getCheckedRadioButtonId());
        assertEquals(wrong(answered), activity.test.getQuestion(activity).get(0).getSelectedAnswer());

        // an unanswered one stays unanswered
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        AppHost.idle();
        options = currentPage(activity).findViewById(R.id.fragment_selector);
        options.findViewById(R.id.fragment_questao_a).performClick();
        // -1 is RadioGroup's value for no checked button, and 0 is the stored value of an
        // unanswered question.
        assertEquals(-1, options.getCheckedRadioButtonId());
        assertEquals(0, activity.test.getQuestion(activity).get(1).getSelectedAnswer());
    }

    @Test
    public void readingTheAnswerKeyKeepsTheTimeTaken() throws Exception {
        SimuladoProvaActivity activity = startTest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        finish(activity);
        // The entity Test is fully qualified because the name clashes with JUnit's imported Test
        // annotation.
        int taken = com.pelsavik.simuladoscnh.bd.entities.Test.findByID(activity, activity.test.getId()).getTime();
        // Ten minutes on the result and ten more in the key must leave the time taken as it was
        // when the test was finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // reading the result
        activity.findViewById(R.id.fragment_finalizar_simulado_gabarito).performClick();
        AppHost.idle();
        cell(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        assertEquals(taken, com.pelsavik.simuladoscnh.bd.entities.Test.findByID(activity, activity.test.getId()).getTime());
    }
}
