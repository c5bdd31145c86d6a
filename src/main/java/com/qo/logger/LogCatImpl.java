package com.qo.logger;

import android.util.Log;

/**
 * The default logger on Android: BaseLogger loads it by name and it writes to logcat.
 */
public final class LogCatImpl extends BaseLogger {

    @Override
    protected void println(int level, String tag, String msg) {
        Log.println(level, tag, msg == null ? "null" : msg);
    }
}
