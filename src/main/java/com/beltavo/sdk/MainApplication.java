/*
 * Stops the platform from showing its hidden-API warning before handing startup to the parent
 * application class. It reaches framework internals by reflection and sets the current
 * ActivityThread's mHiddenApiWarningShown flag to true.
 */
package com.beltavo.sdk;

import android.content.Context;

import com.evdelix.dl_assembly.EvdelixUnionApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainApplication extends EvdelixUnionApplication {
    @Override
    public void onCreate() {
        // The flag is set before the parent's onCreate runs, so it is already in place for
        // whatever the parent starts.
        closeAndroidPDialog();

        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 关闭Android P以上系统的隐藏API警告弹窗
     */
    private void closeAndroidPDialog(){
        // Each reflective step has its own try block. If a class or member is absent on this
        // platform version, only a stack trace is printed, and neither the other step nor app
        // startup is stopped.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as its receiver. It returns
            // the process's ActivityThread instance, which is the object the field below is
            // written on.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
