/*
 * Click handler for one color cell. It copies the adapter's selectedIndex when it is built, which
 * getView has just set to the cell being rendered, and passes that index to the adapter's
 * colorControl on click.
 */
package com.qo.android.dialogs;

import android.view.View;

final class ColorClickListener
    implements android.view.View.OnClickListener
{
    private int position;
    private ColorGridAdapter adapter;

    ColorClickListener(ColorGridAdapter colorgridadapter)
    {
        adapter = colorgridadapter;
        position = adapter.selectedIndex;
    }

    public final void onClick(View view)
    {
        if(adapter.colorControl != null)
        {
            adapter.colorControl.selectColor(position);
        }
    }
}
