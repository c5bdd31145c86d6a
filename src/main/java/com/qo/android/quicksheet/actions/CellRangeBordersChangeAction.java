/*
 * Applies one set of border settings to a block of cells on one sheet as an undoable step. execute
 * first records each cell's current four sides (style and color) in affectedCells, keyed by
 * address. It then passes borderInfos and the whole range to the sheet controller's border editor,
 * queues a cell update and refreshes. undo sends each recorded set back through the same editor,
 * one cell at a time, and then posts a CellRangeBordersChangeTask to the UI. toJson and
 * restoreState save and rebuild sheetIndex, the four bounds and borderInfos; the snapshot is not
 * part of the JSON and exists only after execute.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.BorderColors;
import com.qo.android.quicksheet.BorderStyles;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Borders change action
 */
public class CellRangeBordersChangeAction implements Undoable
{
    /**
     * Supplies the selection used for cell lookups and the sheet controller used to apply and
     * redraw; the no-arg constructor takes the shared ActionsFactory.getInstance().
     */
    protected transient ActionsFactory factory;

    /**
     * Snapshot of left, right, top and bottom border info for each cell, taken by execute before
     * anything changes and read back by undo.
     */
    private transient HashMap<org.apache.poi.ss.util.a, HashSet<BorderInfo>> affectedCells;
    
    /**
     * Set to false when execute or undo starts and set to true when execute ends; isFinished
     * returns it.
     */
    protected transient boolean done = false;
    
    protected int sheetIndex;

    protected org.apache.poi.ss.util.b range;
    
    /**
     * Borders to apply to the whole range; when restoreState has to create the set it uses a
     * LinkedHashSet, so entries keep the JSON array order.
     */
    private Set<BorderInfo> borderInfos;

    /**
     * Used when rebuilding from JSON; range and borderInfos stay unset until restoreState fills
     * them.
     */
    public CellRangeBordersChangeAction()
    {
        factory = ActionsFactory.getInstance();
        affectedCells = new HashMap<org.apache.poi.ss.util.a, HashSet<BorderInfo>>();
    }

    public CellRangeBordersChangeAction(final ActionsFactory factory, final Set<BorderInfo> borderInfos, final org.apache.poi.ss.util.b selection, int sheetIndex)
    {
        this.factory = factory;
        this.borderInfos = borderInfos;
        affectedCells = new HashMap<org.apache.poi.ss.util.a, HashSet<BorderInfo>>();
        this.sheetIndex = sheetIndex;
        // Stored as a new b object built from the selection, not as the caller's reference.
        this.range = new org.apache.poi.ss.util.b(selection);
    }

