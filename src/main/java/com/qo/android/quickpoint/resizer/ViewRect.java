/*
 * Models a possibly rotated rectangle as four corners, a top-left, b top-right, c bottom-right and
 * d bottom-left, plus a centre, and edits them in place to move, scale, rotate, flip, resize by a
 * corner handle, project through a 3D scene and hit-test. Most operations apply the same Point3F
 * method to all five points, so the centre stays consistent with the corners. The resize methods
 * undo rotation and flip about the centre, edit the frame while it is axis-aligned, then redo flip
 * and rotation and shift the frame so the opposite corner stays put. Methods that take a pivot
 * copy it first, because the pivot is often this.center, which they move.
 */
package com.qo.android.quickpoint.resizer;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.painter.geometry.HomogeneousPoint;
import com.qo.android.quickpoint.painter.geometry.Matrix2;
import com.qo.android.quickpoint.painter.geometry.Scene3D;

public final class ViewRect {
    /**
     * Corner order a, b, c, d runs clockwise from top-left; contains, getBounds and the resize
     * code depend on it.
     */
    public Point3F a;
    public Point3F b;
    public Point3F c;
    public Point3F d;
    public Point3F center;

    public ViewRect() {
        this.a = new Point3F();
        this.b = new Point3F();
        this.c = new Point3F();
        this.d = new Point3F();
        this.center = new Point3F();
    }

    private ViewRect(Point3F a, Point3F b, Point3F c, Point3F d, Point3F center) {
        this.a = new Point3F(a);
        this.b = new Point3F(b);
        this.c = new Point3F(c);
        this.d = new Point3F(d);
        this.center = new Point3F(center);
    }

    public ViewRect(ViewRect other) {
        this.a = new Point3F(other.a);
        this.b = new Point3F(other.b);
        this.c = new Point3F(other.c);
        this.d = new Point3F(other.d);
        this.center = new Point3F(other.center);
    }

    public ViewRect(Rect rect) {
        this.a = new Point3F(rect.left, rect.top);
        this.b = new Point3F(rect.right, rect.top);
        this.c = new Point3F(rect.right, rect.bottom);
        this.d = new Point3F(rect.left, rect.bottom);
        // Rect.exactCenterX and exactCenterY return floats, so an odd width keeps its half unit.
        // For example, left 0 and right 5 give 2.5.
        this.center = new Point3F(rect.exactCenterX(), rect.exactCenterY());
    }

    public ViewRect(RectF rect) {
        this.a = new Point3F(rect.left, rect.top);
        this.b = new Point3F(rect.right, rect.top);
        this.c = new Point3F(rect.right, rect.bottom);
        this.d = new Point3F(rect.left, rect.bottom);
        this.center = new Point3F(rect.centerX(), rect.centerY());
    }

    /**
     * Reads a.x, b.y, c.x and d.y, so it gives the true frame only when the rectangle is unrotated
     * and unflipped.
     */
    public final RectF toRectF() {
        return new RectF(this.a.x, this.b.y, this.c.x, this.d.y);
    }

    /**
     * Builds the axis-aligned bounding box of all four corners, so it also covers a rotated
     * rectangle; the int casts truncate toward zero, not toward the outer edge.
     */
    public final Rect getBounds() {
        int left = (int) Math.min(this.a.x, Math.min(this.b.x, Math.min(this.c.x, this.d.x)));
        int top = (int) Math.min(this.a.y, Math.min(this.b.y, Math.min(this.c.y, this.d.y)));
        int right = (int) Math.max(this.a.x, Math.max(this.b.x, Math.max(this.c.x, this.d.x)));
        int bottom = (int) Math.max(this.a.y, Math.max(this.b.y, Math.max(this.c.y, this.d.y)));
        return new Rect(left, top, right, bottom);
    }

    public final void copyFrom(ViewRect other) {
        this.a.copyFrom(other.a);
        this.b.copyFrom(other.b);
        this.c.copyFrom(other.c);
        this.d.copyFrom(other.d);
        this.center.copyFrom(other.center);
    }

    public final void offset(float dx, float dy) {
        this.a.offset(dx, dy);
        this.b.offset(dx, dy);
        this.c.offset(dx, dy);
        this.d.offset(dx, dy);
        this.center.offset(dx, dy);
    }

    public final void scale(float scaleX, float scaleY) {
        this.a.scale(scaleX, scaleY);
        this.b.scale(scaleX, scaleY);
        this.c.scale(scaleX, scaleY);
        this.d.scale(scaleX, scaleY);
        this.center.scale(scaleX, scaleY);
    }

