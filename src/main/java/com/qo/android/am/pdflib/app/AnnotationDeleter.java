/*
 * Deletes one annotation when a dialog button is clicked: it removes the annotation from the
 * document's page layout, resets the view's interaction state and refreshes the drawn annotations,
 * showing a failure alert if any step throws.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.resource.ResourceHelper;

final class AnnotationDeleter implements DialogInterface.OnClickListener
{
    private final PdfAnnot annot;
    private RenderView      view;

    AnnotationDeleter( RenderView view, final PdfAnnot annot )
    {
        this.view = view;
        this.annot = annot;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        try
        {
            // All steps share one try block, so if removal throws, the interaction reset and the
            // refresh are both skipped and only the alert is shown.
            this.view.docState.pdfDocument.getPageLayout().removeAnnot( this.annot );
            this.view.resetInteraction( true );
            this.view.resetInteraction( true );
            this.view.refreshAnnotations();
        }
        catch( Exception e )
        {
            Utils.showAlert( this.view.context, ResourceHelper.getString( "cer_err_operation_failed" ), false );
        }
    }
}
