/*
 * Shape callback that adds an annotation with code 7 and the localized text-box label, with no
 * text and 0 as its last value.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.resource.ResourceHelper;

final class TextBoxInserter implements ShapeListener
{
    private RenderView view;

    TextBoxInserter( final RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onShapeFinished()
    {
        RenderView.addAnnotation( this.view, 7, this.view.getResources().getString( ResourceHelper.getString( "cer_misc_text_box" ) ), null, 0 );
    }
}
