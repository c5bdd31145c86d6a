package com.qo.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starting other apps' activities.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** Starts the intent; false when no app on the device handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