    public final void scaleAround(float scaleX, float scaleY, Point3F pivot) {
        // A copy, as the pivot may be this.center, which the offsets move.
        final Point3F p = new Point3F(pivot);
        offset(-p.x, -p.y);
        scale(scaleX, scaleY);
        offset(p.x, p.y);
    }

    // maps the corners and the centre through a 2D matrix taken about the pivot
    public final void transformAbout(android.graphics.Matrix matrix, Point3F pivot) {
        if (matrix != null) {
            // Copied because the pivot may be one of the five points changed inside the loop.
            final Point3F p = new Point3F(pivot);
            final Point3F[] points = {this.a, this.b, this.c, this.d, this.center};
            final float[] xy = new float[2];
            // Each point, the centre included, is mapped relative to the pivot; z is left
            // unchanged.
            for (Point3F point : points) {
                xy[0] = point.x - p.x;
                xy[1] = point.y - p.y;
                matrix.mapPoints(xy);
                point.x = xy[0] + p.x;
                point.y = xy[1] + p.y;
            }
        }
    }

    public final void rotate(float degrees) {
        rotateAround(degrees, this.center);
    }

    /**
     * Rotates all four corners about the pivot. The centre is skipped when it equals the pivot,
     * since rotating a point about itself leaves it where it is.
     */
    public final void rotateAround(float degrees, Point3F pivot) {
        this.a.rotate(degrees, pivot);
        this.b.rotate(degrees, pivot);
        this.c.rotate(degrees, pivot);
        this.d.rotate(degrees, pivot);
        if (!this.center.equals(pivot)) {
            this.center.rotate(degrees, pivot);
        }
    }

    /** Takes the corners of a frame on the slide (android.support.v4.content.a.a(Frame, boolean)). */
    public final void transform(ViewRect corners) {
        copyFrom(corners);
    }

    public final void transform(Scene3D scene) {
        // Passes a copy of the centre because transformAbout shifts this.center first, and a
        // shared pivot would read as zero when it shifts back.
        transformAbout(scene, new Point3F(this.center));
    }

    /**
     * Rotates the corners in 3D about the pivot by the scene's angles and, when the field of view
     * is positive, projects them for perspective; the corners get new x, y and z. The centre is
     * carried through the shift and shift back, so it ends where it started. A null scene changes
     * nothing.
     */
    public final void transformAbout(Scene3D scene, Point3F pivot) {
        if (scene != null) {
            offset(-pivot.x, -pivot.y);
            float rotationX = scene.getRotationX();
            float rotationY = scene.getRotationY();
            float rotationZ = scene.getRotationZ();
            float fieldOfView = scene.getFieldOfView();
            // Scene distance divided by 12700 sets the starting depth, and every corner is placed
            // at z = -depth before rotating.
            float depth = scene.getDistance() / 12700;
            HomogeneousPoint topLeft = new HomogeneousPoint(new double[]{
                    this.a.x, this.a.y, -depth
            });
            HomogeneousPoint topRight = new HomogeneousPoint(new double[]{
                    this.b.x, this.b.y, -depth
            });
            HomogeneousPoint bottomRight = new HomogeneousPoint(new double[]{
                    this.c.x, this.c.y, -depth
            });
            HomogeneousPoint bottomLeft = new HomogeneousPoint(new double[]{
                    this.d.x, this.d.y, -depth
            });
            Matrix2 matrixX = Matrix2.rotationX((float) Math.toRadians(rotationX));
            Matrix2 matrixY = Matrix2.rotationY((float) Math.toRadians(rotationY));
            // Rotation is Z(-rz)·(X·Y), applied to each corner without the transpose that
            // Point3F.transform uses.
            Matrix2 rotation = Matrix2.rotationZ((float) Math.toRadians(-rotationZ)).multiply(matrixX.multiply(matrixY));
            topLeft = rotation.transform(topLeft);
            topRight = rotation.transform(topRight);
            bottomRight = rotation.transform(bottomRight);
            bottomLeft = rotation.transform(bottomLeft);
            if (fieldOfView > 0.0F) {
                float fieldOfViewRadians = (float) Math.toRadians(fieldOfView);
                float maxZ = Math.max(Math.max(topLeft.getComponent(2), topRight.getComponent(2)), Math.max(bottomRight.getComponent(2), bottomLeft.getComponent(2)));
                // Built from a.x, b.y, c.x and d.y, which at this point are pivot-relative and not
                // yet rotated, and rounded to whole pixels.
                Rect bounds = new Rect(Math.round(this.a.x), Math.round(this.b.y), Math.round(this.c.x), Math.round(this.d.y));
                topLeft = topLeft.project(fieldOfViewRadians, maxZ, bounds);
                topRight = topRight.project(fieldOfViewRadians, maxZ, bounds);
                bottomRight = bottomRight.project(fieldOfViewRadians, maxZ, bounds);
                bottomLeft = bottomLeft.project(fieldOfViewRadians, maxZ, bounds);
            }
            Point3F newA = new Point3F(topLeft.getComponent(0), topLeft.getComponent(1), topLeft.getComponent(2));
            Point3F newB = new Point3F(topRight.getComponent(0), topRight.getComponent(1), topRight.getComponent(2));
            Point3F newC = new Point3F(bottomRight.getComponent(0), bottomRight.getComponent(1), bottomRight.getComponent(2));
            Point3F newD = new Point3F(bottomLeft.getComponent(0), bottomLeft.getComponent(1), bottomLeft.getComponent(2));
            // The private constructor copies every point, so handing it this.center is fine even
            // though copyFrom overwrites this.center.
            copyFrom(new ViewRect(newA, newB, newC, newD, this.center));
            offset(pivot.x, pivot.y);
        }
    }

