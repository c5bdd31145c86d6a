/*
 * Hides the view's page label whenever any message arrives, ignoring the message contents; it does
 * nothing while the label is null.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HidePopupHandler extends Handler
{
    private RenderView view;

    private HidePopupHandler( RenderView view )
    {
        this.view = view;
    }

    HidePopupHandler( RenderView view, byte unused )
    {
        this( view );
    }

    @Override
    public final void handleMessage( Message msg )
    {
        if( this.view.pageLabel != null )
        {
            this.view.pageLabel.setVisibility( View.GONE );
        }
    }
}
