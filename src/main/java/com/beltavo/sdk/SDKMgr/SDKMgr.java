/*
 * Keeps the SDK bridges by name in a static map shared by the whole process, and dispatches Lua
 * calls to them by reflection. InitSDK must run first: CallSDKFunc looks the bridge up in the same
 * map and treats a missing bridge as a failed call. Every failure is logged through CatchError and
 * turned into an empty string, so nothing thrown here reaches the Lua side.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SDK bridges by name; Lua calls their functions through CallSDKFunc.
 */
public class SDKMgr {

    /**
     * A plain static HashMap with no locking. A second InitSDK replaces the bridge stored under
     * the same name.
     */
    private static final Map<String, SDKBase> sdks = new HashMap<>();

    /**
     * Creates SDKEvdelixAndroid, keeps it under its class name and initialises it with the activity.
     */
    public static SDKBase InitSDK(Activity activity) {
        SDKBase sdk = new SDKEvdelixAndroid();
        String name = SDKEvdelixAndroid.class.getSimpleName();
        sdks.put(name, sdk);
        try {
            sdk.InitSDK(name, new JSONObject(), activity);
        } catch (Exception e) {
            SDKBase.CatchError("InitSDK", e);
        }
        return sdk;
    }

    /**
     * Calls the function funcName of the SDK sdkName with the JSON params. A function taking
     * (JSONObject, int) gets call_guid and answers later; one taking (JSONObject) does not.
     * Returns the synchronous answer's JSON text, or "" where there is none or the call failed.
     */
    public static String CallSDKFunc(String sdkName, String funcName, String params, int call_guid) {
        try {
            SDKBase sdk = sdks.get(sdkName);
            if (sdk == null) {
                throw new IllegalArgumentException("no SDK named " + sdkName);
            }
            JSONObject param = new JSONObject(params);
            Object ret;
            try {
                // The two-argument form is tried first, so a bridge that declares both overloads
                // always gets the (JSONObject, int) one. getMethod finds only public methods,
                // inherited ones included.
                Method func = sdk.getClass().getMethod(funcName, JSONObject.class, int.class);
                ret = func.invoke(sdk, param, call_guid);
            } catch (NoSuchMethodException e) {
                // An exception thrown inside the bridge method arrives wrapped in
                // InvocationTargetException and is handled by the outer catch.
                ret = sdk.getClass().getMethod(funcName, JSONObject.class).invoke(sdk, param);
            }
            // A non-null result is answered with its toString, so a returned JSONObject
            // {"value":"7"} gives that text. A void method yields null, which gives "".
            return ret == null ? "" : ret.toString();
        } catch (Exception e) {
            SDKBase.CatchError("CallSDKFunc " + sdkName + "." + funcName, e);
            return "";
        }
    }
}
