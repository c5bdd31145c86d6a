package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Runnable that performs UI operations needed to undo/redo a text alignment change {@link TextAlignmentChangeAction}
 */
final class TextAlignmentRunnable implements Runnable {
	
	private TextAlignmentChangeAction action;
	
	private Quickpoint quickpoint;
	
	private AbstractShape shape;
	
	private AbstractSlide slide;
	
	/**
	 * Construct a {@link TextAlignmentRunnable} instance.
	 * 
	 * @param action to be performed undo/redo
	 * @param shape shape to perform the undo/redo action into
	 * @param slide on which the shape resides
	 * @param quickpoint the {@link Quickpoint} instance
	 */
	TextAlignmentRunnable(TextAlignmentChangeAction action, AbstractShape shape, AbstractSlide slide, Quickpoint quickpoint) {
		this.action = action;
		this.shape = shape;
		this.slide = slide;
		this.quickpoint = quickpoint;
	}
	
	@Override
	public final void run() {
		TextEditor textEditor = action.getTextEditor(shape);
		textEditor.setCursorCopy(action.cursorPosition);
		
		if (this.action.fromCursorPos == null || this.action.toCursorPos == null)
			textEditor.clearSelection();
		else
			textEditor.setSelection(this.action.fromCursorPos, this.action.toCursorPos);
		
		slide.e(false);

		quickpoint.refresh();
	}
	
}
