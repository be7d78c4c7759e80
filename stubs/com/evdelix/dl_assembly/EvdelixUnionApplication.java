/*
 * Stand-in for the channel SDK's Application, which can't be had here: it only logs its start
 * under tag "Channel".
 */
package com.evdelix.dl_assembly;

import android.app.Application;
import android.util.Log;

public class EvdelixUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Channel", "application onCreate");
    }
}
