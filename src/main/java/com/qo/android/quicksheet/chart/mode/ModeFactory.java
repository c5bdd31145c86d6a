package com.qo.android.quicksheet.chart.mode;

import com.google.android.gms.maps.c;

/**
 * Factory for chart modes.
 */
public final class ModeFactory {
	/**
	 * Returns the enabled mode if the check for the given mode value holds, else the disabled mode.
	 */
	public static ChartMode forMode(final int mode) {
		// Returns the shared EnabledMode when c.b accepts the value, else the shared DisabledMode.
		return c.b(mode) ? EnabledMode.getInstance() : DisabledMode.getInstance();
	}
}
