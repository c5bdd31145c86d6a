package com.qo.android.lormelio;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismiss listener for the error dialog shown when the app is low on storage. It cancels and
 * finishes the dispatcher when the dialog closes.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    /** Owner of this listener. */
    private LormelioDispatcher dispatcher;


    /**
     * Constructor.
     *
     * @param dispatcher Owner of this listener.
     */
    DismissListener(LormelioDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The dialog shows no other choice, so any dismissal, by the button or by back, reports
        // cancellation and closes the dispatcher.
        dispatcher.setResult(Activity.RESULT_CANCELED);
        dispatcher.finish();
    }

}
