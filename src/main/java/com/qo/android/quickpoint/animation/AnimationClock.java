/*
 * Holds one static time origin: elapsed() measures from it, and toggle() swaps origin and elapsed
 * value, so paired calls pause and resume.
 */
package com.qo.android.quickpoint.animation;

public final class AnimationClock {

    private static long clockOrigin;

    public static long elapsed() {
        return System.currentTimeMillis() - clockOrigin;
    }

    public static void toggle() {
        clockOrigin = System.currentTimeMillis() - clockOrigin;
    }

    public static void resume() {
        if (clockOrigin != 0) {
            clockOrigin = System.currentTimeMillis() - clockOrigin;
        }
    }

}
