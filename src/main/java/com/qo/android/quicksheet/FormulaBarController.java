/*
 * Drives the formula bar view. It wires key and focus handling into the bar, mirrors the selected
 * cell's text into it, and turns finished edits into onCellEdited calls to registered listeners.
 * Bar text is first stored in a CellEditState through capture, which stamps it with the selected
 * cell; notifyListenersWithCurrent later reads that state, so capture must run first. Enter and
 * onEnter go through commitEdit, which validates and commits; Back and onCancel restore the cell
 * text. Selection changes post RefreshFormulaTask to the activity handler.
 */
package com.qo.android.quicksheet;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quicksheet.formula.FormulaValidator;
import com.qo.android.quicksheet.listeners.CellEditListener;
import com.qo.android.quicksheet.listeners.ClearListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.poi.ss.util.b;

public final class FormulaBarController implements View.OnFocusChangeListener, View.OnKeyListener, ClearListener, SelectionListener, FormulaBarListener {
	/**
	 * Shared with the bar view and with the task classes, which read it directly.
	 */
	protected CellEditState editState;
	/**
	 * Looked up from the activity layout in the constructor. CursorToEndTask uses it directly.
	 */
	protected QSBarView formulaBar;
	/**
	 * Cell text saved when the bar gains focus. On focus loss the bar text is compared with it to
	 * decide whether anything changed.
	 */
	private String originalText;
	/**
	 * Created lazily by addListener, so while it is null notifyListeners does nothing.
	 */
	private List<CellEditListener> listeners;
	private final SheetInputController workbook;
	private final Quicksheet quicksheet;
	
	public FormulaBarController(final Quicksheet quicksheet, final SheetInputController workbook, final SheetController2 controller) {
		this.quicksheet = quicksheet;
		this.workbook = workbook;
		this.editState = new CellEditState(workbook, controller);
		(this.formulaBar = (QSBarView)quicksheet.findViewById(R.id.sheet_edit)).setNextFocusDownId(R.id.sheet_edit);
		this.formulaBar.setNextFocusUpId(R.id.sheet_edit);
		this.formulaBar.setNextFocusLeftId(R.id.sheet_edit);
		this.formulaBar.setNextFocusRightId(R.id.sheet_edit);
		// The bar starts invisible until makeVisible is called.
		this.setVisible(false);
		this.formulaBar.setOnKeyListener((View.OnKeyListener)this);
		this.formulaBar.setOnFocusChangeListener((View.OnFocusChangeListener)this);
		this.formulaBar.setEditState(this.editState);
		// Registering here lets onSelectionChanged reload the bar when the selection changes.
		controller.addSelectionListener((SelectionListener)this);
	}
	
	public final void onFormulaChanged(final String text) {
		// Capture comes first so the state holds the new text and the current cell before the bar
		// restores its text.
		this.editState.capture(text);
		if (this.formulaBar != null) {
			this.formulaBar.restoreText();
			// Caret placement is handed to the sheet controller as a task created after
			// restoreText has put the text back.
			this.workbook.getSheetController().runWithSheetView(new CursorToEndTask(this));
		}
	}
	
	public final void showFormulaBar() {
		this.formulaBar.enableIfAllowed();
	}
	
	public final void hideFormulaBar() {
		this.formulaBar.disable();
	}
	
	public final void makeVisible() {
		this.setVisible(true);
	}
	
