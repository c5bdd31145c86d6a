/*
 * Resizes the table columns covered by one cell, in the horizontal direction, as its handle is
 * dragged. The constructor turns the grid column widths from the cell's first grid column onward
 * into cumulative stops in display units. It also sums the width of the cell's own span. onDrag
 * moves the handle, snaps it to a nearby stop and clamps it to a minimum width. onRelease converts
 * the result back to twips and reports it through editListener.
 */
package com.qo.android.quickword.ui;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Gesture that controls the resizing of columns.
 */
final class ColumnResizeGesture extends GestureHandler
{
    /**
     * Horizontal displacement of the cell's right border from its starting place, in display
     * units; reset to zero on each press.
     */
    private float dragOffset = 0;
    
    /**
     * Right-border positions measured from the cell's left edge, starting with 0. For grid widths
     * of 2000 and 1000 twips with a factor of 1, the stops are 0, 100 and 150.
     */
    private final ArrayList<Float> columnStops = new ArrayList<Float>();
    
    private TableControlsLayout owner2;
    
    /**
     * Width of the grid columns from startCell to endCell, so totalWidth + dragOffset is the
     * border's new position against the stops.
     */
    private float totalWidth;
    
    private final float minWidth;
    
    public ColumnResizeGesture(TableControlsLayout owner, TableCellDrawable source)
    {
        super(owner, source);
        this.owner2 = owner;
        
        // minimum width should be 250 twips
        this.minWidth = (250f / 20f) * owner2.pageControl.createBridge();
        
        XTable table = owner.getTable();
        int[] cellSpan = table.getCellSpan(owner.tableEditor.getTextPosition().getParentRowIdx(), source.getCellIndex());
        int startCell = cellSpan[0];
        int endCell = cellSpan[1];
        
        ArrayList<Integer> gridWidths = table.getGridColWidths();
        
        this.totalWidth = 0;
        
        this.columnStops.clear();
        this.columnStops.add(0f);
        
        float currentStop = 0;
        for (int iter = startCell; iter < gridWidths.size(); ++iter)
        {
            // Grid widths are in twips; dividing by 20 gives points, which the factor from
            // createBridge() turns into display units.
            float columnWidthInPts = ((float)gridWidths.get(iter).intValue()) / 20;
            float columnWidth = columnWidthInPts * owner.pageControl.createBridge();
            
            currentStop += columnWidth;
            columnStops.add(currentStop);
            
            /*
             *  Only the columns of the cell span count toward the total width.
             */
            if (iter <= endCell)
                this.totalWidth += columnWidth;
        }
    }
    
    @Override
    public void onPress(MotionEvent event)
    {
        super.onPress(event);
        this.dragOffset = 0;
    }
    
    @Override
    public void onDrag(float dx, float dy, MotionEvent event)
    {
        this.dragOffset = dx;
        
        /*
         * Snap the handle location to the closest column border.
         */
        shape.setOffset(dragOffset, 0);
        for (int iter = 0; iter < this.columnStops.size(); ++iter)
        {
            // Only the first stop in list order that lies within dragThreshold is used. With
            // totalWidth 100, dx 47 and a stop at 150, the difference is 3, so dragOffset becomes
            // 50.
            float currentStop = totalWidth + dragOffset;
            float diff = this.columnStops.get(iter) - currentStop;
            if (Math.abs(diff) < TableControlsLayout.dragThreshold)
            {
                this.dragOffset += diff;
                shape.setOffset(dragOffset, 0);
                break;
            }
        }
        
        /*
         * Ensure the column is wide enough.
         */
        if (totalWidth + dragOffset < minWidth)
        {
            // Runs after snapping, so the minimum width wins over a snapped stop.
            this.dragOffset = minWidth - totalWidth;
            shape.setOffset(dragOffset, 0);
        }
        
        owner2.pageControl.postInvalidate();
    }
    
    @Override
    public void onRelease(MotionEvent event) {
        super.onRelease(event);

        // A drag that ends where it began sends no update.
        if (dragOffset != 0 && owner2.editListener != null)
        {
            // Reverses the constructor's conversion. With totalWidth 100, dragOffset 20 and a
            // factor of 2, the width is 120 / 2 * 20 = 1200 twips.
            int newColumnWidth = (int) ((totalWidth + dragOffset) / owner2.pageControl.createBridge() * 20);
            int rowIndex = owner2.tableEditor.getTextPosition().getParentRowIdx();
            int cellIndex = ((TableCellDrawable) shape).getCellIndex();
            owner2.editListener.onCellUpdate(rowIndex, cellIndex, newColumnWidth);
        }
        shape.setOffset(0, 0);
    }
}
