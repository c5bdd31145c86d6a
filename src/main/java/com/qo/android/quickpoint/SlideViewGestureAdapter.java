/*
 * Forwards gestures to SlideView: the down event is accepted only when canStartTouch allows it, a
 * single tap goes to onTapUp, a double tap to SlideView.onDown, and a long press ends editing.
 */
package com.qo.android.quickpoint;

import android.view.MotionEvent;

import com.qo.android.touch.gesture.SimpleGestureListener;

final class SlideViewGestureAdapter extends SimpleGestureListener {
	private SlideView slideView;

	SlideViewGestureAdapter(SlideView aSlideView) {
		this.slideView = aSlideView;
	}

	@Override
	public final boolean onDown(final MotionEvent aEvent) {
		return slideView.canStartTouch();
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return slideView.onTapUp(event);
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent aEvent) {
		return slideView.onDown(aEvent);
	}

	@Override
	public final void onLongPress(MotionEvent aEvent) {
		slideView.finishEditing();

	}
}
