/*
 * Reads device, SIM and network identifiers from Android system services. The telephony getters
 * first check READ_PHONE_STATE, swallow exceptions and fall back to an empty string or "0".
 * Several of them also return early through needAdapterAndroidQ, while getAndroidId consults
 * AgentPermissionSwitchUtil. No state is kept, so each call queries the system again.
 */
package com.evdelix.union.dl_common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.evdelix.union.dl_common.common.CompatibleAndroidxAndV4Utils;
import com.dlhm.union.b_common.utils.LogUtil;

import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * True only when the app targets above API 28 and also runs on a device above API 28. For
     * example, targetSdk 29 on an API 28 device gives false, so the legacy telephony calls still
     * run.
     */
    public static boolean needAdapterAndroidQ(Context ctx) {
        return ctx.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 获取SIM卡序列号
     */
    public static String getSimSerialNumber(Context context) {
        // Results: "0" when READ_PHONE_STATE is denied, "" when needAdapterAndroidQ is true, the
        // lookup throws or there is no serial.
        String sn = "";
        int permissionResult = CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                // The Q check sits inside the granted branch, so a denied permission still yields
                // "0" even where this check would apply.
                if (needAdapterAndroidQ(context)) {
                    return sn;
                }
                LogUtil.e("getSimSerialNumber!");
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String serial = telephonyManager.getSimSerialNumber();
                sn += serial != null ? serial : "";
            } catch (Exception e) {
            }
        } else {
            sn = "0";
        }
        return sn;
    }

    /**
     * 获取设备ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        // Blank only when both hold: the android_id switch is off and SplashUtils.canShowAgreement
        // returns true. Otherwise the secure setting is read, and that read can return null.
        if (!AgentPermissionSwitchUtil.androidIdSwitch(context) && SplashUtils.canShowAgreement(context)) {
            return "";
        }
        LogUtil.e("getAndroidId!");
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取当前连接的WIFI名称
     */
    public static String getWifiName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String name = "";
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                name += wi.getSSID();
                // SSIDs that decode as UTF-8 come back wrapped in double quotes. The quotes are
                // stripped only when both ends are quotes and the text is longer than two
                // characters, so "home" in quotes becomes home, while a bare pair of quotes is
                // kept.
                if (!TextUtils.isEmpty(name) && name.length() > 2 && name.charAt(0) == '"' && name.charAt(name.length() - 1) == '"') {
                    name = name.substring(1, name.length() - 1);
                }
            }
        }
        return name;
    }

    /**
     * 获取SIM卡IMSI
     */
    public static String getImsi(Context context) {
        String imsi = "";
        int permissionResult = CompatibleAndroidxAndV4Utils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                if (needAdapterAndroidQ(context)) {
                    return imsi;
                }
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                LogUtil.e("getImsi!");
                // getSubscriberId can itself return null, and that null is returned as is. The
                // empty default covers only denial, the Q early return and exceptions.
                return telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
        }
        return imsi;
    }

    /**
     * 获取设备IMEI
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            int permissionResult = CompatibleAndroidxAndV4Utils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                imei = "0";
                return imei;
            }
            LogUtil.e("getImei!");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is looked up by reflection with slot index 0. If the method is absent
            // or the call fails, the exception is swallowed and "" is returned. Unlike getOldIMEI,
            // there is no needAdapterAndroidQ check here.
            Method method = tm.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(tm, 0);
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 获取第二张卡设备IMEI
     */
    public static String getImei2(Context context) {
        String imei2 = "";
        try {
            int permissionResult = CompatibleAndroidxAndV4Utils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                imei2 = "0";
                return imei2;
            }
            LogUtil.e("getImei2!");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod("getImei", int.class);

            // Slot index 1 instead of 0; everything else matches getImei.
            imei2 = (String) method.invoke(tm, 1);
        } catch (Exception e) {
        }
        return imei2;
    }

    /**
     * 获取设备旧IMEI
     */
    public static String getOldIMEI(Context context) {
        String imei = "";
        int permissionResult = CompatibleAndroidxAndV4Utils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            try {
                if (needAdapterAndroidQ(context)) {
                    return imei;
                }
                LogUtil.e("getOldIMEI!");
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // When the permission is denied, the else branch appends "0" to the empty start,
                // giving "0".
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
        } else {
            imei += "0";
        }
        return imei;
    }

    public static String getUserAgent(Context ctx) {
        return WebSettings.getDefaultUserAgent(ctx);
    }

}
