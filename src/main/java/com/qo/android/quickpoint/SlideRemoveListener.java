/*
 * Runs when the delete-slide dialog is clicked: moves the slide list off a slide that will no
 * longer exist, passes a slide-remove action to UndoRedoManager.resetHistory, and clears
 * restoreSlideIndex so IndexSelectionListener accepts a new request.
 */
package com.qo.android.quickpoint;

import android.content.DialogInterface;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.logger.Logger2;

/**
 * This listener is called when user selects to remove the slide
 * 
 */
final class SlideRemoveListener implements DialogInterface.OnClickListener {

	private final int slideIndex;
	private Quickpoint quickpoint;

	/**
	 * @param quickpoint
	 *            quickpoint editor
	 * @param slideIndex
	 *            index of the slide being removed
	 */
	public SlideRemoveListener(Quickpoint quickpoint, final int slideIndex) {
		this.quickpoint = quickpoint;
		this.slideIndex = slideIndex;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final int sliNo = slideIndex;
		// With one slide the list goes to 0; when removing the last slide, e.g. index 4 of 5, it
		// moves to index 3.
		if (quickpoint.document.getSlideCount() == 1) {
			quickpoint.scrollListToSlide(0);
		} else if (sliNo >= quickpoint.document.getSlideCount() - 1) {
			quickpoint.scrollListToSlide(sliNo - 1);
		}

		Undoable action = UndoActionFactory.getInstance().createSlideRemoveAction(sliNo);
		UndoRedoManager.getInstance().resetHistory(action);

		quickpoint.slideList.setReadOnly(false);
		quickpoint.restoreSlideIndex = null;
		Logger2.verbose("TESTPOINT: Slide removed");
	}
}
