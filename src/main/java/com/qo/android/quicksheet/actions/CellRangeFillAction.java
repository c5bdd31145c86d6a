/*
 * Sets one fill color index on every cell of a range taken from the current selection, as an
 * undoable step. execute first records each address's old fill color in oldFillColors, with 0
 * where there is no underlying cell. It then sets the new color on each cell that passes the merge
 * check and clears the selection's row cache for each one. Finally it notifies the controller,
 * queues a cell update and refreshes. undo goes over the same range with the same check and writes
 * the saved colors back. Only newFillColor, sheetIndex and the range bounds go into JSON.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fill action
 */
public class CellRangeFillAction implements Undoable
{        
    /**
     * Old color for every address in the range, filled by execute and read by undo; it is not part
     * of the JSON.
     */
    private transient HashMap<org.apache.poi.ss.util.a, Integer> oldFillColors;
    
    private ActionsFactory factory;

    private int newFillColor;

    private org.apache.poi.ss.util.b range;
    
    private transient boolean done = false;   
    
    private int sheetIndex;


    public CellRangeFillAction()
    {
        factory = ActionsFactory.getInstance();
    }

    /**
     * The range and the sheet are fixed from the factory's selection here, so later changes to the
     * selection do not move the action.
     */
    public CellRangeFillAction(final ActionsFactory factory, final int destFillColor)
    {
        this.factory = factory;

        newFillColor = destFillColor;

        range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
        sheetIndex = factory.getSelection().getActiveSheetIndex();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean execute()
    {
        done = false;
        
        // A fresh map on each execute means a redo records the colors present at that moment.
        oldFillColors = new HashMap<org.apache.poi.ss.util.a, Integer>();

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
                    Integer oldFillColor = cell.getFillColor();
                    oldFillColors.put(addr, oldFillColor);
                }
                else
                {
                    // Addresses with no cell, or whose cell has no underlying cell, are recorded
                    // as 0, so undo writes index 0 to any cell found there later.
                    Integer oldFillColor = 0; 
                    oldFillColors.put(addr, oldFillColor);
                }
            }
        }
        
        
        for (int row = minRow; row <= maxRow; ++row)
        {
            for (int col = minCol; col <= maxCol; ++col)
            {
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                final QSCell2003 cell = factory.getSelection().getCell(addr, true, sheetIndex);
                if(cell != null && cell.getCell() != null)
                {
                    // A cell is changed if it is not merged, or range.c() is true, or the
                    // controller reports a merge anchor for addr inside range; any other merged
                    // cell keeps its color.
                    if (!factory.getSelection().isMergedCell(addr) || range.c() || factory.getSheetController().isMergeAnchorInRange(addr, range))
                    {
                        cell.setFillColorIndex(newFillColor);
                        
                        // Clears the selection's cache for the value addr.a() after each write.
                        factory.getSelection().clearCellCacheForRow(addr.a());
                    }
                }
            }
        }
        
        // Notify the controller, queue the cell update, then refresh; undo uses the same order.
        factory.getSheetController().onDataChanged();
        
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
                // Goes over the same inclusive bounds and merge check as execute, so only cells
                // that execute changed are rewritten.
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                final QSCell2003 cell = factory.getSelection().getCell(addr, true, sheetIndex);

                if(cell != null && cell.getCell() != null)
                {
                    if (!factory.getSelection().isMergedCell(addr) || range.c() || factory.getSheetController().isMergeAnchorInRange(addr, range))
                    {
                        // A missing entry falls back to index 0, the same value execute records
                        // for addresses without a cell.
                        Integer oldColor = oldFillColors.get(addr);
                        
                        if(oldColor != null)
                        {
                            cell.setFillColorIndex(oldColor);
                        }
                        else
                        {
                            cell.setFillColorIndex(0);
                        }
                        factory.getSelection().clearCellCacheForRow(addr.a());
                    }
                }
            }
        }
        
        factory.getSheetController().onDataChanged();

        // fire
        factory.queueCellUpdate(range, sheetIndex);

        factory.getSheetController().refreshSheet();

        done = true;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void restoreState(final JSONObject answer) throws JSONException
    {
        // Without a "newFillColor" key nothing is restored, not even the range.
        if (answer != null && answer.has("newFillColor"))
        {
            newFillColor = answer.getInt("newFillColor");
            
            if(answer.has("sheetIndex"))
            {
                sheetIndex = answer.getInt("sheetIndex");
            }
            
            // Missing bounds default to 0.
            int fRow = (answer.has("firstRow")) ? answer.getInt("firstRow") : 0;
            int fCol = (answer.has("firstCol")) ? answer.getInt("firstCol") : 0;
            
            int lRow = (answer.has("lastRow")) ? answer.getInt("lastRow") : 0;
            int lCol = (answer.has("lastCol")) ? answer.getInt("lastCol") : 0;
            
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
        answer.put("newFillColor", newFillColor);
        answer.put("sheetIndex", sheetIndex);
        
        answer.put("firstRow", range.d());
        answer.put("firstCol", range.e());
        
        answer.put("lastRow", range.f());
        answer.put("lastCol", range.i());
        
        return answer;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode()
    {
        // Uses the same fields that equals compares; the saved colors and done are ignored.
        final int prime = 31;
        int result = 1;
        result = prime * result + newFillColor;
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
        CellRangeFillAction other = (CellRangeFillAction) obj;
        if (newFillColor != other.newFillColor)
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
