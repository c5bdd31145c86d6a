/*
 * Step of -20 on x and +20 on y; chosen when bottom and left are both near.
 */
package com.qo.android.quicksheet.drawing.controller;

final class SouthWest extends ResizeDirection {
	@Override
	public final int getDx() {
		return -20;
	}
	@Override
	public final int getDy() {
		return 20;
	}
}
