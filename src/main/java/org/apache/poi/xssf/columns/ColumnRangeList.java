package org.apache.poi.xssf.columns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ssf.o;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;

/**
 * Keeps a sheet's column ranges and splits existing ranges when a new setting covers only part of
 * them, so the change reaches just the requested columns.
 */
public final class ColumnRangeList
{
    private final ArrayList<XPOISheet$ColumnRange> ranges = new ArrayList<XPOISheet$ColumnRange>();
    
    private final o sheet;
    
    public ColumnRangeList(o sheet)
    {
        this.sheet = sheet;
    }
    
    /**
     * Use this method to set a width of single column. If this column, that we
     * want to set the width for, overlaps one of the ranges added when parsing
     * the 'cols' element, the width will be the one set in this method.
     * 
     * @param column The column index for which we want to set the width.
     * @param value The width of the column
     */
    public final void setWidth(int column, int value)
    {
        // splitRanges uses the previous range in list order to find gaps, so the list is sorted
        // first.
        Collections.sort(ranges);
        
        // A column already covered by a range only has its width changed; otherwise a new
        // single-column range is added.
        if (overlaps(column, column)) {
            SetWidthAction swa = new SetWidthAction(this, Integer.valueOf(value));
            splitRanges(swa, column, column);
        } else {
            XPOISheet$ColumnRange range = new XPOISheet$ColumnRange(column, column, value);
            addRange(range);
        }
    }
    
    /**
     * Marks columns start to end hidden; columns with no range yet get a new range 8 wide.
     */
    public final void setHidden(int start, int end)
    {
        Collections.sort(ranges);
        
        if (overlaps(start, end)) {
            SetBestFitAction sha = new SetBestFitAction(this, Boolean.valueOf(true));
            splitRanges(sha, start, end);
        } else {
            XPOISheet$ColumnRange range = new XPOISheet$ColumnRange(start, end, 8f);
            range.setHidden(Boolean.valueOf(true));
            ranges.add(range);
        }
        
        // splitRanges appends its pieces at the end, so the list is sorted again.
        Collections.sort(ranges);
    }
    
    /**
     * Clears the hidden flag on columns start to end; columns with no range are left alone.
     */
    public final void setBestFit(int start, int end)
    {
        Collections.sort(ranges);

        if (overlaps(start, end)) {
            SetBestFitAction sha = new SetBestFitAction(this, Boolean.valueOf(false));
            splitRanges(sha, start, end);
        }
        
        Collections.sort(ranges);
    }
    
    /**
     * Checks if the this range overlaps any of the ranges that are already in
     * the list
     */
    private boolean overlaps(int start, int end)
    {
        boolean overlaps = false;
        
        for (int i = 0; i < ranges.size(); i++) {
            XPOISheet$ColumnRange range = ranges.get(i);
            if (range.overlapsAny(start, end)) {
                overlaps = true;
                break;
            }
        }
        
        return overlaps;
    }
    
    /**
     * Merges the range into any ranges it overlaps, otherwise appends it; the list is not sorted
     * here.
     */
    public final void addRange(XPOISheet$ColumnRange range)
    {
        int startCol = range.getStartCol();
        int endCol = range.getEndCol();
        
        if (overlaps(startCol, endCol)) {
            splitRanges(new SetHiddenAction(this, range), startCol, endCol);
        } else {
            ranges.add(range);
        }
    }
    
    /**
     * Applies action to columns start to end. Parts of existing ranges outside that span are
     * copied into pieces that keep their old settings. The pieces are collected in splits and
     * appended after the loop, so the loop does not visit them.
     */
    private void splitRanges(final RangeAction action, int start, int end)
    {
        XPOISheet$ColumnRange range;
        List<XPOISheet$ColumnRange> splits = new ArrayList<XPOISheet$ColumnRange>();
        XPOISheet$ColumnRange prevRange = null;
        for (int i = 0; i < ranges.size(); i++) {
            range = ranges.get(i);
            // A hidden range with width 0 is given width 8 before splitting, so copies and gap
            // ranges made from it do not inherit a zero width.
            if(range.getColWidth().floatValue() ==0 && range.getHidden() == true) {
                range.setColWidth(Float.valueOf(8f));
            }
            /* overlapping left condition */
            if (range.overlapsLeft(start, end)) {
                // The left copy keeps the old settings; only columns from start onward get the
                // action.
                XPOISheet$ColumnRange leftRange = range.copy();
                leftRange.setEndCol(start - 1);
                splits.add(leftRange);
                
                range.setStartCol(start);
                action.apply(range);
            }
            
            else if (range.contains(start, end)) {
                // last is true only for the final range in the list.
                boolean last = i < ranges.size() - 1 ? false : true;

                // Columns of the span between the previous range and this one have no range; a
                // gap range covering them also gets the action.
                if (isGap(range, prevRange) && range.getStartCol() > start) {
                    addGapRange(action, range, Math.max(prevRange.getEndCol(), start - 1), splits);
                }
                
                // For the first range, columns from start up to just before it get a gap range.
                // Example: start 2 and a first range of 5 to 7 add 2 to 4.
                if (prevRange == null && range.getStartCol() > start) { // range is the first
                                            // range for the
                                            // sheet
                    addGapRange(action, range, start - 1, splits);
                }
                
                action.apply(range);
                
                // Columns after the last range, up to end, get a new range 8 wide. Example: last
                // range 3 to 5 and end 8 add 6 to 8.
                if (last && end > range.getEndCol()) {
                    XPOISheet$ColumnRange rightRange = new XPOISheet$ColumnRange(range.getEndCol() + 1,
                        end, 8f);
                    action.apply(rightRange);
                    splits.add(rightRange);
                }
            }
            /* overlap right condition */
            else if (range.overlapsRight(start, end)) {
                if (isGap(range, prevRange)) {
                    addGapRange(action, range, Math.max(prevRange.getEndCol(), start - 1), splits);
                }
                if (prevRange == null) {
                    addGapRange(action, range, start - 1, splits);
                }
                
                // Columns after end keep the old settings in a copy; this range shrinks to end and
                // gets the action.
                XPOISheet$ColumnRange rightRange = range.copy();
                rightRange.setStartCol(end + 1);
                splits.add(rightRange);
                
                range.setEndCol(end);
                action.apply(range);
            }
            
            else if (range.overlaps(start, end)) {
                /* part of the range that doesn't overlap the new range */
                if (start > range.getStartCol()) {
                    // Example: range 2 to 9 with start 4 and end 6 keeps 2 to 3 and 7 to 9 as
                    // copies and becomes 4 to 6 with the action applied.
                    XPOISheet$ColumnRange leftRange = range.copy();
                    leftRange.setEndCol(start - 1);
                    splits.add(leftRange);
                }
                
                if (end < range.getEndCol()) {
                    XPOISheet$ColumnRange rightRange = range.copy();
                    rightRange.setStartCol(end + 1);
                    splits.add(rightRange);
                }
                
                // apply the action
                range.setStartCol(start);
                range.setEndCol(end);
                action.apply(range);
                
            }
            
            // The next gap check uses this range as changed in this pass.
            prevRange = range;
        }
        
        // The pieces are appended unsorted; callers that need order sort afterwards.
        ranges.addAll(splits);
    }
    
