package com.qo.android.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Feature checks of the editors. */
public final class FeatureHelper {

    private FeatureHelper() {
    }

    /** Whether the editing tools are offered. */
    public static boolean isEditorEnabled() {
        return Features.isEditingEnabled();
    }

    /** Whether long presses are off: on a device without a touch screen there are none. */
    public static boolean isLongPressDisabled(Resources resources) {
        return resources.getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }
}
