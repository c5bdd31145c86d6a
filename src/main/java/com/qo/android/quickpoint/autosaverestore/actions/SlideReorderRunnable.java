package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.presentation.BaseSlideController;

/**
 * Runnable that performs the UI operations needed to undo/redo
 * the reordering of a slide (translocating a slide)
 */
final class SlideReorderRunnable implements Runnable {
	
	/**
	 * The {@link SlideReorderAction} instance.
	 */
	private SlideReorderAction action;
	
	/**
	 * The slide controller.
	 */
	private BaseSlideController controller;
	
	/**
	 * Constructs a SlideReorderRunnable instance.
	 * 
	 * @param action
	 *            the calling {@link SlideReorderAction} instance.
	 * @param controller
	 *            the {@link BaseSlideController} instance.
	 */
	SlideReorderRunnable(SlideReorderAction action, BaseSlideController controller) {
		this.action = action;
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		controller.getViewListener().onRangeChanged(action.fromSlideIndex, action.toSlideIndex);
        controller.moveSlide(action.fromSlideIndex, action.toSlideIndex);
        controller.getViewListener().onPagesMoved(action.fromSlideIndex, action.toSlideIndex);
	}
	
}
