/*
 * Moves a shape, or its paragraphs one by one, along one axis while a hard-edged linear gradient
 * sweeps with it. begin records the resting centers of the shape and, when paragraphs animate
 * separately, of each paragraph, and sets the gradient axis. update computes the offset and the
 * stops from the percentage; applyToShape and updateParagraph then apply that offset to the
 * recorded centers, so they depend on update having run after begin.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.HashMap;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class FlyEffect extends ShaderAnimation {
    
    /**
     * Transparent then opaque, with the boundary set by the stops in update.
     */
    private final int colors[];

    /**
     * 2 = from left
     * 3 = from right
     * 4 = from top
     * 5 = from bottom
     */
    private int direction;
    
    private float height, width;
    
    private int startX, endX, startY, endY;
    
    private float centerX, centerY;
    
    private float offsetX, offsetY;
    
    /**
     * Resting paragraph centers keyed by paragraph uid, filled in begin.
     */
    private final HashMap<Integer, Float> paragraphCenterXs;
    
    private final HashMap<Integer, Float> paragraphCenterYs;
    
    /**
     * Creates a {@link FlyEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public FlyEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        colors = new int[4];
        paragraphCenterXs = new HashMap<Integer, Float>();
        paragraphCenterYs = new HashMap<Integer, Float>();
        
        String filter = shapeAnimation.getFilter();
        if (filter.contains("fromTop")) {
            this.direction = 4;
        } else if (filter.contains("fromBottom")) {
            this.direction = 5;
        } else if (filter.contains("fromLeft")) {
            this.direction = 2;
        } else if (filter.contains("fromRight")) {
            this.direction = 3;
        }
        
        colors[0] = 0x00000000;
        colors[1] = 0x00000000;
        colors[2] = 0xFF000000;
        colors[3] = 0xFF000000;
    }

    @Override
    public void begin() {
        super.begin();
        // center x/y
        centerX = target.getFrameTransform().getDrawnBounds().centerX();
        centerY = target.getFrameTransform().getDrawnBounds().centerY();
        
        // Paragraph centers are recorded only for shapes that are not animated as a whole and
        // whose paragraph list is present.
        if (target instanceof AbstractShape && !this.wholeShape && ((AbstractShape) target).j() != null) {
            for (Paragraph p : ((AbstractShape) target).j()) {
                RectF newBounds = ((AbstractShape) target).getShapeTransform().getParagraphBounds(p.uid, (AbstractShape) target);
                
                this.paragraphCenterXs.put(p.uid, newBounds.centerX());
                this.paragraphCenterYs.put(p.uid, newBounds.centerY());
            }
            
        }
        
        width = bounds.width();
        height = bounds.height();
        
        // The gradient follows the travel axis, from the side the shape enters.
        if (direction == 3) {
            startX = bounds.right;
            endX = bounds.left;
            startY = 0;
            endY = 0;
        } else if (direction == 2) {
            startX = bounds.left;
            endX = bounds.right;
            startY = 0;
            endY = 0;
        } else if (direction == 5) {
            startY = bounds.bottom;
            endY = bounds.top;
            startX = 0;
            endX = 0;
        } else if (direction == 4) {
            startY = bounds.top;
            endY = bounds.bottom;
            startX = 0;
            endX = 0;
        }
    }

    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        // Inward is inverted so the shape starts fully offset and arrives at rest. Example:
        // direction 2, width 200, inward at 0.25 gives 0.75 and offsetX -150.
        if (inward) {
            percentage = 1 - percentage;
        }
        
        switch (direction) {
            case 2:
                offsetX= -(percentage * width);
                break;
            case 3:
                offsetX = percentage * width;
                break;
            case 4:
                offsetY = -(percentage* height);
                break;
            case 5:
                offsetY = percentage * height;
                break;
        }
        
        // Equal middle stops make a hard edge at the current percentage.
        float stops[] = new float[4];
        stops[0] = 0;
        stops[1] = percentage;
        stops[2] = percentage;
        stops[3] = 1;
        
        shader = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
    }
    
    @Override
    public void applyToShape() {
        // The shape's center is moved to its recorded rest plus the offset before the inherited
        // behaviour runs.
        target.getFrameTransform().setCenterX((int) (centerX + offsetX), target, target);
        target.getFrameTransform().setCenterY((int) (centerY + offsetY), target, target);
            
        super.applyToShape();
    }
    
    @Override
    public void updateParagraph(int paragraphUid) {
        
        org.apache.poi.xslf.usermodel.b shapeTransform = ((AbstractShape) target).getShapeTransform();
        
        // Needs a center recorded in begin for this uid; the flag passed is whether paragraphUids
        // is non-null.
        shapeTransform.setParagraphCenterX(paragraphUid, (int) (paragraphCenterXs.get(paragraphUid) + offsetX), this.paragraphUids != null);
        shapeTransform.setParagraphCenterY(paragraphUid, (int) (paragraphCenterYs.get(paragraphUid) + offsetY), this.paragraphUids != null);
        
        super.updateParagraph(paragraphUid);
    }
}
