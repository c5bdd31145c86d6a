/*
 * Task that walks every sheet, row and cell of the document controller's workbook and passes one
 * fixed text and the name of the range's sheet to each cell whose h() value is 2, 4 or 5. When the
 * walk is done, doInBackground calls each registered completion listener. onPostExecute then
 * refreshes the sheet view through the workbook controller's navigator. If the document controller
 * or its workbook is null, no cell is touched, but the listeners are still notified.
 */
package com.qo.android.quicksheet;

import com.qo.android.AsyncTask;

import java.util.ArrayList;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;

public final class ApplyTextTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Listeners called once the cell walk ends. Only the constructor adds to this list.
     */
    private final ArrayList<CompletionListener> listeners = new ArrayList<CompletionListener>();

    /**
     * The sheet whose name is passed to the matching cells
     */
    private final o range;

    /**
     * The text passed to the matching cells
     */
    private final String text;

    /**
     * The calling quicksheet
     */
    private Quicksheet quicksheet;

    @Override
    protected Void doInBackground(Void[] params)
    {
        // The sheet name comes from the range's own workbook, found by looking up the range's
        // index in it.
        String sheetName = range.getWorkbook().g_(range.getWorkbook().indexOfSheet(range));

        String sheetNameStr = sheetName;
        String stringToApply = text;

        if (quicksheet.documentController != null)
        {
            p workbook = quicksheet.documentController.getWorkbook();

            if (workbook != null)
            {
                final int numSheets = workbook.as_();
                for (int i = 0; i < numSheets; i++)
                {
                    final o sheetModel = workbook.getSheetAt(i);

                    if (sheetModel != null)
                    {
                        final int firstRowIndex = sheetModel.e();
                        final int lastRowIndex = sheetModel.f();
                        // Row bounds are inclusive, from e() through f(), and null rows are
                        // skipped.
                        for (int rowIndex = firstRowIndex; rowIndex <= lastRowIndex; rowIndex++)
                        {
                            final m row = sheetModel.getRow(rowIndex);

                            if (row != null)
                            {
                                final int firstColIndex = row.getFirstCellNum();
                                final int lastColIndex = row.getLastCellNum();
                                // Columns run from getFirstCellNum() through getLastCellNum()
                                // inclusive, and null cells are skipped.
                                for (int colIndex = firstColIndex; colIndex <= lastColIndex; colIndex++)
                                {
                                    final b_2 cell = row.getCell(colIndex);

                                    if (cell != null)
                                    {
                                        if (cell.h() == 2 || cell.h() == 5 || cell.h() == 4)
                                        {
                                            cell.b(stringToApply, sheetNameStr);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Listeners are called inside doInBackground, so they run before the view refresh in
        // onPostExecute.
        for (CompletionListener listener: listeners)
        {
            listener.onComplete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        quicksheet.workbookController.getSheetNavigator().refreshSheetView();
    }

    /**
     * At most one listener is registered, and only when it is non-null. The list itself is always
     * non-null because it is created with the field.
     */
    public ApplyTextTask(Quicksheet quicksheet, o range, String text, CompletionListener listener)
    {
        this.quicksheet = quicksheet;
        this.range = range;
        this.text = text;
        if (listeners != null && listener != null)
        {
            this.listeners.add(listener);
        }
    }

}
