/*
 * When a drawn shape is finished, adds an annotation through RenderView.addAnnotation with code
 * 11, the localized line label, no text, and a value obtained from the view's context.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.resource.ResourceHelper;

final class ArrowLineInserter implements ShapeListener
{
    private RenderView view;

    ArrowLineInserter( final RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onShapeFinished()
    {
        RenderView.addAnnotation( this.view, 11, this.view.getResources().getString( ResourceHelper.getString( "cer_misc_line" ) ), null, android.support.v4.content.a.c( this.view.getContext() ) );
    }
}
