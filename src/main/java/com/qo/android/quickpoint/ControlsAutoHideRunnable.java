/*
 * Keeps the slide view's text selection locked for about 3000 ms after start() and then unlocks
 * it, unless the user interacted in between. start records the time, clears the flag and posts run
 * on the view.
 */
package com.qo.android.quickpoint;

import com.qo.android.quickpoint.edittext.TextEditor;

final class ControlsAutoHideRunnable implements Runnable {
	private boolean interacted;
	private SlideView slideView;
	private long startTime;


	ControlsAutoHideRunnable(SlideView slideView) {
		this.slideView = slideView;
	}

	public final void onUserInteraction(boolean forceKeepVisible) {
		interacted = true;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
		interacted = false;
		slideView.post(this);
	}

	@Override
	public final void run() {
		TextEditor selection = slideView.getSelection();
		if (selection != null) {
			if (interacted) {
				selection.setSelectionLocked(true);
			} else if (startTime + 3000 > System.currentTimeMillis()) {
				selection.setSelectionLocked(true);
				slideView.postDelayed(this, 3000);
			} else {
				selection.setSelectionLocked(false);
			}
		}
	}
}
