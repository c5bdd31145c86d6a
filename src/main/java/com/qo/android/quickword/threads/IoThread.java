/*
 * Runs a message loop; its Handler is created after Looper.prepare so it binds to this thread,
 * then published through a volatile field.
 */
package com.qo.android.quickword.threads;

import android.os.Handler;
import android.os.Looper;

final class IoThread extends Thread {
	public volatile Handler handler;
	public IoThread(String name) {
		super(name);
	}
	@Override
	public final void run() {
		Looper.prepare();
		handler = new Handler();
		Looper.loop();
	}
}
