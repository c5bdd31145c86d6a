/*
 * Deletes a column range in updateModel, keeping the strings that removeColumns returns, and in
 * updateViews passes them to the action, then refreshes layout, sheet and selection. updateModel
 * must run first or the action receives null.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.RemoveColumnsAction;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.logger.Logger2;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;

/**
 * Removes columns in updateModel() and hands the removed cells' strings to the action in updateViews().
 */
public class RemoveColumnsTask {
    
    private final ActionsFactory factory;

    private final b range;

    /**
     * Not final: updateModel fills it, and it stays null if removeColumns throws on the first run.
     */
    private HashMap<a, String> cellStrings;

    private final RemoveColumnsAction action;

    private final int sheetIndex;

    /**
     * 
     * @param factory
     * @param range
     * @param sheetIndex
     * @param action
     */
    public RemoveColumnsTask(ActionsFactory factory, b range, int sheetIndex, RemoveColumnsAction action) {
        this.factory = factory;
        this.range = new b(range);
        this.sheetIndex = sheetIndex;
        this.action = action;
    }

    public final Void updateModel() {
        // The count is range.i() minus range.e(); for example 5 and 2 give 3, passed with
        // range.e() to removeColumns and onColumnsRemoved.
        int colIndexCount = range.i() - range.e();
        // Removal and the formula tracker share one try, so a failure in either is logged and
        // onColumnsRemoved still runs; a removal failure also skips the tracker.
        try {
            cellStrings = factory.getSelection().removeColumns(range.e(), colIndexCount, sheetIndex);
            factory.getSelection().getWorkbook().getFormulaTracker().a(factory.getSelection().getWorkbook(), null);
        } catch (Throwable ex) {
            Logger2.error(ex);
        }
        factory.getSheetController().onColumnsRemoved(range.e(), colIndexCount);
        return null;
    }

    public final void updateViews() {
        if (action != null) {
            // The strings reach the action only here, after updateModel() has filled them.
            action.setCellStrings(this.cellStrings);
        }
        this.factory.getSheetController().updateLayout();
        this.factory.getSheetController().invalidate();
        UndoRedoContainer.getInstance().setInProgress(false);
        QuicksheetMenuActions.refreshSheet(this.factory.getSelection(),
                this.factory.getSheetController());
        this.factory.queueCellUpdate(this.range, this.sheetIndex);
        this.factory.getSheetController().getSelectionHighlighter().setCells((HashSet) null);

    }
}
