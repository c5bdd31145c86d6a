/*
 * Fills an array indexed by AFFECTED_BORDERS ordinal with the case numbers 1 to 7 once, at class
 * load.
 */
package com.qo.android.quicksheet.dialogs.borders;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

/**
 * Maps each border side to its case number in the border editor.
 */
final class BorderSwitchMap
{
    /**
     * Sized to the number of constants, so any constant not assigned below reads 0, which none of
     * the cases 1 to 7 matches.
     */
    static final int[] caseBySide = new int[AFFECTED_BORDERS.values().length];

    static
    {
        // Each assignment has its own try so that a constant missing at run time
        // (NoSuchFieldError) skips only its own entry and the rest are still filled.
        try
        {
            caseBySide[AFFECTED_BORDERS.LEFT.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.TOP.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.RIGHT.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.BOTTOM.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.NONE.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.HORIZONTAL.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseBySide[AFFECTED_BORDERS.VERTICAL.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
