/*
 * Dismiss listener that acts only when the cell editor's selection is empty (start equals end). It
 * then hides the drag toolbox and clears the edit view's selection; a non-empty selection leaves
 * both untouched.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ActionModeDismissListener;

/**
 * Hides the drag toolbox when the menu action is dismissed.
 */
final class MenuActionListener implements ActionModeDismissListener {

	private Quicksheet quicksheet;
	
	MenuActionListener(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}
	
	@Override
	public void onDismiss() {
		if (quicksheet.workbookController.getCellEditor().getEditorSelectionStart() == quicksheet.workbookController.getCellEditor().getEditorSelectionEnd()) {
			quicksheet.hideDragToolbox();
			quicksheet.workbookController.getCellEditor().getEditView().clearSelection();
		}
	}

}
