package com.qo.android.quicksheet.listeners;

/**
 * Border changes of cells name the sides they affect with AFFECTED_BORDERS. Autosaved actions keep
 * a side as its ordinal, so the order of the constants must not change.
 */
public interface BordersChangeListener {

    enum AFFECTED_BORDERS {
        LEFT, TOP, RIGHT, BOTTOM, HORIZONTAL, VERTICAL, NONE
    }
}
