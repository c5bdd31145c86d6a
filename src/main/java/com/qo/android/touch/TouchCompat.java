/*
 * Static helpers for the touch layer. At class load it resolves the ACTION_POINTER_2_DOWN
 * constant, it builds the gesture engine by reflection, and it holds a process-wide enabled flag
 * that the scale listener reads.
 */
package com.qo.android.touch;

import android.view.MotionEvent;

import com.qo.logger.Logger2;

import java.lang.reflect.Field;

public final class TouchCompat {
    /**
     * Starts as the compile-time constant; the static block below overwrites it with the runtime
     * field value when that lookup succeeds.
     */
    public static int actionPointer2Down = MotionEvent.ACTION_POINTER_2_DOWN;

    /**
     * Read by ScaleListener.onScaleEnd. While true, a gesture that ends within 0.0001 of its
     * starting zoom skips the final setScale call.
     */
    private static boolean enabled = true;

    static {
        // Read the constant reflectively so a missing field only gets logged.
        try {
            final Field field = MotionEvent.class.getField("ACTION_POINTER_2_DOWN");
            actionPointer2Down = field.getInt(null);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    public static TouchEngine createEngine()
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Loads the gesture package's engine class by name and calls its no-argument constructor;
        // a failure surfaces as one of the declared checked exceptions.
        return (TouchEngine) Class.forName("com.qo.android.touch.gesture.e").newInstance();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void disable(boolean flag) {
        enabled = false;
    }
}
