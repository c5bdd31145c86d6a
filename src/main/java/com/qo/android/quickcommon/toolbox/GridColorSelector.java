/*
 * Handles a tap on a grid cell. The grid's adapter marks the cell's color as selected and rebinds,
 * then the color is written into QOColorControl the same way ColorSelectionHandler.applyColor does
 * it.
 */
package com.qo.android.quickcommon.toolbox;

import android.widget.GridView;

public class GridColorSelector
{
    final QOColorControl colorControl;
    final GridView gridView;
    
    GridColorSelector(QOColorControl colorControl, GridView gridView)
    {
        super();
        this.colorControl = colorControl;
        this.gridView = gridView;
        
    }

    public void selectColor(int position)
    {
        // The grid's adapter must be a ColorAdapter, or this cast throws ClassCastException.
        final ColorAdapter colorAdapter = (ColorAdapter) gridView.getAdapter();
        colorAdapter.selectPosition(position);
        // Rebinding redraws the checked state of every visible cell.
        colorAdapter.notifyDataSetChanged();

        // The snapshot is taken before the write, so textStyle keeps the prior values.
        colorControl.textStyle = new ColorSnapshot(colorControl.highlightStyle);
        if (colorControl.textMode)
        {
            colorControl.highlightStyle.saturation = colorAdapter.getColorAt(position);
            colorControl.selectedTextColor = colorAdapter.getColorAt(position);

        }
        else
        {
            colorControl.highlightStyle.lightness = colorAdapter.getColorAt(position);
            colorControl.selectedHighlightColor = colorAdapter.getColorAt(position);
        }

    }

}
