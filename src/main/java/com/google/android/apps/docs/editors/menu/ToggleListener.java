package com.google.android.apps.docs.editors.menu;

/**
 * Listens to a toggle: told each new state of the toggle it follows.
 */
public interface ToggleListener extends CheckedListener {
}
