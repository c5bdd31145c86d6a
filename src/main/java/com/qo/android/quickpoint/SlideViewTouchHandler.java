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
		// Acceptance of the down event depends on a static flag shared by all slide views, not on
		// this instance.
		return SlideView.isEditingSupported();
	}

	// As while no text is edited (SlideViewGestureAdapter): a tap places the caret, a double tap
	// selects the word.
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		slideView.handleTap(event.getX(), event.getY());
		return true;
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent aEvent) {
		return slideView.onTapAt(aEvent.getX(), aEvent.getY());
	}

	@Override
	public final void onLongPress(MotionEvent aEvent) {
		slideView.handleLongPress(aEvent.getX(), aEvent.getY());
	}
}
