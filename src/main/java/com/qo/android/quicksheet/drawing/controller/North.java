/*
 * Step of -20 on y and none on x; chosen when the top edge is near without left or right.
 */
package com.qo.android.quicksheet.drawing.controller;

final class North extends ResizeDirection {
	@Override
	public final int getDx() {
		return 0;
	}
	@Override
	public final int getDy() {
		return -20;
	}
}
