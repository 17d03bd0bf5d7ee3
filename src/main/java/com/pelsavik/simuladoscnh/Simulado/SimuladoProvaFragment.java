/*
 * Runs a timed test as a swipeable pager of one QuestaoFragment per question, or, when finished is
 * set, shows the same questions as an answer-key review. newInstance packs the test id, starting
 * page and finished flag into arguments. onCreate reloads the test and its questions and derives
 * the start time from the test's stored date. onCreateView builds the pager, the navigation labels
 * and a custom action bar with a chronometer whose ticks store elapsed seconds and end the test at
 * the limit. Finishing saves the test and hands the current page to the host activity, and doBack
 * confirms before leaving.
 */
package com.pelsavik.simuladoscnh.Simulado;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelsavik.simuladoscnh.R;
import com.pelsavik.simuladoscnh.SimuladoProvaActivity;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import list.OnBackPressedListener;

public class SimuladoProvaFragment extends Fragment implements Chronometer.OnChronometerTickListener, OnBackPressedListener{

    /**
     * Argument keys; only the test id is stored, so the Test is reloaded from the database in
     * onCreate rather than carried in the Bundle.
     */
    public static final String TEST_ARG = "test";
    public static final String QUESTION_ARG = "question";
    public static final String FINISHED_ARG = "finished";


    /**
     * Becomes true once the user confirms leaving, so the next pass through doBack lets the back
     * press through.
     */
    protected boolean sair = false;
    protected OnFragmentInteractionListener mListener;
    protected List<Question> questions;
    protected ViewPager mPager;
    protected TextView infoTextView;
    protected TextView previousTextView;
    protected TextView nextTextView;

    protected Test test;
    /**
     * Page to open first, taken from QUESTION_ARG.
     */
    private int questaoVisualizada = 0;
    private boolean finished = false;
    /**
     * Wall-clock start of the test in epoch milliseconds; 0 means not yet computed, which
     * initBaseTime uses as its guard.
     */
    private long baseTime = 0;

    // Test time limit in seconds
    private static final long TIME_LIMIT = 2400L;


    public SimuladoProvaFragment() {

    }

    /**
     * test must be non-null because its id is read at once; questionPosition should lie within the
     * test's question list.
     */
    public static SimuladoProvaFragment newInstance(Test test, int questionPosition, boolean finished){
        SimuladoProvaFragment frag = new SimuladoProvaFragment();

        Bundle args = new Bundle();
        args.putInt(TEST_ARG, test.getId());
        args.putInt(QUESTION_ARG, questionPosition);
        args.putBoolean(FINISHED_ARG, finished);

        frag.setArguments(args);

        return frag;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if(args != null) {
            int testID = args.getInt(TEST_ARG);
            questaoVisualizada = args.getInt(QUESTION_ARG);
            finished = args.getBoolean(FINISHED_ARG);

            // Test and questions are loaded only when arguments exist, and initBaseTime runs
            // before the action bar chronometer is built in onCreateView.
            this.test = Test.findByID(getContext(), testID);
            initBaseTime(test);
            this.questions = this.test.getQuestion(getContext());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simulado_prova, container, false);

        mPager = view.findViewById(R.id.pager);

        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pagerAdapter);

        infoTextView = view.findViewById(R.id.simulado_prova_info);
        previousTextView = view.findViewById(R.id.simulado_prova_anterior);
        nextTextView = view.findViewById(R.id.simulado_prova_proximo);
        TextView finalizarTextView = view.findViewById(R.id.simulado_prova_finalizar);

        // The labels are set for page 0 by hand, then moving to the stored page lets the adapter's
        // page-change listener relabel for that page.
        pagerAdapter.onPageSelected(0); // Initializes the navigation labels for the first page
        mPager.setCurrentItem(questaoVisualizada, false);


