package com.qo.android.quickword.threads;

import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;

/**
 * It holds an IO thread which is started automatically at construction.
 */
public enum ThreadHolder {
	INSTANCE;

	static {
		BaseLogger.getLogger(ThreadHolder.class);
	}

	private final boolean directRenderingMode = false;

	/**
	 * The daemon I/O thread starts when the enum is initialized and never keeps the process alive.
	 */
	private ThreadHolder() {
		ioThread = new IoThread("Background I/O");
		ioThread.setDaemon(true);
		ioThread.start();
	}

	/** Thread on which all the I/O actions are performed */
	private final IoThread ioThread;


	/**
	 * Posts the given runnable at the front of the I/O thread's queue, waiting until the
	 * thread's handler has been created.
	 * 
	 * @param runn the runnable to run
	 * @return whether the runnable was placed in the queue
	 */
	public final boolean runOnIoThread(Runnable runn) {
		try {
			// The handler is assigned on the I/O thread inside run(), so callers poll every
			// millisecond until it exists.
			while (ioThread.handler == null) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			Logger2.error(e);
		}
		return ioThread.handler.postAtFrontOfQueue(runn);
	}
}
