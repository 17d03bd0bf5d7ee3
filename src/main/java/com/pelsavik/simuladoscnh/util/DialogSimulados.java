/*
 * Shows a countdown dialog until new mock tests unlock, offering to watch a rewarded ad, open the
 * premium screen or close. On creation it reads the saved remaining seconds and the timestamp of
 * that save from TestsPreferences, subtracts the wall-clock seconds elapsed since, and either
 * unlocks at once or starts a one-second timer that decrements on the UI thread and redraws an
 * hh:mm:ss label. Closing or stopping writes the remaining seconds and the current time back, so
 * the next opening can recompute. A rewarded ad is requested at creation; earning its reward
 * resets the test count and closes the dialog, and a failed load also closes it.
 */
package com.pelsavik.simuladoscnh.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavik.simuladoscnh.PremiumVersionActivity;
import com.pelsavik.simuladoscnh.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DialogSimulados extends Dialog {

    /**
     * Serves as the context for preferences, toasts and ad loading, and its runOnUiThread carries
     * timer ticks onto the UI thread; callbacks check it for null before use.
     */
    public Activity activity;

    private Timer timer;
    /**
     * Gate read by every tick: set true in loadTimer and cleared once the countdown reaches zero,
     * so ticks still queued after that no longer decrement.
     */
    private boolean timerStarts;
    private TextView newMocksTime;
    /**
     * Remaining lock time in seconds; after setup it is changed only inside runOnUiThread, so
     * reads and writes stay on the UI thread.
     */
    private long durationInSeconds;
    /**
     * Null until a load succeeds and null again after a failed load or a dismissed ad; the watch
     * button checks it to decide between showing the ad and asking the user to wait.
     */
    private RewardedAd mAd;

    public DialogSimulados(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the platform rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_numero_dias);

        this.newMocksTime = findViewById(R.id.tempo_novos_simulados);

        TextView watchAdsView = findViewById(R.id.assistir_video);
        watchAdsView.setOnClickListener(this::watchAdViewButtonDidTap);

        TextView purchasePlusVersionView = findViewById(R.id.comprar_versao_completa);
        purchasePlusVersionView.setOnClickListener(this::purchasePlusVersionButtonDidTap);

        ImageView closeView = findViewById(R.id.fechar_dialog);
        closeView.setOnClickListener(this::closeDialogButtonDidTap);

        // Views are looked up first because updateTimer, reached from loadTimer, writes into
        // newMocksTime.
        loadTimer();
        loadRewardedVideoAd();
    }

    private void loadTimer() {
        long lastTime = TestsPreferences.getLastTime(this.activity);
        this.timerStarts = true;
        // Example: 86400 seconds saved one hour ago gives 86400 - 3600 = 82800 seconds, shown as
        // 23:00:00. After resetTests both values are 0, so elapsed time counts from the epoch and
        // the result is negative.
        this.durationInSeconds = TestsPreferences.getTotalTime(this.activity) - (System.currentTimeMillis() - lastTime) / 1000;
        if (this.durationInSeconds <= 0) {
            // Zero or less unlocks immediately, and no timer is started.
            terminou();
            return;
        }
        // Drawing once before scheduling fills the label for the full second before the first
        // tick.
        updateTimer();
        initTimer();
    }

    /**
     * Clears the count and both stored times, stops any running timer and closes the dialog.
     */
    private void terminou() {
        TestsPreferences.resetTests(this.activity);
        Toast.makeText(this.activity, "Novos simulados liberados!", Toast.LENGTH_SHORT).show();
        stopTimer();
        cancel();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stores remaining seconds together with the current time as a pair; loadTimer subtracts the
     * seconds elapsed since this timestamp.
     */
    private void saveTimer() {
        TestsPreferences.setTotalTime(this.activity, this.durationInSeconds);
        TestsPreferences.setLastTime(this.activity, System.currentTimeMillis());
    }

    private void watchAdViewButtonDidTap(View view) {
        if (this.mAd != null) {
            if (this.activity != null) {
                // The listener runs only when the user earns the reward, not when the ad is merely
                // shown or closed early.
                this.mAd.show(this.activity, rewardItem -> {
                    if (this.activity != null) {
                        TestsPreferences.resetTests(this.activity);
                        Toast.makeText(this.activity, "Agora você pode completar mais 3 simulados!", Toast.LENGTH_SHORT).show();
                        cancel();
                    }
                });
            }
        } else {
            Toast.makeText(this.activity, "Seu vídeo ainda está sendo preparado... aguarde e tente novamente!", Toast.LENGTH_SHORT).show();
        }
    }

    private void purchasePlusVersionButtonDidTap(View view) {
        PremiumVersionActivity.openFrom(this.activity);
    }

    private void closeDialogButtonDidTap(View view) {
        // Saving before cancel keeps the current remaining time for the next opening.
        saveTimer();
        cancel();
    }

    private void initTimer() {
        this.timer = new Timer();
        // The first tick fires after 1000 ms and then every 1000 ms on the Timer's own thread,
        // which is why the decrement and the view update are posted to the UI thread.
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (timerStarts && activity != null) {
                    activity.runOnUiThread(() -> {
                        durationInSeconds -= 1;
                        updateTimer();
                    });
                }
            }
        }, 1000, 1000);
    }

    private void updateTimer() {
        if (this.durationInSeconds > 0) {
            // Example: 3725 seconds gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 62 * 60
            // = 5, displayed as 01:02:05.
            String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    TimeUnit.SECONDS.toHours(this.durationInSeconds),
                    TimeUnit.SECONDS.toMinutes(this.durationInSeconds) - TimeUnit.SECONDS.toHours(this.durationInSeconds) * 60,
                    TimeUnit.SECONDS.toSeconds(durationInSeconds) - TimeUnit.SECONDS.toMinutes(durationInSeconds) * 60
            );
            this.newMocksTime.setText(hms);
        } else {
            // Clearing the gate first keeps any tick already scheduled from decrementing below
            // zero.
            this.timerStarts = false;
            terminou();
            this.dismiss();
        }
    }

    private void loadRewardedVideoAd() {
        if (this.activity == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the outcome arrives only through the callbacks below, which set
        // or clear mAd.
        RewardedAd.load(this.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mAd = null;
                if (activity != null) {
                    Toast.makeText(activity, "Falha ao carregar, tente novamente", Toast.LENGTH_SHORT).show();
                }
                // A failed load closes the dialog instead of leaving the watch button without an
                // ad.
                cancel();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mAd = rewardedAd;
                if (activity != null) {
                    Toast.makeText(activity, "Seu vídeo está pronto!", Toast.LENGTH_SHORT).show();
                }
                // Set on the loaded ad before it can be shown; dismissal clears mAd and closes the
                // dialog whether or not the reward was earned.
                mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mAd = null;
                        cancel();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (activity != null) {
                            Toast.makeText(activity, "Assista o vídeo até o final para desbloquear os simulados!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        // Saving on stop lets the countdown keep running on wall-clock time while the dialog is
        // gone, so its timer is stopped with it.
        saveTimer();
        stopTimer();
        super.onStop();
    }
}
