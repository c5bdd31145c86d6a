/*
 * Scroll step given as a dx/dy pair, with one shared instance per compass direction;
 * DirectionResolver returns one of them and DrawingController scrolls the sheet by its values.
 * Each step moves 20 on any axis it uses.
 */
package com.qo.android.quicksheet.drawing.controller;

public abstract class ResizeDirection {
	public static final ResizeDirection north = new North();
	public static final ResizeDirection west = new West();
	public static final ResizeDirection south = new South();
	public static final ResizeDirection east = new East();
	public static final ResizeDirection northWest = new NorthWest();
	public static final ResizeDirection northEast = new NorthEast();
	public static final ResizeDirection southWest = new SouthWest();
	public static final ResizeDirection southEast = new SouthEast();
	public abstract int getDx();
	public abstract int getDy();
}
