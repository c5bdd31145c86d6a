/*
 * Called by ShapeTouchMode when a finger lifts on a finished shape.
 */
package com.qo.android.am.pdflib.app;

public interface ShapeListener {
  public void onShapeFinished();
}
