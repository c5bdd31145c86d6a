package com.qo.android.pdflib.pdf;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * The current path of the graphics state, in user space: the segments of m, l, c, v, y, re and h,
 * turned into a device path with a matrix when it is painted or clipped.
 */
final class PathShape {
	private static final int MOVE = 0;
	private static final int LINE = 1;
	private static final int CURVE = 2;
	private static final int CLOSE = 3;

	private int[] ops = new int[16];
	private float[] coords = new float[64];
	private int opCount;
	private int coordCount;
	private int pointCount;
	private float currentX;
	private float currentY;
	private float startX;
	private float startY;
	private boolean rectOnly = true;
	private int rectCount;
	private float[] matrix;
	/** Device bounds of the path, set by toPath. */
	final RectF bounds = new RectF();

	void clear() {
		opCount = 0;
		coordCount = 0;
		pointCount = 0;
		rectOnly = true;
		rectCount = 0;
	}

	boolean isEmpty() {
		return opCount == 0;
	}

	private void add(int op, float... c) {
		if (opCount == ops.length) {
			ops = java.util.Arrays.copyOf(ops, opCount * 2);
		}
		ops[opCount++] = op;
		if (coordCount + c.length > coords.length) {
			coords = java.util.Arrays.copyOf(coords, Math.max(coords.length * 2, coordCount + c.length));
		}
		System.arraycopy(c, 0, coords, coordCount, c.length);
		coordCount += c.length;
		pointCount += c.length / 2;
	}

	void moveTo(float x, float y) {
		add(MOVE, x, y);
		currentX = startX = x;
		currentY = startY = y;
	}

	void lineTo(float x, float y) {
		if (opCount == 0) {
			moveTo(currentX, currentY);
		}
		add(LINE, x, y);
		rectOnly = false;
		currentX = x;
		currentY = y;
	}

	void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		if (opCount == 0) {
			moveTo(currentX, currentY);
		}
		add(CURVE, x1, y1, x2, y2, x3, y3);
		rectOnly = false;
		currentX = x3;
		currentY = y3;
	}

	void closePath() {
		if (opCount > 0) {
			add(CLOSE);
			currentX = startX;
			currentY = startY;
		}
	}

	/** The re operator: a closed rectangle. */
	void rect(float x, float y, float w, float h) {
		boolean only = rectOnly;
		moveTo(x, y);
		add(LINE, x + w, y);
		add(LINE, x + w, y + h);
		add(LINE, x, y + h);
		add(CLOSE);
		rectOnly = only;
		rectCount++;
		currentX = x;
		currentY = y;
	}

	float getCurrentX() {
		return currentX;
	}

	float getCurrentY() {
		return currentY;
	}

	/** The number of points of the path. */
	int getPointCount() {
		return pointCount;
	}

	void setMatrix(float[] m) {
		matrix = m;
	}

	/** True when the path is one rectangle that stays axis-aligned under the matrix. */
	boolean isRect() {
		return rectOnly && rectCount == 1 && (matrix == null || (matrix[1] == 0 && matrix[2] == 0) || (matrix[0] == 0 && matrix[3] == 0));
	}

	boolean isPath() {
		return opCount > 0;
	}

	/** The path under the matrix set with setMatrix. */
	Path getPath() {
		Path p = toPath(matrix);
		return p != null ? p : new Path();
	}

	/** The path in device space, or null when it is empty. */
	Path toPath(float[] ctm) {
		if (opCount == 0) {
			return null;
		}
		Path path = new Path();
		int c = 0;
		for (int i = 0; i < opCount; i++) {
			switch (ops[i]) {
				case MOVE:
					path.moveTo(coords[c], coords[c + 1]);
					c += 2;
					break;
				case LINE:
					path.lineTo(coords[c], coords[c + 1]);
					c += 2;
					break;
				case CURVE:
					path.cubicTo(coords[c], coords[c + 1], coords[c + 2], coords[c + 3], coords[c + 4], coords[c + 5]);
					c += 6;
					break;
				default:
					path.close();
					break;
			}
		}
		if (ctm != null) {
			Matrix m = new Matrix();
			m.setValues(new float[] {ctm[0], ctm[2], ctm[4], ctm[1], ctm[3], ctm[5], 0, 0, 1});
			path.transform(m);
		}
		deviceBounds(ctm, bounds);
		return path;
	}

	/** Device bounds of the points under ctm, widened by half the stroke width. */
	XYRect toBounds(float[] ctm, float strokeWidth) {
		RectF r = new RectF();
		deviceBounds(ctm, r);
		float h = strokeWidth / 2;
		int left = (int) Math.floor(r.left - h);
		int top = (int) Math.floor(r.top - h);
		int right = (int) Math.ceil(r.right + h);
		int bottom = (int) Math.ceil(r.bottom + h);
		return new XYRect(left, top, Math.max(1, right - left), Math.max(1, bottom - top));
	}

	private void deviceBounds(float[] ctm, RectF r) {
		boolean first = true;
		for (int i = 0; i + 1 < coordCount; i += 2) {
			float x = coords[i];
			float y = coords[i + 1];
			float dx = ctm == null ? x : ctm[0] * x + ctm[2] * y + ctm[4];
			float dy = ctm == null ? y : ctm[1] * x + ctm[3] * y + ctm[5];
			if (first) {
				r.set(dx, dy, dx, dy);
				first = false;
			} else {
				r.left = Math.min(r.left, dx);
				r.top = Math.min(r.top, dy);
				r.right = Math.max(r.right, dx);
				r.bottom = Math.max(r.bottom, dy);
			}
		}
	}
}
