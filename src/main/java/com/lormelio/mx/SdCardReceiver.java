/*
 * Keeps a list of SD card listeners with no duplicates. On each broadcast it waits half a second,
 * then calls onMediaMounted on every listener for a mount action, or onMediaUnmounted for an
 * unmount, eject or bad-removal action; any other action is only logged.
 */
package com.lormelio.mx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qo.logger.Logger;
import com.lormelio.mx.engine.SdCardListener;

import java.util.ArrayList;

public class SdCardReceiver extends BroadcastReceiver {

    /** This is a list of all SdCardListeners waiting for SD card events */
    private final ArrayList<SdCardListener> listeners = new ArrayList<SdCardListener>();


    public final void addListener(SdCardListener listener) {
        // contains compares with equals, so registering a listener that is already held does
        // nothing, and that listener is still notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("SD event received: " + intent.toString());

        intent.getData();

        int size = listeners.size();
        try {
            // The 500 ms pause comes before any listener is called; if it is interrupted, the
            // error is logged and dispatch still goes on.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.error("InterruptedException occured during sleep.");
        }

        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            for (int i = 0; i < size; ++i) {
                listeners.get(i).onMediaMounted();
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
                || intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            for (int i = 0; i < size; ++i) {
                listeners.get(i).onMediaUnmounted();
            }
        } else {
            Logger.warn("Unhandled SD card event  " + intent.toString());
        }
    }


    public final void removeListener(SdCardListener listener) {
        listeners.remove(listener);
    }
}
