package com.qo.android.metafile.player;

/**
 * Mutable int point whose fields are public and can change after construction.
 */
public final class Point2
{
    /**
     * The X coordinate
     */
    public int x;

    /**
     * The Y coordinate
     */
    public int y;
    
    public Point2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
