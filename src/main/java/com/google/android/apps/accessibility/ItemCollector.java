package com.google.android.apps.accessibility;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * A collection of items and generates the output type.
 */
abstract class ItemCollector<T extends AccessibleTextItem, Output> {

	private final PriorityQueue<T> queue;
	private Rect boundsOverride;

	public ItemCollector() {
		queue = new PriorityQueue<T>();
	}

	public final void add(T item) {
		queue.add(item);
	}

	public final void setBounds(Rect bounds) {
		this.boundsOverride = bounds;
	}

	public final boolean isEmpty() {
		return queue.isEmpty();
	}

	/**
	 * Drains the queued items in sorted order so the result keeps them. Bounds are the union of
	 * the items unless setBounds overrode them, and the override applies to this flush only. An
	 * empty queue gives null bounds and empty text.
	 */
	public final Output flush(int priority) {
		ArrayList<T> items = new ArrayList<T>(queue.size());
		while (!queue.isEmpty()) {
			items.add(queue.poll());
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Rect bounds = null;
		for (T item : items) {
			if (bounds != null) {
				bounds.union(item.getBounds());
			} else {
				bounds = new Rect(item.getBounds());
			}
			builder.append(item.getText());
		}
		if (boundsOverride != null) {
			bounds = boundsOverride;
		}
		queue.clear();
		boundsOverride = null;
		return create(bounds, builder.toString(), priority, items);
	}

	protected abstract Output create(Rect bounds, String combined,
			int priority, ArrayList<T> items);
}
