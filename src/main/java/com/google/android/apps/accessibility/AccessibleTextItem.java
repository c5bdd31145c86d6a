/*
 * Holds one piece of collected text with its screen rectangle and a sort priority, and orders
 * items by priority and then by creation order. Equality and hashing use bounds, text and priority
 * but not the creation ordinal, so two items drawn identically in separate passes compare equal,
 * which lets a list comparison detect unchanged content.
 */
package com.google.android.apps.accessibility;

import android.graphics.Rect;

/**
 * Defines a rectangle with text and a priority.
 */
class AccessibleTextItem implements Comparable {

	/**
	 * Shared by all instances; each constructor call takes the next value, so every item gets a
	 * distinct ordinal in creation order.
	 */
	private static int nextId = 0;

	private final int ordinal;
	private final Rect bounds;
	private final CharSequence text;
	private final int priority;

	@Override
	public int compareTo(Object other) {
		AccessibleTextItem item = (AccessibleTextItem) other;
		if (priority == item.priority) {
			// Equal priorities fall back to creation order: items with priority 0 and ordinals 4
			// and 7 give 4 - 7 = -3, so the earlier one sorts first.
			return ordinal - item.ordinal;
		}
		return priority - item.priority;
	}

	public AccessibleTextItem(Rect bounds, CharSequence text, int priority) {
		this.ordinal = nextId++;
		this.bounds = bounds;
		this.text = text;
		this.priority = priority;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final Rect getBoundsOffset(int x, int y) {
		Rect copy = new Rect(bounds);
		copy.offset(x, y);
		return copy;
	}

	public final CharSequence getText() {
		return text;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());

		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + priority;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AccessibleTextItem other = (AccessibleTextItem) obj;
		if (bounds == null) {
			if (other.bounds != null) {
				return false;
			}
		} else if (!bounds.equals(other.bounds)) {
			return false;
		}
		if (text == null) {
			if (other.text != null) {
				return false;
			}
		} else if (!text.equals(other.text)) {
			return false;
		}
		if (priority != other.priority) {
			return false;
		}
		return true;
	}
}
