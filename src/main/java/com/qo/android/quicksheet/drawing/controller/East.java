/*
 * Step of +20 on x and none on y; chosen when only the right edge is near.
 */
package com.qo.android.quicksheet.drawing.controller;

final class East extends ResizeDirection {
	@Override
	public final int getDx() {
		return 20;
	}
	@Override
	public final int getDy() {
		return 0;
	}
}
