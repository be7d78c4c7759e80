/*
 * Stand-in for the game engine's Lua bridge, which can't be had here. No Lua runs: each call is
 * written to android.util.Log under tag "Lua", so a run and the tests see what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    /**
     * Runs no Lua and always returns 0, unlike the engine's native bridge, which calls the named
     * Lua global function with the string.
     */
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", luaFunctionName + " " + value);
        return 0;
    }
}
