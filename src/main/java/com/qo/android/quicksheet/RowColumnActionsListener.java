package com.qo.android.quicksheet;

/**
 * Marks an object the sheet controller keeps among those that follow rows and columns being
 * inserted and deleted.
 */
public interface RowColumnActionsListener {
}
