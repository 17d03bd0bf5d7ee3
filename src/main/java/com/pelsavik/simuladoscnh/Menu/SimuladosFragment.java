/*
 * Starts new practice tests from the main menu and caps users who are not premium at three,
 * counted through TestsPreferences. onCreateView wires the start button and either hides the
 * counter text (premium) or fills it in; onResume and the limit dialog's cancel listener refresh
 * it. startButtonDidTap checks the count, and openNewTest records a done test before launching
 * SimuladoProvaActivity. context is kept only between onAttach and onDetach.
 */
package com.pelsavik.simuladoscnh.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.SimuladoProvaActivity;
import com.pelsavik.simuladoscnh.util.DialogSimulados;
import com.pelsavik.simuladoscnh.util.PurchaseManager;
import com.pelsavik.simuladoscnh.util.TestsPreferences;

public class SimuladosFragment extends Fragment {

    Context context;
    /**
     * Counter label; premium users get it set to GONE, and updateSimulados then leaves it
     * untouched.
     */
    private TextView text;

    public SimuladosFragment() {
        // Required empty public constructor
    }

    public static SimuladosFragment newInstance() {
        SimuladosFragment fragment = new SimuladosFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_simulados, container, false);

        Button button = view.findViewById(R.id.fragment_simulado_comecar);
        button.setOnClickListener(this::startButtonDidTap);

        text = view.findViewById(R.id.simulado_principal_realizados);
        if(isPlusVersion()) {
            text.setVisibility(View.GONE);
        } else {
            updateSimulados();
        }

        return view;
    }

    @Override public void onResume() {
        // Runs on every resume so the counter reflects tests recorded by openNewTest.
        updateSimulados();

        super.onResume();
    }

    private void updateSimulados() {

        // The count from TestsPreferences is placed between two string resources and separated by
        // spaces.
        String text =
                getString(R.string.simulados_realizados_hoje) + " " + TestsPreferences.getDoneTestsCount(getContext()) + " " + getString(R.string.de_3);
        // When the label has been hidden for premium users, the text is built but not shown.
        if (this.text.getVisibility() == View.VISIBLE) {
            this.text.setText(text);
        }
    }

    private void startButtonDidTap(View view) {

        if(isPlusVersion()) {
            openNewTest();
        } else {
            // The count is checked before saveDoneTest runs, so with a count of 2 the tap still
            // opens a test, and from 3 upward the dialog shows instead.
            if (TestsPreferences.getDoneTestsCount(context) >= 3) {
                // context is cast to Activity; it is the context passed to onAttach.
                DialogSimulados dialogSimulados = new DialogSimulados((Activity) context);
                dialogSimulados.setCancelable(false);
                dialogSimulados.show();
                // Refreshes the counter when the dialog is cancelled.
                dialogSimulados.setOnCancelListener(dialogInterface -> updateSimulados());
            } else {
                openNewTest();
            }
        }
    }

    private void openNewTest() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // The test is recorded before the activity starts, so the counter and the limit
            // include it immediately.
            TestsPreferences.saveDoneTest(activity);
            Intent intent = new Intent(activity, SimuladoProvaActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Uses the stored context, so it depends on the fragment being attached.
     */
    private boolean isPlusVersion() {

        return PurchaseManager.isPremiumUser(context);
    }

    @Override public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override public void onDetach() {

        this.context = null;
        super.onDetach();
    }
}
