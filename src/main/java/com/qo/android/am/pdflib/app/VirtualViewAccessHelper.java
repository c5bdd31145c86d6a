/*
 * Lets one view expose parts of its drawing as separate accessibility items. Subclasses map
 * coordinates to item ids, list visible ids, and fill events and nodes. This class turns
 * touch-exploration hovers into hover enter and exit events, builds and sends item events through
 * the host's parent, and hands out a NodeProviderImpl sharing its scratch rects, focus field and
 * callbacks. Integer.MIN_VALUE means no item, and NodeProviderImpl.HOST_VIEW_ID stands for the
 * host itself.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public abstract class VirtualViewAccessHelper extends AccessibilityDelegateCompat {
	/**
	 * Scratch values overwritten whenever NodeProviderImpl builds a node; callers must copy what
	 * they need to keep.
	 */
	final Rect tempVisibleRect = new Rect();
	final Rect tempParentRect = new Rect();
	private final Rect tempScreenRect = new Rect();
	final int[] locationOnScreen = new int[2];

	private final AccessibilityManager accessibilityManager;
	final View host;
	/**
	 * Item holding accessibility focus, or Integer.MIN_VALUE for none. NodeProviderImpl reads and
	 * writes it.
	 */
	int accessibilityFocusedVirtualView = Integer.MIN_VALUE;
	private int hoveredVirtualView = Integer.MIN_VALUE;
	private AccessibilityNodeProviderCompat nodeProvider = new NodeProviderImpl(this);

	public VirtualViewAccessHelper(View host) {
		this.host = host;
		accessibilityManager = (AccessibilityManager) host.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	@Override
	public final AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
		return nodeProvider;
	}

	public final boolean dispatchHoverEvent(MotionEvent event) {
		// Without touch exploration, hovers are left to the host. Hovering no item counts as
		// hovering the host, and every hover is reported consumed, even actions the switch
		// ignores.
		if (!accessibilityManager.isTouchExplorationEnabled()) {
			return false;
		}
		int id = getVirtualViewAt(event.getX(), event.getY());
		if (id == Integer.MIN_VALUE)
			id = NodeProviderImpl.HOST_VIEW_ID;
		switch (event.getAction()) {
		case MotionEvent.ACTION_HOVER_MOVE:
		case MotionEvent.ACTION_HOVER_ENTER:
			setHoveredVirtualView(id);
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			setHoveredVirtualView(Integer.MIN_VALUE);
			break;
		}
		return true;
	}

	public final boolean sendEventForVirtualView(int id, int eventType) {
		// Nothing is sent for the no-item marker, with accessibility off, or without a parent.
		// Otherwise the parent's requestSendAccessibilityEvent decides, and its result is
		// returned.
		if (id == Integer.MIN_VALUE || !accessibilityManager.isEnabled()) {
			return false;
		}
		ViewGroup parent = (ViewGroup) this.host.getParent();
		if (parent == null) {
			return false;
		}

		AccessibilityEvent event;
		// Host events use the host's own initialization. Item events get enabled state, the
		// $VirtualView class name, subclass data and the package.
		if (id == NodeProviderImpl.HOST_VIEW_ID) {
			event = AccessibilityEvent.obtain(eventType);
			this.host.onInitializeAccessibilityEvent(event);
			AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
			record.setSource(this.host, NodeProviderImpl.HOST_VIEW_ID);
		} else {
			event = AccessibilityEvent.obtain(eventType);
			event.setEnabled(true);
			event.setClassName(this.host.getClass().getName() + "$" + "VirtualView");

			onPopulateEventForVirtualView(id, event);

			event.setPackageName(this.host.getContext().getPackageName());
			AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
			record.setSource(this.host, id);
		}
		return parent.requestSendAccessibilityEvent(this.host, event);
	}

	// Extension point methods.
	protected abstract int getVirtualViewAt(float x, float y);

	/**
	 * Fills the list with the ids added, in order, as children of the host node.
	 */
	protected abstract void getVisibleVirtualViews(List<Integer> outVirtualViewIds);

	protected abstract void onPopulateEventForVirtualView(int id, AccessibilityEvent event);

	protected abstract void onPopulateNodeForVirtualView(int id, AccessibilityNodeInfoCompat node);

	protected abstract boolean onPerformActionForVirtualView(int id, int action);

	public final void notifyVirtualViewChanged(int id) {
		sendEventForVirtualView(id, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
	}

	private void setHoveredVirtualView(int id) {
		// Enter for the new item is sent before exit for the previous one. The exit is dropped
		// when the previous was the no-item marker, as on the first hover.
		if (hoveredVirtualView != id) {
			int previousVirtualView = hoveredVirtualView;
			hoveredVirtualView = id;
			sendEventForVirtualView(id, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
			sendEventForVirtualView(previousVirtualView, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
		}
	}

	/**
	 * True only for a non-empty rect, a visible window, every view up the parent chain visible
	 * with alpha above zero, a host with some visible area, and overlap with that area.
	 * Rect.intersect clips bounds in place when it returns true, so callers see the clipped rect
	 * afterward.
	 */
	boolean isVisibleToUser(Rect bounds) {
		if (bounds == null || bounds.isEmpty())
			return false;
		if (host.getWindowVisibility() != View.VISIBLE)
			return false;
		Object current = host;
		while (current instanceof View) {
			View view = (View) current;
			if (view.getAlpha() <= 0 || view.getVisibility() != View.VISIBLE)
				return false;
			current = view.getParent();
		}
		if (!host.getLocalVisibleRect(tempScreenRect))
			return false;
		return bounds.intersect(tempScreenRect);
	}

}
