package com.qo.android.quicksheet.chart.mode;

/**
 * Holder for {@link EnabledMode}
 */
public final class EnabledModeHolder {
	/**
	 * The single shared EnabledMode returned by EnabledMode.getInstance.
	 */
	public static final EnabledMode instance = new EnabledMode();
}
