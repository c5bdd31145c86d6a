/*
 * Answers input-method guard queries by performing the edit on the shared TextEditor: a newline is
 * always recorded as an undoable action, and a backward delete reports whether the editor handled
 * it.
 */
package com.qo.android.quickpoint.edittext;

import com.qo.android.quickcommon.InputGuard;

/**
 * Responds to Input command from IME
 */
final class TextEditorCallback implements InputGuard
{
	private TextEditor editor;

	TextEditorCallback(final TextEditor editor)
	{
		this.editor = editor;
	}


	//-------------------------InputGuard :------------------------------
	@Override
	public final boolean canInsertNewline()
	{
		return editor.insertNewline();
	}

	@Override
	public final boolean canDeleteSurrounding()
	{
		// False only for a plain delete inside a paragraph, after the editor reloads that
		// paragraph's text.
		return editor.deleteText(false);
	}
	//-------------------------------------------------------------------
}
