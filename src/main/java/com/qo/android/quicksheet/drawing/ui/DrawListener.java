package com.qo.android.quicksheet.drawing.ui;

/**
 * Listens to the drawing editor's frame through the drawing controller.
 */
public interface DrawListener extends ChangeListener {
}