	private void setVisible(final boolean visible) {
		if (this.formulaBar != null) {
			if (visible) {
				this.formulaBar.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE, so the bar keeps its layout space.
				this.formulaBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public final boolean isEditing() {
		return this.formulaBar.isSelecting();
	}
	
	public final void clearFormulaBar() {
		this.formulaBar.clearSelecting();
	}
	
	public final int getSelectionStart() {
		return this.formulaBar.getSavedSelectionStart();
	}
	
	public final int getSelectionEnd() {
		return this.formulaBar.getSavedSelectionEnd();
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Action 0 is ACTION_DOWN and key 66 is Enter, so the commit happens once per press and
		// not again on release.
		if (event.getAction() == 0 && keyCode == 66) {
			this.commitEdit();
		}
		else if (event.getAction() == 0 && keyCode == 4) {
			this.onCancel();
		}
		else {
			// Returning false leaves every other key to the view's normal handling.
			result = false;
		}
		return result;
	}
	
	/**
	 * Outside edit mode the bar text is validated against the workbook first. Valid text is
	 * committed, the selection type is reset to 0, the cell is reselected unless it is in the last
	 * column, and the bar shows the cell's text. Invalid text shows the incorrect-name dialog and
	 * keeps the fx panel open. The keyboard and focus are dropped in every case.
	 */
	private void commitEdit() {
		final SheetController controller = this.workbook.getSheetController();
		boolean valid = true;
		if (!controller.isInEditMode()) {
			valid = FormulaValidator.validate(this.formulaBar.getText().toString(), this.workbook.getSheetController().getDocument().getWorkbook()).isValid();
			if (valid || controller.isInEditMode()) {
				this.commit();
				this.workbook.moveToNextPage();
				this.workbook.getSheetModel().setSelectionType(0);
				// Reselects only while the column index is below maxColumns - 1. For example, with
				// 256 columns, column 255 is left as it is.
				if (this.workbook.getSelectedColumn() < this.workbook.getSheetModel().getMaxColumns() - 1) {
					this.workbook.selectCellAndScroll(this.workbook.getSelectedRow(), this.workbook.getSelectedColumn());
				}
				this.setText((CharSequence)this.workbook.getCurrentCellText());
				this.formulaBar.invalidate();
			}
			else {
				FormulaValidator.showIncorrectNameDialog(this.workbook.getActivity());
				this.quicksheet.showFxPanel();
			}
		}
		this.hideKeyboard();
		this.formulaBar.clearFocus();
		// Outside edit mode focus goes back to the sheet and the sheet menu closes. In edit mode
		// validation was skipped, so valid is still true and refreshState runs.
		if (!controller.isInEditMode()) {
			controller.requestSheetFocusFromTouch();
			this.workbook.closeSheetMenu();
		}
		else if (valid) {
			this.quicksheet.refreshState();
		}
	}
	
	public final void hideKeyboard() {
		InputMethodUtils.getInstance();
		InputMethodUtils.hideKeyboard(this.formulaBar);
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Focus changes are handled only when isEditable is true and both edit state and workbook
		// exist.
		if (this.editState != null && this.workbook != null && ScreenSizeUtils.isEditable()) {
			// On gaining focus the current cell text becomes the baseline and the floating cell
			// editor is dismissed. The fx panel opens only for text starting with '=' outside edit
			// mode.
			if (hasFocus) {
				this.originalText = this.editState.getCellText();
				this.workbook.getSheetController().getCellEditor().dismiss();
				if (this.formulaBar.getText().length() > 0 && this.formulaBar.getText().toString().startsWith("=") && !this.workbook.getSheetController().isInEditMode()) {
					this.quicksheet.showFxPanel();
				}
			}
			else {
				// Nothing is stored unless the text differs from the baseline. Changed text is
				// captured first. If it is invalid outside edit mode, the dialog appears and the
				// panel stays. Otherwise listeners hear of it only when it also differs from the
				// cell's current text.
				if (!this.formulaBar.getText().toString().equals(this.originalText)) {
					this.editState.capture(this.formulaBar.getText().toString());
					if (!FormulaValidator.validate(this.formulaBar.getText().toString(), this.workbook.getSheetController().getDocument().getWorkbook()).isValid() && !this.workbook.getSheetController().isInEditMode()) {
						FormulaValidator.showIncorrectNameDialog(this.quicksheet);
						this.quicksheet.showFxPanel();
					}
					else if (!this.workbook.getSheetController().isInEditMode() && !this.workbook.getCurrentCellText().equals(this.formulaBar.getText().toString())) {
						this.notifyListenersWithCurrent();
					}
				}
				// The panel is hidden on every focus loss outside edit mode, whether or not the
				// text changed.
				if (!this.quicksheet.getWorkbookController().isInEditMode()) {
					this.quicksheet.hideFxPanel();
				}
			}
			this.quicksheet.refreshMenu();
		}
	}
	
	public final void focusFormulaBar() {
		// Takes focus and then hides the soft keyboard, so the bar is focused with the keyboard
		// closed.
		this.formulaBar.requestFocus();
		this.hideKeyboard();
	}
	
	public final void addListener(final CellEditListener listener) {
		// The list is made on the first add. Duplicates are not filtered, so a listener added
		// twice receives each edit twice.
		if (this.listeners == null) {
			this.listeners = new LinkedList<CellEditListener>();
		}
		this.listeners.add(listener);
	}
	
	public final void notifyListenersWithCurrent() {
		// Uses the last captured text, not the bar's live text, so a capture must come before this
		// call.
		final String newText = this.editState.getText();
		this.notifyListeners(newText);
	}
	
	public final void notifyListeners(String newText) {
		if (this.listeners != null) {
			int row = this.editState.getRow();
			int col = this.editState.getColumn();
			final int sheet = this.workbook.getSheetModel().getActiveSheetIndex();
			// Edits to a cell inside a merged region are reported at the region's top row and left
			// column.
			if (this.workbook.getSheetModel().hasMergedRegions(sheet) && this.workbook.getSheetModel().isMergedCellAt(row, col, sheet)) {
				row = this.workbook.getSheetModel().getMergedTopRow(row, col, sheet);
				col = this.workbook.getSheetModel().getMergedLeftColumn(row, col, sheet);
			}
			// Every listener receives the same row, column and text, in the order they were added.
			for (final CellEditListener listener : this.listeners) {
				listener.onCellEdited(row, col, newText);
			}
		}
	}
	
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
	
	@Override
	public final void onSelectionChanged(final b range) {
		if (this.workbook != null && this.workbook.getSheetController() != null && this.workbook.getSheetController().getActivity() != null && !this.workbook.getSheetController().isInEditMode()) {
			// Posting runs the refresh later on the handler's thread instead of inside the
			// selection callback. In edit mode the bar keeps its text.
			this.workbook.getSheetController().getActivity().getHandler().post((Runnable)new RefreshFormulaTask(this));
		}
	}
	
	@Override
	public final void onSelectionIndexChanged(final int idx) {
	}
	
	@Override
	public final void onCancel() {
		// With no workbook or controller, or while in edit mode, the fx edit is cancelled as a
		// whole. Otherwise the bar and the edit state are reset to the stored cell text and the
		// editor is hidden.
		if (this.workbook == null || this.workbook.getSheetController() == null || this.workbook.getSheetController().isInEditMode()) {
			this.quicksheet.cancelFx();
		}
		else {
			this.setText((CharSequence)this.workbook.getCurrentCellText());
			this.editState.capture(this.workbook.getCurrentCellText());
			this.workbook.hideEditor();
		}
		this.hideKeyboard();
		this.formulaBar.clearFocus();
	}
	
	@Override
	public final void onEnter(final View v) {
		this.commitEdit();
	}
	
	@Override
	public final void onClear() {
		// Reloads the selected cell's text rather than emptying the bar; scheduleClear is what
		// empties it.
		this.onFormulaChanged(this.editState.getCellText());
	}
	
	public final boolean hasFocus() {
		return this.formulaBar.hasFocus();
	}
	
	public final int getCursorPosition() {
		return this.formulaBar.getSelectionStart();
	}
	
	public final String getText() {
		return this.formulaBar.getText().toString();
	}
	
	public final QSBarView getFormulaBarView() {
		return this.formulaBar;
	}
	
	public final void simulateTap() {
		if (this.formulaBar != null) {
			// Builds a tap at the midpoint of getLeft/getRight and getTop/getBottom. A DOWN
			// (action 0) covers 20 to 10 ms ago, then an UP (action 1) ends now. For example, a
			// bar spanning x 0 to 400 is tapped at x 200.
			this.formulaBar.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis() - 20L, SystemClock.uptimeMillis() - 10L, 0, (this.formulaBar.getRight() + this.formulaBar.getLeft()) / 2, (this.formulaBar.getTop() + this.formulaBar.getBottom()) / 2, 0));
			this.formulaBar.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis() - 5L, SystemClock.uptimeMillis(), 1, (this.formulaBar.getRight() + this.formulaBar.getLeft()) / 2, (this.formulaBar.getTop() + this.formulaBar.getBottom()) / 2, 0));
		}
	}
	
	public final SheetInputController getWorkbook() {
		return this.workbook;
	}
	
	public final void scheduleClear() {
		// Posting defers the clear until the view's message queue runs it, after the current event
		// has finished.
		this.formulaBar.post((Runnable)new ClearFormulaTask(this));
	}
	
	// Closes an open function call: appends "()" or ")" as needed and places the cursor.
	public final void addParentheses() {
		final String text = this.getText();
		int length = text.length();
		// Text of 0 or 1 character is left alone. Without '(', the text gets '()' and the caret
		// lands between them: 'SUM' (3) becomes 'SUM()' with the caret at 4. An unclosed call gets
		// ')' with the caret before it: '=SUM(A1' (7) becomes '=SUM(A1)' with the caret at 7. Text
		// already ending in ')' just gets the caret moved inside the parenthesis.
		if (length > 1) {
			// This also focuses the bar through setCursorPosition.
			this.setCursorPosition(length);
			if (!text.contains("(")) {
				this.setText((CharSequence)String.valueOf(text).concat("()"));
				this.setCursorPosition(length + 1);
			}
			else if (text.charAt(length - 1) != ')') {
				this.setText((CharSequence)String.valueOf(text).concat(")"));
				this.setCursorPosition(length);
			}
			else {
				this.setCursorPosition(length - 1);
			}
		}
	}
	
	public final void setCursorPosition(int pos) {
		// Positions past the end are pulled back to length - 1, so 10 on 'ABCD' becomes 3. On
		// empty text that gives -1, which the next check lifts to 0.
		if (pos > this.formulaBar.getText().toString().length()) {
			pos = this.formulaBar.getText().toString().length() - 1;
		}
		if (pos < 0) {
			pos = 0;
		}
		this.formulaBar.setCursorVisible(true);
		// The bar is focused before the selection is set.
		this.focusFormulaBar();
		this.formulaBar.setSelection(pos);
	}
	
	public final void setText(final CharSequence text) {
		if (this.formulaBar != null) {
			this.formulaBar.setText(text);
		}
	}
	
	public final void showCellText(final int row, final int column) {
		// Reads the document's own text for that cell, so any bar text not yet captured is
		// replaced.
		this.setText((CharSequence)this.workbook.getSheetController().getDocument().getCellText(row, column));
	}
	
	public final QSBarView getEditView() {
		return this.formulaBar;
	}

	public final QSBarView getEditText() {
		return this.formulaBar;
	}

	public final String getContentText() {
		return getText();
	}

	public final void setFormulaText(final String text) {
		setText(text);
	}

	public final void setSelection(final int position) {
		setCursorPosition(position);
	}

	/**
	 * Writes the bar text to the cell, without moving on. Listeners hear about the edit only when
	 * the bar text differs from the stored cell text.
	 */
	public final void commit() {
		if (!this.workbook.getCurrentCellText().equals(this.formulaBar.getText().toString())) {
			this.editState.capture(this.formulaBar.getText().toString());
			this.notifyListenersWithCurrent();
		}
	}

	public final void finishEdit() {
		// Takes the same path as Enter: validation, commit, selection update and focus release.
		commitEdit();
	}

	public final void cancelEdit() {
		onCancel();
	}

	/** Shows the text of the selected cell again. */
	public final void refresh() {
		showCellText(this.workbook.getSelectedRow(), this.workbook.getSelectedColumn());
	}

	public final void onCellChanged() {
		refresh();
	}

	public final void hide() {
		hideFormulaBar();
	}

	public final boolean isInEditMode() {
		// Reports the bar's selecting state, which is separate from the sheet controller's
		// isInEditMode.
		return isEditing();
	}

	public final void enableEditing() {
		showFormulaBar();
	}

	public final void disableEditing() {
		hideFormulaBar();
	}

	public final void setEditCallback(final EditCallback callback) {
		this.formulaBar.setEditCallback(callback);
	}
}
