/* Stands in for the maker's logging library com.common.log (not served): log(String) writes to Android's log. */
package com.common.log;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("Logger", msg);
    }
}
