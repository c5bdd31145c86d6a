/*
 * Inserts function calls chosen in the fx builder and ranges picked on the grid into the formula
 * input. Hints go through onHintChanged, which may ask before replacing text and then calls
 * insertFormula. Selection and range changes are posted as SelectionUpdateTasks, which use
 * pendingText, lastText and lastRange so that a new pick can replace the reference inserted before
 * it.
 */
package com.qo.android.quicksheet;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.autofill2.RangeChangeListener;
import com.qo.android.quicksheet.dialogs.fxbuilder.HintListener;
import com.qo.android.quicksheet.utils.FunctionInfo;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import org.apache.poi.ss.util.b;
import org.apache.poi.ss.util.c;

public final class FormulaInserter implements HintListener, SelectionListener, RangeChangeListener {

	final FormulaBarController editor;
	final SheetController controller;
	private final SheetController2 sheetModel;
	private final SheetInputController editorView;
	final Quicksheet quicksheet;
	final InlineEditor cellEditor;
	/**
	 * Shared with SelectionUpdateTask: pendingText is the reference about to go in, lastText is
	 * the one inserted last, and lastRange is its range. reset clears only the two texts.
	 */
	String pendingText;
	String lastText;
	b lastRange;

	public FormulaInserter(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
		controller = quicksheet.getWorkbookController();
		editorView = quicksheet.getWorkbookController().getSheetNavigator();
		sheetModel = quicksheet.getWorkbookController().getDocument();
		editor = quicksheet.getFormulaBar();
		cellEditor = quicksheet.getWorkbookController().getCellEditor();
	}

	/**
	 * Searches source for sub; returns -1 when sub is not found.
	 */
	static int lastIndexOfRepeated(String source, String sub, int length) {
		int lastIndex = -1;
		int step = 0;

		if (source.length() > length) {
			// Sources longer than length are cut to their first length-1 characters before
			// searching.
			source = source.substring(0, length - 1);
		}
		if (source.indexOf(sub) != -1) {
			lastIndex = 0;

			// Example with source "=A1+A1" and sub "A1": the first match at 1 gives lastIndex 1
			// and leaves "+A1". The next match at 1 adds step 2 plus 1, giving 4, the last
			// occurrence.
			while (source.indexOf(sub) > 0) {
				int index = source.indexOf(sub);
				source = source.substring(sub.length() + index);
				lastIndex += step + index;
				step = sub.length();
			}
		}
		return lastIndex;
	}

	@Override
	public void onHintChanged(FunctionInfo newHint) {

		QSCell2003 cell = controller.getDocument().getCell(
			new org.apache.poi.ss.util.a(sheetModel.getSelectedRow(), sheetModel.getSelectedColumn(),
				sheetModel.getActiveSheetIndex()));

		// The question is asked only outside edit mode, on an unlocked sheet, for an existing cell
		// whose input starts with "=". In every other case the function is inserted at once.
		if (!isEditing() && controller != null && cell != null && !quicksheet.isSheetLocked()
						&& !isNotFormula(cell)) {

			// ask before replacing the content of the cell
			if (!controller.getSheetNavigator().inputField.getText().equals("")) {

				DialogHelper
								.createBuilder(quicksheet)
								.withMessage(
									quicksheet.getResources().getString(
										R.string.replace_content_cell))
								.withPositiveButton(android.R.string.yes,
									new ApplyItemOnClickListener(this, newHint))
								.withNegativeButton(android.R.string.no,
									new CopyTextOnClickListener(this)).build().show();
			} else {
				insertFormula(newHint);
			}
		} else {
			insertFormula(newHint);
		}
	}

	void insertFormula(FunctionInfo newHint) {
		// Nothing is inserted while ScreenSizeUtils.isEditable is false.
		if (ScreenSizeUtils.isEditable()) {
			String name = String.valueOf(newHint.getName());
			// For example, the name SUM gives "=SUM()" with cursor 5, between the parentheses.
			String function =
							new StringBuilder(name.length() + 3)
											.append("=").append(name).append("()")
											.toString();
			b range = sheetModel.getSelection();
			org.apache.poi.ss.util.a cellAddr =
							new org.apache.poi.ss.util.a(range.d(), range.e(),
								sheetModel.getActiveSheetIndex());

			QSCell2003 cellModel = sheetModel.getCell(cellAddr);
			boolean wasEditing = false;

			// wasEditing covers plain-text editing and formula text whose formula bar lacks focus.
			// In both cases the field is replaced by the bare call instead of being added to.
			if ((isEditing() && editorView.inputField.getText().length() > 0 && !editorView.inputField
							.getText().startsWith("="))
							|| (editorView.inputField.getText().startsWith("=") && !editorView.inputField.formulaBar
											.hasFocus())) {
				wasEditing = true;
			}
			int cursor = function.length() - 1;

			// Inserts into existing formula text at the cursor, where 0 means the end, adding the
			// separator c.a() unless the previous char is '('. For example, "=A1" with cursor 3
			// becomes "=A1", then the separator, then "SUM()", with cursor 8 inside the new
			// parentheses.
			if (!isNotFormula(cellModel) && !wasEditing && !editorView.inputField.getText().equals("")) {

				cursor = editorView.inputField.getCursorPosition();
				if (cursor == 0) {
					cursor = editorView.inputField.getText().length();
				}
				String oldText = editorView.inputField.getText();
				StringBuilder inputField = new StringBuilder(oldText);

				if ((cursor > 0) && (inputField.charAt(cursor - 1) != '(')) {
					inputField.insert(cursor, c.a());
					cursor++;
				}
				inputField.insert(cursor, function.substring(1));
				cursor += function.substring(1).length() - 1;

				function = inputField.toString();
			}

			editorView.inputField.setText((CharSequence) function);
			editorView.inputField.setCursorPosition(cursor);
			quicksheet.dismissFxBuilder();
		}
	}

	private boolean isEditing() {

		boolean editing = false;

		if (controller.getCellEditor().getEditView() != null && editorView != null
						&& editorView.inputField != null) {
			if ((controller.getCellEditor().getEditView().hasFocus())
							|| (editorView.inputField.isInEditMode())) {
				editing = true;
			}
		}

		return editing;
	}

	/**
	 * True when there is no cell, the input is empty, or the input does not start with "=".
	 */
	private boolean isNotFormula(QSCell2003 cellModel) {
		return (cellModel == null)
						|| ((editorView.inputField.getText().length() <= 0) || !editorView.inputField
										.getText().startsWith("="));
	}

	public void reset() {
		lastText = null;
		pendingText = null;
	}

	@Override
	public void onSelectionIndexChanged(int index) {
	}

	/** A range picked in the reference mode goes into the formula like a selected one. */
	@Override
	public void onRangeChanged(b range) {
		onSelectionChanged(range);
	}

	@Override
	public void onSelectionChanged(b newRange) {

		if (quicksheet != null) {
			// Posted rather than run directly, so the update runs later on the handler's thread.
			// Nothing is posted without a Quicksheet.
			quicksheet.getHandler().post(new SelectionUpdateTask(this, newRange));
		}
	}
}
