package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GroupFill;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * A group of shapes
 */
public class ShapeGroup extends AbstractShapeGroup {
    public ShapeGroup() {
        super(PmlElementNames.GRP_SP);
    }

    public ShapeGroup(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Computes the bounds that enclose all frames of this group, starting
     * from the child bounds.
     * 
     * @return The enclosing bounds.
     */
    public final Rect computeFramesBounds() {
        // Stub, that will be expanded to fit all children.
        Rect size = getChildBounds();

        // The accumulators are seeded from the child bounds. The minimum left starts at
        // childBounds.left and the maximum right starts at childBounds.right, and likewise for top
        // and bottom. With no frames, the result is the child bounds.
        int x1 = size.left;
        int x2 = size.top;
        int y1 = size.right;
        int y2 = size.bottom;

        for (Frame frame : getFrames()) {
            Rect bounds = frame.getBoundingBox();
            if (frame.isRotated90()) {
                // A frame rotated by 90° swaps width and height about its centre. For example,
                // (0,0,100,40) becomes (30,-30,70,70).
                float height = bounds.height() / 2f;
                float width = bounds.width() / 2f;
                float center_x = bounds.left + width;
                float center_y = bounds.top + height;
                bounds
                        .set(Math.round(center_x - height), 
                             Math.round(center_y - width),
                             Math.round(center_x + height), 
                             Math.round(center_y + width));
            }
            if (bounds.left < x1) {
                x1 = bounds.left;
            }
            if (bounds.top < x2) {
                x2 = bounds.top;
            }
            if (bounds.right > y1) {
                y1 = bounds.right;
            }
            if (bounds.bottom > y2) {
                y2 = bounds.bottom;
            }
        }
        return new Rect(x1, x2, y1, y2);
    }

    /**
     * Maps a region from the children's coordinate space into this group's space. For example,
     * with a group left of 100, a child left of 0, a region left of 50 and a scaleX of 2, x
     * becomes 200.
     */
    public final Rect transformBounds(Rect region) {
        Rect bounds = getBoundingBox(); // this group bounds
        Rect childBounds = getChildBounds(); // children bounds

        float scaleX = getScaleX(); // scale x-pos.
        float scaleY = getScaleY(); // scale y-pos.
        // apply translation and scale.
        float x = bounds.left + (region.left - childBounds.left) * scaleX;
        float y = bounds.top + (region.top - childBounds.top) * scaleY;
        float w = region.width() * scaleX;
        float h = region.height() * scaleY;

        RectF pt = new RectF(x, y, x + w, y + h);
        // apply rotation and flip
        Transform transform = getTransform();
        boolean flipH = transform.getFlipH();
        boolean flipV = transform.getFlipV();
        // Rotation is stored in 60000ths of a degree, so 5400000 gives 90°.
        float rotation = transform.getRot() / 60000f;

        if (flipH || flipV || rotation != 0) {
            // center of the region to be transformed
            float x0 = region.centerX() * scaleX;
            float y0 = region.centerY() * scaleY;
            // center of the group bounds
            float cx = childBounds.centerX() * scaleX;
            float cy = childBounds.centerY() * scaleY;

            float _x = 0, _y = 0;
            if (flipH) {
                // A flip mirrors the region centre about the child-bounds centre.
                _x = 2 * (cx - x0);
            }
            if (flipV) {
                _y = 2 * (cy - y0);
            }
            if (rotation != 0) {
                float x01 = x0 + _x;
                float y01 = y0 + _y;
                double angle = Math.toRadians(rotation);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // The flipped centre is then rotated about that same centre. Only the resulting
                // shift is applied, so the rectangle keeps its width and height.
                _x += cx + (x01 - cx) * cos - (y01 - cy) * sin - x01;
                _y += cy + (x01 - cx) * sin + (y01 - cy) * cos - y01;
            }

            pt.offset(_x, _y);
        }

        // normalize
        Rect result = new Rect();
        pt.round(result);

        return result;
    }

    @Override
    public final void setFill(Fill fill) {
        // The group keeps the given fill. Unless isFrame2003() is true, the children get a new
        // GroupFill instead. Frames that are not an AbstractShape are skipped.
        super.setFill(fill);

        if (!isFrame2003()) {
            fill = new GroupFill();
        }

        for (Frame frame : getFrames()) {
            if (frame instanceof AbstractShape) {
                ((AbstractShape) frame).setFill(fill);
            }
        }
    }
}
