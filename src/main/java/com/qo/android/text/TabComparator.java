/*
 * Orders tab stops by getPositionTw, smallest first; equal positions compare as 0.
 */
package com.qo.android.text;

import java.util.Comparator;

import org.apache.poi.commonxml.model.Tab;

/**
 * Orders tab stops by position.
 */
final class TabComparator implements Comparator<Tab> {

	/**
	 * The layout argument is not kept; only the tabs decide the order.
	 */
	TabComparator(TextLayout layout) {
	}

	@Override
	public int compare(Tab a, Tab b) {
		return a.getPositionTw() < b.getPositionTw() ? -1 : a.getPositionTw() == b.getPositionTw() ? 0 : 1;
	}
}
