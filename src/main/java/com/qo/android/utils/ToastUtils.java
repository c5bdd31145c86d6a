package com.qo.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts; the caller keeps the toast so that it can cancel it.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
