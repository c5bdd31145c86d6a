package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Runnable that performs UI operations needed to undo/redo a text format action {@link TextFormatAction}
 */
final class TextFormatRunnable implements Runnable {
	
	private TextFormatAction action;
	
	private Quickpoint quickpoint;
	
	private AbstractShape shape;
	
	private AbstractSlide slide;
	
	/**
	 * Construct a {@link TextFormatRunnable} instance.
	 * 
	 * @param action to be performed undo/redo
	 * @param shape shape to perform the undo/redo action into
	 * @param slide on which the shape resides
	 * @param quickpoint the {@link Quickpoint} instance
	 */
	TextFormatRunnable(TextFormatAction action, AbstractShape shape, AbstractSlide slide, Quickpoint quickpoint) {
		this.action = action;
		this.shape = shape;
		this.slide = slide;
		this.quickpoint = quickpoint;
	}
	
	@Override
	public final void run() {
		TextEditor te = action.getTextEditor(this.shape);
		te.setCursorCopy(action.cursorPosition);
		
		if (action.fromPosition == null || action.toPosition == null)
			te.clearSelection();
		else
			te.setSelection(action.fromPosition, action.toPosition);
		
		slide.e(false);

		quickpoint.refresh();
	}
	
}
