package com.qo.android.quickcommon.mdv.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MDVFrameLayoutExt extends FrameLayout {
  public MDVFrameLayoutExt(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MDVFrameLayoutExt(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Children never show the pressed state of this layout.
  protected void dispatchSetPressed(boolean pressed) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setPressed(false);
    }
  }

  // The bottom 50 pixels are left out of the hit area.
  public void getHitRect(Rect outRect) {
    // The 50 is in raw pixels, not scaled by density, so the excluded strip differs in physical
    // size between screens.
    outRect.set(getLeft(), getTop(), getRight(), getBottom() - 50);
  }

}
