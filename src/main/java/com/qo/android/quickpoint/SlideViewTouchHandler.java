/*
 * Maps gestures to SlideView editing actions using touch coordinates. onDown returns the static
 * isEditingSupported, so acceptance of the down event depends on editing support; a single tap
 * returns onTapAt's result, a double tap calls handleTap and always reports it handled, and a long
 * press calls handleLongPress.
 */
package com.qo.android.quickpoint;

import android.view.MotionEvent;

import com.qo.android.touch.gesture.SimpleGestureListener;

final class SlideViewTouchHandler extends SimpleGestureListener {
	private SlideView slideView;
	
	/**
	 * Constructor
	 *
	 * @param aSlideView
	 * 			slide view that gestures apply to
	 */
	SlideViewTouchHandler(SlideView aSlideView) {
		this.slideView = aSlideView;
	}

	@Override
	public final boolean onDown(final MotionEvent aEvent) {
		return SlideView.isEditingSupported();
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return slideView.onTapAt(event.getX(), event.getY());
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent aEvent) {
		slideView.handleTap(aEvent.getX(), aEvent.getY());
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent aEvent) {
		slideView.handleLongPress(aEvent.getX(), aEvent.getY());
	}
}
