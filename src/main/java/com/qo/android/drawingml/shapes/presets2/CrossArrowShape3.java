/*
 * Draws a symbol in a centered square whose side is 3/4 of the box's shorter side. It has a closed
 * outline made of a narrow block on the left that widens into a trapezoid reaching the square's
 * full height, plus three straight rays fanning right. buildPaths works in box-relative
 * coordinates from the square's corner (left, top) and offsets each finished path by rect.left and
 * rect.top. paths[0] pairs the box with the outline, paths[1] is the outline alone, paths[2] is
 * the outline traced the other way plus the rays and is stroked, and paths[3] is the stroked box.
 * No adjust values or handles exist.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossArrowShape3 extends RatioGeometry {
    
    /**
     * One builder serves all four paths; each call sequence ends in build().
     */
    private PathBuilder pb;
    
    public CrossArrowShape3() {
        pb = new PathBuilder();
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        int r = Math.min(w, h);
        int hh = h / 2;
        int hw = w / 2;
        
        // radius and side are computed in whole pixels before conversion
        float circleR = 3 * r / 8;
        float top = hh - circleR;
        float bottom = hh + circleR;
        float left = hw - circleR;
        float right = hw + circleR;
        // Example: r = 100 gives circleR = 37 and width = 75, so the block is 23.4375 wide and
        // spans y offsets 23.4375 to 51.5625 from top.
        float width = 3 * r / 4;
        
        // dx1 is the trapezoid's right edge and dx4 is where the block meets it. dx5 reuses dx2 as
        // the rays' starting x, leaving a gap of width/8 after the trapezoid.
        final float dx1 = 5 * width / 8;
        final float dx2 = 3 * width / 4;
        final float dx4 = 5 * width / 16;
        final float dx5 = dx2;
        
        // dy1 and dy4 mark where the outer rays end on the right side, width/8 in from the
        // square's top and bottom; dy2 and dy3 bound the block.
        final float dy1 = width / 8;
        final float dy2 = 5 * width / 16;
        final float dy3 = 11 * width / 16;
        final float dy4 = width * 7 / 8;
        
        // The text area is the whole box.
        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        pb.moveTo(left, top + dy2);
        pb.lineTo(left, top + dy3);
        pb.lineTo(left + dx4, top + dy3);
        // The trapezoid's right side runs the square's full height, from bottom back up to top.
        pb.lineTo(left + dx1, bottom);
        pb.lineTo(left + dx1, top);
        pb.lineTo(left + dx4, top + dy2);
        
        pb.close();
        
        Path path = pb.build();
        // Points are relative to the box's corner until this offset moves them into place.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        pb.moveTo(left, top + dy2);
        pb.lineTo(left, top + dy3);
        pb.lineTo(left + dx4, top + dy3);
        pb.lineTo(left + dx1, bottom);
        pb.lineTo(left + dx1, top);
        pb.lineTo(left + dx4, top + dy2);
        
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 3;
        
        // This traces the same outline in the opposite direction, starting along the block's top
        // edge.
        pb.moveTo(left, top + dy2);
        pb.lineTo(left + dx4, top + dy2);
        pb.lineTo(left + dx1, top);
        pb.lineTo(left + dx1, bottom);
        pb.lineTo(left + dx4, top + dy3);
        pb.lineTo(left, top + dy3);
        pb.close();
        
        // The three rays are open subpaths with no close(). The middle one sits at hh, which is
        // also the square's vertical center, since top and bottom lie circleR either side of it.
        pb.moveTo(left + dx5, top + dy2);
        pb.lineTo(right, top + dy1);
        
        pb.moveTo(left + dx5, hh);
        pb.lineTo(right, hh);
        
        pb.moveTo(left + dx5, top + dy3);
        pb.lineTo(right, top + dy4);
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
        
        // The last path is the bare box rectangle, stroked.
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();
        
        path = pb.build();
        path.offset(rect.left, rect.top);
        paths[3] = path;
        stroked[3] = true;
        fillModes[3] = -1;
        
    }

	@Override
	protected final int getDefaultAdjust(int index) {
        // There are no adjust values (the count is 0), so every index throws.
        throw new IndexOutOfBoundsException(Integer.toString(index));
	}

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        // Equals the four slots that buildPaths fills.
        return 4;
    }

}
