/*
 * On click, flips moreChecked on the shared QOColorControl and asks it to update its views, so two
 * clicks restore the starting state.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    private QOColorControl colorChooser;

    ToggleClickListener(QOColorControl colorChooser)
    {
        super();
        this.colorChooser = colorChooser;

    }

    @Override
    public final void onClick( View button )
    {
        colorChooser.moreChecked = !colorChooser.moreChecked;
        colorChooser.updateViews();
    }
}
