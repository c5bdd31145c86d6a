/*
 * Clips the outgoing slide to the union of randomly chosen one-pixel bars. The first render makes
 * one flag per pixel row when the direction is 10, the default when d() is null, and one flag per
 * pixel column otherwise. Each frame marks enough new bars for the count to reach size × alpha,
 * then rebuilds the clip from all marked bars. The flags and revealedCount persist between frames,
 * and bars are only ever set, never cleared, so the revealed set can only grow.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class RandomBarTransition extends SlideTransition
{
    /**
     * One flag per bar, true once revealed. The array is created on the first render because the
     * slide size is only known there.
     */
    private boolean[] bars;
    private Integer   direction;
    /**
     * Bars counted as revealed so far. Each frame compares it with size × alpha to decide how many
     * new bars to reveal.
     */
    private int       revealedCount;
    
    public RandomBarTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        final RandomBar wipe = (RandomBar) effect;
        direction = wipe.d();
        if (direction == null)
        {
            direction = 10;
        }
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        final int width = 1;
        // The bar count is one per pixel of height for direction 10 and one per pixel of width
        // otherwise.
        final int size = (int) (direction == 10 ? slideHeight : slideWidth);
        if (bars == null)
        {
            bars = new boolean[size];
            for (int i = 0; i < bars.length; i++)
            {
                bars[i] = false;
            }
        }     
        // size × alpha is truncated, then the count already revealed is subtracted. Example:
        // height 600 at alpha 0.1 adds 60 bars, and at alpha 0.15 another 30.
        final int shouldBeRevealed = (int) (size * alpha - revealedCount);
        revealedCount += shouldBeRevealed;
        for (int i = 0; i < shouldBeRevealed; i++)
        {
            // A random start is chosen and the search moves forward, wrapping with modulo, to the
            // first unrevealed bar. If every bar is already set, the search ends after one full
            // pass.
            final int randomBar = (int) (Math.random() * bars.length);
            int j = 0;
            while (j < bars.length)
            {
                final int bar = (randomBar + j) % bars.length;
                if (!bars[bar])
                {
                    bars[bar] = true;
                    break;
                }
                j++;
            }
        }
        final Path path = new Path();
        for (int i = 0; i < bars.length; i++)
        {
            if (bars[i])
            {
                // Each marked bar becomes a one-pixel strip. For direction 10, bar i covers rows i
                // to i + 1 across the full width. For direction 11, it covers columns i to i + 1
                // down the full height.
                if (direction == 10)
                {
                    path.moveTo(0, i * width);
                    path.addRect(0, i * width, slideWidth, (i + 1) * width, Path.Direction.CW);
                }
                else if (direction == 11)
                {
                    path.moveTo(i * width, 0);
                    path.addRect(i * width, 0, (i + 1) * width, slideHeight, Path.Direction.CW);
                }
            }
        }
        path.close();
        fromSlide.clearClipPaths();
        clipSlide(fromSlide, alpha, path, Region.Op.INTERSECT);
        return alpha == 1;
    }
    
    @Override
    public boolean keepsFromSlide()
    {
        return true;
    }
    
    @Override
    public boolean keepsToSlide()
    {
        return true;
    }
}
