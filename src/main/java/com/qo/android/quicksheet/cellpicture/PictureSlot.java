/*
 * Holds one cell's recorded picture and a stale flag. The cache sets the flag to ask for a redraw,
 * and the loader thread stores the new picture, then clears the flag.
 */
package com.qo.android.quicksheet.cellpicture;

import android.graphics.Picture;

public class PictureSlot
{

    private Picture picture;
    private volatile boolean stale = false;
    
    private final Object lock = new Object();
    


    public final void setPicture(Picture value)
    {
        synchronized (lock)
        {
            picture = value;
        }
    }


    public final Picture getPicture()
    {
        synchronized (lock)
        {
            return picture;
        }
    }


    public final void markStale()
    {
        stale = true;
    }


    public final boolean isStale()
    {
        return stale;
    }


    public final void clearStale()
    {
        stale = false;
    }
}
