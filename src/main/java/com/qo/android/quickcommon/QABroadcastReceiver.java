/*
 * Passes the data URI of a storage broadcast to a MessageSink when storage is being ejected or is
 * no longer mounted.
 */
package com.qo.android.quickcommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.qo.logger.Logger2;

public class QABroadcastReceiver extends BroadcastReceiver {

	private MessageSink listener;

	public QABroadcastReceiver(MessageSink listener) {
		this.listener = listener;
	}

	public void onReceive(final Context context, final Intent intent) {
		Logger2.debugDeprecated("QABroadcastReceiver " + intent.toString());
		Logger2.debugDeprecated("QABroadcastReceiver " + Environment.getExternalStorageState());
		// A media eject is always forwarded; any other action is ignored while external storage is
		// mounted, even read-only. Forwarding needs the intent to carry data.
		if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || 
				Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) { 
			return;
		}
		Logger2.debug("QABroadcastReceiver finish");
		
		if (listener != null) {
			listener.onMessage(intent.getData().toString());
		}
	}

}
