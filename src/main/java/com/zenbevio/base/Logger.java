/*
 * Writes messages at error level under one fixed tag whenever the DEBUG flag is true.
 */
package com.zenbevio.base;

import android.util.Log;

public class Logger {
    private static final boolean DEBUG = true;
    private static final String TAG = "FFFFUUUUKKKK";

    public static void log(String info){
        if(DEBUG){
            Log.e(TAG,info);
        }
    }
}
