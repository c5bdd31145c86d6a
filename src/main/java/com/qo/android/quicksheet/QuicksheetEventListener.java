/*
 * Handles sheet tab events from the sheets bar: selecting, adding, removing, renaming and moving
 * sheets. Every handler except the move first checks a permission on PInstanceHolder.instance and
 * does nothing if it is denied. Adding and renaming are built by ActionsFactory as undoable
 * actions and executed through it, while selecting and removing call Quicksheet directly. A move
 * reorders the workbook, rebuilds the tabs and bar titles, activates the moved sheet and ends by
 * calling onTabSelected with the new index.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.dialogs.menu.SelectionItem;
import com.qo.android.quicksheet.listeners.SheetTabListener;

import java.io.IOException;
import java.util.LinkedList;

final class QuicksheetEventListener implements SheetTabListener {

    private Quicksheet quicksheet;

    QuicksheetEventListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onTabSelected(int sheetIndex) {
        // Secondary mode is cleared and the formula builder dismissed before the switch, so
        // neither stays active on the newly shown sheet.
        if (PInstanceHolder.instance.canSwitchSheet()) {
            quicksheet.workbookController.clearSecondaryMode();
            quicksheet.dismissFxBuilder();
            quicksheet.switchSheet(sheetIndex);
        }
    }

    @Override
    public void onAddSheet() {
        if (PInstanceHolder.instance.canEditSheets()) {
            quicksheet.workbookController.clearSecondaryMode();
            quicksheet.dismissFxBuilder();
            // The insertion is executed as an undoable action rather than applied directly, so it
            // can be undone like other edits.
            final Undoable undo = ActionsFactory.getInstance().createInsertSheetAction(quicksheet);
            ActionsFactory.getInstance().executeUndoableAction(undo);
        }
    }

    @Override
    public void onTabRemoved(int sheetIndex) {
        if (PInstanceHolder.instance.canEditSheets()) {
            quicksheet.removeSheet(sheetIndex);
        }
    }

    @Override
    public void onTabRenamed(int tabIndex, final String name) {
        if (PInstanceHolder.instance.canEditSheets() && quicksheet.documentController != null) {
            // Without a document controller or workbook no rename action is created, though the
            // drawing layer is still deactivated in the second case.
            final org.apache.poi.ssf.p workbook = quicksheet.documentController.getWorkbook();
            if (workbook != null) {
                // The current name is read before renaming so the undoable action holds both the
                // old and the new name.
                final String oldName = workbook.g_(tabIndex);
                final Undoable undo = ActionsFactory.getInstance().createRenameSheetAction(quicksheet, tabIndex, oldName, name);
                ActionsFactory.getInstance().executeUndoableAction(undo);
            }
            if (quicksheet.workbookController.getDrawingLayer().isShowing()) {
                quicksheet.workbookController.getDrawingLayer().deactivate();
            }
        }
    }

    @Override
    public void onTabMoved(int oldIndex, int newIndex) {
        // Clipboard state, sheet selection and cell cache are all cleared before the sheet order
        // changes.
        CopyPasteManager.getInstance().reset();

        if (quicksheet.workbookController != null) {
            quicksheet.workbookController.getSheetNavigator().clearSelection();
        }

        quicksheet.documentController.clearCellCache();

        // The sheet is fetched at oldIndex before setSheetOrder, so it is the same sheet object
        // that ends up at newIndex.
        final org.apache.poi.ssf.o sheetToMove = quicksheet.documentController.getWorkbook().getSheetAt(oldIndex);

        quicksheet.documentController.getWorkbook().setSheetOrder(sheetToMove, newIndex);

        // Tabs are rebuilt from the reordered workbook so their order matches the new sheet order.
        quicksheet.sheetTabs = quicksheet.buildSheetTabs(quicksheet.documentController.getWorkbook(), true);

        final LinkedList<String> titles = new LinkedList<String>();
        for (final SelectionItem tab : quicksheet.sheetTabs) {
            titles.add(tab.getTitle());
        }

        // newIndex is lowered by one when it exceeds the workbook's as_() value; for example, with
        // as_() returning 3, newIndex 4 becomes 3 while 3 stays 3.
        if (newIndex > quicksheet.documentController.getWorkbook().as_()) {
            --newIndex;
        }
        quicksheet.sheetsBar.setSheets(titles, newIndex);
        // An IOException while activating or showing the sheet is only printed; the drawing layer
        // and selection steps below still run.
        try {
            quicksheet.documentController.setActiveSheet(newIndex);
            quicksheet.documentController.showSheet(quicksheet.documentController.getActiveSheet());
        } catch (final IOException e) {
            e.printStackTrace();
        }
        if (quicksheet.workbookController.getDrawingLayer().isShowing()) {
            quicksheet.workbookController.getDrawingLayer().deactivate();
        }
        // Ends through the select handler, which again checks canSwitchSheet and then switches to
        // newIndex.
        onTabSelected(newIndex);
    }
}
