/*
 * PointF with an added depth coordinate, changed in place. It supports scaling, planar rotation
 * about a pivot, mirroring about a center, and a 3D Euler rotation about a center.
 */
package com.qo.android.quickpoint.resizer;

import android.graphics.PointF;

import com.qo.android.quickpoint.painter.math.EulerAngles;
import com.qo.android.quickpoint.painter.math.RotationMatrix;
import com.qo.android.quickpoint.painter.math.Vector3;

public class ViewPoint extends PointF
{
	/**
	 * Only the constructors, copyFrom and transform set this value. scale, rotateAround and mirror
	 * leave it unchanged.
	 */
	public float depth;

	public ViewPoint()
	{
		this.x = 0.0F;
		this.y = 0.0F;
		this.depth = 0.0F;
	}

	public ViewPoint(ViewPoint p)
	{
		this.x = p.x;
		this.y = p.y;
		this.depth = p.depth;
	}

	public ViewPoint(float x, float y) {
		// depth stays 0 here.
		super(x, y);
	}

	public ViewPoint(float x, float y, float depth) {
		this.x = x;
		this.y = y;
		this.depth = depth;
	}

	public final void copyFrom(ViewPoint p) {
		this.x = p.x;
		this.y = p.y;
		this.depth = p.depth;
	}

	public final void scale(float scaleX, float scaleY) {
		this.x *= scaleX;
		this.y *= scaleY;
	}

	public final void rotateAround(float angle, ViewPoint pivotPoint) {
		// A zero angle skips the trig entirely. Example: (10,0) rotated 90 degrees about (0,0)
		// becomes about (0,10).
		if (angle != 0.0F) {
			double radAngle = Math.toRadians(angle);

			float sin = (float)Math.sin(radAngle);
			float cos = (float)Math.cos(radAngle);

			// The old x is saved so that the y formula uses the coordinate from before the
			// rotation.
			float aX = this.x;
			float aY = this.y;

			this.x = (pivotPoint.x + (aX - pivotPoint.x) * cos - (aY - pivotPoint.y) * sin);
			this.y = (pivotPoint.y + (aX - pivotPoint.x) * sin + (aY - pivotPoint.y) * cos);
		}
	}

	public final void transform(EulerAngles eulerAngles, ViewPoint center) {
		if (eulerAngles != null) {
			// The center's x and y are moved to the origin, the point is rotated, then moved back.
			// depth is never offset, so the center's depth has no effect.
			offset(-center.x, -center.y);
			float xAngle = eulerAngles.getX();
			float yAngle = eulerAngles.getY();
			float zAngle = eulerAngles.getZ();

			Vector3 vec = new Vector3(new double[] { this.x, this.y, this.depth });

			RotationMatrix rx = RotationMatrix.rotateX((float)Math.toRadians(xAngle));
			RotationMatrix ry = RotationMatrix.rotateY((float)Math.toRadians(yAngle));
			RotationMatrix rz = RotationMatrix.rotateZ((float)Math.toRadians(-zAngle));
			// The combined matrix is Rz·Rx·Ry, transposed before it is applied. Z uses the negated
			// angle.
			Vector3 res = rz.multiply(rx.multiply(ry)).transpose().multiply(vec);
			copyFrom(new ViewPoint(res.get(0), res.get(1), res.get(2)));
			offset(center.x, center.y);
		}
	}

	public final void mirror(boolean horizontal, boolean vertical, ViewPoint center) {
		// Reflects across the center, so x=3 about a center at x=5 becomes 7.
		if (horizontal) this.x = (center.x * 2.0F - this.x);
		if (vertical) this.y = (center.y * 2.0F - this.y);
	}

	@Override
	public String toString()
	{
		// Casting truncates each coordinate toward zero for display.
		return "[" + (int) this.x + "," + (int) this.y + "," + (int) this.depth + "]";
	}
}
