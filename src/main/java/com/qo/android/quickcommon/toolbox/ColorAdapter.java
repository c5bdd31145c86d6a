/*
 * Supplies the cells of a color grid, each a QOColorItem inflated from a layout. Colors come from
 * static palettes on QOColorControl or from the control's text style palette, depending on the
 * mode. Binding a cell stores its position in a shared field just before a ColorItemClickListener
 * is built, and that listener copies the position so a tap reports the right cell to the
 * GridColorSelector listener. The cell whose color equals the selected color is drawn checked.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormelio.android.R;

public final class ColorAdapter extends BaseAdapter
{
    /**
     * Receiver of cell taps; while it is null, ColorItemClickListener ignores taps.
     */
    GridColorSelector listener;
    
    private QOColorControl colorControl;
    
    private int selectedColor = -1;
    
    /**
     * Mode 0 shows the static palettes; any other value shows the text style palette.
     */
    private int mode = 0;
    
    /**
     * Position of the cell most recently bound in getView. ColorItemClickListener reads it in its
     * constructor, so it only means something right after that assignment.
     */
    int position;
    
    public ColorAdapter(QOColorControl colorControl)
    {
        super();
        this.colorControl = colorControl;
    }

    @Override
    public final int getCount()
    {
        return mode == 0 ? QOColorControl.basicColors.length : QOColorControl.extendedColors.length;
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0;
    }

    private boolean isAlternatePalette()
    {
        return !colorControl.textMode;
    }
    
    public final int getColorAt(int position)
    {
        if (mode == 0)
        {
            // Outside text mode the grid reads noneFirstColors instead of basicColors at the same
            // index.
            return isAlternatePalette() ? QOColorControl.noneFirstColors[position] : QOColorControl.basicColors[position];            
        } else {
            return colorControl.textStyle.palette[position];    
        }
    }

    public final void setSelectedColor(int color)
    {
        selectedColor = color;
    }
    
    public final void selectPosition(int position)
    {

        // Stores the color rather than the index, so after the next rebind every cell with that
        // color is drawn checked.
        selectedColor = getColorAt(position);        
    }

    public final void setMode(int style)
    {
        mode = style;
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup viewGroup)
    {
        // Must be set before the listener is created below, because that constructor copies this
        // field.
        this.position = position;
        if ( convertView == null )
        {
            convertView = (QOColorItem) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.styles_coloritem, null);
        }

        QOColorItem colorItem = (QOColorItem) convertView;
        int theColor = -1;
        if (mode == 0)
        {
            theColor = isAlternatePalette() ? QOColorControl.noneFirstColors[position] : QOColorControl.basicColors[position];            
        } else {
            theColor = colorControl.textStyle.palette[position];    
        }
        colorItem.setColor(theColor);
        colorItem.setChecked(theColor == selectedColor);
        
        // A new listener is attached on every bind, so a recycled view reports its current
        // position and not the one it was first built for.
        colorItem.setOnClickListener(new ColorItemClickListener(this));
        return colorItem;
    }
    
    public final void setListener(GridColorSelector listener)
    {
        this.listener = listener;
    }
}
