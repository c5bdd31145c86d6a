package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.presentation.BaseSlideController;

/**
 * Runnable that performs the UI operations needed to undo/redo
 * the removal of a slide
 */
final class SlideRemoveRunnable implements Runnable {
	
	/**
	 * The {@link SlideRemoveAction} instance.
	 */
	private SlideRemoveAction action;
	
	/**
	 * The slide controller.
	 */
	private BaseSlideController controller;
	
	/**
	 * Index of the current slide.
	 */
	private int slideIndex;
	
	/**
	 * Constructs a SlideRemoveRunnable instance.
	 * 
	 * @param action
	 *            the calling {@link SlideRemoveAction} instance.
	 * @param controller
	 *            the {@link BaseSlideController} instance.
	 * @param slideIndex
	 *            index of the current slide.
	 */
	SlideRemoveRunnable(SlideRemoveAction action, BaseSlideController controller, int slideIndex) {
		this.action = action;
		this.controller = controller;
		this.slideIndex = slideIndex;
	}
	
	@Override
	public final void run() {
		controller.getViewListener().onPageInserted(action.visibleSlideIndex);
        controller.deleteSlide(slideIndex);
        controller.getViewListener().onPageUpdated(action.visibleSlideIndex);
	}
	
}
