/*
 * Stand-in for the channel SDK's account listener, which can't be had here.
 */
package com.evdelix.union.dl_base.adapter;

public class ActionListenerAdapter {

    public void onAccountLogout() {
    }
}