        // ViewPager clamps an index below 0 or past the last page, and the labels are hidden at
        // both ends anyway.
        previousTextView.setOnClickListener(v -> mPager.setCurrentItem(mPager.getCurrentItem() - 1));
        nextTextView.setOnClickListener(v -> mPager.setCurrentItem(mPager.getCurrentItem() + 1));

        // The answer key has no finish action, so the button is hidden and its listener removed.
        if(finished) {
            finalizarTextView.setVisibility(View.INVISIBLE);
            finalizarTextView.setOnClickListener(null);
        } else {
            finalizarTextView.setVisibility(View.VISIBLE);
            finalizarTextView.setOnClickListener(v -> finishButtonDidTap());
        }

        // Assumes the host is an AppCompatActivity; the custom bar is shown only when the activity
        // has a support action bar.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(bar != null) {
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(getActionBarCustomView(inflater, container));
        }

        return view;
    }

    private String getFinishTestMessage(){
        String message = getString(R.string.desejafinalizar);

        // The suffix is chosen for one versus several questions still without an answer.
        int questoesFaltando = test.numberOfUndoneQuestions(getContext());
        if(questoesFaltando > 0){
            if(questoesFaltando == 1){
                message += getString(R.string.desejafinalizarfaltam) + " " + questoesFaltando + " " + getString(R.string.desejafinalizarfaltamfinal_questao);
            } else {
                message += getString(R.string.desejafinalizarfaltam) + " " + questoesFaltando + " " + getString(R.string.desejafinalizarfaltamfinal_questoes);
            }
        }

        return message;
    }

    /**
     * Parses the test's "yyyy-MM-dd HH:mm:ss" date as UTC; if parsing fails or yields null, the
     * current time is used, so the chronometer starts from zero.
     */
    private void initBaseTime(Test test){
        if(baseTime > 0){
            return;
        }

        String testDateString = test.getDate();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.getCalendar().setTimeZone(new SimpleTimeZone(0,"UTC"));

        try {
            Date testDate = format.parse(testDateString);
            if(testDate != null) {
                baseTime = testDate.getTime();
            } else {
                baseTime = System.currentTimeMillis();
            }
        } catch (ParseException e) {
            baseTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks for confirmation with a non-cancelable dialog whose message counts unanswered
     * questions; only "yes" calls finishTest.
     */
    private void finishButtonDidTap(){

        if(finished){
            getFragmentManager().popBackStack();
            return;
        }

        String message = getFinishTestMessage();
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.Theme_CNH_DialogAlert);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.sim), (dialog, whichButton) -> finishTest());
        alert.setNegativeButton(getString(R.string.nao), (dialog, whichButton) -> dialog.dismiss());

        alert.create().show();
    }

    /**
     * Saves the test first, then the host is told which page was being viewed; turning off the
     * custom view removes the bar and its chronometer.
     */
    private void finishTest(){
        test.saveOnDatabase(getContext());

        if (mListener != null) {
            mListener.finishTest(mPager.getCurrentItem());
        }

        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(bar != null) {
            bar.setDisplayShowCustomEnabled(false);
        }
    }

    private View getActionBarCustomView(LayoutInflater inflater, ViewGroup container){
        View customActionBar = inflater.inflate(R.layout.test_bar_view, container ,false);
        TextView title = customActionBar.findViewById(R.id.test_bar_title);
        if(finished){
            title.setText(R.string.gabarito);
        } else {
            title.setText(R.string.title_activity_simulado_prova);
        }
        View icon = customActionBar.findViewById(R.id.question_navigator_icon_image_view);
        icon.setVisibility(View.VISIBLE);

        // The host must be a SimuladoProvaActivity for openGabarito to be called.
        final SimuladoProvaActivity activity = (SimuladoProvaActivity) getActivity();
        icon.setOnClickListener(view -> {
            // The icon hides itself and drops its listener so a second tap cannot open the answer
            // key twice.
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            activity.openGabarito(finished, mPager.getCurrentItem());
        });

        // The chronometer counts on the elapsedRealtime clock, so the wall-clock start is shifted
        // by the gap between the two clocks. Example: wall clock 1,000,000 ms, elapsedRealtime
        // 50,000 ms gives offset 950,000; a start at 940,000 gives base -10,000, and the
        // chronometer shows 50,000 - (-10,000) = 60 s.
        long currentTime = System.currentTimeMillis();
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long offset = currentTime - elapsedRealTime;
        long base = baseTime - offset;

        Chronometer chronometer = customActionBar.findViewById(R.id.test_time_chronometer);
        chronometer.setBase(base);
        chronometer.setOnChronometerTickListener(this);
        chronometer.start();

        return customActionBar;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        long currentTime = SystemClock.elapsedRealtime();
        long base = chronometer.getBase();

        // Elapsed milliseconds since the test start, truncated to whole seconds; for example
        // 61,999 ms gives 61 s.
        long dif = currentTime-base;
        long difSeconds = dif/1000;

        // While the test runs its time is persisted on every tick, roughly once per second. The
        // answer key, and the bar of a test already replaced when the bar is shown again, keep
        // the time the test took.
        if(!finished && mListener != null) {
            test.setTime((int) difSeconds);
            test.saveOnDatabase(getContext());
        }

        // 2400 s is 40 minutes; after that the test is finished as by the finish button, which
        // turns off the bar and its chronometer, while the answer-key view is never cut off.
        if(difSeconds >= TIME_LIMIT && !finished) {
            if (mListener != null) {
                finishTest();
            }
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails
     * with a ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (SimuladoProvaFragment.OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // With no listener, ticks neither store the time nor finish the test, and finishTest only
        // saves.
        super.onDetach();
        mListener = null;
    }

    /**
     * Receives the page index that was on screen when the test ended.
     */
    public interface OnFragmentInteractionListener {
        public void finishTest(int position);
    }


    /**
     * Builds question pages on demand and, as its own page-change listener, keeps the "Questão n
     * de m" label and the previous and next links in step with the current page.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Every page shares the same test and finished flag, so each QuestaoFragment shows
            // answering or review mode alike.
            return QuestaoFragment.newInstance(test, questions.get(position), finished);
        }


        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public void onPageSelected(final int position) {

            // Positions are zero-based, so position 0 of 30 questions reads "Questão 1 de 30".
            infoTextView.setText("Questão " + (position+1) + " de " + getCount());

            // The previous link is hidden on the first page and the next link on the last; with a
            // single question both are hidden.
            if(position <= 0) {
                previousTextView.setVisibility(View.INVISIBLE);
            } else {
                previousTextView.setVisibility(View.VISIBLE);
            }

            if(position >= questions.size()-1) {
                nextTextView.setVisibility(View.INVISIBLE);
            } else {
                nextTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Logs a screen-view event whose screen name depends on whether the answer key or the running
     * test is shown.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Analytics code
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Resultado");
        if(finished){
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Detalhes do Gabarito");
        } else {
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Tela Simulado");
        }
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public boolean doBack() {

        // The first back press is consumed by returning true and shows a non-cancelable dialog;
        // answering "no" leaves sair false, so the next back press asks again.
        if(!sair){
            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.Theme_CNH_DialogAlert);
            alert.setMessage(getString(R.string.sairdosimulado));
            alert.setCancelable(false);
            alert.setPositiveButton(getString(R.string.sim), (dialog, whichButton) -> {
                // sair is set before calling onBackPressed again, so the second pass returns false
                // and the activity leaves; an abandoned test's record is deleted, a finished one's
                // stays.
                sair = true;
                if(!finished)
                    test.delete(getContext());
                if(getActivity() != null)
                    getActivity().onBackPressed();
            });
            alert.setNegativeButton(getString(R.string.nao), (dialog, whichButton) -> dialog.dismiss());

            alert.create().show();

            return true;
        }

        return false;
    }
}
