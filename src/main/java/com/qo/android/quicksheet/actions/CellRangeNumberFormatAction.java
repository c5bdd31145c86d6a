/*
 * Applies one number format string to a range taken from the current selection, as an undoable
 * step. execute first records the format string from each existing cell's style in oldFormats.
 * Then, for each cell that passes the merge check, it sets the new format, writes the display text
 * back as the cell text and clears the row cache. Finally it notifies the controller, queues a
 * cell update and refreshes. undo restores the recorded strings, using "General" where nothing was
 * recorded. JSON holds sheetIndex, the four bounds and destinationNumberFormat.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CellRangeNumberFormatAction implements Undoable
{
    /**
     * Address to old format string; only addresses with an underlying cell and a non-null style
     * get an entry. Unlike the other actions' snapshots, this field is not marked transient.
     */
    private HashMap<org.apache.poi.ss.util.a, String> oldFormats;
    private ActionsFactory factory;

    /**
     * Stays null after the no-arg constructor if the JSON has no "destinationNumberFormat" key.
     */
    private String destinationNumberFormat;

    private org.apache.poi.ss.util.b range;
    
    private int sheetIndex;
    
    private transient boolean done = false;

    public CellRangeNumberFormatAction()
    {
        factory = ActionsFactory.getInstance();
    }

    public CellRangeNumberFormatAction(final ActionsFactory factory, String destFormat)
    {
        this.factory = factory;
        
        destinationNumberFormat = destFormat;
        
        // The range and the sheet come from the selection at construction time.
        range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
        sheetIndex = factory.getSelection().getActiveSheetIndex();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean execute()
    {
        done = false;
        oldFormats = new HashMap<org.apache.poi.ss.util.a, String>();

        int minCol = range.e();
        int maxCol = range.i();

        int minRow = range.d();
        int maxRow = range.f();

        for (int row = minRow; row <= maxRow; ++row)
        {
            for (int col = minCol; col <= maxCol; ++col)
            {
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                // The lookup here passes false; the change pass below passes true.
                final QSCell2003 cell = factory.getSelection().getCell(addr, false, sheetIndex);
                
                if (cell != null && cell.getCell() != null)
                {
                    org.apache.poi.ssf.d style = cell.getCellStyle();
                    
                    // Cells without a style are not recorded, so undo gives them "General".
                    if(style != null)
                    {
                        String format = style.d();
                        oldFormats.put(addr, format);
                    }

                }
            }
        }

        // changin the format
        for (int row = minRow; row <= maxRow; ++row)
        {
            for (int col = minCol; col <= maxCol; ++col)
            {
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                final QSCell2003 cell = factory.getSelection().getCell(addr, true, sheetIndex);

                if (cell != null && cell.getCell() != null)
                {
                    // A cell is changed if it is not merged, or range.c() is true, or the
                    // controller reports a merge anchor for addr inside range.
                    if (!factory.getSelection().isMergedCell(addr) || range.c() || factory.getSheetController().isMergeAnchorInRange(addr, range))
                    {
                        cell.setNumberFormat(destinationNumberFormat);
                        
                        // getDisplayText is read after setNumberFormat, so the text written back
                        // with setText is the one produced under the new format.
                        cell.setText(cell.getDisplayText());
                        
                        // Clears the selection's cache for addr.a() after each change.
                        factory.getSelection().clearCellCacheForRow(addr.a());       
                    }
                }
            }
        }
        // Notify the controller, queue the cell update, then refresh, in the same order as the
        // other actions.
        factory.getSheetController().onDataChanged();
        
        // fire
        factory.queueCellUpdate(range, sheetIndex);

        factory.getSheetController().refreshSheet();
        
        done = true;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean undo()
    {        
        done = false;

        int minCol = range.e();
        int maxCol = range.i();

        int minRow = range.d();
        int maxRow = range.f();

        for (int row = minRow; row <= maxRow; ++row)
        {
            for (int col = minCol; col <= maxCol; ++col)
            {
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                final QSCell2003 cell = factory.getSelection().getCell(addr, true, sheetIndex);

                if (cell != null && cell.getCell() != null)
                {
                    // Same bounds and merge check as execute, so undo touches the same cells.
                    if (!factory.getSelection().isMergedCell(addr) || range.c() || factory.getSheetController().isMergeAnchorInRange(addr, range))
                    {
                        String newFormat = oldFormats.get(addr);
                        
                        // An address with no recorded format, such as a cell that had no style at
                        // execute time, is set to "General" instead of keeping its current format.
                        if(newFormat == null)
                        {
                            newFormat = "General";
                        }
                        
                        cell.setNumberFormat(newFormat);
                        // Resets the text after the format change here too, so undo refreshes the
                        // displayed value.
                        cell.setText(cell.getDisplayText());
                        
                        factory.getSelection().clearCellCacheForRow(addr.a());
                    }
                }
            }
        }
        factory.getSheetController().onDataChanged();
        
        factory.queueCellUpdate(range, sheetIndex);

        factory.getSheetController().refreshSheet();

        done = true;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void restoreState(final JSONObject answer) throws JSONException
    {
        if (answer != null)
        {
            if (answer.has("sheetIndex"))
            {
                sheetIndex = answer.getInt("sheetIndex");
            }
            
            // Missing bounds default to 0.
            int fRow = (answer.has("firstRow")) ? answer.getInt("firstRow") : 0;
            int fCol = (answer.has("firstCol")) ? answer.getInt("firstCol") : 0;
            
            int lRow = (answer.has("lastRow")) ? answer.getInt("lastRow") : 0;
            int lCol = (answer.has("lastCol")) ? answer.getInt("lastCol") : 0;
            
            // If the key is absent, destinationNumberFormat keeps its current value.
            if (answer.has("destinationNumberFormat"))
            {
                destinationNumberFormat = answer.getString("destinationNumberFormat");
            }
            
            // The range is built after sheetIndex is read, so it uses the restored sheet.
            range = new org.apache.poi.ss.util.b(fRow, fCol, lRow, lCol, sheetIndex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject answer = new JSONObject();
        answer.put("actionId", this.getClass().getCanonicalName());

        answer.put("sheetIndex", sheetIndex);
        
        answer.put("firstRow", range.d());
        answer.put("firstCol", range.e());
        
        answer.put("lastRow", range.f());
        answer.put("lastCol", range.i());

        // With org.json, putting a null value removes the key, so a null format is left out and
        // restoreState then leaves the field as it is.
        answer.put("destinationNumberFormat", destinationNumberFormat);

        return answer;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode()
    {
        // Uses the same fields that equals compares; oldFormats, factory and done are ignored.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destinationNumberFormat == null) ? 0 : destinationNumberFormat.hashCode());
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + sheetIndex;
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        CellRangeNumberFormatAction other = (CellRangeNumberFormatAction) obj;
        if (destinationNumberFormat == null)
        {
            if (other.destinationNumberFormat != null)
            {
                return false;
            }
        }
        else if (!destinationNumberFormat.equals(other.destinationNumberFormat))
        {
            return false;
        }
        if (range == null)
        {
            if (other.range != null)
            {
                return false;
            }
        }
        else if (!range.equals(other.range))
        {
            return false;
        }
        if (sheetIndex != other.sheetIndex)
        {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFinished()
    {
        return done;
    }
}
