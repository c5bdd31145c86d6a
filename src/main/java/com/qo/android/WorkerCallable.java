/*
 * Abstract Callable base that holds a params array for subclasses to use.
 */
package com.qo.android;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	Params[] params;

	WorkerCallable(byte ignored) {
		this();
	}

	private WorkerCallable() {
	}
}
