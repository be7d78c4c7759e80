/*
 * Robolectric tests that boot MainActivity, which registers the bridge with SDKMgr, and then call
 * bridge functions the way Lua does, through SDKMgr.CallSDKFunc. A synchronous answer is the
 * returned string. An asynchronous answer is recovered from the log lines tagged Lua, each holding
 * a Lua global's name, a space and the JSON text it was given. Lines tagged Channel show what was
 * handed on to the channel SDK. Each test starts a fresh activity, which registers a new bridge
 * under the same name.
 */
package com.beltavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltavo.sdk.SDKMgr.SDKEvdelixAndroid;
import com.beltavo.sdk.SDKMgr.SDKMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The SDK jobs, as Lua reaches them through SDKMgr once MainActivity has started the bridge. */
@RunWith(RobolectricTestRunner.class)
public class SDKEvdelixAndroidTest {

    private static final String SDK = "SDKEvdelixAndroid";
    /**
     * The JSON has no closing brace, so a test can append more fields, such as
     * product_count_limit, and then close it.
     */
    private static final String BUY = "{\"orderId\":\"o-1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"serverId\":\"s1\",\"serverName\":\"First\",\"productName\":\"Gems\",\"productID\":\"p1\",\"payInfo\":\"60 gems\","
            + "\"productCount\":1,\"realPayMoney\":600,\"notifyUrl\":\"http://localhost/notify\",\"extra_data\":\"x\"";

    private ActivityController<MainActivity> controller;

    @Before
    public void startApp() {
        // setup runs create, start and resume, so the bridge's InitSDK and onCreate have already
        // run when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The msg that reached Lua's _CallSDKResponse under call_guid, or null. */
    private static JSONObject response(int call_guid) throws Exception {
        JSONObject found = null;
        for (String line : logs("Lua")) {
            if (line.startsWith("_CallSDKResponse ")) {
                // The text after the prefix is the full response object that CallSDKResponse
                // built, with call_guid and msg.
                JSONObject response = new JSONObject(line.substring("_CallSDKResponse ".length()));
                if (response.getInt("call_guid") == call_guid) {
                    found = response.getJSONObject("msg");
                }
            }
        }
        return found;
    }

    private static String call(String func, String params, int call_guid) {
        return SDKMgr.CallSDKFunc(SDK, func, params, call_guid);
    }

    @Test
    public void appStartsAndInitReachesLua() {
        assertTrue(controller.get().getApplication() instanceof MainApplication);
        assertEquals("com.beltavo.evdelix7", controller.get().getPackageName());
        // Initialisation reaches Lua as a call to _InitSuccess with an empty object.
        assertTrue(logs("Lua").contains("_InitSuccess {}"));
    }

    @Test
    public void loginAnswersWithGameInfoAndSession() throws Exception {
        // login returns "" at once; its real answer arrives later in the Lua log under call_guid
        // 3.
        assertEquals("", call("login", "{}", 3));
        JSONObject first = response(3);
        assertTrue(first.getBoolean("is_ok"));
        assertEquals("7", first.getString("game_id"));
        assertEquals("1", first.getString("channel_id"));
        assertEquals("Evdelix", first.getString("game_name"));
        assertEquals("0.0.161968", first.getString("game_ver"));
        assertEquals("7001", first.getString("game_channel_id"));
        // A second login shows what persists between logins: the uid stays the same and the
        // session_id changes.
        call("login", "{}", 4);
        JSONObject second = response(4);
        assertNotEquals(first.getString("session_id"), second.getString("session_id"));
        assertEquals(first.getString("uid"), second.getString("uid"));
        assertFalse(first.getString("uid").isEmpty());
    }

    @Test
    public void loginBeforeInitFails() throws Exception {
        // A bridge built directly skips SDKMgr.InitSDK, so login runs uninitialised and answers
        // {"is_ok":false} through the same Lua path.
        new SDKEvdelixAndroid().login(new JSONObject(), 5);
        assertEquals("{\"is_ok\":false}", response(5).toString());
    }

    @Test
    public void logoutAnswersAndTellsLua() throws Exception {
        call("login", "{}", 1);
        call("logout", "{}", 2);
        // The logout answer is code 0 with an empty msg, and Lua is told separately through
        // _onAccountLogout.
        assertEquals("{\"code\":0,\"msg\":{}}", response(2).toString());
        assertTrue(logs("Lua").contains("_onAccountLogout {}"));
    }

    @Test
    public void exitAnswers() throws Exception {
        call("exit", "{}", 6);
        assertEquals(0, response(6).getInt("code"));
    }

    @Test
    public void gameInfoAnswersAtOnce() {
        // These getters answer through their return value, so nothing is looked up in the Lua log.
        assertEquals("{\"value\":\"7\"}", call("getGameId", "{}", 1));
        assertEquals("{\"value\":\"1\"}", call("getChannelID", "{}", 2));
        assertEquals("{\"value\":\"Evdelix\"}", call("getGameName", "{}", 3));
        assertEquals("{\"value\":\"0.0.161968\"}", call("getGameVersion", "{}", 4));
        assertEquals("{\"value\":\"7001\"}", call("getGameChannelId", "{}", 5));
    }

    @Test
    public void getOAIDAnswersTheSameId() throws Exception {
        // Two calls check that the OAID stays the same within the process.
        call("getOAID", "{}", 7);
        call("getOAID", "{}", 8);
        assertEquals(0, response(7).getInt("retCode"));
        String oaid = response(7).getJSONObject("data").getString("oaid");
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, response(8).getJSONObject("data").getString("oaid"));
    }

