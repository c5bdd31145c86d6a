package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.view.View;

final class NoneClickListener implements android.view.View.OnClickListener
{

    /**
     * The parent View.
     */
    private BorderPanel panel;

    /**
     * Constructs an instance.
     * 
     * @param panel the parent panel.
     */
    NoneClickListener(BorderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        // The chooser selection is cleared before resultListener is told. resultListener must be
        // set or the click throws.
        panel.chooserView.clearSelection();
        panel.resultListener.onBorderReset();

    }
}
