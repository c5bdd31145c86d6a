/*
 * Popup window that hosts a PopupToolbarView and places it at a point inside the anchor view.
 * showNearPoint measures the content and puts it above p when there is room, otherwise below
 * edgePoint. It then centers the toolbar on that x, clamps it to the screen width, and tells the
 * view where to draw its arrow.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public final class ToolbarPopup extends PopupWindow
{
	private PopupToolbarView contentView;

	private View anchor;

	ToolbarPopup(View anchor, int[] resources, String[] seacrhItems, boolean isQuickPdf, int searchMode, SelectionCallback callback)
	{
		super(anchor.getContext());
		this.anchor = anchor;
		setAnimationStyle(android.R.style.Animation_Dialog);
		setBackgroundDrawable(null);
		// The popup takes touches but not focus, so key input keeps going to the window
		// underneath.
		setFocusable(false);
		setTouchable(true);
		setOutsideTouchable(false);
		// searchMode becomes the view's flags, so its bit value 4 picks the style.
		contentView = new PopupToolbarView(this, anchor.getContext(), resources, seacrhItems, searchMode, callback);
		setContentView(contentView);
	}

	public final void showNearPoint(Point p, Point edgePoint)
	{

		// Both specs are UNSPECIFIED; the view returns its fixed size.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();

		int[] xy = new int[2];
		// p and edgePoint are relative to the anchor; adding its screen position gives screen
		// coordinates.
		anchor.getLocationOnScreen(xy);

		int toolbarX, toolbarY;
		boolean isToolbarAboveAnchor;
		// With room above p, the toolbar's bottom sits on p and the arrow points down. Otherwise
		// it goes below edgePoint, a third of its height lower, with the arrow on top.
		if (p.y - height > 0)
		{
			isToolbarAboveAnchor = false;
			toolbarX = xy[0] + p.x;
			toolbarY = xy[1] + p.y - height;
		}
		else
		{
			isToolbarAboveAnchor = true;
			toolbarX = xy[0] + edgePoint.x;
			toolbarY = xy[1] + edgePoint.y + height / 3;
		}

		int anchorX = toolbarX;
		// Example: width 180 and anchorX 50 give -40, which is clamped to 0.
		toolbarX -= width / 2;
		if (toolbarX < 0)
		{
			toolbarX = 0;
		}
		else
		{
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) contentView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (toolbarX + width > dm.widthPixels)
			{
				toolbarX = dm.widthPixels - width;
			}
		}

		// Measured from the toolbar's left edge, so after clamping the arrow still points at
		// anchorX; in the example it is 50.
		int arrowPos = anchorX - toolbarX;
		contentView.setArrowPosition(isToolbarAboveAnchor, arrowPos);
		showAtLocation(anchor, Gravity.NO_GRAVITY, toolbarX, toolbarY);
	}
}
