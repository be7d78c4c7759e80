/*
 * Writes debug and error messages to Android's log, always under the one tag UnionSDK.
 */
package com.dlhm.union.b_common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
