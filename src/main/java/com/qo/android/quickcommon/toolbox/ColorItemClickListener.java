/*
 * Remembers the grid position of one cell when it is created. On click it passes that position to
 * the adapter's GridColorSelector if one is set; otherwise the click has no effect.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;

final class ColorItemClickListener implements View.OnClickListener
{
    private ColorAdapter listener;
    
    private int position;
    
    ColorItemClickListener(ColorAdapter theAdapter)
    {
        this.listener = theAdapter;
        position = theAdapter.position;
    }

    @Override
    public final void onClick( View button )
    {
        if (listener.listener != null) listener.listener.selectColor(position);

    }

}
