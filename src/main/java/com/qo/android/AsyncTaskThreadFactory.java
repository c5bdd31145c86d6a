/*
 * Creates threads named "AppAsyncTask #n", where n counts up from 1 with each new thread; the
 * atomic counter keeps the numbers distinct under concurrent calls.
 */
package com.qo.android;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		int andIncrement = count.getAndIncrement();
		return new Thread(r, new StringBuilder(24).append("AppAsyncTask #").append(andIncrement).toString());
	}
}
