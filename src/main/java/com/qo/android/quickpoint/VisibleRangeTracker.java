/*
 * Tracks which children of a container view lie inside a viewport rectangle and which child is
 * current. A SlideChangeListener hears when the current index changes. A PositionListener gets the
 * index ranges that left the visible span (onPositionChanged) or entered it (onPositionSet). The
 * axis is inferred from the first two children, and the scans stop at the first child past the
 * viewport, so children must be laid out in increasing position. The stored range starts empty at
 * 0..-1.
 */
package com.qo.android.quickpoint;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.quickpoint.presentation.SlideViewListener;

/**
 * {@link SlideViewListener} which detects which pages are currently visible.
 */
public class VisibleRangeTracker implements SlideViewListener {
	private final ViewGroup container;

	private int firstVisible = 0;
	/**
	 * With firstVisible, an empty range is written as last < first.
	 */
	private int lastVisible = -1;
	private int currentPage = -1;

	private SlideChangeListener pageListener;
	private PositionListener rangeListener;

	public VisibleRangeTracker(ViewGroup container) {
		this.container = container;
	}

	/**
	 * Resets tracking values to their initial values. E.g. first visible page is 0
	 */
	public void reset() {
		// Reports the old range as having left before clearing it; the page listener hears -1 only
		// if some page was current.
		notifyRangeChanged(0, -1);
		setCurrentPage(-1);
	}

	private boolean isVerticalLayout() {
		// With fewer than two children, the layout is treated as horizontal.
		if (container.getChildCount() > 1) {
			View v1 = container.getChildAt(0);
			View v2 = container.getChildAt(1);
			return v1.getTop() != v2.getTop();
		}
		return false;
	}

	/**
	 * Nudges the start edge of the supplied rect when it covers more pages than fit into it.
	 */
	public void scrollToVisible(Rect r) {
		boolean vertical = isVerticalLayout();
		int visibleMin = vertical ? r.top : r.left;
		int visibleMax = vertical ? r.bottom : r.right;

		// These locals shadow the fields; the stored range is not changed here.
		int firstVisible = container.getChildCount();
		int lastVisible = -1;

		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			int childMin = vertical ? child.getTop() : child.getLeft();
			int childMax = vertical ? child.getBottom() : child.getRight();
			
			if(childMax > visibleMin){
				if (childMin >= visibleMax) {
					break;
				}
				firstVisible = Math.min(firstVisible, i);
				lastVisible = Math.max(lastVisible, i);
			}
		}

		int pages;
		if (vertical) {
			// Counts how many child-sized steps fit in the rectangle, rounding up and taking the
			// first child's size for all.
			pages = (int)Math.ceil(r.height() / (float)container.getChildAt(0).getHeight());
		} else {
			pages = (int)Math.ceil(r.width() / (float)container.getChildAt(0).getWidth());
		}

