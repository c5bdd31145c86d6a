/*
 * Future completed from outside: a() creates instances, and the public set and setException
 * overrides delegate to the superclass.
 */
package com.google.common.util.concurrent;

public final class d<V> extends AbstractFuture<V> {
	public static <V> d<V> a() {
		return new d();
	}

	private d() {
	}

	@Override
	public final boolean set(V value) {
		return super.set(value);
	}

	@Override
	public final boolean setException(Throwable throwable) {
		return super.setException(throwable);
	}
}
