package com.qo.android.quicksheet.drawing.controller;

public final class DirectionResolver {
    // Picks the scroll direction from which edges the drawing is close to; null when none.
    public static ResizeDirection chooseDirection(boolean top, boolean left, boolean bottom, boolean right) {
        // Corners are tested before single edges, top before bottom and left before right. So top
        // and bottom both true give north, and all four true give northWest.
        return top && left ? ResizeDirection.northWest 
              : top && right ? ResizeDirection.northEast 
              : bottom && left  ? ResizeDirection.southWest 
              : bottom && right ? ResizeDirection.southEast 
              : top ? ResizeDirection.north 
              : left ? ResizeDirection.west 
              : bottom ? ResizeDirection.south :  right ? ResizeDirection.east : null;
    }
}
