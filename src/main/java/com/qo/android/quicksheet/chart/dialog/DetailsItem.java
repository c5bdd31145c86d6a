package com.qo.android.quicksheet.chart.dialog;

/**
 * This class is a concrete implementation of an item in the details panel. It holds a name, value, and icon resource.
 */
public final class DetailsItem {
	private final String label;
	private final int value;
	private final int icon;
	/**
	 * Starts true; disable is the only way to change it, and nothing sets it back to true.
	 */
	private boolean enabled = true;
	
	/**
	 * Simple constructor takes all properties of the item as inputs.
	 * @param name the item name
	 * @param val the item value
	 * @param keys not used
	 * @param icon the icon resource
	 */
	public DetailsItem(final String name, final int val, final Integer keys, final int icon) {
		// keys is accepted but never stored.
		this.label = name;
		this.value = val;
		this.icon = icon;
	}
	/**
	 * @return the value
	 */
	public final int getValue() {
		return value;
	}
	/**
	 * @return the icon
	 */
	public final int getIcon() {
		return icon;
	}
	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	/**
	 * Disables the item; the argument is not used
	 */
	public final void disable(boolean reason) {
			// One-way: the argument is ignored and the item always ends up disabled.
			this.enabled = false;
	}
	/**
	 * toString overridden to display the item name
	 */
	public final String toString() {
		return label;
	}
}
