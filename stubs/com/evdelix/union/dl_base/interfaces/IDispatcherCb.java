/*
 * Stand-in for the channel SDK's result callback, which can't be had here.
 */
package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

public interface IDispatcherCb {

    void onFinished(int retCode, JSONObject data);
}