    /**
     * True when at least one column lies between the two ranges. Example: 2 to 4 followed by 7 to
     * 9 leaves 5 to 6.
     */
    private static boolean isGap(XPOISheet$ColumnRange range, XPOISheet$ColumnRange prevRange)
    {
        boolean result = false;
        if (prevRange != null && range.getStartCol() - prevRange.getEndCol() > 1) {
            result = true;
        }
        return result;
    }
    
    /**
     * The gap runs from prevRangeEndCol + 1 to just before range and takes range's width.
     */
    private static void addGapRange(RangeAction action, XPOISheet$ColumnRange range,
        int prevRangeEndCol, List<XPOISheet$ColumnRange> splits)
    {
        XPOISheet$ColumnRange gapRange = new XPOISheet$ColumnRange(prevRangeEndCol + 1,
            range.getStartCol() - 1, range.getColWidth());
        action.apply(gapRange);
        splits.add(gapRange);
    }
    
    /**
     * Returns the live list, so changes made through it affect this object.
     */
    public final List<XPOISheet$ColumnRange> getRanges()
    {
        return ranges;
    }
    
    public final void removeRange(XPOISheet$ColumnRange columnRange)
    {
        ranges.remove(columnRange);
    }
    
    public final XPOISheet$ColumnRange[] toArray()
    {
        return ranges.toArray(new XPOISheet$ColumnRange[ranges.size()]);
    }

    public final boolean isEmpty()
    {
        return ranges.isEmpty();
    }

    public final ArrayList<XPOISheet$ColumnRange> getRangeList()
    {
        return ranges;
    }

    /**
     * Gives column its own single-column range with style styleId.
     */
    public final void setOutlineLevel(int column, int styleId)
    {
        boolean found = false;
        synchronized (ranges) {
            for (int i = 0; i < ranges.size(); i++) {
                XPOISheet$ColumnRange range = ranges.get(i);
                // A range that covers only this column just gets the new style.
                if (range.isSingleColumn(column)) {
                    // it is the column we are looking for
                    range.setStyleID(styleId);
                    found = true;
                } else if (range.containsColumn(column)) {
                    // the column is in the range but have to split it first
                    int startCol = range.getStartCol();
                    int endCol = range.getEndCol();
                    XPOISheet$ColumnRange leftRange;
                    // A column at either edge of a wider range is cut off that range, and the new
                    // range is added below. Example: range 3 to 7 with column 3 becomes 4 to 7.
                    if (column == startCol) { // the col is the first in the
                                              // range
                        startCol++; // update the start column
                        range.setStartCol(startCol);
                        break;
                    } else if (column == endCol) { // the col is the last in the
                                                   // range
                        endCol--;
                        range.setEndCol(endCol);
                        break;
                    } else { // range should be split in three
                        // A column in the middle: range keeps the left part and a copy takes the
                        // right part. Example: 3 to 7 with column 5 gives 3 to 4 and 6 to 7.
                        XPOISheet$ColumnRange rightRange;
                        leftRange = range;
                        leftRange.setEndCol(column - 1);
                        // create the right range
                        rightRange = leftRange.copy();
                        rightRange.setStartCol(column + 1);
                        ranges.add(rightRange);// add the right range
                        break;
                    }
                }
            }
            
            // Also runs after a split, since found stays false then. The new range uses the
            // sheet's default width, not the width of the range it was cut from.
            if (!found) { // create a new range with single column
                XPOISheet$ColumnRange newRange = new XPOISheet$ColumnRange(column, column,
                    sheet.getDefaultColumnWidth());
                newRange.setStyleID(styleId);
                ranges.add(newRange);
            }
            
            // ranges.add appends at the end, so the list is sorted again.
            Collections.sort(ranges);
        }        
    }
    
}
