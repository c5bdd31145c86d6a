package com.qo.android.quicksheet.drawing.ui;

/**
 * Listens to the drawing editor's frame.
 */
public interface ChangeListener {
}
