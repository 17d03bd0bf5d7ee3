/*
 * Keeps app-wide settings, the chosen state id and whether onboarding has run, in a private
 * preferences file named "general". Each getter supplies a default for keys never written, and
 * each setter writes with apply, so the value is visible in memory at once while the disk write
 * happens in the background.
 */
package com.pelsavik.simuladoscnh.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GeneralPreferences {

    private final static String PREFS_NAME = "general";
    private final static String BRAZILIAN_STATE_ID_KEY = "brazilian_state_id";
    private final static String USER_DID_RUN_ONBOARDING_KEY = "user_did_run_onboarding";

    private static SharedPreferences getGeneralPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getBrazilianStateId(Context context) {
        // Returns -1 when no state has been stored yet.
        return getGeneralPrefs(context).getInt(BRAZILIAN_STATE_ID_KEY, -1);
    }

    public static void setBrazilianStateId(Context context, int id) {
        getGeneralPrefs(context).edit().putInt(BRAZILIAN_STATE_ID_KEY, id).apply();
    }

    public static boolean getUserDidRunOnboarding(Context context) {
        // Defaults to false, so a fresh install counts as not onboarded.
        return getGeneralPrefs(context).getBoolean(USER_DID_RUN_ONBOARDING_KEY, false);
    }

    public static void setUserDidRunOnboarding(Context context, boolean didRun) {
        getGeneralPrefs(context).edit().putBoolean(USER_DID_RUN_ONBOARDING_KEY, didRun).apply();
    }

}
