/*
 * Tests DeviceUtil's identifier getters against Robolectric shadows of the telephony, Wi-Fi and
 * settings services, with a running MainActivity as the context. Phone-state values depend on the
 * READ_PHONE_STATE grant and on the app's targetSdkVersion. The Android ID also depends on the
 * privacy switch file and on the agreement flag that SplashUtils reads.
 */
package com.evdelix.union.dl_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.beltavo.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.nio.charset.StandardCharsets;

/** Device identifiers, read with the running app's context. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    private final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void phoneStateDenied() {
        // Without READ_PHONE_STATE the getters return placeholders: "0" for most values and "" for
        // the IMSI.
        assertEquals("0", DeviceUtil.getSimSerialNumber(app));
        assertEquals("", DeviceUtil.getImsi(app));
        assertEquals("0", DeviceUtil.getImei(app));
        assertEquals("0", DeviceUtil.getImei2(app));
        assertEquals("0", DeviceUtil.getOldIMEI(app));
    }

    @Test
    public void phoneStateGranted() {
        // Granting on the application makes the permission visible to checks made through any
        // context of the app.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimSerialNumber("sim-1");
        telephony.setSubscriberId("imsi-1");
        telephony.setImei(0, "imei-0");
        telephony.setImei(1, "imei-1");
        telephony.setDeviceId("device-1");

        // Target 34 on Android 15: the values that Android Q withholds give "".
        assertEquals("", DeviceUtil.getSimSerialNumber(app));
        assertEquals("", DeviceUtil.getImsi(app));
        assertEquals("", DeviceUtil.getOldIMEI(app));
        assertEquals("imei-0", DeviceUtil.getImei(app));
        assertEquals("imei-1", DeviceUtil.getImei2(app));

        // applicationInfo is changed in place, so the same context then reports target 28. The
        // three values withheld at the higher target are returned after that.
        app.getApplicationInfo().targetSdkVersion = 28;
        assertEquals("sim-1", DeviceUtil.getSimSerialNumber(app));
        assertEquals("imsi-1", DeviceUtil.getImsi(app));
        assertEquals("device-1", DeviceUtil.getOldIMEI(app));
    }

    @Test
    public void wifiNameLosesItsQuotes() {
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android wraps a UTF-8 SSID in double quotes. The expected value has none, so DeviceUtil
        // must strip them.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("HomeNet".getBytes(StandardCharsets.UTF_8)).build());
        assertEquals("HomeNet", DeviceUtil.getWifiName(app));
    }

    @Test
    public void androidIdWithheldOnlyWhenSwitchOffAndAgreementPending() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id-1");
        // With the switch on, the ID is returned even though the agreement is still pending.
        assertEquals("id-1", DeviceUtil.getAndroidId(app));
        Context switchOff = AgentPermissionSwitchUtilTest.withSwitchFile(app, "{\"android_id\":false}");
        assertEquals("", DeviceUtil.getAndroidId(switchOff));
        // Uses the same preferences name and key as SplashUtils, so canShowAgreement turns false.
        // commit writes synchronously before the next read. switchOff shares these preferences
        // through its base context.
        app.getSharedPreferences("evdelix_splash", Context.MODE_PRIVATE).edit().putBoolean("agreement_accepted", true).commit();
        assertEquals("id-1", DeviceUtil.getAndroidId(switchOff));
    }

    @Test
    public void userAgentIsTheDevicesDefault() {
        String userAgent = DeviceUtil.getUserAgent(app);
        assertFalse(userAgent.isEmpty());
        // Compared against WebSettings itself, so the expected value is whatever default
        // Robolectric supplies.
        assertEquals(WebSettings.getDefaultUserAgent(app), userAgent);
    }
}
