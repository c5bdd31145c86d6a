package com.qo.android.text;

import java.util.Comparator;

/**
 * Orders runs, and character offsets given as Integer, by where they start, for the binary search
 * of the run holding an offset.
 */
final class RunComparator implements Comparator<Object> {
	private final TextLayout layout;

	RunComparator(TextLayout layout) {
		this.layout = layout;
	}

	@Override
	public int compare(Object a, Object b) {
		int first = a instanceof Integer ? ((Integer) a).intValue() : layout.runMap.getStartAt(a);
		int second = b instanceof Integer ? ((Integer) b).intValue() : layout.runMap.getStartAt(b);
		return first < second ? -1 : first == second ? 0 : 1;
	}
}
