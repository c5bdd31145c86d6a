/*
 * Layout that holds a 40 dip preview button followed by a 200 dip rainbow colour view. The rainbow
 * view is linked to the button and shares this layout's colour listeners.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.ui.RectangularColorButton;
import com.lormelio.android.R;

import java.util.HashSet;

public final class RainbowColorLayout extends ExtendedRGBLayout {

	public RainbowColorLayout(Context context, HashSet<ColorChangeListener> listeners) {
		super(context, listeners);
	}

	@Override
	protected final void buildViews(Context context) {
		this.rainbowView = new RGBRainbowView(context, colorListeners);
		Resources resources = this.getResources();
		// 200 dip is converted to pixels for the screen density, e.g. 400 px at density 2.0.
		int rainbowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, resources.getDisplayMetrics());
		rainbowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, rainbowSize));

		int pickerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
		RectangularColorButton pickerView = new RectangularColorButton(context);
		// This reuses this layout's own LayoutParams object. It must already be set and be
		// LinearLayout params, or this line fails. Setting bottomMargin changes that shared
		// object, so this layout's own margin changes too.
		LinearLayout.LayoutParams pickerViewLayoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
		pickerViewLayoutParams.bottomMargin = 10;
		pickerView.setLayoutParams(pickerViewLayoutParams);

		pickerView.setBackgroundResource(R.drawable.ged_tbox_color_field);
		pickerView.setMinimumHeight(pickerSize);
		// Height is pinned to the same 40 dip through both the minimum and maximum.
		pickerView.setMaxHeight(pickerSize);

		this.previewView = pickerView;
		// Links the rainbow view to the preview button.
		rainbowView.setSwatchItem(pickerView);
		this.setBackgroundColor(Color.TRANSPARENT);
		// Added first, so the preview comes before the rainbow view in child order.
		this.addView(pickerView);
		this.addView(rainbowView);
	}

}
