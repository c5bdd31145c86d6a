package com.qo.android.quicksheet.autofill;

import com.qo.android.quicksheet.QSCell2003;

import org.apache.poi.ssf.d;

/**
 * An utility class for autofill settings
 *
 */

final class AutofillSettings {
	AutofillSettings() {
	}

	/**
	 * Loads the values from the given cell.
	 *
	 * @category Data restoring
	 */
	public final void load(QSCell2003 s) {
		// Reset on every load so nothing carries over from an earlier cell.
		startValue = 0;
		stepCount = 3;
		d sheetStyleEffective = s.getEffectiveStyle();
		// The effective style wins; the cell's own style is read only when there is no effective
		// style.
		if (sheetStyleEffective != null) {
			startValue = sheetStyleEffective.y();
		} else {
			d sheetStyle = s.getCellStyle();
			if (sheetStyle != null) {
				startValue = sheetStyle.y();
			}
		}
		if (s.getCell() != null) {
			stepCount = s.getCell().h();
		}
	}

	/**
	 * @category Getter
	 * @return value read from the cell's style, 0 when the cell has no style
	 */
	public final int getStartValue() {
		return startValue;
	}

	/**
	 * @category Getter
	 * @return value read from the cell, 3 when there is no cell
	 */
	public final int getStepCount() {
		return stepCount;
	}

	/**
	 * @category Fields
	 * */
	private int startValue;
	/**
	 * @category Fields
	 * */
	private int stepCount;
}
