/*
 * On click, switches the shared QOColorControl into text mode and clears moreChecked if it was
 * off. updateViews runs on every click, even when already in text mode.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;

final class EnableClickListener implements View.OnClickListener
{
    private QOColorControl colorChooser;

    EnableClickListener(QOColorControl colorChooser)
    {
        super();
        this.colorChooser = colorChooser;

    }

    @Override
    public final void onClick( View button )
    {

        if ( !colorChooser.textMode )
        {
            
            colorChooser.textMode = true;
            colorChooser.moreChecked = false;
        }
        
        colorChooser.updateViews();
    }
}
