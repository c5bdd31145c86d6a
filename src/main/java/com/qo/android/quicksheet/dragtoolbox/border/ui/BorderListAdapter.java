package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormelio.android.R;

/**
 * Borders choosers dropdown adapter.
 */
public final class BorderListAdapter extends ArrayAdapter
{
    /**
     * Values of the items, also used as their ids.
     */
    private final int[] styleColors;
    /**
     * Icons to use.
     */
    private final Drawable[] styleIcons;

    /**
     * Items are the raw style values, boxed. ArrayAdapter's getView writes their text into the
     * border_no view.
     */
    @Override
    public final Object getItem(int index)
    {
        return Integer.valueOf(styleColors[index]);
    }

    /**
     * Creates a new instance with the given array of values.
     * 
     * @param context Context to be used
     * @param styleColors Values of the items
     * @param styleIcons Icons for the items
     */
    public BorderListAdapter(Context context, int[] styleColors, Drawable[] styleIcons)
    {
        // No backing list is given. getCount, getItem and getItemId read the arrays instead.
        super(context, R.layout.brd_lineview, R.id.border_no);
        this.styleColors = styleColors;
        this.styleIcons = styleIcons;
    }

    @Override
    public final int getCount()
    {
        // styleIcons must be at least as long as styleColors, since getView indexes it by the same
        // position.
        return styleColors.length;
    }

    @Override
    public final long getItemId(int index)
    {
        // The value is used as the id, so two equal values share an id.
        return styleColors[index];
    }

    @Override
    public final View getView(int position, View resultId, ViewGroup parent)
    {
        View itemView = super.getView(position, resultId, parent);
        // The icon is set only when the row is a FrameLayout. Other rows keep only their text.
        if (itemView != null && itemView instanceof FrameLayout)
        {
            FrameLayout v = (FrameLayout) itemView;
            ImageView iv = (ImageView) v.findViewById(R.id.border_image);
            iv.setImageDrawable(styleIcons[position]);
        }
        return itemView;
    }
}
