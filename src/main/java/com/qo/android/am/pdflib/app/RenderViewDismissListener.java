/*
 * Dismiss listener that asks the view to schedule a handle update whenever the dialog closes,
 * however it was dismissed.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class RenderViewDismissListener implements DialogInterface.OnDismissListener
{
    private RenderView view;

    RenderViewDismissListener( RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onDismiss( DialogInterface dialog )
    {
        this.view.scheduleHandleUpdate();
    }
}
