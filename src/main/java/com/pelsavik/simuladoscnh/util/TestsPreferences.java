/*
 * Tracks completed tests and the unlock countdown in a private preferences file named "tests".
 * saveDoneTest raises the count and, from the third test on, starts a 24-hour lock by storing a
 * total of 86400 seconds and the current time in milliseconds. DialogSimulados reads those two
 * values to compute the remaining time and writes them back when it closes, and resetTests zeroes
 * all three keys.
 */
package com.pelsavik.simuladoscnh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TestsPreferences {

    private static final String PREFS_NAME = "tests";
    private static final String DONE_COUNT_KEY = "done_count";
    /**
     * Total time is kept in seconds while last time is in epoch milliseconds; readers must divide
     * the millisecond difference by 1000 before subtracting.
     */
    private static final String TOTAL_TIME_KEY = "total_time";
    private static final String LAST_TIME_KEY = "last_time";

    private static SharedPreferences getTestsPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getDoneTestsCount(Context context) {
        return getTestsPrefs(context).getInt(DONE_COUNT_KEY, 0);
    }

    public static long getTotalTime(Context context) {
        return getTestsPrefs(context).getLong(TOTAL_TIME_KEY, 0L);
    }

    public static long getLastTime(Context context) {
        return getTestsPrefs(context).getLong(LAST_TIME_KEY, 0L);
    }

    public static void setTotalTime(Context context, long time) {
        getTestsPrefs(context).edit().putLong(TOTAL_TIME_KEY, time).apply();
    }

    public static void setLastTime(Context context, long time) {
        getTestsPrefs(context).edit().putLong(LAST_TIME_KEY, time).apply();
    }

    /**
     * Example: a count of 2 becomes 3 and starts the lock; any further call past 3 restarts the
     * lock from now with the full 86400 seconds.
     */
    public static void saveDoneTest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int doneTestsCount = sharedPreferences.getInt(DONE_COUNT_KEY, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Pre-increment makes the stored value and the one compared below the same new count.
        editor.putInt(DONE_COUNT_KEY, ++doneTestsCount).apply();
        if (doneTestsCount >= 3) {
            sharedPreferences.edit().putLong(TOTAL_TIME_KEY, 86400L).apply(); // 24h
            sharedPreferences.edit().putLong(LAST_TIME_KEY, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Zeroing the last time makes the next computed duration negative, so the dialog unlocks as
     * soon as it opens.
     */
    public static void resetTests(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(DONE_COUNT_KEY, 0).apply();
        sharedPreferences.edit().putLong(TOTAL_TIME_KEY, 0L).apply();
        sharedPreferences.edit().putLong(LAST_TIME_KEY, 0L).apply();
    }

}
