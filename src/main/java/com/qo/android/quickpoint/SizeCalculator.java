/*
 * Pair of size queries; the calculators here read the argument either as an orientation or not at
 * all.
 */
package com.qo.android.quickpoint;

public interface SizeCalculator {

	int getMainSize(int itemWidth);

	int getCrossSize(int itemHeight);
}
