/*
 * Bridges JSON-based calls from a Lua-side caller to the ChannelInterface channel SDK, and
 * forwards the host activity's lifecycle events to it. Synchronous queries answer directly with
 * {"value": ...}. Asynchronous calls return null and report later through CallSDKResponse, using
 * the caller's call_guid to match the reply. Events that no call started, such as the init result
 * and account logout, go to Lua through CallLua with an underscore-prefixed name. Calls that pass
 * activity rely on it being set when they run.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKEvdelixAndroid extends SDKBase {

    /** SDKBase */

    @Override
    public void InitSDK(String name,JSONObject params,Activity activity) throws Exception {
		// The base class's init runs first, before the channel SDK is initialised with the
		// activity.
		super.InitSDK(name,params,activity);

        ChannelInterface.init(activity, true, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // A retCode of 0 is success, and anything else is failure. The Lua side gets an
                // empty message either way, so only the event name tells the two apart.
                if (retCode == 0) {
                    try {
                        JSONObject msg = new JSONObject();
                        CallLua("_InitSuccess",msg);
                    } catch (Exception e) {
                        CatchError("InitSuccess",e);
                    }
                } else {
                    try {
                        JSONObject msg = new JSONObject();
                        CallLua("_InitFail",msg);
                    } catch (Exception e) {
                        CatchError("InitFail",e);
                    }
                }
            }
        });
    }

    /** SDK functions */

    public IDispatcherCb _CommonCb(int call_guid) throws Exception{
        // Builds the generic callback shared by logout, exit, buy, openMiniGame and realName. It
        // wraps the channel's raw result so the caller can check the code itself.
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                try {
                    JSONObject msg = new JSONObject();
                    // For example, retCode 1 with data {"a":2} is sent as {"code":1,"msg":{"a":2}}
                    // to the call_guid's waiter.
                    msg.put("code",retCode);
                    msg.put("msg",data);
                    CallSDKResponse(call_guid,msg);
                } catch (Exception e) {
                    CatchError("_CommonCb#"+call_guid,e);
                }
            }
        };
    }

    /**
     * Starts the channel login and returns null at once. The result arrives later through
     * CallSDKResponse, and the logout listener registered here stays active after the reply.
     */
    public JSONObject login(JSONObject param,final int call_guid) throws Exception {
        ChannelInterface.login(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (retCode == 0) {
                    try {
                        JSONObject msg = new JSONObject();
                        msg.put("is_ok", true);
                        // On success, the game and channel identifiers are read from
                        // ChannelInterface at callback time and bundled with the session returned
                        // by login.
                        msg.put("game_id", ChannelInterface.getGameId());
                        msg.put("channel_id", ChannelInterface.getChannelID());
                        msg.put("game_name", ChannelInterface.getGameName());
                        msg.put("game_ver", ChannelInterface.getGameVersion());
                        msg.put("game_channel_id", ChannelInterface.getGameChannelId());
                        // optString gives an empty string when the key is absent, so a success
                        // reply always has these fields.
                        msg.put("session_id", data.optString("session_id"));
                        msg.put("uid", data.optString("uid"));
                        msg.put("oaid", true);
                        CallSDKResponse(call_guid, msg);
                    } catch (Exception e) {
                        CatchError("login", e);
                    }
                } else {
                    try {
                        JSONObject msg = new JSONObject();
                        // On failure, only is_ok:false is sent. The channel's retCode and data are
                        // dropped.
                        msg.put("is_ok", false);
                        CallSDKResponse(call_guid, msg);
                    } catch (Exception e) {
                        CatchError("login", e);
                    }
                }
            }
        }, new ActionListenerAdapter() {
            // Runs whenever the channel reports that the account logged out. It is sent to Lua as
            // an event because no pending call_guid exists for it.
            @Override
            public void onAccountLogout() {
                try {
                    JSONObject msg = new JSONObject();
                    CallLua("_onAccountLogout",msg);
                } catch (Exception e) {
                    CatchError("onAccountLogout",e);
                }
            }
        });
        return null;
    }

    public JSONObject onLoginRsp(JSONObject param) throws Exception {
        // Passes the caller's whole JSON, as a string, back to the channel after the login
        // response is handled.
        ChannelInterface.onLoginRsp(param.toString());
        return null;
    }

    public JSONObject logout(JSONObject param,final int call_guid) throws Exception {
        ChannelInterface.logout(activity, _CommonCb(call_guid));
        return null;
    }

    public JSONObject exit(JSONObject param,final int call_guid) throws Exception {
        ChannelInterface.exit(activity, _CommonCb(call_guid));
        return null;
    }

    /**
     * This getter and the four after it need no callback. They read the value synchronously and
     * return {"value": ...}, ignoring param.
     */
    public JSONObject getGameId(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getGameId());
        return msg;
    }

    public JSONObject getChannelID(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getChannelID());
        return msg;
    }

    public JSONObject getGameName(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getGameName());
        return msg;
    }

    public JSONObject getGameVersion(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getGameVersion());
        return msg;
    }

    public JSONObject getGameChannelId(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getGameChannelId());
        return msg;
    }

    /**
     * The reply keeps the raw keys retCode and data, unlike _CommonCb's code/msg shape.
     */
    public JSONObject getOAID(JSONObject param, final int call_guid) throws Exception {
        ChannelInterface.getOAID(activity, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("retCode",retCode);
                    msg.put("data",data);
                    CallSDKResponse(call_guid,msg);
                } catch (Exception e) {
                    CatchError("getOAID",e);
                }
            }
        });
        return null;
    }

    public JSONObject uploadUserData(JSONObject param) throws Exception {
        // The JSON is converted to a map tree before it is handed to the channel.
        ChannelInterface.uploadUserData(activity, JsonToMapTree(param));
        return null;
    }

    public JSONObject buy(JSONObject param,final int call_guid) throws Exception {
        // A missing product_count_limit is only printed, leaving limit as "{}". When present, it is
        // passed as a string, e.g. {"product_count_limit":"5"}.
        JSONObject limit = new JSONObject();
        try {
            limit.put("product_count_limit",param.getString("product_count_limit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getString and getInt throw JSONException for any missing key, so the purchase is not
        // started and the exception propagates to the caller. productCount and realPayMoney must
        // be integers.
        ChannelInterface.buy(activity, param.getString("orderId"), param.getString("roleId"), param.getString("roleName"),
                param.getString("roleLevel"), param.getString("serverId"), param.getString("serverName"), param.getString("productName"),
                param.getString("productID"), param.getString("payInfo"), param.getInt("productCount"), param.getInt("realPayMoney"),
                param.getString("notifyUrl"),limit.toString(),param.getString("extra_data"),_CommonCb(call_guid));
        return null;
    }

    public JSONObject openMiniGame(JSONObject param,final int call_guid) throws Exception {
        // Unlike most calls, this one takes no activity.
        ChannelInterface.openMiniGame(JsonToMapTree(param), _CommonCb(call_guid));
        return null;
    }

    public JSONObject realName(JSONObject param,final int call_guid) throws Exception {
        ChannelInterface.realName(activity,_CommonCb(call_guid));
        return null;
    }

    public JSONObject hasCertified(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        // Like getUserAge below, this is answered synchronously in the {"value": ...} shape.
        msg.put("value", ChannelInterface.hasCertified());
        return msg;
    }

    public JSONObject getUserAge(JSONObject param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("value", ChannelInterface.getUserAge());
        return msg;
    }

    public JSONObject handleExtraEvent(JSONObject param) throws Exception {
        JSONArray args = param.getJSONArray("args");
        ChannelInterface.handleExtraEvent(activity,param.getString("eventName"),
                args == null ? null : JsonToArrayString(args).toArray(new String[args.length()]));
        return null;
    }

    /** SDK callbacks */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This callback and the lifecycle callbacks after it forward the event to the channel SDK
        // with the stored activity, and add no logic of their own.
        ChannelInterface.onCreate(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ChannelInterface.onNewIntent(activity,intent);
    }

    @Override
    public void onDestroy() {
        ChannelInterface.onDestroy(activity);
    }

    @Override
    public void onPause() {
        ChannelInterface.onPause(activity);
    }

    @Override
    public void onResume() {
        ChannelInterface.onResume(activity);
    }

    @Override
    public void onStart() {
        ChannelInterface.onStart(activity);
    }

    @Override
    public void onStop() {
        ChannelInterface.onStop(activity);
    }

    @Override
    public void onRestart() {
        ChannelInterface.onRestart(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The result is handed on unchanged, so the channel SDK can match its own requestCode.
        ChannelInterface.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ChannelInterface.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        ChannelInterface.onWindowFocusChanged(activity,hasFocus);
    }
}
