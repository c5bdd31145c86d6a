/*
 * Runs the text menu item picked in a dialog by matching its label against localized strings, then
 * dismisses the dialog and redraws the slide view. Items select a word, open the input method
 * picker, clear the selection, or copy, cut or paste through SlideView.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.quickpoint.edittext.TextEditor;
import com.lormelio.android.R;

/**
 * On-click listener implementation for text menu
 */
final class TextActionMenuListener implements DialogInterface.OnClickListener {

	private Context context;
	private TextEditor editor;
	private String[] items;
	private SlideView slideView;

	/**
	 * Constructor
	 *
	 * @param slideView
	 *            slide view that menu refers to
	 * @param amenuEntries
	 *            menu choices
	 */
	TextActionMenuListener(SlideView slideView, String[] amenuEntries, Context context, TextEditor editor) {
		this.slideView = slideView;
		this.items = amenuEntries;
		this.context = context;
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface di, int position) {
		// position indexes the labels passed in, so items must be in the same order as the
		// dialog's list.
		String item = items[position];

		if (item.equals(context.getString(R.string.SelectingText))) {
			editor.selectWord();
		}
		else if (item.equals(context.getString(R.string.InputMethod))) {
			InputMethodManager inputManager = (InputMethodManager) slideView.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);

			// getSystemService can return null; the picker is then skipped.
			if (inputManager != null) {
				inputManager.showInputMethodPicker();
			}
		}
		else if (item.equals(context.getString(R.string.StopSelectingText))) {
			editor.clearSelection();
		}
		else if (item.equals(context.getString(R.string.menu_dlg_copy))) {
			slideView.copy();
		}
		else if (item.equals(context.getString(R.string.menu_dlg_cut))) {
			slideView.cut();
		}
		else if (item.equals(context.getString(R.string.menu_dlg_paste))) {
			slideView.paste();
		}

		// Runs for every item, including a label that matches no branch.
		di.dismiss();
		slideView.invalidate();
	}
}
