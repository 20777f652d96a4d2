/*
 * Logs an error tagged with the simple class name of the given context.
 */
package com.drarivo.epicfails.service;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    public static void errorLog(Context context, String message) {
        Log.e(context.getClass().getSimpleName(), message);
    }
}
