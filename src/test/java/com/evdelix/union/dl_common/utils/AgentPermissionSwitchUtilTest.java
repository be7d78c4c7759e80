/*
 * Tests that AgentPermissionSwitchUtil reads its on/off switches from the assets file.
 * withSwitchFile builds a throwaway zip laid out like an APK, loads it into a new AssetManager
 * through the hidden addAssetPath, and wraps a context so that getAssets returns it;
 * DeviceUtilTest reuses this helper. With the shipped assets every switch is on. A file with only
 * some keys shows that only false turns a switch off, while a missing key or a missing file leaves
 * it on.
 */
package com.evdelix.union.dl_common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.beltavo.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Privacy switches read from assets/sdk_permission_switch.json. */
@RunWith(RobolectricTestRunner.class)
public class AgentPermissionSwitchUtilTest {

    /** base, with assets that hold the given switch file, or none where json is null. */
    static Context withSwitchFile(Context base, String json) throws Exception {
        File zip = File.createTempFile("switches", ".zip");
        // The zip is removed only when the JVM exits, so every call leaves a file behind until
        // then.
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The null case still writes an entry, so the archive and AssetManager are valid while
            // the switch file itself is absent.
            out.putNextEntry(new ZipEntry(json == null ? "assets/other.txt" : "assets/sdk_permission_switch.json"));
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        }
        // The no-argument constructor and addAssetPath are hidden platform APIs, reached by
        // reflection. The path must point to a zip with an assets/ folder.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.invoke(assets, zip.getPath());
        // Only getAssets is overridden. Preferences, services and everything else still go to
        // base, so the agreement flag and settings are shared with the real app.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * A field initialiser runs once per test instance, so each test gets its own set-up activity.
     */
    private final Context app = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void shippedSwitchesAreOn() {
        assertTrue(AgentPermissionSwitchUtil.imeiPermissionSwitch(app));
        assertTrue(AgentPermissionSwitchUtil.sdcardPermissionSwitch(app));
        assertTrue(AgentPermissionSwitchUtil.cacheDeviceSwitch(app));
        assertTrue(AgentPermissionSwitchUtil.macSwitch(app));
        assertTrue(AgentPermissionSwitchUtil.oaidSwitch(app));
        assertTrue(AgentPermissionSwitchUtil.androidIdSwitch(app));
    }

    @Test
    public void onlyAnExplicitFalseTurnsASwitchOff() throws Exception {
        // imei is false, mac is true and oaid is absent. Only the explicit false turns its switch
        // off.
        Context ctx = withSwitchFile(app, "{\"imei\":false,\"mac\":true}");
        assertFalse(AgentPermissionSwitchUtil.imeiPermissionSwitch(ctx));
        assertTrue(AgentPermissionSwitchUtil.macSwitch(ctx));
        assertTrue(AgentPermissionSwitchUtil.oaidSwitch(ctx));
        assertTrue(AgentPermissionSwitchUtil.imeiPermissionSwitch(withSwitchFile(app, null)));
    }
}
