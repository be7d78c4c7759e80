/*
 * Drives the app by hand, not as a check. No assertion is made, so the method fails only if
 * reading the file or starting the app throws. Answers are printed in file order, each with its
 * call_guid, so a later asynchronous Lua log line can be matched to the line that caused it.
 */
package com.beltavo.sdk;

import com.beltavo.sdk.SDKMgr.SDKMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start under Robolectric (the README's start command, not part of the test run).
 * Boots MainApplication and MainActivity, then plays the Lua side: each line of the file named by
 * -Dcalls is a function name and its JSON params, sent through SDKMgr.CallSDKFunc with a new
 * call_guid. Prints each synchronous answer and every log line, those reaching Lua among them.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Set before setup, so the startup log lines are printed too.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int call_guid = 0;
        // -Dcalls must name a readable file. Without it, Paths.get receives null and the run stops
        // before any call.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits at the first run of whitespace, so params may contain spaces: buy {"a": 1}
            // gives the name buy and the params {"a": 1}.
            String[] call = line.trim().split("\\s+", 2);
            // A blank line trims and splits to one empty string, so it is skipped without using up
            // a call_guid.
            if (call[0].isEmpty()) {
                continue;
            }
            call_guid++;
            // A line with only a function name sends {} as its params.
            String answer = SDKMgr.CallSDKFunc("SDKEvdelixAndroid", call[0], call.length > 1 ? call[1] : "{}", call_guid);
            System.out.println(">> " + call[0] + " #" + call_guid + " answered: " + answer);
        }
        controller.pause().stop().destroy();
    }
}
