/*
 * Grid adapter that renders one checkable color item for each entry of the shared static colors
 * table. Each item is wired to a ColorClickListener that reports the item's index to colorControl.
 * getItem and getItemId return placeholders, so cells are identified only by position.
 */
package com.qo.android.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.quickcommon.toolbox.GridColorSelector;
import com.qo.android.quickcommon.toolbox.QOColorItem;

public final class ColorGridAdapter extends BaseAdapter
{

    public static int colors[];
    int selectedIndex;
    GridColorSelector colorControl;

    public ColorGridAdapter()
    {
    }

    public final int getCount()
    {
        return colors.length;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View convert, ViewGroup parent)
    {
        // This is set before the listener is built, because ColorClickListener copies
        // selectedIndex in its constructor. The value holds the last rendered position, not a
        // user's choice.
        selectedIndex = position;
        QOColorItem qocoloritem;
        int color;
        if(convert == null)
            qocoloritem = (QOColorItem)LayoutInflater.from(parent.getContext()).inflate(com.lormelio.android.R.layout.styles_coloritem, null);
        else
            qocoloritem = (QOColorItem)convert;
        color = colors[position];
        qocoloritem.setColor(color);
        qocoloritem.setChecked(color == 0);
        qocoloritem.setOnClickListener(new ColorClickListener(this));
        return qocoloritem;
    }

    static 
    {
        colors = (new int[] {
            0xff000000, 0xffff0000, 0xffffff00, 0xff00ff00, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xffffffff, -8388608, 0xff808000,
            0xff008000, 0xff800080, 0xff000080, 0xff008080, 0xff808080, 0xffc0c0c0
        });
    }
}
