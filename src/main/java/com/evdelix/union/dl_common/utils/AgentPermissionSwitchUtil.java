/*
 * Reads per-identifier on/off flags from a JSON file bundled in the app's assets. Each public
 * method names one key, passes it to keySwitch, logs the flag and returns it. The asset is read
 * and parsed again on every call, and no state is kept between calls.
 */
package com.evdelix.union.dl_common.utils;

import android.content.Context;

import com.dlhm.union.b_common.common.AssetsUtil;
import com.dlhm.union.b_common.utils.LogUtil;

import org.json.JSONObject;

public class AgentPermissionSwitchUtil {

    private static final String SDK_PERMISSION_SWITCH_FILE = "sdk_permission_switch.json";

    public static boolean imeiPermissionSwitch(Context ctx) {
        boolean imeiSwitch = keySwitch(ctx, "imei");
        LogUtil.d("imei:" + imeiSwitch);
        return imeiSwitch;
    }

    public static boolean sdcardPermissionSwitch(Context ctx) {
        boolean sdcardSwitch = keySwitch(ctx, "write_sdcard");
        LogUtil.d("write_sdcard:" + sdcardSwitch);
        return sdcardSwitch;
    }

    public static boolean cacheDeviceSwitch(Context ctx) {
        boolean cacheDevice = keySwitch(ctx, "cache_device");
        LogUtil.d("cacheDevice:" + cacheDevice);
        return cacheDevice;
    }

    public static boolean macSwitch(Context ctx) {
        boolean macSwitch = keySwitch(ctx, "mac");
        LogUtil.d("mac:" + macSwitch);
        return macSwitch;
    }

    public static boolean oaidSwitch(Context ctx) {
        boolean oaidSwitch = keySwitch(ctx, "oaid");
        LogUtil.d("oaid:" + oaidSwitch);
        return oaidSwitch;
    }

    public static boolean androidIdSwitch(Context ctx) {
        boolean androidIdSwitch = keySwitch(ctx, "android_id");
        LogUtil.d("android_id:" + androidIdSwitch);
        return androidIdSwitch;
    }


    /**
     * Defaults to enabled: a missing key, or any exception while reading or parsing, yields true.
     * optBoolean returns false when the value is neither a boolean nor the string true or false.
     * For example, {"mac": 1} turns the mac switch off, while {} leaves it on.
     */
    private static boolean keySwitch(Context ctx, String key) {
        try {
            String data = AssetsUtil.readAssetsFile(ctx, SDK_PERMISSION_SWITCH_FILE);
            JSONObject permissionObject = new JSONObject(data);
            if (permissionObject.has(key)) {
                return permissionObject.optBoolean(key);
            } else {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("sdk permission switch exception and can ");
            return true;
        }
    }

}
