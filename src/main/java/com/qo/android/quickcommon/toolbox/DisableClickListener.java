/*
 * On click, leaves text mode on the shared QOColorControl and clears moreChecked if text mode was
 * on. updateViews runs on every click, even when nothing changed.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;

final class DisableClickListener implements View.OnClickListener
{
    private QOColorControl colorChooser;

    DisableClickListener(QOColorControl colorChooser)
    {
        super();
        this.colorChooser = colorChooser;

    }

    @Override
    public final void onClick( View button )
    {

        if ( colorChooser.textMode )
        {
            
            colorChooser.textMode = false;
            colorChooser.moreChecked = false;
        }
        
        colorChooser.updateViews();
    }
}
