/*
 * Tests PermissionTools' runtime requests end to end through MainActivity. A request goes to the
 * activity and Robolectric records it; the answer helper then feeds a result back through
 * MainActivity.onRequestPermissionsResult, which hands it to PermissionTools. The callback records
 * each outcome in results, so a test checks both the count and the order of outcomes. Request
 * codes are 5553 for phone state, 5552 for storage and 5551 for location.
 */
package com.evdelix.union.dl_common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.beltavo.sdk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Permission requests from MainActivity; results come back through its onRequestPermissionsResult. */
@RunWith(RobolectricTestRunner.class)
public class PermissionToolsTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private MainActivity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Appends one word per outcome.
     */
    private final IPermissionCallback callback = new IPermissionCallback() {
        @Override
        public void onPermissionSuccess() {
            results.add("success");
        }

        @Override
        public void onPermissionFail() {
            results.add("fail");
        }
    };

    @Before
    public void startApp() throws Exception {
        // A new process: no request has been made yet.
        Field instance = PermissionTools.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks what was asked for, then answers it as Android does. */
    private void answer(int requestCode, String[] permissions, int grantResult) {
        // If nothing was requested, this gives null and the next line throws NullPointerException,
        // failing the test.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        int[] grantResults = new int[permissions.length];
        // Every permission in the request gets the same result; for example, both storage
        // permissions are DENIED.
        Arrays.fill(grantResults, grantResult);
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Test
    public void readPhoneRequest() {
        PermissionTools.getInstance().requestReadPhonePermission(activity, callback);
        answer(5553, new String[]{Manifest.permission.READ_PHONE_STATE}, GRANTED);
        // The GRANTED answer did not change Robolectric's real permission state, so the second
        // request is sent to the system again and can be denied.
        PermissionTools.getInstance().requestReadPhonePermission(activity, callback);
        answer(5553, new String[]{Manifest.permission.READ_PHONE_STATE}, DENIED);
        assertEquals(List.of("success", "fail"), results);
    }

    @Test
    public void storageRequest() {
        // Storage asks for write before read, and answer compares the arrays in that order.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionTools.getInstance().requestStoragePermission(activity, callback);
        answer(5552, storage, DENIED);
        PermissionTools.getInstance().requestStoragePermission(activity, callback);
        answer(5552, storage, GRANTED);
        assertEquals(List.of("fail", "success"), results);
    }

    @Test
    public void gpsRequestAsTheFirstRequest() {
        String[] gps = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionTools.getInstance().requestGpsPermission(activity, callback);
        answer(5551, gps, GRANTED);
        PermissionTools.getInstance().requestGpsPermission(activity, callback);
        answer(5551, gps, DENIED);
        assertEquals(List.of("success", "fail"), results);
    }

    @Test
    public void alreadyGrantedSucceedsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionTools.getInstance().requestReadPhonePermission(activity, callback);
        // Nothing was recorded: an already granted permission succeeds at once without asking the
        // system.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void unknownRequestCodeRoutesByPermissionName() {
        PermissionTools.getInstance().requestReadPhonePermission(activity, callback);
        PermissionTools.getInstance().requestStoragePermission(activity, callback);
        // Code 99 matches none of the request codes, so the result is routed by the permission
        // name in the array. Phone state is routed and takes the reported GRANTED, giving success.
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{GRANTED});
        // Storage is checked live, where it is still denied.
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{GRANTED});
        assertEquals(List.of("success", "fail"), results);
    }
}
