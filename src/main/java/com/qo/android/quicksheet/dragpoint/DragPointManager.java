package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;
import android.util.TypedValue;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.utils.ScreenSizeUtils;
import org.apache.poi.ss.util.b;

/**
 * Manager for drag points location.
 */
public final class DragPointManager implements SelectionListener {

	/**
	 * Range last laid out; relayoutLast lays it out again.
	 */
	private b lastRange = new b(0, 0, 0, 0, 0);

    /** selection point on bottom right corner */
    private DragPoint selectPoint;
    
    /** selection start drag point */
    private DragPoint startPoint;
    
    /** autofill point */
    private DragPoint autofillPoint;
    
	private final SheetInputController sheet;

	private DragPoint leftPoint;
	private DragPoint rightPoint;
	private DragPoint topPoint;
	private DragPoint bottomPoint;

	/**
	 * Constructor
	 * 
	 * @param sheet
	 *            SheetController
	 */
	public DragPointManager(SheetInputController sheet) {
		this.sheet = sheet;
		// The Quicksheet is passed as the Context for the drawable-backed points; the four edge
		// points get their size from setPointSize.
		Quicksheet q = this.sheet.getSheetView().getQuicksheet();

		leftPoint = new LeftDragPoint();
		rightPoint = new RightEdgeHandle();
		topPoint = new BottomEdgeHandle();
		bottomPoint = new BottomDragPoint();
        
        selectPoint = new SelectPoint(q);
        startPoint = new NullHandle(q);
        autofillPoint = new AutofillPoint(q);
	}

	/**
	 * Convenience method to scale drag point size
	 * 
	 * @param size
	 *            size
	 * @return scaled size
	 */
	public static int scaleSize(int size) {
		// Truncated after scaling by 1.75: 20 gives 35, 15 gives 26.
		return (int) (1.75 * size);
	}

	/**
	 * Sets drag point size
	 * @param width width
	 * @param height height
	 */
	public final void setPointSize(int width, int height) {
		// Only the four edge points; the select, start and autofill points keep their
		// drawable-based size.
		leftPoint.setWidth(width);
		rightPoint.setWidth(width);
		topPoint.setWidth(width);
		bottomPoint.setWidth(width);

		leftPoint.setHeight(height);
		rightPoint.setHeight(height);
		topPoint.setHeight(height);
		bottomPoint.setHeight(height);
	}

	/**
	 * Left drag point
	 * 
	 * @return left drag point
	 */
	public final DragPoint getLeftPoint() {
		return leftPoint;
	}

	/**
	 * Right drag point
	 * 
	 * @return right drag point
	 */
	public final DragPoint getRightPoint() {
		return rightPoint;
	}

	/**
	 * Top drag point
	 * 
	 * @return top drag point
	 */
	public final DragPoint getTopPoint() {
		return topPoint;
	}

	/**
	 * Bottom drag point
	 * 
	 * @return bottom drag point
	 */
	public final DragPoint getBottomPoint() {
		return bottomPoint;
	}

	@Override
	public final void onSelectionChanged(b range) {
		layoutPoints(range);
	}

	@Override
	public final void onSelectionIndexChanged(int index) {
		// not used
	}

