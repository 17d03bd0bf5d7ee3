package com.pelsavik.simuladoscnh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.FakeBillingStore;
import com.pelsavik.simuladoscnh.bd.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests and the start: launches the app as Android would, runs the
 * main looper, and starts the activities the app asks for.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Static state survives from one test to the next in one sandbox: the database singleton (bound
     * to the previous test's files), its progress queue and the store stand-in go back to a fresh
     * install.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        for (String name : new String[]{"db", "progress"}) {
            Field field = Database.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        FakeBillingStore.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity named by the manifest and runs it until it starts another. */
    public static Intent launchAndWaitForHandOver() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity loading = start(launch);
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null && loading.isFinishing());
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = intent.resolveActivityInfo(app().getPackageManager(), 0);
        Class<T> type = (Class<T>) Class.forName(info.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started");
        return start(next);
    }

    /**
     * Buys the subscription on the premium screen as a user would, once the store stand-in has been
     * told to answer a purchase; the only way the tests reach premium.
     */
    public static void becomePremium() throws Exception {
        FakeBillingStore.answerPurchases(true);
        idle();
        Activity premium = start(new Intent(app(), PremiumVersionActivity.class));
        premium.findViewById(R.id.premium_version_continue_button).performClick();
        idleUntil(premium::isFinishing);
    }

    public static void savePng(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
