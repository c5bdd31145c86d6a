/*
 * Keeps four named colour slots and a reserved one in static fields, shared across the process;
 * each setter overwrites its slot with the value passed.
 */
package com.qo.android.utils;

/** The colours the presentation painter sets when its class loads: theme slots it starts from. */
public final class ColorUtils {
    private static int primaryColor;
    private static int secondaryColor;
    private static int tertiaryColor;
    private static int accentColor;
    private static int reservedColor;

    private ColorUtils() {
    }

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static void setSecondaryColor(int color) {
        secondaryColor = color;
    }

    public static void setTertiaryColor(int color) {
        tertiaryColor = color;
    }

    public static void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * Despite its name, this does not reset to a fixed value: it stores the given colour in the
     * reserved slot.
     */
    public static void clearReserved(int color) {
        reservedColor = color;
    }
}