	/**
	 * Calculates drag point location according to the new selection range
	 * @param range new selection range
	 */
	private void layoutPoints(b range) {
		// Stored so relayoutLast and refresh can repeat this layout.
		lastRange = new b(range);
		// The corner values subtract dx and dy, and rect.offset adds them back; the getCellRect
		// result gets the same offset.
		int dx = sheet.getHorizontalScrollOffset();
		int dy = sheet.getVerticalScrollOffset();
		
		int startCol = range.d();
		int startRow = range.e();
		Rect rect = null;
		
		if (range.c()) {
			rect = sheet.getVisibleCellBounds(range.m(), true);
		} else {
			b rotated = range.B();
			b rtr = rotated.a();
			b clamped = sheet.clampSelection(rtr);
			
			int top = 0;
			int left = sheet.columnStartPixel(clamped.e()) - dx;
			int rowTop = sheet.rowStartPixel(clamped.d()) - dy;
			int right = sheet.columnStartPixel(clamped.i() + 1) - dx;
			int bottom = sheet.rowStartPixel(clamped.f() + 1) - dy;
			
			if (sheet.getSheetModel().getSelectionType() == 4) {
				// spans the whole visible height
				bottom = sheet.getViewportHeight();
			} else if (sheet.getSheetModel().getSelectionType() == 3) {
				// spans the whole visible width
				right = sheet.getViewportWidth();
				top = rowTop;
				left = 0;
			} else {
				top = rowTop;
			}
			
			rect = new Rect(left, top, right, bottom);
		}

		rect.offset(dx, dy);

		// The autofill point is placed only when this flag is true; otherwise it is moved off
		// screen.
		final boolean isAutofillEnabled = ScreenSizeUtils.isEditable();
		
		if (sheet.getSheetModel().getSelectionType() == 4) {
			// Left and right points are centered vertically: a 600 px viewport and a 40 px point
			// give y 280. Top and bottom points are moved off screen.
			int leftXOffset = (sheet.getViewportHeight() - leftPoint.getHeight()) / 2; 

			leftPoint.setPosX(rect.left);
			leftPoint.setPosY(leftXOffset);

			rightPoint.setPosX(rect.right);
			rightPoint.setPosY(leftXOffset);

			topPoint.centerHandle();
			bottomPoint.centerHandle();
			
			if (isAutofillEnabled) {
			    autofillPoint.setPosX(rect.right);
			    int offset = 20;
			    autofillPoint.setPosY(offset);
			} else {
			    autofillPoint.centerHandle();
			}

		} else if (sheet.getSheetModel().getSelectionType() == 3) {
			// Top and bottom points are centered horizontally by the same rule; left and right
			// points are moved off screen.
			int topYOffset = (sheet.getViewportWidth() - leftPoint.getWidth()) / 2;
			
			leftPoint.centerHandle();
			rightPoint.centerHandle();

			topPoint.setPosX(topYOffset);
			topPoint.setPosY(rect.top);

			bottomPoint.setPosX(topYOffset);
			bottomPoint.setPosY(rect.bottom);
			
			if (isAutofillEnabled) {
				autofillPoint.setPosX(20);
			    autofillPoint.setPosY(rect.bottom);
			} else {
			    autofillPoint.centerHandle();
			}

		} else {
			startPoint.setPosX(rect.left);
			startPoint.setPosY(rect.top);
			
		    selectPoint.setPosX(rect.right);
		    selectPoint.setPosY(rect.bottom);

			// 40 dp in pixels, or a plain 40 when there is no activity.
			int offset = sheet.getActivity() == null ? 40 : (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, sheet.getActivity().getResources()
							.getDisplayMetrics());
			
			// Selections narrower than twice the offset put the point at their middle: width 60
			// with offset 40 gives 30.
			if (rect.width() < offset << 1) {
				offset = rect.width() / 2;
			}
			
			// Never closer than half of each point's width, so their bounds do not overlap: two 35
			// px points give at least 34.
			int minOffset = autofillPoint.getWidth() / 2 + selectPoint.getWidth() / 2;
			if (offset < minOffset) {
				offset = minOffset;
			}
			
			int autofillPointX = rect.right - offset;
			if (isAutofillEnabled) {
			    autofillPoint.setPosX(autofillPointX);
			    autofillPoint.setPosY(rect.bottom);
			} else {
			    autofillPoint.centerHandle();
			}
		}
	}

	/**
	 * Refreshes drag point location.
	 */
	public final void refresh() {
	    relayoutLast();
	}

	/**
	 * Update layout for the last cell range
	 */
	public final void relayoutLast() {
		layoutPoints(lastRange);
	}
	
	/**
	 * Update drag points layout for provided range.
	 *
	 * @param range range
	 */
	public final void updateLayout(b range) {
	    layoutPoints(range);
	}

    /**
     * Returns selection point
     * @return selection point
     */
    public final DragPoint getSelectPoint() {
        return selectPoint;
    }

    /**
     * Returns selection start point
     * @return selection start point
     */
    public final DragPoint getStartPoint() {
        return startPoint;
    }
    
    /**
     * Returns autofill point
     * @return autofill point
     */
    public final DragPoint getAutofillPoint() {
        return autofillPoint;
    }
}
