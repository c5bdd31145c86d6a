/*
 * Handles a click in a list dialog whose rows map, through the choices array, to close actions on
 * the view. The clicked row's code picks the action: 0 closes the document, 1 saves before
 * closing, and row position 2 saves with true. Any other case only runs the fallback callback. The
 * dialog is dismissed before any action runs.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    /**
     * Maps each row position to an action code; which must be a valid index into this array or the
     * lookup throws.
     */
    private final int[] choices;
    private final boolean multiSelect;
    private RenderView view;
    private final Runnable onFirstChoice;
    private final Runnable onSecondChoice;
    private final Runnable onOtherChoice;

    ChoiceClickListener( final RenderView view, final int[] choices, final boolean multiSelect, final Runnable onFirstChoice, final Runnable onSecondChoice, final Runnable onOtherChoice )
    {
        this.view = view;
        this.choices = choices;
        this.multiSelect = multiSelect;
        this.onFirstChoice = onFirstChoice;
        this.onSecondChoice = onSecondChoice;
        this.onOtherChoice = onOtherChoice;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        final int choice = this.choices[which];
        dialog.dismiss();
        if( choice == 0 )
        {
            this.view.closeDocument( this.multiSelect );
            if( this.onFirstChoice != null )
            {
                this.onFirstChoice.run();
            }
            return;
        }
        if( choice == 1 )
        {
            this.view.saveBeforeClose( false, 1 );
            if( Utils.isKeyListenerEnabled() )
            {
                if( this.onFirstChoice != null )
                {
                    this.onFirstChoice.run();
                }
            }
            return;
        }
        // This test uses the row position, not the mapped code, so it matches the third row
        // whatever code that row has.
        if( which == 2 )
        {
            this.view.saveBeforeClose( true, 1 );
            if( this.onSecondChoice != null )
            {
                this.onSecondChoice.run();
            }
            return;
        }
        if( this.onOtherChoice != null )
        {
            this.onOtherChoice.run();
        }
    }
}
