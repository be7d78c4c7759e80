/*
 * Holds what every SDK bridge shares: its name and activity, set by InitSDK; a way back to Lua
 * through Cocos2dxLuaJavaBridge; and converters from org.json values to plain Java maps and lists.
 * SDKMgr calls InitSDK once and then invokes a subclass's public methods by reflection. Each
 * activity callback does nothing until a subclass overrides it. Answers travel to Lua as JSON
 * text: CallLua sends msg.toString() to the Lua global function with the given name.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dlhm.union.b_common.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK bridges that Lua reaches through SDKMgr. A bridge answers a call with a
 * call_guid through CallSDKResponse, which calls the Lua global _CallSDKResponse with
 * {"call_guid": call_guid, "msg": msg}.
 */
public abstract class SDKBase {

    /**
     * Both fields are set only in InitSDK and are null before it runs.
     */
    protected String name;
    protected Activity activity;

    public void InitSDK(String name, JSONObject params, Activity activity) throws Exception {
        this.name = name;
        this.activity = activity;
    }

    public void CallLua(String func, JSONObject msg) {
        // Lua receives the whole object as one string argument and must decode it itself.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(func, msg.toString());
    }

    public void CallSDKResponse(int call_guid, JSONObject msg) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("call_guid", call_guid);
        // msg is nested as a JSON object, not as text. For example, call_guid 3 with msg
        // {"is_ok":true} reaches Lua as {"call_guid":3,"msg":{"is_ok":true}}.
        response.put("msg", msg);
        CallLua("_CallSDKResponse", response);
    }

    /**
     * Logs the error and never throws, so the game runs on.
     */
    public static void CatchError(String where, Exception e) {
        // Log.getStackTraceString includes the exception's causes. The text is written at error
        // level under LogUtil's tag.
        LogUtil.e(where + ": " + Log.getStackTraceString(e));
    }

    /**
     * Recurses through JsonToTree, turning nested objects into HashMaps and arrays into
     * ArrayLists. Key order is not kept. For example, {"role":{"tags":["a",{"b":1}]}} becomes
     * {role={tags=[a, {b=1}]}}.
     */
    public static Map<String, Object> JsonToMapTree(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, JsonToTree(json.get(key)));
        }
        return map;
    }

    public static List<String> JsonToArrayString(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getString coerces non-string elements to their text, so [1,true] gives "1" and
            // "true".
            list.add(array.getString(i));
        }
        return list;
    }

    private static Object JsonToTree(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return JsonToMapTree((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(JsonToTree(array.get(i)));
            }
            return list;
        }
        // The JSONObject.NULL sentinel becomes a Java null. Strings, numbers and booleans stay as
        // the objects org.json parsed.
        return value == JSONObject.NULL ? null : value;
    }

    /** Activity callbacks, handed on by the activity; a bridge overrides those it needs. */

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
