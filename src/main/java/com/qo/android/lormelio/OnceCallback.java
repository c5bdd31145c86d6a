package com.qo.android.lormelio;

import android.util.Log;

/** Makes sure it only calls its delegate once. */
final class OnceCallback implements EnableCallback {
    /** Delegate of this callback. */
    private final EnableCallback delegate;

    /** Whether a callback has already been dispatched. */
    private boolean done;


    /**
     * Constructor.
     *
     * @param delegate Delegate of this callback.
     */
    public OnceCallback(EnableCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final synchronized void onSuccess() {
        // Synchronized, so two results arriving at the same time cannot both get through. done is
        // set only after the delegate returns, so a delegate that throws leaves the callback open
        // for a later result.
        if (!done) {
            delegate.onSuccess();
            Log.d(FormatEnabler.logTag,
                  "Enabling document creation in other file formats succeeded.");
            done = true;
        }
    }

    @Override
    public final synchronized void onFailure() {
        // Same rule as onSuccess: whichever of the two methods runs first wins.
        if (!done) {
            delegate.onFailure();
            Log.d(FormatEnabler.logTag,
                  "Enabling document creation in other file formats failed.");
            done = true;
        }
    }

}
