/*
 * Reads from the app's private SharedPreferences whether the privacy agreement has been accepted.
 */
package com.evdelix.union.dl_common.utils;

import android.content.Context;

public class SplashUtils {

    private static final String PREFS_NAME = "evdelix_splash";
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";

    /**
     * True while the user has not accepted the privacy agreement.
     */
    public static boolean canShowAgreement(Context ctx) {
        // A missing key reads as false, so a fresh install gives true.
        return !ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }
}
