package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.RemoveRowsAction;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.logger.Logger2;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;

/**
 * Removes rows in updateModel() and hands the removed cells' strings to the action in updateViews().
 */
public class RemoveRowsTask{
    
    private final ActionsFactory factory;

    private HashMap<a, String> cellStrings;

    private final RemoveRowsAction action;

    private final b range;

    private final int sheetIndex;

    /**
     * 
     * @param factory
     * @param range
     * @param sheetIndex
     * @param action
     */
    public RemoveRowsTask(ActionsFactory factory, b range, int sheetIndex, RemoveRowsAction action) {
        this.factory = factory;
        this.range = new b(range);
        this.sheetIndex = sheetIndex;
        this.action = action;
    }

    public final Void updateModel() {
        int rowIndexCount = range.f() - range.d();
        // Outside the try, so an exception here leaves updateModel() before onRowsRemoved runs.
        cellStrings = factory.getSelection().removeRows(range.d(), rowIndexCount, sheetIndex);
        try {
            factory.getSelection().getWorkbook().getFormulaTracker().a(factory.getSelection().getWorkbook(), null);
        } catch (Throwable ex) {
            Logger2.error(ex);
        }
        factory.getSheetController().onRowsRemoved(range.d(), rowIndexCount);

        return null;
    }

    public final void updateViews() {
        if (action != null){
            // The action receives the strings only after updateModel() has stored them.
            action.setCellStrings(cellStrings);
        }
        factory.getSheetController().updateLayout();
        factory.getSheetController().invalidate();
        UndoRedoContainer.getInstance().setInProgress(false);
        QuicksheetMenuActions.refreshSheet(factory.getSelection(),
                factory.getSheetController());
        factory.queueCellUpdate(this.range, this.sheetIndex);
        factory.getSheetController().getSelectionHighlighter().setCells((HashSet) null);
    }
}
