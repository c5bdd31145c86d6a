/*
 * Builds accessibility nodes for a view split into virtual items and routes accessibility actions
 * to them, drawing the host view, scratch rects and subclass callbacks from the owning helper. The
 * tree has three levels. View.NO_ID yields a root copying the host's own info, with the host under
 * HOST_VIEW_ID as its only child. That host node lists each visible virtual view as a child, and
 * any other id describes one item. Focus lives in the owner's accessibilityFocusedVirtualView,
 * read when building nodes and changed by performAction.
 */
package com.qo.android.am.pdflib.app;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import java.util.LinkedList;

final class NodeProviderImpl extends AccessibilityNodeProviderCompat {
	private VirtualViewAccessHelper owner;
	/**
	 * One above Integer.MIN_VALUE, so it never equals the helper's no-item marker.
	 */
	static final int HOST_VIEW_ID = -2147483647;

	NodeProviderImpl(VirtualViewAccessHelper owner) {
		this.owner = owner;
	}

	@Override
	public final AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
		if (virtualViewId == View.NO_ID) {
			AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain(owner.host);
			// This second node is filled by the host's normal initialization and serves only as
			// the source of bounds, description, package and class copied into the root.
			AccessibilityNodeInfoCompat result = AccessibilityNodeInfoCompat.obtain(owner.host);
			ViewCompat.onInitializeAccessibilityNodeInfo(owner.host, result);
			result.getBoundsInParent(owner.tempParentRect);
			result.getBoundsInScreen(owner.tempVisibleRect);

			info.setBoundsInParent(owner.tempParentRect);
			info.setBoundsInScreen(owner.tempVisibleRect);
			ViewParent parent = owner.host.getParent();
			if (parent instanceof View) {
				info.setParent((View) parent);
			}
			info.setContentDescription(result.getContentDescription());
			info.setPackageName(result.getPackageName());
			info.setClassName(result.getClassName());

			info.addChild(owner.host, HOST_VIEW_ID);
			return info;
		} else if (virtualViewId == HOST_VIEW_ID) {
			AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain(owner.host);
			ViewCompat.onInitializeAccessibilityNodeInfo(owner.host, info);

			LinkedList<Integer> virtualViews = new LinkedList<Integer>();
			owner.getVisibleVirtualViews(virtualViews);

			for (Integer childVirtualViewId : virtualViews) {
				info.addChild(owner.host, childVirtualViewId.intValue());
			}
			info.setParent(owner.host);
			info.setSource(owner.host, HOST_VIEW_ID);
			return info;
		} else {
			AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
			info.setEnabled(true);
			// Items report the host class name plus $VirtualView. The subclass then fills content
			// and parent bounds.
			info.setClassName(owner.host.getClass().getName() + "$" + "VirtualView");
			owner.onPopulateNodeForVirtualView(virtualViewId, info);

			info.setPackageName(owner.host.getContext().getPackageName());
			info.setParent(owner.host, HOST_VIEW_ID);
			info.setSource(owner.host, virtualViewId);

			// Only the focused item offers action 128 and only unfocused ones offer 64, matching
			// the clear-focus and set-focus branches of performAction.
			if (owner.accessibilityFocusedVirtualView == virtualViewId) {
				info.setAccessibilityFocused(true);
				info.addAction(128);
			} else {
				info.setAccessibilityFocused(false);
				info.addAction(64);
			}

			// isVisibleToUser clips tempParentRect in place when it meets the visible area, so
			// both bounds set below use the clipped rect. Screen bounds are parent bounds shifted
			// by the host's screen position; for example, (10,0,95,110) with the host at (0,1800)
			// gives (10,1800,95,1910).
			info.getBoundsInParent(owner.tempParentRect);
			if (owner.isVisibleToUser(owner.tempParentRect)) {
				info.setVisibleToUser(true);
				info.setBoundsInParent(owner.tempParentRect);
			}
			owner.host.getLocationOnScreen(owner.locationOnScreen);
			final int offsetX = owner.locationOnScreen[0];
			final int offsetY = owner.locationOnScreen[1];
			owner.tempVisibleRect.set(owner.tempParentRect);
			owner.tempVisibleRect.offset(offsetX, offsetY);
			info.setBoundsInScreen(owner.tempVisibleRect);
			return info;
		}
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
		boolean handled = false;
		// 128 clears focus when this item held it, and always repaints, sends focus-cleared and
		// counts as handled. 64 moves focus here only if it was elsewhere. Other actions on the
		// root id go to the host's own handling.
		switch (action) {
		case 128:
			if (owner.accessibilityFocusedVirtualView == virtualViewId) {
				owner.accessibilityFocusedVirtualView = Integer.MIN_VALUE;
			}
			handled = true;
			owner.host.invalidate();
			owner.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
			break;
		case 64:
			if (owner.accessibilityFocusedVirtualView != virtualViewId) {
				owner.accessibilityFocusedVirtualView = virtualViewId;
				handled = true;
				owner.host.invalidate();
				owner.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			}
			break;

		default:
			if (virtualViewId == View.NO_ID) {
				return ViewCompat.performAccessibilityAction(owner.host, action, arguments);
			}
			break;
		}
		// The single | means the subclass always sees the action, and its result is OR-ed in.
		return handled | owner.onPerformActionForVirtualView(virtualViewId, action);
	}
}
