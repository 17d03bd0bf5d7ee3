/*
 * Shows the result screen for a finished test. onCreate looks up the Test whose id was passed by
 * newInstance and stores its correct, wrong and total counts and its time in fields. onCreateView
 * reads those fields to pick a pass or fail icon and message, fill in the counts, the grade and
 * the minutes, and wire the answer-sheet and share buttons. onStart logs a screen view to Firebase
 * Analytics and asks Google Play for the in-app review flow.
 */
package com.pelsavik.simuladoscnh.Simulado;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.SimuladoProvaActivity;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;

public class FinalizarSimuladoFragment extends Fragment {

    private static final String ARG_TIME = "Time";
    private static final String ARG_TEST_ID = "testID";
    private int totalCount = 0, wrongsCount = 0, correctsCount = 0, time = 0;
    /**
     * Shared by the screen and the share text so both show the same grade, always with two
     * decimals (7 becomes "7.00"); the decimal separator follows the default locale.
     */
    static final DecimalFormat df = new DecimalFormat("0.00");

    public FinalizarSimuladoFragment() {
    }

    /**
     * Only the test id goes into the arguments; onCreate reloads the Test and its answers from
     * that id, so the counts are always taken from stored data.
     */
    public static FinalizarSimuladoFragment newInstance(Test simulado) {
        FinalizarSimuladoFragment fragment = new FinalizarSimuladoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEST_ID, simulado.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            int id = args.getInt(ARG_TEST_ID);
            time = args.getInt(ARG_TIME);
            Test test = Test.findByID(getContext(), id);
            time = test.getTime();
            // first is the correct count and second the wrong count; their sum is the denominator
            // of the grade, so with 21 correct and 9 wrong the grade is 21 * 10 / 30 = 7.00.
            Pair<Integer, Integer> counts = test.checkAnswers(getContext());
            totalCount = counts.first + counts.second;
            correctsCount = counts.first;
            wrongsCount = counts.second;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Resultado");
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }

        requestReview(activity);
    }

    /**
     * Both steps run asynchronously. The review flow is launched only if the ReviewInfo request
     * succeeds, and a failed request is silently dropped. Whether a dialog actually appears is
     * decided by Play, not by this code.
     */
    private void requestReview(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The result of the review flow is ignored.
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finalizar_simulado, container, false);

        TextView msg = view.findViewById(R.id.fragment_finalizar_simulado_msg);
        TextView acerto = view.findViewById(R.id.fragment_finalizar_simulado_acerto);
        TextView erro = view.findViewById(R.id.fragment_finalizar_simulado_erro);
        TextView nota = view.findViewById(R.id.fragment_finalizar_simulado_nota);
        TextView tempo = view.findViewById(R.id.fragment_finalizar_simulado_tempo);
        ImageView ico = view.findViewById(R.id.fragment_finalizar_simulado_resultado_img);
        Button gabarito = view.findViewById(R.id.fragment_finalizar_simulado_gabarito);
        Button compartilhar = view.findViewById(R.id.fragment_finalizar_simulado_compartilhar);

        String minuto = getString(R.string.minuto);

        // Passing depends only on the absolute number of correct answers (21 or more), not on the
        // grade or on how many questions the test has.
        if (correctsCount >= 21) {
            ico.setImageResource(R.drawable.icn_resultado_aprovado);
            msg.setText(R.string.msg_passou);
        } else {
            ico.setImageResource(R.drawable.icn_resultado_fail);
            msg.setText(R.string.msg_falhou);
        }

        // Each value is appended to the label text that the layout already holds. This works
        // because the views are freshly inflated on every onCreateView.
        acerto.setText(acerto.getText() + " " + correctsCount);
        erro.setText(erro.getText() + " " + wrongsCount);
        nota.setText(nota.getText() + " " + df.format((double) correctsCount * 10 / totalCount));
        // Integer division truncates to whole minutes, so a time of 1250 is shown as 20.
        tempo.setText(tempo.getText() + " " + (time / 60) + " " + minuto);

        // The host must be a SimuladoProvaActivity; any other activity makes this cast throw. The
        // same reference is later used by the answer-sheet button.
        SimuladoProvaActivity activity = (SimuladoProvaActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setTitle(R.string.title_activity_simulado_prova_resultado);
        }

        gabarito.setOnClickListener(v -> activity.openGabarito(true, 0));
        compartilhar.setOnClickListener(v -> shareResult());

        return view;
    }

    private void shareResult() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // Uses the same grade formula and formatter as the grade label, so the shared grade
        // matches the one on screen.
        String shareMessage = "Acabei de fazer um simulado para a prova da CNH-Detran e tirei "
                + df.format((double) correctsCount * 10 / totalCount)
                + ". Baixe o App Simulados CNH e teste você também seus conhecimentos: \n"
                + "http://share.example/app";

        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        FirebaseAnalytics.getInstance(getActivity()).logEvent("share_result", null);

        // The chooser lets the user pick the target app for the plain-text message; the analytics
        // event above is logged before the user has chosen or cancelled.
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
