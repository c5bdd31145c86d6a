/*
 * Dialog click listener that shows the view's selection menu for any button, ignoring which one
 * was pressed.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class RenderViewCancelListener implements DialogInterface.OnClickListener
{
    private RenderView view;

    RenderViewCancelListener( RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        this.view.showSelectionMenu();
    }
}