    public final void flip(boolean horizontal, boolean vertical) {
        flipAround(horizontal, vertical, this.center);
    }

    public final void flipAround(boolean horizontal, boolean vertical, Point3F pivot) {
        this.a.mirror(horizontal, vertical, pivot);
        this.b.mirror(horizontal, vertical, pivot);
        this.c.mirror(horizontal, vertical, pivot);
        this.d.mirror(horizontal, vertical, pivot);
        if (!this.center.equals(pivot)) {
            this.center.mirror(horizontal, vertical, pivot);
        }
    }

    /**
     * Moves corner a by (dx, dy) while c stays fixed on screen; rotation and flips are the
     * rectangle's current ones. Without freeAspect, the new size keeps the unrotated
     * width-to-height ratio.
     */
    public final void resizeByTopLeft(float dx, float dy, float rotation, boolean flipHorizontal, boolean flipVertical, boolean freeAspect) {
        ViewRect original = new ViewRect(this);
        float aspectRatio = 1.0F;
        if (!freeAspect) {
            // aspect ratio of the rectangle without rotation and flip
            ViewRect unrotated = new ViewRect(this);
            unrotated.rotate(-rotation);
            unrotated.flip(flipHorizontal, flipVertical);
            // Ratio is measured after undoing rotation and flip, so it is the frame's own width
            // over height; for example, 200 by 100 gives 2.
            aspectRatio = (unrotated.c.x - unrotated.a.x) / (unrotated.c.y - unrotated.a.y);
        }
        this.a.offset(dx, dy);
        // Moving one corner moves the midpoint of the diagonal by half as much, so the centre
        // shifts by half the drag.
        this.center.offset(dx / 2.0F, dy / 2.0F);
        // Undoes rotation, then flip, about the new centre, so a and c can be compared on plain x
        // and y axes.
        this.a.rotate(-rotation, this.center);
        this.a.mirror(flipHorizontal, flipVertical, this.center);
        this.c.rotate(-rotation, this.center);
        this.c.mirror(flipHorizontal, flipVertical, this.center);
        float minHeight;
        float minWidth;
        if (!freeAspect) {
            float width = this.c.x - this.a.x;
            float height = this.c.y - this.a.y;
            // The shorter side sets the size. For example, with ratio 2 and a dragged size of 100
            // by 60, the else branch gives width 60·2 = 120, with a minimum width of 40 and a
            // minimum height of 20.
            if (width < height) {
                minHeight = 20.0F / aspectRatio;
                height = width / aspectRatio;
                minWidth = 20.0F;
            } else {
                minWidth = aspectRatio * 20.0F;
                width = height * aspectRatio;
                minHeight = 20.0F;
            }
            // Re-derives a from the fixed corner c, and then the centre as the midpoint of a and
            // c.
            this.a.set(this.c.x - width, this.c.y - height);
            this.center.set(this.a.x + (this.c.x - this.a.x) / 2.0F, this.a.y + (this.c.y - this.a.y) / 2.0F);
        } else {
            minHeight = 20.0F;
            minWidth = 20.0F;
        }
        this.b.set(this.c.x, this.a.y);
        this.d.set(this.a.x, this.c.y);
        // Must run before flip and rotate, as enforceMinimumSize measures b.x − a.x and d.y − a.y
        // on an axis-aligned frame.
        enforceMinimumSize(minWidth, minHeight);
        flip(flipHorizontal, flipVertical);
        rotate(rotation);
        // keep the opposite corner where it was
        offset(original.c.x - this.c.x, original.c.y - this.c.y);
    }

