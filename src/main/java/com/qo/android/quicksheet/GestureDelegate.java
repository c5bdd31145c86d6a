/*
 * Clears the sheet's zooming flag on every gesture touch, then returns false in edit mode or
 * handleCellTap(x, y) otherwise.
 */
package com.qo.android.quicksheet;

import android.view.MotionEvent;

public class GestureDelegate {
  final SheetController sheet;

  GestureDelegate(SheetController sheet) {
    super();
    this.sheet = sheet;
  }

  public boolean onGestureTouch(MotionEvent ev, int x, int y) {
    this.sheet.zooming = false;
    return (this.sheet.isInEditMode() ? false : this.sheet.handleCellTap(x, y));
  }
}
