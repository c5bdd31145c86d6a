/*
 * Receives task messages on the main looper and dispatches them by msg.what: 1 passes data[0] to
 * finish, 2 passes all of data to onProgressUpdate, 3 calls onCancelled, and any other code is
 * ignored.
 */
package com.qo.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler {
	InternalHandler(byte ignored) {
		this();
	}

	private InternalHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		AsyncTaskResult<?> result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
			case 1:
				result.task.finish(result.data[0]);
				return;
			case 2:
				result.task.onProgressUpdate(result.data);
				return;
			case 3:
				result.task.onCancelled();
				return;
			default:
				return;
		}
	}
}
