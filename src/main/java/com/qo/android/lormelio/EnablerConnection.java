/*
 * Sends one request message to a bound enabler service and reports the result through the
 * callback. When the service connects, the message carries a reply messenger backed by
 * ReplyHandler. ReplyHandler unbinds and reports the outcome. A send error or disconnect unbinds
 * here and reports failure.
 */
package com.qo.android.lormelio;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Service connection implementation that tries to enable neo document creation
 * in various file formats.
 */
final class EnablerConnection implements ServiceConnection {
    /** Result callback. */
    private final EnableCallback callback;

    /** Activity context. */
    private final Context context;


    /**
     * Constructor.
     *
     * @param context Activity context.
     * @param callback Result callback.
     */
    public EnablerConnection(Context context, EnableCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        final Messenger messenger = new Messenger(service);
        final Message message = Message.obtain(null, 1);
        // ReplyHandler treats reply code 0 as success and any other code as failure.
        message.replyTo = new Messenger(new ReplyHandler(this, callback));
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            unbindSelf();
            callback.onFailure();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        unbindSelf();

        // This can follow an earlier reply. FormatEnabler passes a OnceCallback, so only the first
        // outcome reaches the delegate.
        callback.onFailure();
    }

    public final void unbindSelf() {
        context.unbindService(this);
    }

}
