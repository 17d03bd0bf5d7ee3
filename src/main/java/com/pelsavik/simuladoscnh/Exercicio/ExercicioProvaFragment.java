/*
 * Shows one exercise test for a single category, reusing the timed practice-test screen from
 * SimuladoProvaFragment but with a "correct" button, a category title bar, a gabarito shortcut and
 * no timer. The superclass's onCreateView runs first and supplies the view, mPager and test; this
 * class then rewires the finish button, installs the custom action bar and listens for page
 * changes. getActionBarCustomView loads category, and the page listener needs it to save the
 * current question position per category and test. doBack and the shared sair flag turn the first
 * back press into a confirmation dialog.
 */
package com.pelsavik.simuladoscnh.Exercicio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelsavik.simuladoscnh.ExercicioActivity;
import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.Simulado.SimuladoProvaFragment;
import com.pelsavik.simuladoscnh.bd.entities.Category;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ExercicioProvaFragment extends SimuladoProvaFragment {

    /**
     * Name of the SharedPreferences file and prefix of every key saved when the question page
     * changes.
     */
    public static final String N_QUESTAO = "n_questao";

    /**
     * Set only in getActionBarCustomView; stays null if there is no support action bar, and then
     * no position is saved.
     */
    protected Category category;

    /**
     * Only the test id goes into the arguments, not the Test object, so the superclass must load
     * the test again from TEST_ARG.
     */
    public static ExercicioProvaFragment newInstance(Test test, int question, boolean finish) {

        ExercicioProvaFragment fragment = new ExercicioProvaFragment();
        Bundle args = new Bundle();
        args.putInt(TEST_ARG, test.getId());
        args.putInt(QUESTION_ARG, question);
        args.putBoolean(FINISHED_ARG, finish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onStart() {
        super.onStart();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Exercício");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Nullable @Override public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        // Must run first: it inflates the layout and sets up mPager and test, which every later
        // step here uses.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TextView finishButton = view.findViewById(R.id.simulado_prova_finalizar);
        finishButton.setText(R.string.corrigir);
        // Hides and disables the gabarito icon before finishing, so it can't be tapped once
        // correction starts; the current page index is passed to finishTest.
        finishButton.setOnClickListener(v -> {
            if(getActivity() != null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    View customView = actionBar.getCustomView();
                    if(customView != null) {
                        View navigatorIconImageView = customView.findViewById(R.id.question_navigator_icon_image_view);
                        navigatorIconImageView.setVisibility(View.INVISIBLE);
                        navigatorIconImageView.setOnClickListener(null);
                    }
                }
            }
            if (mListener != null) {
                mListener.finishTest(mPager.getCurrentItem());
            }
        });

        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                View barView = getActionBarCustomView(inflater, container);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(barView);
            }
        }

        // Only onPageSelected does work; the other two callbacks are left empty.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels
            ) {

            }

            @Override public void onPageSelected(int position) {
                if (getActivity() != null) {
                    if (category != null && test != null) {
                        SharedPreferences settings = getActivity().getSharedPreferences(N_QUESTAO, Context.MODE_PRIVATE);
                        // For example, category id 4 and test id 17 give the key
                        // "n_questao.Categoria4.Prova17", so each test in each category keeps its
                        // own last page.
                        String key = N_QUESTAO + ".Categoria" + category.getId() + ".Prova" + test.getId();
                        // commit() writes to disk synchronously before returning.
                        settings.edit().putInt(key, position).commit();
                    }
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    private View getActionBarCustomView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container
    ) {

        // Relies on test already being set by the superclass's onCreateView; this call also sets
        // the category field that the page listener needs.
        category = Category.findByID(getContext(), test.getCategoryID());
        View view = inflater.inflate(R.layout.test_bar_view, container, false);

        TextView titleTextView = view.findViewById(R.id.test_bar_title);
        titleTextView.setText(category.getName());

        View gabaritoButton = view.findViewById(R.id.question_navigator_icon_image_view);
        ExercicioActivity activity = (ExercicioActivity) getActivity();
        // The button hides itself and drops its listener before opening the gabarito at the
        // current page, so a second tap can't open it again.
        gabaritoButton.setOnClickListener(v -> {
            v.setVisibility(View.INVISIBLE);
            v.setOnClickListener(null);
            activity.openGabarito(false, mPager.getCurrentItem());
        });

        Chronometer chronometer = view.findViewById(R.id.test_time_chronometer);
        // GONE rather than INVISIBLE, so the hidden timer takes no space in the bar.
        chronometer.setVisibility(View.GONE);

        return view;
    }

    /**
     * Returns true after showing the dialog; returns false once sair is set, so the back press is
     * no longer intercepted.
     */
    @Override public boolean doBack() {

        if (sair) return false;

        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity(),
                R.style.Theme_CNH_DialogAlert
        );
        alert.setMessage(getString(R.string.sairdoexercicio));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.sim), (dialog, which) -> {
            // sair is set before onBackPressed is called again, so a repeated doBack call returns
            // false instead of showing the dialog a second time.
            sair = true;
            getActivity().onBackPressed();
        });
        alert.setNegativeButton(getString(R.string.nao), (dialog, which) -> dialog.dismiss());
        alert.create().show();
        return true;
    }
}
