/*
 * Startup screen that prepares the database and then routes the user onward. onCreate binds the
 * views, creates a progress queue and hands it to Database.init, then starts a worker thread
 * running run. That thread drains the queue, forwards each ProgressInfo to the UI thread, and
 * stops at the first one at 100 percent. It then opens MainActivity or WelcomeActivity, depending
 * on premium status and onboarding, and finishes this screen.
 */
package com.pelsavik.simuladoscnh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.onboarding.WelcomeActivity;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;
import com.pelsavik.simuladoscnh.util.ProgressInfo;
import com.pelsavik.simuladoscnh.util.PurchaseManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LoadingActivity extends AppCompatActivity implements Runnable
{
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Links Database.init, which fills it with progress items, to run, which takes them; run sets
     * it back to null when loading is done.
     */
    private BlockingQueue<ProgressInfo> databaseSetupProgressQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Views and queue must exist before the thread starts: run loops only while both textView
        // and the queue are non-null, and otherwise goes straight to navigation.
        loadView();
        initDatabase();
        new Thread(this).start();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        logScreenName("Tela LoadingActivity");
    }

    private void loadView()
    {
        setContentView(R.layout.activity_loading);

        textView = findViewById(R.id.activity_loading_text);
        progressBar = findViewById(R.id.progressBar);
    }

    private void initDatabase()
    {
        // Holds up to 150 pending updates; put blocks the producer while the queue is full, until
        // run takes an item.
        databaseSetupProgressQueue = new ArrayBlockingQueue<ProgressInfo>(150);

        // The completion callback enqueues a 100 percent item with an empty label, which is what
        // ends the loop in run.
        Database.init(this, databaseSetupProgressQueue, () -> {
            try
            {
                databaseSetupProgressQueue.put(new ProgressInfo("", 100));
            }
            catch (InterruptedException ignored) { }
        });
    }

    @Override
    public void run()
    {
        while (databaseSetupProgressQueue != null && textView != null)
        {
            try
            {
                ProgressInfo progress = databaseSetupProgressQueue.take();
                // The take happens on the worker thread, but views are touched only on the UI
                // thread through post.
                textView.post(() -> setProgress(progress));

                // Stops at the first item of 100 or more; an interrupt is ignored and the loop
                // waits again.
                if (progress.getPercentage() >= 100) break;
            }
            catch (InterruptedException ignored)
            {
            }
        }

        databaseSetupProgressQueue = null;
        navigateToNextActivity();
    }

    private void navigateToNextActivity()
    {
        Intent intent;

        // Premium users skip onboarding; other users see WelcomeActivity until GeneralPreferences
        // records that onboarding has run.
        if (PurchaseManager.isPremiumUser(this))
        {
            intent = new Intent(this, MainActivity.class);
        }
        else
        {
            // Mostra WelcomeActivity se usuário não é premium mas não conhece o app ainda.
            intent = GeneralPreferences.getUserDidRunOnboarding(this)
                    ? new Intent(this, MainActivity.class)
                    : new Intent(this, WelcomeActivity.class);
        }

        // finish below removes this screen, so Back cannot return to the loading screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void logScreenName(String screenName)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    private void setProgress(ProgressInfo progressInfo)
    {
        textView.setText(progressInfo.getLabel());
        progressBar.setProgress(progressInfo.getPercentage());
    }
}
