/*
 * Draws an ellipse with an X through it as three paths: a filled unstroked ellipse, the two
 * diagonals as a stroked open path, and the same ellipse again as a stroked outline. The
 * diagonals' end points also bound the text box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/** An ellipse crossed by two diagonal lines. */
public final class SummingJunctionShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 0;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int size = Math.min(width, height);
        int cy = height / 2;
        int cx = width / 2;
        // Angles are in 60000ths of a degree
        float tw = cosScaled(cx, 2.7E06F);
        float th = sinScaled(cy, 2.7E06F);
        float l = cx - tw;
        float r = cx + tw;
        float t = cy - th;
        float b = cy + th;
        textRect.set((int) l, (int) t, (int) r, (int) b);
        textRect.offset(rect.left, rect.top);

        // Four 90-degree arcs, starting from the leftmost point at 180, 270, 0 and 90 degrees, go
        // once round the ellipse.
        pathBuilder.moveTo(0, cy);
        pathBuilder.arcTo(cx, cy, 1.08E07F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 1.62E07F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 0.0F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 5.4E06F, 5.4E06F);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // Each moveTo starts a separate diagonal, and no close is called, so no segment joins the
        // two lines.
        pathBuilder.moveTo(l, t);
        pathBuilder.lineTo(r, b);
        pathBuilder.moveTo(r, t);
        pathBuilder.lineTo(l, b);

        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;

        // Rebuilds the identical ellipse so its outline gets a stroked slot of its own, apart from
        // the unstroked fill in slot 0.
        pathBuilder.moveTo(0, cy);
        pathBuilder.arcTo(cx, cy, 1.08E07F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 1.62E07F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 0.0F, 5.4E06F);
        pathBuilder.arcTo(cx, cy, 5.4E06F, 5.4E06F);
        pathBuilder.close();

        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1; 
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }

    @Override
    public int getPathCount() {
        return 3;
    }
}
