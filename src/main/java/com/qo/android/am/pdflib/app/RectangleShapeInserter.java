/*
 * When a drawn shape is finished, adds an annotation through RenderView.addAnnotation with code
 * 12, the localized rectangle label, no text, and a value obtained from the view's context.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.resource.ResourceHelper;

final class RectangleShapeInserter implements ShapeListener
{
    private RenderView view;

    RectangleShapeInserter( final RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onShapeFinished()
    {
        RenderView.addAnnotation( this.view, 12, this.view.getResources().getString( ResourceHelper.getString( "cer_misc_rectangle" ) ), null, android.support.v4.content.a.c( this.view.getContext() ) );
    }
}
