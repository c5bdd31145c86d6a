/*
 * Builds the color button's icon from two layers: a mask drawable tinted with the current color,
 * with the legend drawable drawn on top.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.qo.android.quickcommon.ui.ColorButton;
import com.lormelio.android.R;

public class QSBorderColorButton extends ColorButton {

  public QSBorderColorButton(final Context context, final AttributeSet set) {
    super(context, set);
  }

  public QSBorderColorButton(final Context context, final AttributeSet set, final int defStyle) {
    super(context, set, defStyle);
  }

  @Override
  protected final void updateIcon() {
    // color is the value held by ColorButton; LayerDrawable paints the first layer first, so the
    // tint sits beneath the legend.
    final Drawable icon = tintDrawable(getContext().getResources().getDrawable(R.drawable.sm_tbox_color_icon_mask), color);

    final Drawable legend = getContext().getResources().getDrawable(R.drawable.sm_tbox_color_icon);
    final Drawable[] layers = new Drawable[] { icon, legend };

    setImageDrawable(new LayerDrawable(layers));
  }
}
