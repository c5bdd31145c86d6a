/*
 * Holds four process-wide theme colors as static ARGB ints, read and written through plain setters
 * and getters with no validation.
 */
package com.qo.android.utils;

public final class ThemeColors {
    /**
     * Until a setter runs, the primary color is opaque black and the other three are opaque white.
     */
    private static int primaryColor = 0xff000000;
    private static int secondaryColor = 0xffffffff;
    private static int tertiaryColor = 0xffffffff;
    private static int accentColor = 0xffffffff;

    public static void setPrimaryColor(int i) {
        primaryColor = i;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static void setSecondaryColor(int i) {
        secondaryColor = i;
    }

    public static int getSecondaryColor() {
        return secondaryColor;
    }

    public static void clearReserved(int c) {

    }

    public static void setTertiaryColor(int i) {
        tertiaryColor = i;
    }

    public static int getTertiaryColor() {
        return tertiaryColor;
    }

    public static void setAccentColor(int i) {
        accentColor = i;
    }

    public static int getAccentColor() {
        return accentColor;
    }
}
