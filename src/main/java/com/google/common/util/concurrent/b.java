/*
 * Pairs a Runnable with the Executor that a.a() hands it to.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;

final class b {
	Runnable a;
	Executor b;
}
