/*
 * Orders cell references by column difference plus row difference from a fixed origin, nearest
 * first. The loader uses it to pick the slots nearest the cell it is drawing.
 */
package com.qo.android.quicksheet.cellpicture;

import java.util.Comparator;

import org.apache.poi.ss.util.a;

final class DistanceComparator implements Comparator {
	private final a origin;

	@Override
	public final int compare(Object o1, Object o2) {
		a cr1 = (a) o1;
		a cr2 = (a) o2;
		return distance(cr1, origin) - distance(cr2, origin);
	}

	private static int distance(a cr1, a cr2) {
		int deltaCol = Math.abs(cr1.b() - cr2.b());
		int deltaRow = Math.abs(cr1.a() - cr2.a());
		return deltaCol + deltaRow;
	}

	DistanceComparator(final a anchor) {
		super();
		origin = anchor;
	}
}