		// When more children overlap than fit, only the start edge moves, to the nearer of two
		// edges: the second visible child's start or the penultimate child's end. For example,
		// with 100-px children at 0, 100, 200 and 300 and r spanning 60..260, three overlap but
		// two fit. offsetA is 40 and offsetB is 60, so r.left becomes 100.
		if (pages < lastVisible + 1 - firstVisible) {
			View first = container.getChildAt(firstVisible + 1);
			View last = container.getChildAt(lastVisible - 1);
			int childMin = vertical ? first.getTop() : first.getLeft();
			int childMax = vertical ? last.getBottom() : last.getRight();
			int offsetA = childMin - visibleMin;
			int offsetB = visibleMax - childMax;
			int offset = offsetA < offsetB ? offsetA : -offsetB;
			if (vertical) {
				r.top += offset;
			} else {
				r.left += offset;
			}
		}
	}

	/**
	 * Determines the visible pages and the current page for the given viewport.
	 */
	public void updateVisiblePages(Rect r, boolean notifyRange) {
		boolean vertical = isVerticalLayout();
		int visibleMin = vertical ? r.top : r.left;
		int visibleMax = vertical ? r.bottom : r.right;

		// The current page is the last scanned child that starts before this midpoint.
		int center = (visibleMin + visibleMax) / 2;
		int start = 0;
		int count = -1;
		int backFixCurrentPage = 0;

		int firstVisible = container.getChildCount();
		int lastVisible = -1;
		// If no child starts before the center, the previous current page is kept.
		int currentPage = this.currentPage;

		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (vertical) {
				// The extent runs from top plus top padding to bottom plus bottom padding, or from
				// left and right in a horizontal layout.
				start = child.getTop() + child.getPaddingTop();
				count = child.getBottom() + child.getPaddingBottom();
			} else {
				start = child.getLeft() + child.getPaddingLeft();
				count = child.getRight() + child.getPaddingRight();
			}

			if (start < center) {
				currentPage = i;
			}

			if (count > visibleMin) {
				if (start >= visibleMax) {
					break;
				}
				firstVisible = Math.min(firstVisible, i);
				lastVisible = Math.max(lastVisible, i);
			}
		}

		if (container.getChildCount() > 0) {
			int containerMin = vertical ? container.getTop() : container.getLeft();
			int containerMax = vertical ? container.getBottom() : container.getRight() ;
			int containerDiff = containerMax - visibleMax;
			// Within 20 of the container's far end, the current page snaps to the last child. The
			// start check below runs after, so it wins when both apply.
			if (containerDiff < 20) {
				currentPage = container.getChildCount() - 1;
			}			
			if (containerMin + visibleMin < 20) {
				// backFixCurrentPage is always 0, so near the start the first child becomes
				// current.
				currentPage = backFixCurrentPage;
			}			
		}

		// When notifyRange is false, the stored range stays as it was, but the current page still
		// updates.
		if (notifyRange) {
			notifyRangeChanged(firstVisible, lastVisible);
		}
		setCurrentPage(currentPage);
	}

	/**
	 * For example, going from 2..5 to 4..7 reports onPositionChanged(2, 3) and onPositionSet(6,
	 * 7). The fields are updated even when no listener is set.
	 */
	private void notifyRangeChanged(int firstVisible, int lastVisible) {
		if (rangeListener != null) {
			if (this.firstVisible < firstVisible) {
				int start = this.firstVisible;
				int end = Math.min(this.lastVisible, firstVisible - 1);
				rangeListener.onPositionChanged(start, end);
			}

			if (this.lastVisible > lastVisible) {
				int start = Math.max(lastVisible + 1, this.firstVisible);
				int end = this.lastVisible;
				rangeListener.onPositionChanged(start, end);
			}

			if (this.firstVisible > firstVisible) {
				int start = firstVisible;
				int end = Math.min(this.firstVisible - 1, lastVisible);
				rangeListener.onPositionSet(start, end);
			}

			if (this.lastVisible < lastVisible) {
				int start = Math.max(this.lastVisible + 1, firstVisible);
				int end = lastVisible;
				rangeListener.onPositionSet(start, end);
			}
		}
		this.firstVisible = firstVisible;
		this.lastVisible = lastVisible;
	}

	private void setCurrentPage(int currentPage) {
		// The listener fires only on a change; the new value is stored either way.
		if (this.currentPage != currentPage && pageListener != null) {
			pageListener.onSlideChanged(currentPage);
		}
		this.currentPage = currentPage;
	}

	@Override
	public void onPageSelected(int newIndex) {
		// Nothing to do
	}

	public void setPageListener(SlideChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setRangeListener(PositionListener listener) {
		this.rangeListener = listener;
	}

	@Override
	public void onRangeChanged(int firstVisible, int lastVisible) {
		// Nothing to do
	}

	@Override
	public void onPageInserted(int index) {
		// Shifts the range so that it keeps the same pages. With a range of 2..5, inserting at 1
		// gives 3..6, and inserting at 3 gives 2..6. No listener is notified.
		if (index < firstVisible) {
			firstVisible++;
		}
		if (index <= lastVisible) {
			lastVisible++;
		}
	}

	@Override
	public void onPageRemoved(int index) {
		// Nothing to do
	}

	@Override
	public void onPagesMoved(int fromIndex, int toIndex) {
		// Nothing to do
	}

	@Override
	public void onPageUpdated(int index) {
		// Nothing to do
	}
}
