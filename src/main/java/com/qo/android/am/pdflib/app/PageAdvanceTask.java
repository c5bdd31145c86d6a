/*
 * Moves to the next page, taking different steps while reading aloud. When reading aloud and text
 * is found at the current text position, it flips the page and speaks that text. Otherwise it
 * advances while pages remain and stops speech on the last page.
 */
package com.qo.android.am.pdflib.app;

final class PageAdvanceTask implements Runnable
{
    private RenderView view;

    PageAdvanceTask( final RenderView view )
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        if( this.view.docState.readingAloud )
        {
            if( this.view.docState.textModel.findText( this.view.docState.textPosition ) != null )
            {
                this.view.flipPage( true, false );
                String textToSpeech = RenderView.getSpeechText( this.view, true );
                RenderView.speakText( this.view, textToSpeech );
            }
            else if( this.view.docState.currentPage < this.view.getTotalPages() )
            {
                this.view.flipPage( true, false );
                RenderView.advancePage( this.view, 3 );
            }
            else
            {
                this.view.stopSpeech();
            }
        }
        else
        {
            if( this.view.docState.currentPage < this.view.getTotalPages() )
            {
                RenderView.advancePage( this.view, 3 );
                this.view.moveToPage( this.view.docState.currentPage + 1, true );
            }
            else
            {
                this.view.stopSpeech();
            }
        }
    }
}
