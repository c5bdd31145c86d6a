/*
 * Receives the new checked value after CheckableItemClickListener flips a checkable item.
 */
package com.google.android.apps.docs.editors.menu;

public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
