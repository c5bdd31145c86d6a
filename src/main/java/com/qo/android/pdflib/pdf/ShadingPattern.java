/*
 * Pairs a shading with a six-number transformation matrix as a pattern; clone copies the base
 * pattern fields and duplicates both the shading and the matrix.
 */
package com.qo.android.pdflib.pdf;

final class ShadingPattern extends PdfPattern {//明暗
	private Shading shading;
	private float[] matrix = new float[6];
	ShadingPattern() {
	}
	//明暗字符 参数矩阵
	ShadingPattern(Shading shading, float[] values) {
		super(2);
		this.shading = shading;
		// values needs at least six entries.
		for (int i = 0; i < 6; i++) {
			matrix[i] = values[i];
		}
	}
	final Shading getShading() {
		return shading;
	}
	final float[] getMatrix() {
		return matrix;
	}
	@Override public final Object clone() {
		ShadingPattern clone = new ShadingPattern();
		super.copyTo(clone);
		clone.shading = (Shading) shading.clone();
		clone.matrix = (float[]) matrix.clone();
		return clone;
	}
}
