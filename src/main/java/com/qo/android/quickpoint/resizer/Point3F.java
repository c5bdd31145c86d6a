/*
 * Holds a 2D Android point plus a depth value z and moves it in place by scaling, rotating about a
 * pivot, mirroring across a pivot or rotating it in 3D by a scene's angles. Each operation changes
 * this object, so a caller that needs the old value copies it first with the copy constructor or
 * copyFrom. Scaling, 2D rotation and mirroring change only x and y, while the 3D transform also
 * rewrites z.
 */
package com.qo.android.quickpoint.resizer;

import android.graphics.PointF;

import com.qo.android.quickpoint.painter.geometry.HomogeneousPoint;
import com.qo.android.quickpoint.painter.geometry.Matrix2;
import com.qo.android.quickpoint.painter.geometry.Scene3D;

public final class Point3F extends PointF {
    /**
     * Depth coordinate; the two-argument constructor leaves it at 0, and scale, rotate and mirror
     * never change it.
     */
    public float z;

    public Point3F() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.z = 0.0F;
    }

    public Point3F(Point3F other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public Point3F(float x, float y) {
        super(x, y);
    }

    public Point3F(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyFrom(Point3F other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public final void scale(float scaleX, float scaleY) {
        this.x *= scaleX;
        this.y *= scaleY;
    }

    /**
     * Rotates x and y about the pivot by the standard 2D rotation; a zero angle returns early and
     * skips the trigonometry. For example, 90 degrees about (0,0) takes (1,0) to about (0,1), as
     * cos is near 0 and sin is 1.
     */
    public final void rotate(float degrees, Point3F pivot) {
        if (degrees != 0.0F) {
            double radians = Math.toRadians(degrees);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            float oldX = this.x;
            float oldY = this.y;
            this.x = pivot.x + (oldX - pivot.x) * cos - (oldY - pivot.y) * sin;
            this.y = sin * (oldX - pivot.x) + pivot.y + (oldY - pivot.y) * cos;
        }
    }

    /**
     * Shifts x and y so the pivot is the origin, rotates (x, y, z) by the scene's X, Y and negated
     * Z angles, then shifts back; z is never shifted. A null scene leaves the point unchanged.
     */
    public final void transform(Scene3D scene, Point3F pivot) {
        if (scene != null) {
            offset(-pivot.x, -pivot.y);
            float rotationX = scene.getRotationX();
            float rotationY = scene.getRotationY();
            float rotationZ = scene.getRotationZ();
            HomogeneousPoint point = new HomogeneousPoint(new double[]{
                    this.x, this.y, this.z
            });
            Matrix2 matrixX = Matrix2.rotationX((float) Math.toRadians(rotationX));
            Matrix2 matrixY = Matrix2.rotationY((float) Math.toRadians(rotationY));
            Matrix2 matrixZ = Matrix2.rotationZ((float) Math.toRadians(-rotationZ));
            // The product Z·(X·Y) is transposed before it is applied, unlike
            // ViewRect.transformAbout, which applies the same product untransposed.
            HomogeneousPoint result = matrixZ.multiply(matrixX.multiply(matrixY)).transpose().transform(point);
            copyFrom(new Point3F(result.getComponent(0), result.getComponent(1), result.getComponent(2)));
            offset(pivot.x, pivot.y);
        }
    }

    /**
     * Reflects each chosen axis across the pivot as 2·pivot minus value; for example, pivot x 10
     * takes x 4 to 16.
     */
    public final void mirror(boolean horizontal, boolean vertical, Point3F pivot) {
        if (horizontal) {
            this.x = (pivot.x * 2.0F - this.x);
        }
        if (vertical) {
            this.y = (pivot.y * 2.0F - this.y);
        }
    }

    @Override
    public final String toString() {
        // The int casts truncate toward zero, so 2.7 prints as 2 and -2.7 as -2.
        return "[" + (int) this.x + "," + (int) this.y + "," + (int) this.z + "]";
    }
}
