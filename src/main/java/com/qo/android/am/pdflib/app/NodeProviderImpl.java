package com.qo.android.am.pdflib.app;

import android.os.Bundle;
import android.support.v4.view.O;
import android.support.v4.view.a.g;
import android.support.v4.view.a.m;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import java.util.LinkedList;

final class NodeProviderImpl extends m {
	private VirtualViewAccessHelper owner;
	/**
	 * Equals Integer.MIN_VALUE + 1, so it never clashes with the no-view marker.
	 */
	static final int HOST_VIEW_ID = -2147483647;

	NodeProviderImpl(VirtualViewAccessHelper owner) {
		this.owner = owner;
	}

	@Override
	public final g a(int virtualViewId) {
		// View.NO_ID asks for the host node, which gets HOST_VIEW_ID as its only child.
		if (virtualViewId == View.NO_ID) {
			g info = g.a(owner.host);
			g result = g.a(owner.host);
			O.a(owner.host, result);
			result.a(owner.tempParentRect);
			result.c(owner.tempVisibleRect);

			info.b(owner.tempParentRect);
			info.d(owner.tempVisibleRect);
			ViewParent parent = owner.host.getParent();
			if (parent instanceof View) {
				info.d((View) parent);
			}
			info.c(result.g());
			info.a(result.m());
			info.b(result.n());

			info.b(owner.host, HOST_VIEW_ID);
			return info;
		} else if (virtualViewId == HOST_VIEW_ID) {
			g info = g.a(owner.host);
			O.a(owner.host, info);

			LinkedList<Integer> virtualViews = new LinkedList<Integer>();
			owner.getVisibleVirtualViews(virtualViews);

			for (Integer childVirtualViewId : virtualViews) {
				info.b(owner.host, childVirtualViewId.intValue());
			}
			info.d(owner.host);
			info.a(owner.host, HOST_VIEW_ID);
			return info;
		} else {
			g info = g.b();
			info.h(true);
			info.b(owner.host.getClass().getName() + "$" + "VirtualView");
			owner.onPopulateNodeForVirtualView(virtualViewId, info);

			info.a(owner.host.getContext().getPackageName());
			info.c(owner.host, HOST_VIEW_ID);
			info.a(owner.host, virtualViewId);

			// Focus decides the action offered: 128, which clears focus in the handler below, when
			// focused, and 64 otherwise.
			if (owner.accessibilityFocusedVirtualView == virtualViewId) {
				info.d(true);
				info.a(128);
			} else {
				info.d(false);
				info.a(64);
			}

			info.a(owner.tempParentRect);
			if (owner.isVisibleToUser(owner.tempParentRect)) {
				info.c(true);
				info.b(owner.tempParentRect);
			}
			// Screen bounds are the parent-relative bounds shifted by the host's screen position.
			// Example: (10, 5) on a host at (0, 1200) becomes (10, 1205).
			owner.host.getLocationOnScreen(owner.locationOnScreen);
			final int offsetX = owner.locationOnScreen[0];
			final int offsetY = owner.locationOnScreen[1];
			owner.tempVisibleRect.set(owner.tempParentRect);
			owner.tempVisibleRect.offset(offsetX, offsetY);
			info.d(owner.tempVisibleRect);
			return info;
		}
	}

	@Override
	public final boolean a(int virtualViewId, int action, Bundle arguments) {
		boolean handled = false;
		switch (action) {
		// Clearing always counts as handled and always sends the cleared event, even if this view
		// did not hold focus.
		case 128:
			if (owner.accessibilityFocusedVirtualView == virtualViewId) {
				owner.accessibilityFocusedVirtualView = Integer.MIN_VALUE;
			}
			handled = true;
			owner.host.invalidate();
			owner.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
			break;
		case 64:
			// Focusing counts as handled only when focus actually moves.
			if (owner.accessibilityFocusedVirtualView != virtualViewId) {
				owner.accessibilityFocusedVirtualView = virtualViewId;
				handled = true;
				owner.host.invalidate();
				owner.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			}
			break;

		default:
			if (virtualViewId == View.NO_ID) {
				// Host actions return here and skip onPerformActionForVirtualView.
				return O.a(owner.host, action, arguments);
			}
			break;
		}
		// Non-short-circuit or: the subclass sees every virtual-view action, including 64 and 128.
		return handled | owner.onPerformActionForVirtualView(virtualViewId, action);
	}
}
