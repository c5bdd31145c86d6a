package com.qo.android.quicksheet.chart.mode;

/**
 * Holder for {@link ModeFactory}
 */
public final class ModeFactoryHolder {
	/**
	 * One shared instance; ModeFactory keeps no state and its only method is static.
	 */
	public static final ModeFactory instance = new ModeFactory();
}
