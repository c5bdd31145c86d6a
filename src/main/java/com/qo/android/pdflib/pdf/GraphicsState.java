package com.qo.android.pdflib.pdf;

/**
 * The graphics state of the content interpreter: the matrix from user space to device pixels,
 * the current path, colours, line style, transparency and the text state. The interpreter keeps a
 * stack of them for q and Q.
 */
final class GraphicsState implements Cloneable {
	/** User space to device pixels. */
	float[] matrix = {1, 0, 0, 1, 0, 0};
	private PathShape path = new PathShape();
	ColorSpace fillSpace = new GrayColorSpace();
	ColorSpace strokeSpace = new GrayColorSpace();
	RgbColor fillColor = new RgbColor(0, 0, 0);
	RgbColor strokeColor = new RgbColor(0, 0, 0);
	double fillAlpha = 1;
	double strokeAlpha = 1;
	int blendMode;
	OverprintFlag fillOverprint = new OverprintFlag(false);
	OverprintFlag strokeOverprint = new OverprintFlag(false);
	float lineWidth = 1;
	int lineCap;
	int lineJoin;
	float miterLimit = 10;
	float[] dashPattern;
	float dashPhase;
	int axisFlag;
	int pageWidth;
	int pageHeight;

	// Text state
	PDFFont font;
	float fontSize = 1;
	float charSpacing;
	float wordSpacing;
	float horizontalScale = 1f;
	float leading;
	int renderMode;
	float rise;
	float[] textMatrix = {1, 0, 0, 1, 0, 0};
	float[] lineMatrix = {1, 0, 0, 1, 0, 0};

	GraphicsState() {
	}

	/** A copy for q: the path is not part of the saved state. */
	GraphicsState save() {
		try {
			GraphicsState s = (GraphicsState) super.clone();
			s.matrix = matrix.clone();
			s.textMatrix = textMatrix.clone();
			s.lineMatrix = lineMatrix.clone();
			s.path = path;
			return s;
		} catch (CloneNotSupportedException e) {
			throw new InternalException(e.getMessage());
		}
	}

	/** a * b: first a, then b. */
	static float[] multiply(float[] a, float[] b) {
		return new float[] {
			a[0] * b[0] + a[1] * b[2], a[0] * b[1] + a[1] * b[3],
			a[2] * b[0] + a[3] * b[2], a[2] * b[1] + a[3] * b[3],
			a[4] * b[0] + a[5] * b[2] + b[4], a[4] * b[1] + a[5] * b[3] + b[5]};
	}

	/** The cm operator. */
	void concat(float[] m) {
		matrix = multiply(m, matrix);
	}

	float[] getMatrix() {
		return matrix;
	}

	/** The matrix in hundredths of a pixel. */
	int[] getCtm() {
		int[] m = new int[6];
		for (int i = 0; i < 6; i++) {
			m[i] = Math.round(matrix[i] * 100);
		}
		return m;
	}

	int[] getIntMatrix() {
		return getCtm();
	}

	PathShape getPathShape() {
		return path;
	}

	void newPath() {
		path = new PathShape();
	}

	RgbColor getFillColor() {
		return fillColor;
	}

	RgbColor getStrokeColor() {
		return strokeColor;
	}

	double getFillAlpha() {
		return fillAlpha;
	}

	int getBlendMode() {
		return blendMode;
	}

	OverprintFlag getFillOverprint() {
		return fillOverprint;
	}

	OverprintFlag getStrokeOverprint() {
		return strokeOverprint;
	}

	/** Line width in device pixels, at least a hairline. */
	float getStrokeWidth() {
		return Math.max(toDeviceLength(lineWidth), 0);
	}

	int getLineCap() {
		return lineCap;
	}

	int getLineJoin() {
		return lineJoin;
	}

	float getMiterLimit() {
		return miterLimit;
	}

	float[] getDashPattern() {
		return dashPattern;
	}

	float getDashPhase() {
		return dashPhase;
	}

	int getAxisFlag() {
		return axisFlag;
	}

	int getPageWidth() {
		return pageWidth;
	}

	int getPageHeight() {
		return pageHeight;
	}

	/** A user space length in device pixels. */
	float toDeviceLength(float length) {
		return (float) (length * Math.sqrt(Math.abs(matrix[0] * matrix[3] - matrix[1] * matrix[2])));
	}

	// ---- text ----

	PDFFont getFont() {
		return font;
	}

	float getFontSize() {
		return fontSize;
	}

	float getCharSpacing() {
		return charSpacing;
	}

	float getWordSpacing() {
		return wordSpacing;
	}

	float getHorizontalScale() {
		return horizontalScale;
	}

	int getRenderMode() {
		return renderMode;
	}

	float getTextRise() {
		return rise;
	}

	float[] getTextMatrix() {
		return textMatrix;
	}

	float getTextX() {
		return textMatrix[4];
	}

	float getTextY() {
		return textMatrix[5];
	}

	/** Text space to device pixels: the text matrix, then the user matrix. */
	float[] getTextRenderMatrix() {
		return multiply(textMatrix, matrix);
	}

	/** Glyph space (scaled by font size and horizontal scale) to device pixels, in pixels. */
	int[] getFontTransform() {
		float[] m = multiply(new float[] {fontSize * horizontalScale, 0, 0, fontSize, 0, rise}, getTextRenderMatrix());
		return new int[] {Math.round(m[0]), Math.round(m[1]), Math.round(m[2]), Math.round(m[3])};
	}

	/** The font size in device pixels, at least 1. */
	int getFontScale() {
		float[] m = getTextRenderMatrix();
		return Math.max(1, Math.round(fontSize * (float) Math.sqrt(Math.abs(m[0] * m[3] - m[1] * m[2]))));
	}

	/** A point of text space in device pixels. */
	IntPair2 transformPoint(float x, float y) {
		float[] m = getTextRenderMatrix();
		return new IntPair2(Math.round(m[0] * x + m[2] * y + m[4]), Math.round(m[1] * x + m[3] * y + m[5]));
	}

	/** A distance of text space in device pixels. */
	IntPair2 transformEnd(float dx, float dy) {
		float[] m = getTextRenderMatrix();
		return new IntPair2(Math.round(m[0] * dx + m[2] * dy), Math.round(m[1] * dx + m[3] * dy));
	}

	/** A height of text space, kept in text space for transformPoint. */
	float toDeviceHeight(float h) {
		return h;
	}

	int toDeviceX(float x) {
		return transformPoint(x, 0).first;
	}

	int toDeviceY(float y) {
		return transformPoint(0, y).second;
	}
}
