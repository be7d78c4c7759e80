/*
 * Checks and requests runtime permissions using only framework calls.
 */
package com.evdelix.union.dl_common.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.evdelix.union.dl_common.utils.IPermissionCallback;

public class CompatibleAndroidxAndV4Utils {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // Passes the current process's pid and uid, so the answer is for this app.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Asks the system through the activity; the result comes back to the activity's
     * onRequestPermissionsResult. Below Android 6 permissions are granted at install.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, IPermissionCallback callback) {
        // From Android 6 on, the callback is not called here; onPermissionFail is never called by
        // this method on any path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            callback.onPermissionSuccess();
        }
    }
}
