package com.qo.android.quicksheet.chart.mode;

import android.os.Parcelable;

/**
 * A parcelable chart mode that is either on or off.
 */
public interface ChartMode extends Parcelable {
	/**
	 * @return whether the mode is on
	 */
	boolean isEnabled();
}
