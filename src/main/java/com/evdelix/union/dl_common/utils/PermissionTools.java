/*
 * Runs runtime permission requests for phone state, storage and location, and routes the system's
 * answer back to a caller callback. Each request method records the activity. If everything is
 * already granted, it calls onPermissionSuccess at once; otherwise it stores the callback under a
 * fixed request code and asks the system. The host activity must forward its
 * onRequestPermissionsResult here, which looks up the callback by code, fires success or failure
 * and removes it. The one shared instance keeps the last activity and the pending callbacks across
 * calls.
 */
package com.evdelix.union.dl_common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evdelix.union.dl_common.common.CompatibleAndroidxAndV4Utils;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PermissionTools {

    private static PermissionTools mInstance;

    private Activity mActivity;

    private static final int GPS_REQUEST_CODE = 5551;
    private static final int STORAGE_REQUEST_CODE = 5552;
    private static final int READ_PHONE_REQUEST_CODE = 5553;

    /**
     * Pending callbacks keyed by request code. A second request with the same code before the
     * answer arrives replaces the first callback, so only the latest one is notified.
     */
    private Map<Integer, IPermissionCallback> mCallbacks = new HashMap<>();

    private PermissionTools() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static PermissionTools getInstance() {
        synchronized (PermissionTools.class) {
            if (mInstance == null) {
                mInstance = new PermissionTools();
            }
        }
        return mInstance;
    }


    /**
     * When the permission is already granted, the callback fires synchronously and nothing is
     * stored in mCallbacks.
     */
    public void requestReadPhonePermission(Activity activity, IPermissionCallback callback) {
        this.mActivity = activity;
        boolean granted = checkPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (!granted) {
            requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_REQUEST_CODE, callback);
        } else {
            callback.onPermissionSuccess();
        }
    }

    public void requestStoragePermission(Activity activity, IPermissionCallback callback) {
        this.mActivity = activity;
        boolean writeGranted = checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readGranted = checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asks for both storage permissions if either is missing, so a device with only READ
        // granted still sees a request for both.
        if (!writeGranted || !readGranted) {
            requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE, callback);
        } else {
            callback.onPermissionSuccess();
        }
    }


    /**
     * 请求定位权限
     */
    public void requestGpsPermission(Activity activity, IPermissionCallback callback) {
        this.mActivity = activity;
        boolean fineGranted = checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseGranted = checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Coarse comes first in the request array, and the result handler reads only
        // grantResults[0], so success here follows the coarse answer.
        if (!fineGranted || !coarseGranted) {
            requestPermission(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, GPS_REQUEST_CODE, callback);
        } else {
            callback.onPermissionSuccess();
        }
    }

    /**
     * 动态申请权限,结果返回后，一定要执行onRequestPermissionsResult
     *
     * @param requestCode:请求码：最好不要使用自带的权限请求码,选择一个比较大的数，比如0x999
     * @param permissions:权限     Manifest.permission.WRITE_EXTERNAL_STORAGE 读写文件
     *                                   Manifest.permission.ACCESS_COARSE_LOCATION 模糊定位
     *                                   Manifest.permission.ACCESS_FINE_LOCATION 精确定位
     *                                   Manifest.permission.READ_PHONE_STATE 设备信息
     *                                   Manifest.permission.GET_ACCOUNTS 访问账户Gmail邮箱
     *                                   Manifest.permission.READ_EXTERNAL_STORAGE：读SD卡
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode, IPermissionCallback callback) {
        // The callback is stored before the request goes out, so the result handler can find it by
        // requestCode.
        mCallbacks.put(requestCode, callback);
        CompatibleAndroidxAndV4Utils.requestPermissions(activity, permissions, requestCode, callback);
    }


    /**
     * 在(activity/fragement) onRequestPermissionsResult()中调用，requestCode是上面的请求码，
     * 检测申请权限的结果并回调成功或失败
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        // mActivity is set by the request methods. Until one of them runs, every result is dropped.
        if (null == mActivity) {
            LogUtil.d("init no call, can not call onRequestPermissionsResult");
            return;
        }
        // An empty permissions array can arrive when the request is interrupted. It is ignored,
        // and the stored callback stays pending.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        switch (requestCode) {
            case GPS_REQUEST_CODE: {
                IPermissionCallback callback = mCallbacks.get(GPS_REQUEST_CODE);
                // Only the first entry is checked. For example, requesting [COARSE, FINE] with
                // results [GRANTED, DENIED] reports success.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionSuccess();
                        mCallbacks.remove(GPS_REQUEST_CODE);
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionFail();
                        mCallbacks.remove(GPS_REQUEST_CODE);
                    }
                }
                break;
            }
            case STORAGE_REQUEST_CODE: {
                IPermissionCallback callback = mCallbacks.get(STORAGE_REQUEST_CODE);
                // For storage the first entry is WRITE_EXTERNAL_STORAGE, so a granted write with a
                // denied read still reports success.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionSuccess();
                        mCallbacks.remove(STORAGE_REQUEST_CODE);
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionFail();
                        mCallbacks.remove(STORAGE_REQUEST_CODE);
                    }
                }
                break;
            }
            case READ_PHONE_REQUEST_CODE:
                IPermissionCallback callback = mCallbacks.get(READ_PHONE_REQUEST_CODE);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionSuccess();
                        mCallbacks.remove(READ_PHONE_REQUEST_CODE);
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionFail();
                        mCallbacks.remove(READ_PHONE_REQUEST_CODE);
                    }
                }
                break;
            default: {
                // Codes other than the three above are handled per permission. A READ_PHONE_STATE
                // entry notifies the phone callback using its own grant result. A storage entry
                // re-checks both storage permissions live against mActivity. A callback is removed
                // after it fires, so when both storage permissions appear in one result, only the
                // first entry notifies.
                for (int i = 0; i < permissions.length; i++) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                        IPermissionCallback phoneCallback = mCallbacks.get(READ_PHONE_REQUEST_CODE);
                        // grantResults is indexed in step with permissions, which assumes both
                        // arrays have the same length.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (phoneCallback != null) {
                                phoneCallback.onPermissionSuccess();
                                mCallbacks.remove(READ_PHONE_REQUEST_CODE);
                            }
                        } else {
                            if (phoneCallback != null) {
                                phoneCallback.onPermissionFail();
                                mCallbacks.remove(READ_PHONE_REQUEST_CODE);
                            }
                        }
                    } else if (TextUtils.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE) || TextUtils.equals(permissions[i], Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        IPermissionCallback storageCallback = mCallbacks.get(STORAGE_REQUEST_CODE);
                        if (checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (storageCallback != null) {
                                storageCallback.onPermissionSuccess();
                                mCallbacks.remove(STORAGE_REQUEST_CODE);
                            }
                        } else {
                            if (storageCallback != null) {
                                storageCallback.onPermissionFail();
                                mCallbacks.remove(STORAGE_REQUEST_CODE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断该权限是否允许
     */
    public boolean checkPermission(Activity activity, String permission) {
        // The result is compared against PERMISSION_GRANTED, so any other result, including
        // denied, counts as false.
        return CompatibleAndroidxAndV4Utils.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
