/*
 * Wraps each task in a new, unstarted thread named QP-imageloader, for the caller to start.
 */
package com.qo.android.quickpoint;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads for image loading.
 */
final class ImageLoaderThreadFactory implements ThreadFactory {
	@Override
	public final Thread newThread(final Runnable r) {
		Thread t = new Thread(r);
		t.setName("QP-imageloader");
		return t;
	}
}
