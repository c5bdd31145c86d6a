/*
 * Callback that AutofillSelection uses to report each new current range.
 */
package com.qo.android.quicksheet.autofill2;

public interface RangeChangeListener {
	void onRangeChanged(org.apache.poi.ss.util.b selectedRange);
}
