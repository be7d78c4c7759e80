/*
 * Stand-in for the channel SDK (sign-in, billing, real-name and OAID services), which can't be
 * had here. It answers at once and writes what it receives to android.util.Log under tag
 * "Channel". Game and channel info come from <meta-data> in the app's manifest. Billing always
 * answers unpaid.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class ChannelInterface {

    private static final String TAG = "Channel";
    private static final int FAIL = 1;
    private static final int UNPAID = 2;
    private static final int CERTIFIED_AGE = 18;

    private static Activity sActivity;
    private static ActionListenerAdapter sListener;
    private static boolean sCertified;

    public static void init(Activity activity, boolean debug, IDispatcherCb cb) {
        log("init " + activity + " debug=" + debug);
        sActivity = activity;
        cb.onFinished(activity == null ? FAIL : 0, new JSONObject());
    }

    public static void login(Activity activity, IDispatcherCb cb, ActionListenerAdapter listener) {
        log("login " + activity);
        if (activity == null) {
            cb.onFinished(FAIL, new JSONObject());
            return;
        }
        sListener = listener;
        cb.onFinished(0, new JSONObject(Map.of("session_id", UUID.randomUUID().toString(),
                "uid", installId(activity, "uid"))));
    }

    public static void onLoginRsp(String rsp) {
        log("onLoginRsp " + rsp);
    }

    public static void logout(Activity activity, IDispatcherCb cb) {
        log("logout " + activity);
        cb.onFinished(0, new JSONObject());
        if (sListener != null) {
            sListener.onAccountLogout();
        }
    }

    public static void exit(Activity activity, IDispatcherCb cb) {
        log("exit " + activity);
        cb.onFinished(0, new JSONObject());
    }

    public static String getGameId() {
        return metaData("evdelix_game_id");
    }

    public static String getChannelID() {
        return metaData("evdelix_channel_id");
    }

    public static String getGameName() {
        return metaData("evdelix_game_name");
    }

    public static String getGameVersion() {
        return metaData("evdelix_game_version");
    }

    public static String getGameChannelId() {
        return metaData("evdelix_game_channel_id");
    }

    public static void getOAID(Activity activity, IDispatcherCb cb) {
        log("getOAID " + activity);
        cb.onFinished(0, new JSONObject(Map.of("oaid", installId(activity, "oaid"))));
    }

    public static void uploadUserData(Activity activity, Map<String, Object> data) {
        log("uploadUserData " + data);
    }

    public static void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel,
                           String serverId, String serverName, String productName, String productID, String payInfo,
                           int productCount, int realPayMoney, String notifyUrl, String limit, String extraData,
                           IDispatcherCb cb) {
        log("buy orderId=" + orderId + " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " serverId=" + serverId + " serverName=" + serverName + " productName=" + productName
                + " productID=" + productID + " payInfo=" + payInfo + " productCount=" + productCount
                + " realPayMoney=" + realPayMoney + " notifyUrl=" + notifyUrl + " limit=" + limit
                + " extraData=" + extraData);
        cb.onFinished(UNPAID, new JSONObject(Map.of("orderId", orderId)));
    }

    public static void openMiniGame(Map<String, Object> params, IDispatcherCb cb) {
        log("openMiniGame " + params);
        cb.onFinished(0, new JSONObject(params));
    }

    public static void realName(Activity activity, IDispatcherCb cb) {
        log("realName " + activity);
        sCertified = true;
        cb.onFinished(0, new JSONObject());
    }

    public static boolean hasCertified() {
        return sCertified;
    }

    public static int getUserAge() {
        return sCertified ? CERTIFIED_AGE : 0;
    }

    public static void handleExtraEvent(Activity activity, String eventName, String[] args) {
        log("handleExtraEvent " + eventName + " " + Arrays.toString(args));
    }

    public static void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + activity + " " + intent);
    }

    public static void onStart(Activity activity) {
        log("onStart " + activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart " + activity);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public static void onStop(Activity activity) {
        log("onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy " + activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + activity + " " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + activity + " " + hasFocus);
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static String metaData(String key) {
        try {
            return String.valueOf(sActivity.getPackageManager()
                    .getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id made once and kept for this install. */
    private static String installId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("channel_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
