package com.qo.android.quicksheet;

/**
 * The sheet as the format panels see it: the document they read the selection from, and the
 * number format code they apply to it.
 */
public interface SheetEditorController {
	SheetController2 getDocument();

	void applyNumberFormat(String format);
}
