package com.qo.android.quicksheet.chart.mode;

/**
 * Holder for {@link DisabledMode}
 */
public final class DisabledModeHolder {
	/**
	 * The single shared DisabledMode returned by DisabledMode.getInstance.
	 */
	public static final DisabledMode instance = new DisabledMode();
}
