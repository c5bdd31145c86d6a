package com.qo.android.quickpoint.autosaverestore.actions;

/**
 * Runnable that performs UI operations needed to undo/redo a zoom action {@link ZoomAction}
 */
final class ZoomRunnable implements Runnable {

	private ZoomAction action;

	/**
	 * Construct a {@link ZoomRunnable} instance.
	 * 
	 * @param action being recorded
	 */
	ZoomRunnable(ZoomAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		this.action.host.getQuickpoint().getZoomManager().setZoomScale(this.action.zoomScale, this.action.zoomFinished);
	}

}