    /** {@inheritDoc} */
    @Override
    public final boolean execute()
    {
        done = false;
        
        // Clearing first means addresses whose lookup now returns null lose any entry left from an
        // earlier run, for example when redoing after undo.
        affectedCells.clear();

        int minCol = range.e();
        int maxCol = range.i();

        int minRow = range.d();
        int maxRow = range.f();

        // Both bounds are inclusive: minRow 2 to maxRow 3 with minCol 0 to maxCol 1 visits four
        // addresses, (2,0), (2,1), (3,0) and (3,1).
        for (int row = minRow; row <= maxRow; ++row)
        {
            for (int col = minCol; col <= maxCol; ++col)
            {
                final org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row, col, sheetIndex);
                final QSCell2003 cell = factory.getSelection().getCell(addr, true, sheetIndex);
                
                // Addresses where getCell returns null get no entry, so undo leaves them alone.
                if (cell != null)
                {
                    HashSet<BorderInfo> infos = new HashSet<BorderInfo>();
                    
                    BorderColors colors = cell.getBorderColors();
                    BorderStyles styles = cell.getBorderStyles();
                    
                    BorderInfo leftInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, styles.getLeftBorderStyle(), colors.getLeftBorderColor());
                    BorderInfo rightInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, styles.getRightBorderStyle(), colors.getRightBorderColor());
                    BorderInfo topInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, styles.getTopBorderStyle(), colors.getTopBorderColor());
                    BorderInfo bottomInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, styles.getBottomBorderStyle(), colors.getBottomBorderColor());
                    
                    infos.add(leftInfo);
                    infos.add(rightInfo);
                    infos.add(topInfo);
                    infos.add(bottomInfo);
                    
                    affectedCells.put(addr, infos);
                }
                
            }
        }
        // If the controller or its border editor is null, only the snapshot is taken and nothing
        // is drawn, but done still becomes true.
        if(factory.getSheetController() != null && factory .getSheetController().getBorderEditor() != null)
        {
            // The new borders go to the whole range in one call, while undo restores cell by cell
            // because each cell's old sides can differ.
            factory.getSheetController().getBorderEditor().applyBorders(borderInfos, range, sheetIndex);

            // Queue the cell update before refreshing the sheet; undo passes its redraw work to
            // the UI task instead.
            factory.queueCellUpdate(range, sheetIndex);

            factory.getSheetController().refreshSheet();
        }
        done = true;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean undo()
    {
        done = false;
        
        if(affectedCells != null)
        {
            if(factory.getSheetController() != null && factory .getSheetController().getBorderEditor() != null)
            {
                // Cells are restored in HashMap iteration order, which is unspecified.
                for(org.apache.poi.ss.util.a cA: affectedCells.keySet())
                {
                    int row = cA.a();
                    int col = cA.b();
                    // Builds a range from just this address, so each cell gets back only its own
                    // four recorded sides.
                    final org.apache.poi.ss.util.b rangeToChange = new org.apache.poi.ss.util.b(row, col, sheetIndex);
                    HashSet<BorderInfo> borderSet = affectedCells.get(cA);
                    
                    if(borderSet != null)
                    {
                        factory.getSheetController().getBorderEditor().applyBorders(borderSet, rangeToChange, sheetIndex);
                    }
                }
                
                // The UI task receives this action; in this branch undo itself does not set done
                // to true, so isFinished still returns false when undo returns.
                factory.getSheetController().runOnUi(new CellRangeBordersChangeTask(this));
            }
        }
        else
        {
            done = true;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void restoreState(final JSONObject answer) throws JSONException
    {
        // A null answer leaves every field unchanged.
        if (answer != null)
        {
            if (answer.has("sheetIndex"))
            {
                sheetIndex = answer.getInt("sheetIndex");
            }
            
            // Missing bound keys default to 0; an object with none of the four keys gives bounds
            // 0, 0, 0, 0.
            int fRow = (answer.has("firstRow")) ? answer.getInt("firstRow") : 0;
            int fCol = (answer.has("firstCol")) ? answer.getInt("firstCol") : 0;
            
            int lRow = (answer.has("lastRow")) ? answer.getInt("lastRow") : 0;
            int lCol = (answer.has("lastCol")) ? answer.getInt("lastCol") : 0;
            
            
            // getJSONArray throws JSONException when the key is absent, so unlike the keys above,
            // "borderinfoarray" is required.
            JSONArray array = answer.getJSONArray("borderinfoarray");
            
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                
                if (object != null)
                {
                    int color = (object.has("color")) ? object.getInt("color") : 0;
                    // The side is read as an ordinal from "affectedBorder" and turned back into a
                    // side by JSONUtilityClass.toBorderType; the "style" value goes into the
                    // variable named affectedBorder and becomes the second BorderInfo argument,
                    // matching what toJson writes from getWidth.
                    int outSideBorder = (object.has("affectedBorder")) ? object.getInt("affectedBorder") : 0;
                    int affectedBorder = (object.has("style")) ? object.getInt("style") : 0;
                    
                    BorderInfo bInfo = new BorderInfo(JSONUtilityClass.toBorderType(outSideBorder), affectedBorder, color);
                    
                    // Entries are added to any set that already exists, so calling restoreState
                    // twice keeps the entries from both arrays.
                    if (borderInfos == null)
                    {
                        borderInfos = new LinkedHashSet<BorderInfo>();
                    }
                    
                    borderInfos.add(bInfo);
                }
            }
            
            range = new org.apache.poi.ss.util.b(fRow, fCol, lRow, lCol, sheetIndex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject answer = new JSONObject();
        // Records the canonical class name under "actionId" next to the state.
        answer.put("actionId", this.getClass().getCanonicalName());

        answer.put("sheetIndex", sheetIndex);

        answer.put("firstRow", range.d());
        answer.put("firstCol", range.e());

        answer.put("lastRow", range.f());
        answer.put("lastCol", range.i());

        Iterator<BorderInfo> itr = borderInfos.iterator();
        JSONArray infoArray = new JSONArray();

        while (itr.hasNext())
        {
            BorderInfo next = itr.next();
            JSONObject object = new JSONObject();

            object.put("color", next.getColor());
            // The side is saved as the enum's ordinal, so the saved number depends on the order of
            // the AFFECTED_BORDERS constants.
            object.put("affectedBorder", next.getSide().ordinal());
            object.put("style",next.getWidth());

            infoArray.put(object);
        }

        answer.put("borderinfoarray", infoArray);

        return answer;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode()
    {
        // Uses the same three fields that equals compares (borderInfos, sheetIndex, range) and
        // ignores factory, done and the snapshot, so an action that has run and one that has not
        // can be equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((borderInfos == null) ? 0 : borderInfos.hashCode());
        result = prime * result + sheetIndex;
        result = prime * result + ((range == null) ? 0 : range.hashCode());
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
        CellRangeBordersChangeAction other = (CellRangeBordersChangeAction) obj;
        if (borderInfos == null)
        {
            if (other.borderInfos != null)
            {
                return false;
            }
        }
        else if (!borderInfos.equals(other.borderInfos))
        {
            return false;
        }
        if (sheetIndex != other.sheetIndex)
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
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFinished()
    {
        return done;
    }

}
