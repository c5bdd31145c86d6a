/*
 * Clips the outgoing slide to a triangle with a stepped edge that grows from one corner in 20
 * discrete steps. Each render reads the direction from strips.d(), or 1 when it is null. It sets
 * one stair to (width + height) / 20, rounds alpha × 20 to the current step and traces a closed
 * outline. The outline starts at a corner, runs along one edge, then follows the staircase that
 * addStaircase appends. Cases 0 to 3 start at the top-right, bottom-right, top-left and
 * bottom-left corners. addStaircase reads stripSize, which render assigns first, so it only gives
 * correct coordinates after that assignment.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class StripsTransition extends SlideTransition
{
    private final Strips strips;
    /**
     * Side of one stair in pixels. render recomputes it from the slide size each time, and
     * addStaircase reads it.
     */
    private int          stripSize;
    
    public StripsTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        
        strips = (Strips) effect;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        final float alpha = getProgress(currentTime);
        final Path clipPath = new Path();
        int direction = 1;
        
        if (strips.d() != null)
            direction = strips.d();
        final int maxSteps = 20;
        
        // The cast applies to the sum before the integer division. Example: an 800×600 slide gives
        // 1400 / 20 = 70.
        stripSize = (int) (slideWidth + slideHeight) / maxSteps;
        // Rounding means the step changes only at each 1/20 of progress. Alpha 0.52 gives 10.
        final int currentStep = Math.round(maxSteps * alpha);
        
        int xOffset;
        int yOffset;
        
        switch (direction)
        {
            case 0:
                // Twenty stairs span more than the slide width, so this excess is subtracted to
                // place stair 20 on the right edge. Example: width 800 with stripSize 70 gives
                // 1400 - 800 = 600, and 20 × 70 - 600 = 800.
                xOffset = (int) (maxSteps * stripSize - slideWidth);
                clipPath.moveTo(slideWidth, 0);
                clipPath.lineTo(((maxSteps - currentStep) * stripSize) - xOffset, 0);
                // staircase
                addStaircase((maxSteps - currentStep), 0, maxSteps, maxSteps, clipPath, xOffset, 0);
                clipPath.lineTo(slideWidth, 0);
                break;
            case 1:
                xOffset = (int) (maxSteps * stripSize - slideWidth);
                // Same idea vertically: the excess height is subtracted so stair 20 lands on the
                // bottom edge.
                yOffset = (int) (maxSteps * stripSize - slideHeight);
                clipPath.moveTo(slideWidth, slideHeight);
                clipPath.lineTo(((maxSteps - currentStep) * stripSize) - xOffset, slideHeight);
                // staircase
                addStaircase((maxSteps - currentStep), maxSteps, maxSteps, (maxSteps - currentStep), clipPath, xOffset, yOffset);
                clipPath.lineTo(slideWidth, slideHeight);
                break;
            case 2:
                clipPath.moveTo(0, 0);
                // From the top-left corner the edge runs currentStep stairs to the right, then the
                // staircase steps back down and left to x = 0.
                clipPath.rLineTo(currentStep * stripSize, 0);
                // staircase
                addStaircase(currentStep, 0, 0, currentStep, clipPath, 0, 0);
                clipPath.lineTo(0, 0);
                break;
            case 3:
                yOffset = (int) (maxSteps * stripSize - slideHeight);
                clipPath.moveTo(0, slideHeight);
                clipPath.rLineTo(currentStep * stripSize, 0);
                // staircase
                addStaircase(currentStep, maxSteps, 0, (maxSteps - currentStep), clipPath, 0, yOffset);
                clipPath.lineTo(0, slideHeight);
                break;
        }
        
        clipPath.close();
        
        fromSlide.clearClipPaths();
        clipSlide(fromSlide, alpha, clipPath, Region.Op.INTERSECT);
        
        return (alpha == 1);
    }
    
    /**
     * Appends pairs of segments: at the current x, y moves one stair toward maxY, then x moves one
     * stair toward maxX. The loop runs |maxY - y| times, and grid values are multiplied by
     * stripSize and shifted back by the offsets. Example: x = 3, y = 0, maxX = 0, maxY = 3 visits
     * the grid points (3,1), (2,1), (2,2), (1,2), (1,3) and (0,3).
     */
    private void addStaircase(int x, final int y, final int maxX, final int maxY, final Path clipPath, final int x_offset, final int y_offset)
    {
        // Both signs are fixed from the starting point. A zero difference gives a sign of 0, so
        // that axis never moves.
        final int xSign = (int) Math.signum(maxX - x);
        final int ySign = (int) Math.signum(maxY - y);
        int imaginaryBoundY = y;
        for (int i = 0; i < Math.abs(maxY - y); i++)
        {
            clipPath.lineTo((x * stripSize) - x_offset, (imaginaryBoundY + ySign) * stripSize - y_offset);
            clipPath.lineTo(((x + xSign) * stripSize) - x_offset, (imaginaryBoundY + ySign) * stripSize - y_offset);
            x += xSign;
            imaginaryBoundY += ySign;
        }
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
