package com.qo.android.quicksheet.chart.dialog;

/**
 * This class is a concrete implementation of an item in the Titles panel. It holds a name and a value.
 */
public final class TitleItem {
	private String label;
	/**
	 * ChartDetailsControl uses this as the string resource id of the subcategory title.
	 */
	private int value;
	
	/**
	 * Simple constructor takes label and value inputs.
	 * @param label the item name
	 * @param value the item value
	 */
	public TitleItem(final String label, final int value) {
		this.label = label;
		this.value = value;
	}
	/**
	 * @return the value
	 */
	public final int getValue() {
		return value;
	}
	public final String toString() {
		return label;
	}
}
