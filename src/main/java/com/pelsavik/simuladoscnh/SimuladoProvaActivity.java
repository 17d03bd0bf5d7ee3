/*
 * Runs one practice test inside R.id.container, switching between the question screen
 * (SimuladoProvaFragment), the answer sheet (GabaritoFragment) and the result screen
 * (FinalizarSimuladoFragment). A launch without extras creates a new Test and opens question 0. A
 * launch with extras loads a stored Test and goes straight toward the result. The fragments call
 * back through finishTest, openGabarito and onGabaritoSelect. When isPlusVersion() returns false,
 * a banner loads and finishTest routes through one interstitial before the result. The shared Test
 * is kept across recreation by saving only its id.
 */
package com.pelsavik.simuladoscnh;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelsavik.simuladoscnh.Simulado.FinalizarSimuladoFragment;
import com.pelsavik.simuladoscnh.Simulado.GabaritoFragment;
import com.pelsavik.simuladoscnh.Simulado.SimuladoProvaFragment;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

import list.ActivityBack;
import list.OnBackPressedListener;

public class SimuladoProvaActivity extends ActivityBack implements SimuladoProvaFragment.OnFragmentInteractionListener, GabaritoFragment.OnFragmentInteractionListener {

    /**
     * Key for the test id, both in the launching intent's extras and in the saved instance state.
     */
    public static final String TEST_ID = "TEST_ID";
    private InterstitialAd mInterstitialAd;

    /**
     * Set once the interstitial has been shown, so later finishTest calls skip the ad and open the
     * result.
     */
    private boolean interstitialDidShow = false;
    private boolean isPlusVersion=true;
    protected Test test;
    private boolean isGabarito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulado_prova);
        AdView adView = findViewById(R.id.adView);

        // The field set here, not the method, is what finishTest later reads to decide whether an
        // ad comes first.
        if(isPlusVersion()) {
            adView.setVisibility(View.GONE);
            //finalizar o teste sem chamar o propaganda
            isPlusVersion =true;
        } else {
            loadInterstitialAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            isPlusVersion =false;
        }

        // On recreation the framework restores the fragments itself, so only the Test is reloaded
        // and no transaction is committed.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            // Any non-empty extras count as reopening a stored test; the id is read with getInt,
            // so a missing TEST_ID key gives 0.
            if (args != null && !args.isEmpty()) {
                test = Test.findByID(this, args.getInt(TEST_ID));
                isGabarito = true;
                abrirProva();
            } else {
                isGabarito = false;
                test = Test.newTest(this);
                SimuladoProvaFragment fragment = SimuladoProvaFragment.newInstance(test, 0, false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit();
            }
        } else {
            test = Test.findByID(this, savedInstanceState.getInt(TEST_ID));
        }

        useToolbar();

    }


    private void loadInterstitialAd() {
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback(){

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // mInterstitialAd stays null until this callback runs, and showInterstitialAd
                // falls back to the result screen in that case.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // interstitialDidShow is already true by now, so this finishTest(0) goes
                        // straight to openFinalizarSimulado.
                        finishTest(0);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // No dismissal follows an ad that could not open, so the result opens now.
                        openFinalizarSimulado();
                    }
                });
            }
        });
    }

    private void useToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (test != null) {
            // Only the id is stored; onCreate rebuilds the Test from it with Test.findByID.
            outState.putInt(TEST_ID, test.getId());
        }
        super.onSaveInstanceState(outState);
    }

    public void openGabarito(boolean corrigir, int position) {
        GabaritoFragment gabarito = GabaritoFragment.newInstance(test, corrigir, position);
        // Added to the back stack, so back (or the home arrow) pops the answer sheet and returns
        // to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_down, R.anim.zoom_out, R.anim.zoom_in, R.anim.slide_up)
                .replace(R.id.container, gabarito)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simulado_prova, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        boolean doBack = false;
        // An entry on the back stack is popped first. Only with an empty stack are fragments
        // asked, and the first OnBackPressedListener returning true consumes the press. If none
        // does, the activity handles back normally.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            doBack = getSupportFragmentManager().popBackStackImmediate();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnBackPressedListener) {
                    OnBackPressedListener doBackFragment = (OnBackPressedListener) fragment;
                    doBack = doBackFragment.doBack();
                }
                if (doBack) break;
            }
        }
        if (!doBack) {
            super.onBackPressed();
        }
    }

    public void abrirProva() {
        // Reopening a stored test skips the questions and goes through the same ad and result path
        // as finishing one.
        finishTest(0);
    }

    @Override
    public void finishTest(int position) {
        // The position argument is not used here; every caller gets the same result screen.
        if (isPlusVersion) {
            openFinalizarSimulado();
        } else {
            if (interstitialDidShow) {
                openFinalizarSimulado();
            } else {
                showInterstitialAd();
            }
        }
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            // The flag is set right after show is called, so even a failed show leaves later calls
            // going directly to the result.
            mInterstitialAd.show(this);
            interstitialDidShow = true;
        } else {
            openFinalizarSimulado();
        }
    }

    private void openFinalizarSimulado() {
        FinalizarSimuladoFragment finalizar = FinalizarSimuladoFragment.newInstance(test);
        // The count is read once before the loop, so every entry present at the start is queued
        // for popping before the replace is committed. Back from the result then cannot return to
        // the answer sheet or to earlier questions.
        for (int x = 0, limit = getSupportFragmentManager().getBackStackEntryCount(); x < limit; x++) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, finalizar)
                .commitAllowingStateLoss();
    }

    @Override
    public void onGabaritoSelect(int position, boolean finished) {
        for (int x = 0, limit = getSupportFragmentManager().getBackStackEntryCount(); x < limit; x++) {
            getSupportFragmentManager().popBackStack();
        }
        // The fragment is given position - 1, so a selected position of 5 opens index 4.
        SimuladoProvaFragment fragment = SimuladoProvaFragment.newInstance(test, position - 1, finished);
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();


        // Only for a finished test does back undo this replace. Otherwise the question screen
        // becomes the base of the container.
        if (finished) {
            transaction = transaction.addToBackStack(null);
        }

        transaction.replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
