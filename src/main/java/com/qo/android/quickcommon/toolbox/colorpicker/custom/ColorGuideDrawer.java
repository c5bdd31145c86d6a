/*
 * Draws four guide segments from the canvas edges toward a picked point and leaves a gap of
 * guideInset around it, so a crosshair marks the pick without covering it. Each segment gets its
 * bounds at the origin, and then the canvas is translated to place it. The translation sits inside
 * a save and restore pair so that offsets from one segment do not carry into the next. Sizes come
 * from the current canvas, so the guides follow the view's size on every draw.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lormelio.android.R;

public final class ColorGuideDrawer
{
    private Drawable verticalTopGuide;
    private Drawable verticalBottomGuide;
    private Drawable horizontalLeftGuide;
    private Drawable horizontalRightGuide;
    
    private int guideThickness;
    /**
     * Full width of the gap left around the picked point; each side keeps half of it.
     */
    private int guideInset;

    public ColorGuideDrawer(Context context)
    {
        horizontalLeftGuide = context.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        horizontalRightGuide = context.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        verticalTopGuide = context.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        verticalBottomGuide = context.getResources().getDrawable(R.drawable.sm_tbox_color_picker_guides);
        
        guideThickness = Math.round(android.support.v4.content.a.a(3, context.getResources()));
        guideInset = Math.round(android.support.v4.content.a.a(24, context.getResources()));
    }
    
    
    public final void drawGuides(Canvas canvas, int pickX, int pickY, int paddingLeft, int paddingTop)
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Worked example with pickX 100, paddingLeft 0 and guideInset 24: the left guide spans 0
        // to 88. The right guide then starts at 112 and, on a 300-wide canvas, is 188 wide, which
        // reaches the edge.
        horizontalLeftGuide.setBounds(0, 0, pickX - paddingLeft - guideInset / 2, guideThickness);
        
        canvas.save();

        canvas.translate(0, pickY - paddingTop);
        horizontalLeftGuide.draw(canvas);
        
        canvas.restore();
        
        horizontalRightGuide.setBounds(0, 0, width - pickX - paddingLeft - guideInset / 2, guideThickness);
        
        canvas.save();
        
        canvas.translate(pickX - paddingLeft + guideInset / 2, pickY - paddingTop);
        horizontalRightGuide.draw(canvas);
        
        canvas.restore();
        
        verticalTopGuide.setBounds(0, 0, guideThickness, pickY - paddingTop - guideInset / 2);
        
        canvas.save();

        canvas.translate(pickX - paddingLeft, 0);
        verticalTopGuide.draw(canvas);
        
        canvas.restore();
        
        verticalBottomGuide.setBounds(0, 0, guideThickness,height - pickY - paddingTop - guideInset / 2);
        
        canvas.save();

        canvas.translate(pickX - paddingLeft, pickY - paddingTop + guideInset / 2);
        verticalBottomGuide.draw(canvas);
        
        canvas.restore();
    }

}
