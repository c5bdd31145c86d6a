/*
 * Runs queued Runnable/Executor pairs once: the first call to a() sets flag c under the queue's
 * lock, and every later call returns at once.
 */
package com.google.common.util.concurrent;

import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class a {
	static final Logger a = Logger.getLogger(a.class.getName());
	private final Queue<b> b = new LinkedList();
	private boolean c = false;

	public final void a() {
		synchronized (b) {
			if (c) {
				return;
			}
			c = true;
		}
		while (!b.isEmpty()) {
			b pair = b.poll();
			// A RuntimeException from one executor is logged at SEVERE, and the loop goes on with
			// the remaining pairs.
			try {
				pair.b.execute(pair.a);
			} catch (RuntimeException e) {
				a.log(Level.SEVERE,
						"RuntimeException while executing runnable " + pair.a + " with executor " + pair.b, e);
			}
		}
	}
}
