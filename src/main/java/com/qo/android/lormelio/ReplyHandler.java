package com.qo.android.lormelio;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the reply messages from Neo format enabler.
 */
final class ReplyHandler extends Handler {
    /** Result callback. */
    private final EnableCallback callback;

    /** Connection which is dispatched. */
    private final EnablerConnection connection;


    /**
     * Constructor.
     *
     * @param connection Connection which is dispatched.
     * @param callback Result callback.
     */
    public ReplyHandler(EnablerConnection connection, EnableCallback callback) {
        this.callback = callback;
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Unbinding comes before the callback, so one reply ends the binding whatever the outcome.
        super.handleMessage(msg);
        // The callback may start activities and finish the caller, so it runs only after the
        // service is released.
        connection.unbindSelf();
        // Failure is indicated with response code != 0.
        if (msg.what == 0) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

}