    @Test
    public void uploadUserDataHandsOnAMapTree() {
        // The channel receives a map tree, not JSON, so nested objects and arrays print as Java
        // map and list text.
        assertEquals("", call("uploadUserData", "{\"role\":{\"tags\":[\"a\",{\"b\":1}]}}", 9));
        assertTrue(logs("Channel").contains("uploadUserData {role={tags=[a, {b=1}]}}"));
    }

    @Test
    public void onLoginRspHandsOnTheJsonText() {
        // Unlike uploadUserData, onLoginRsp hands on the raw JSON text unchanged.
        call("onLoginRsp", "{\"token\":\"t-1\"}", 1);
        assertTrue(logs("Channel").contains("onLoginRsp {\"token\":\"t-1\"}"));
    }

    @Test
    public void buyAnswersUnpaid() throws Exception {
        // product_count_limit is split from the order fields and handed on as its own JSON object,
        // which the channel logs as limit=.
        call("buy", BUY + ",\"product_count_limit\":\"5\"}", 10);
        assertTrue(logs("Channel").stream().anyMatch(line -> line.startsWith("buy orderId=o-1 ")
                && line.contains(" productCount=1 realPayMoney=600 ") && line.contains("limit={\"product_count_limit\":\"5\"}")));
        JSONObject answer = response(10);
        // A nonzero code means the order was not paid. The msg echoes orderId so that Lua can
        // match the answer to its order.
        assertNotEquals(0, answer.getInt("code"));
        assertEquals("o-1", answer.getJSONObject("msg").getString("orderId"));
    }

    @Test
    public void buyRulesOnMissingFields() throws Exception {
        // Without product_count_limit, the limit is an empty object and the purchase still goes
        // ahead.
        call("buy", BUY + "}", 11);
        assertTrue(logs("Channel").stream().anyMatch(line -> line.startsWith("buy orderId=o-1 ") && line.contains(" limit={} ")));
        assertEquals("o-1", response(11).getJSONObject("msg").getString("orderId"));

        // Without orderId, the call returns "" and no answer reaches Lua under call_guid 12.
        assertEquals("", call("buy", BUY.replace("\"orderId\":\"o-1\",", "") + "}", 12));
        assertNull(response(12));
    }

    @Test
    public void openMiniGameAnswersWithItsParams() throws Exception {
        call("openMiniGame", "{\"path\":{\"page\":\"home\"}}", 13);
        // The whole params object comes back to Lua as msg, while the channel receives the map
        // tree.
        assertEquals("{\"code\":0,\"msg\":{\"path\":{\"page\":\"home\"}}}", response(13).toString());
        assertTrue(logs("Channel").contains("openMiniGame {path={page=home}}"));
    }

    @Test
    public void realNameCertifiesTheUser() throws Exception {
        // Before realName, the user counts as uncertified with age 0; afterwards, as certified
        // with age 18.
        assertEquals("{\"value\":false}", call("hasCertified", "{}", 1));
        assertEquals("{\"value\":0}", call("getUserAge", "{}", 2));
        call("realName", "{}", 14);
        assertEquals(0, response(14).getInt("code"));
        assertEquals("{\"value\":true}", call("hasCertified", "{}", 3));
        assertEquals("{\"value\":18}", call("getUserAge", "{}", 4));
    }

    @Test
    public void handleExtraEventHandsOnNameAndArgs() {
        // args becomes a list that keeps its mixed types, [wechat, 1]. Without args nothing is
        // handed on, so only one handleExtraEvent line is logged.
        assertEquals("", call("handleExtraEvent", "{\"eventName\":\"share\",\"args\":[\"wechat\",1]}", 1));
        assertTrue(logs("Channel").contains("handleExtraEvent share [wechat, 1]"));
        assertEquals("", call("handleExtraEvent", "{\"eventName\":\"share\"}", 2));
        assertEquals(1, logs("Channel").stream().filter(line -> line.startsWith("handleExtraEvent")).count());
    }

    @Test
    public void badCallsAnswerNothing() {
        // An unknown function, an unknown SDK and unparsable params each give "". The final call
        // shows that the bridge still answers after those failures.
        assertEquals("", call("noSuchFunction", "{}", 1));
        assertEquals("", SDKMgr.CallSDKFunc("NoSuchSDK", "getGameId", "{}", 1));
        assertEquals("", call("getGameId", "not json", 1));
        assertEquals("{\"value\":\"7\"}", call("getGameId", "{}", 1));
    }

    @Test
    public void lifecycleReachesTheChannelWithTheActivity() {
        MainActivity activity = controller.get();
        // Drives the remaining callbacks through the controller, which runs them as Android would.
        // onActivityResult and onRequestPermissionsResult are then invoked directly on the
        // activity.
        controller.newIntent(new Intent()).windowFocusChanged(true).pause().stop().restart();
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        // Ends the activity's life so that onDestroy reaches the channel.
        controller.pause().stop().destroy();
        List<String> channel = logs("Channel");
        for (String callback : new String[]{"onCreate", "onNewIntent", "onStart", "onRestart", "onResume", "onPause",
                "onStop", "onDestroy", "onActivityResult", "onRequestPermissionsResult", "onWindowFocusChanged"}) {
            // Each line must begin with the callback name and the toString of the activity the
            // test holds, so the channel got this same MainActivity.
            assertTrue(callback, channel.stream().anyMatch(line -> line.startsWith(callback + " " + activity)));
        }
    }
}