    /**
     * Mirrors resizeByTopLeft with c as the dragged corner and a as the one held in place.
     */
    public final void resizeByBottomRight(float dx, float dy, float rotation, boolean flipHorizontal, boolean flipVertical, boolean freeAspect) {
        ViewRect original = new ViewRect(this);
        float aspectRatio = 1.0F;
        if (!freeAspect) {
            // aspect ratio of the rectangle without rotation and flip
            ViewRect unrotated = new ViewRect(this);
            unrotated.rotate(-rotation);
            unrotated.flip(flipHorizontal, flipVertical);
            aspectRatio = (unrotated.c.x - unrotated.a.x) / (unrotated.c.y - unrotated.a.y);
        }
        this.c.offset(dx, dy);
        this.center.offset(dx / 2.0F, dy / 2.0F);
        this.a.rotate(-rotation, this.center);
        this.a.mirror(flipHorizontal, flipVertical, this.center);
        this.c.rotate(-rotation, this.center);
        this.c.mirror(flipHorizontal, flipVertical, this.center);
        float minHeight;
        float minWidth;
        if (!freeAspect) {
            float width = this.c.x - this.a.x;
            float height = this.c.y - this.a.y;
            if (width < height) {
                minHeight = 20.0F / aspectRatio;
                height = width / aspectRatio;
                minWidth = 20.0F;
            } else {
                minWidth = aspectRatio * 20.0F;
                width = height * aspectRatio;
                minHeight = 20.0F;
            }
            // Re-derives c from the fixed corner a by adding the aspect-corrected width and
            // height.
            this.c.set(width + this.a.x, height + this.a.y);
            this.center.set(this.a.x + (this.c.x - this.a.x) / 2.0F, this.a.y + (this.c.y - this.a.y) / 2.0F);
        } else {
            minHeight = 20.0F;
            minWidth = 20.0F;
        }
        this.b.set(this.c.x, this.a.y);
        this.d.set(this.a.x, this.c.y);
        enforceMinimumSize(minWidth, minHeight);
        flip(flipHorizontal, flipVertical);
        rotate(rotation);
        // keep the opposite corner where it was
        offset(original.a.x - this.a.x, original.a.y - this.a.y);
    }

    /**
     * A side at or below its minimum is set to exactly the minimum, centred on the centre. For
     * example, minimum width 20 and centre x 50 give a.x 40 and b.x 60, and a negative width from
     * a drag past the opposite corner is reset the same way.
     */
    private void enforceMinimumSize(float minWidth, float minHeight) {
        if (this.b.x - this.a.x <= minWidth) {
            float halfWidth = minWidth / 2.0F;
            this.a.x = (this.center.x - halfWidth);
            this.b.x = (this.center.x + halfWidth);
            this.c.x = (this.center.x + halfWidth);
            this.d.x = (this.center.x - halfWidth);
        }
        if (this.d.y - this.a.y <= minHeight) {
            float halfHeight = minHeight / 2.0F;
            this.a.y = (this.center.y - halfHeight);
            this.b.y = (this.center.y - halfHeight);
            this.c.y = (this.center.y + halfHeight);
            this.d.y = (halfHeight + this.center.y);
        }
    }

    /**
     * Splits the quadrilateral along diagonal b–d into triangles abd and bcd; points on the shared
     * edge match either one.
     */
    public final boolean contains(int x, int y) {
        Point3F point = new Point3F(x, y);
        return (isInTriangle(point, this.a, this.b, this.d)) || (isInTriangle(point, this.b, this.c, this.d));
    }

    private boolean isInTriangle(Point3F point, Point3F first, Point3F second, Point3F third) {
        // A point is inside when the three sub-triangles it forms add up to the whole triangle's
        // area; outside, they exceed it. A tolerance of one square unit absorbs float error.
        return Math.abs(triangleArea(first, second, third) - (triangleArea(point, second, third) + triangleArea(first, point, third) + triangleArea(first, second, point))) < 1.0F;
    }

    private static float triangleArea(Point3F first, Point3F second, Point3F third) {
        // Half the absolute 2D cross product. For example, (0,0), (4,0) and (0,3) give |0.5·12| =
        // 6.
        return Math.abs(0.5F * ((first.x - third.x) * (second.y - third.y) - (second.x - third.x) * (first.y - third.y)));
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ViewRect{");
        builder.append("a");
        builder.append(this.a);
        builder.append(",b");
        builder.append(this.b);
        builder.append(",c");
        builder.append(this.c);
        builder.append(",d");
        builder.append(this.d);
        builder.append(",center");
        builder.append(this.center);
        builder.append("}");
        return builder.toString();
    }
}
