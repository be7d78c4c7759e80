/*
 * Forwards every lifecycle, activity-result, permission and focus callback of the launcher
 * activity to the one SDKBase that SDKMgr.InitSDK builds in onCreate. Each override calls the
 * framework's super method first and then the bridge, so the bridge always sees the activity
 * already in its new state. Android calls onCreate before the other callbacks, and onCreate is
 * where the sdk field is first set.
 */
package com.beltavo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltavo.sdk.SDKMgr.SDKBase;
import com.beltavo.sdk.SDKMgr.SDKMgr;
import com.evdelix.union.dl_common.utils.PermissionTools;

/**
 * The launcher activity: starts the SDK bridge and hands each activity callback on to it.
 */
public class MainActivity extends Activity {

    /**
     * This is the same object that SDKMgr keeps under the name SDKEvdelixAndroid, so Lua calls and
     * activity callbacks reach one bridge instance. A later onCreate replaces that registered
     * entry.
     */
    private SDKBase sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitSDK never throws. A failed initialisation is logged and the bridge is still
        // returned, so the calls below always have an object to call.
        sdk = SDKMgr.InitSDK(this);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionTools receives the result before the bridge does, so its pending permission
        // callbacks run ahead of the bridge's own handling.
        PermissionTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }
}
