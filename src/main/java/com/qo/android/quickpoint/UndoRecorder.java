package com.qo.android.quickpoint;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Slide;

/**
 * Class responsible for listening to changes to frames,
 * and capturing data before and after change as undo action to be 
 * registered with the undo manager.
 * 
 */
public final class UndoRecorder {
	private Frame frame;
	private AbstractSlide slide;
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			app
	 * @param frame
	 * 			changing frame
	 * @param slide
	 * 			slide containing changing frame
	 */
	public UndoRecorder(Quickpoint quickpoint, Frame frame, AbstractSlide slide) {
		this.quickpoint = quickpoint;
		this.frame = frame;
		this.slide = slide;
	}

	/**
	 * Add undo action
	 *
	 * @param changeType
	 * 			type of the change that happened
	 */
	public final void recordUndo(int changeType) {
		// slide must be a Slide; any other AbstractSlide subtype throws ClassCastException here.
		int slideIndex = ((Slide) this.slide).getSlideIndex();
		ParagraphPosition start = null;
		ParagraphPosition selBeg = null;
		ParagraphPosition selEnd = null;

		//see if we are in text editing mode - if yes, then record text editing data
		TextEditor selection = quickpoint.getSlideView(slideIndex).getSelection();

		// Outside text editing all three positions stay null; with a cursor but no selection, only
		// start is set.
		if (selection != null) {
			start = selection.getCursor();
			if (selection.hasSelection()) {
				selBeg = selection.getSelectionMin();
				selEnd = selection.getSelectionMax();
			}
		}

		// changeType is passed through unchanged, and the action goes into the shared undo
		// manager.
		Undoable undoAction = UndoActionFactory.getInstance().createShapeChangeColorAction(slideIndex,
				this.frame.getShapeId(), changeType, start, selBeg, selEnd);

		UndoRedoManager.getInstance().addAction(undoAction);
	}
}
