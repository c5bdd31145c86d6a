/*
 * Note callback that adds an annotation with code 1, the localized sticky-note label, the saved
 * note text and the value -256.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.resource.ResourceHelper;

final class StickyNoteInserter implements NoteCallback
{
    private RenderView view;

    StickyNoteInserter( final RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void onNoteSaved( String noteText )
    {
        RenderView.addAnnotation( this.view, 1, this.view.getResources().getString( ResourceHelper.getString( "cer_misc_sticky_note" ) ), noteText, -256 );
    }
}
