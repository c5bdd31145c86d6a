/*
 * Supplies on-screen bounds for the controls that float beside the selection, and tracks scroll
 * offsets to place them. Scroll events and selection events store left and top offsets. Each
 * offset goes through a clamp that may replace it with a column or row found from the row header's
 * scroll position. getBounds subtracts these offsets from the selection's pixel positions and adds
 * the header sizes and the fx container height. Bounds that would land too close to the top are
 * moved below the selection.
 */
package com.qo.android.quicksheet;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.a;
import android.view.View;

import com.qo.android.quickcommon.ui.BoundsProvider;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;

import org.apache.poi.ss.util.b;

public final class SelectionHandleController implements BoundsProvider, ScrollObserver, SelectionListener
{
    private final SheetController2 view;
	private final SheetController controller;
	private final Quicksheet quicksheet;
	/**
	 * Spacing computed by a.a from 15 and the app resources. It is used both in the top-edge test
	 * and in the downward shift.
	 */
	private final int margin;
	private int leftOffset = 0;
	private int topOffset = 0;

	/**
	 * Intrinsic height of the copy icon drawable. It serves as the handle size when keeping bounds
	 * clear of the top.
	 */
	private int handleSize;

	public SelectionHandleController(final SheetController controller, final SheetController2 view, Quicksheet quicksheet)
	{
	    this.view = view;
		this.controller = controller;
		this.quicksheet = quicksheet;
		margin = a.a(15, quicksheet.getResources());

		final Drawable dr = quicksheet.getResources().getDrawable(com.lormelio.android.R.drawable.ic_menu_copy_holo_light);
		handleSize = dr.getIntrinsicHeight();
	}

	@Override
	public void onScrolled(int left, int top)
	{
		leftOffset = left;
		topOffset = top;

		// The raw scroll values are replaced by their clamped forms before any bounds are computed
		// from them.
		leftOffset = clampColumnOffset(leftOffset);
		topOffset = clampRowOffset(topOffset);

		// When the controller is not focused, focus is requested. When it is already focused and
		// there is a selection or copy-paste state is modified, focus is requested from touch
		// instead.
		if (!controller.isFocused())
		{
			controller.requestFocus();
		}
		else if (!view.getSelection().isEmpty() || CopyPasteManager.getInstance().isModified())
		{
			controller.requestFocusFromTouch();
		}
	}

	/**
	 * Replaces the offset only when the row header and the region exist and the active column is
	 * less than the region's width. The new value is the column found one pixel before the
	 * header's horizontal scroll; otherwise the input is returned unchanged.
	 */
	private int clampColumnOffset(int offset)
	{
		if (controller.getRowHeader() != null && view.getSheetModel().getRegion() != null)
		{
			final int activeColumn = controller.document.getActiveColumn();
			final int endPixel = view.getSheetModel().getRegion().getWidth();
			controller.getRowHeader().getModel();
			if (activeColumn < endPixel)
			{
			    offset = controller.getRowHeader().findColumnAt(controller.getRowHeader().getSheetScrollX() - 1);
			}
		}

		return offset;
	}

	/**
	 * Row counterpart of clampColumnOffset: it compares the active row with the region's height
	 * and uses the row found one pixel before the header's vertical scroll.
	 */
	private int clampRowOffset(int offset)
	{
		if (controller.getRowHeader() != null && view.getSheetModel().getRegion() != null)
		{
			final int activeRow = controller.document.getActiveRow();
			final int endPixel = view.getSheetModel().getRegion().getHeight();
			controller.getRowHeader().getModel();
			if (activeRow < endPixel)
			{
			   offset = controller.getRowHeader().findRowAt(controller.getRowHeader().getSheetScrollY() - 1);
			}
		}

		return offset;
	}

	@Override
	public void onScrollFinished()
	{

	}

	@Override
	public Rect getBounds()
	{
		// Unless both f() and i() are 0, the range is clamped so i() is at most max columns minus
		// one and f() at most max rows minus one. For example, with 256 columns an i() of 300
		// becomes 255.
		final b range = view.getSelection().getActiveBlock().getRange();

		if (range.f() != 0 || range.i() != 0)
		{
			final int maxRowCount = view.getMaxRows() - 1;
			final int maxColumnCount = view.getMaxColumns() - 1;

			if (range.i() > maxColumnCount)
			{
				range.g(maxColumnCount);
			}
			if (range.f() > maxRowCount)
			{
				range.f(maxRowCount);
			}
		}
		int left, right, top, bottom;
		int yOffset = quicksheet.getFxContainerHeight();
		// When the navigator panel is GONE, the fx container height is not added to the vertical
		// position.
		if (controller.getSheetNavigator().navigatorView.panel.getVisibility() == View.GONE)
		{
			yOffset = 0;
		}
		// Type 3 runs horizontally from the left panel width to the navigator's panel height. Type
		// 4 covers the band from d() to d()+3 and ignores the top offset.
		if (view.getSelectionType() == 3)
		{
			left = controller.getLeftPanel().getPanelWidth();
			top = view.getColumnPosition(range.d()) - topOffset + controller.getColumnHeaderHeight() + yOffset;
			right = controller.getSheetNavigator().getPanelHeight();
			bottom = view.getColumnPosition(range.f() + 1) - topOffset + controller.getColumnHeaderHeight() + yOffset;
		}
		else if (view.getSelectionType() == 4)
		{
			left = view.getRowPosition(range.e()) - leftOffset + controller.getRowHeaderWidth();
			top = view.getColumnPosition(range.d()) + controller.getColumnHeaderHeight() + yOffset;
			right = view.getRowPosition(range.i() + 1) - leftOffset + controller.getRowHeaderWidth();
			bottom = view.getColumnPosition(range.d() + 3) + controller.getColumnHeaderHeight() + yOffset;

		}
		else
		{
			left = view.getRowPosition(range.e()) - leftOffset + controller.getRowHeaderWidth();
			top = view.getColumnPosition(range.d()) - topOffset + controller.getColumnHeaderHeight() + yOffset;
			right = view.getRowPosition(range.i() + 1) - leftOffset + controller.getRowHeaderWidth();
			bottom = view.getColumnPosition(range.f() + 1) - topOffset + controller.getColumnHeaderHeight() + yOffset;
		}
		// Type 4 bounds are never shifted, whatever their position.
		if (view.getSelectionType() != 4)
		{
			// Too close to the top: move the bounds below the selection
			if (top < yOffset + controller.getColumnHeaderHeight() + handleSize + margin)
			{

				// For example, a 40-pixel selection with margin 30 and handle 24 moves down 40 +
				// 60 + 24 = 124 pixels.
				final int height = bottom - top;

				final int offset = height + margin * 2 + handleSize;
				top += offset;
				bottom += offset;
			}
		}

		return new Rect(left, top, right, bottom);
	}

	@Override
	public void onSelectionChanged(b newSelection)
	{
		// On a new selection, the offsets come from the navigator's selected column and row
		// instead of scroll values, through the same clamps.
		leftOffset = clampColumnOffset(controller.getSheetNavigator().getSelectedColumn());
		topOffset = clampRowOffset(controller.getSheetNavigator().getSelectedRow());
	}

	@Override
	public void onSelectionIndexChanged(int newSelectionIndex)
	{

	}
}
