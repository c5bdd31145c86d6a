/*
 * Receives storage broadcasts and passes them on to every registered StorageEventListener. A
 * mounted action calls onStorageMounted on each listener. An unmounted, eject or bad-removal
 * action calls onStorageUnmounted. Any other action is only logged. A single shared instance,
 * created lazily by getInstance, holds the listener list.
 */
package com.qo.android.filesystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qo.logger.Logger2;

import java.util.ArrayList;

/**
 * <p>
 * Receiver to track SD card mount events.
 * 
 */
public class ExternalStorageHotPlugReceiver extends BroadcastReceiver {
	// Singleton
	private static ExternalStorageHotPlugReceiver instance = null;
	
	/**
	 * addListener keeps this list free of duplicates.
	 */
	private final ArrayList<StorageEventListener> listeners = new ArrayList<StorageEventListener>();
	
	private ExternalStorageHotPlugReceiver() {
	}
	
	public static ExternalStorageHotPlugReceiver getInstance() {
		if (instance == null) {
			instance = new ExternalStorageHotPlugReceiver();
		}
		return instance;
	}

	public final void addListener(final StorageEventListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public final void removeListener(final StorageEventListener l) {
		listeners.remove(l);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger2.info("SD event received: " + intent.toString());
		intent.getData();

		// The count is read before the 500 ms pause, and both loops below use it.
		int size = listeners.size();

		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			Logger2.error("InterruptedException occured during sleep.");
		}

		// Action names are compared by string equality against the Intent constants.
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
			for (int i = 0; i < size; i++) {
				listeners.get(i).onStorageMounted();
			}
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			for (int i = 0; i < size; i++) {
				listeners.get(i).onStorageUnmounted();
			}
		} else {
			Logger2.warning("Unhandled SD card event  " + intent.toString());
		}
	}
}
