/*
 * Receives the outcome of a permission request, either success or failure.
 */
package com.evdelix.union.dl_common.utils;

public interface IPermissionCallback {

    void onPermissionSuccess();

    void onPermissionFail();
}
