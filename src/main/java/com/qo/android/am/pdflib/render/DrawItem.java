package com.qo.android.am.pdflib.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.qo.android.am.pdflib.fofi.FontProgram;
import com.qo.android.pdflib.pdf.PDFFont;
import com.qo.android.pdflib.pdf.PdfPageRenderer;

/**
 * A run of glyphs of one font, size, turn and colour: the character codes, their Unicode values
 * and the device position of each glyph (pairs in coords). Glyphs are drawn from the outlines of
 * the font program, or as text with the platform's font where the program has none.
 */
public class DrawItem extends RenderObject {
	/** The font as drawn: size (scale), turn (rotation) and the PDF font (settings). */
	public RenderKey key;
	/** Writing direction in degrees (0, 45, 90 ... 315). */
	public int angle;
	public char renderFlag;
	public boolean drawText = true;
	public boolean drawOutline;
	public int strokeColor;
	public float strokeWidth;
	/** The glyph transform in hundredths, for a glyph of size 1 (m1, m2, m3, m4). */
	public int[] matrix = {100, 0, 0, 100};
	public PDFFont font;
	public PdfPageRenderer renderer;
	public char[] chars = new char[8];
	public char[] mappedChars = new char[8];
	public int[] coords = new int[16];
	public int charCount;
	public int mappedCount;
	public int capacity = 8;
	public int originX;
	public int originY;

	public DrawItem(XYRect bounds, int color, boolean drawText, boolean drawOutline, int strokeColor, float strokeWidth, int scale,
			int m1, int m2, int m3, int m4, int rotation, char direction, PDFFont font, PdfPageRenderer renderer) {
		super(bounds, color, null, null, null);
		this.drawText = drawText;
		this.drawOutline = drawOutline;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.matrix = new int[] {m1, m2, m3, m4};
		this.angle = direction;
		this.font = font;
		this.renderer = renderer;
		this.key = new RenderKey(scale, scale, false, false, 72, scale, m1, m2, m3, m4, rotation, font, 0);
	}

	/** A run for annotation text in the given font. */
	public DrawItem(XYRect bounds, RenderKey renderFont) {
		super(bounds, 0, null, null, null);
		this.key = renderFont;
		this.font = renderFont.settings;
	}

	/** Adds a glyph: its Unicode value, its code in the font and its device position. */
	public final void addGlyph(char uni, char code, int x, int y) {
		if (charCount >= capacity || mappedCount >= capacity) {
			capacity = Math.max(capacity * 2, Math.max(charCount, mappedCount) + 1);
			chars = java.util.Arrays.copyOf(chars, capacity);
			mappedChars = java.util.Arrays.copyOf(mappedChars, capacity);
			coords = java.util.Arrays.copyOf(coords, capacity * 2);
		}
		chars[charCount++] = code;
		coords[mappedCount * 2] = x;
		coords[mappedCount * 2 + 1] = y;
		mappedChars[mappedCount++] = uni;
		int right = x + Math.max(1, key.width / 2);
		if (right > bounds.x + bounds.width) {
			bounds.width = right - bounds.x;
		}
	}

	/**
	 * Glyphs from to to (exclusive) of the run, scaled by factor and moved by dx, dy, as a run of
	 * their own (a word of the reading view).
	 */
	public final DrawItem copyGlyphs(int from, int to, float factor, int dx, int dy) {
		RenderKey scaled = new RenderKey(key.scale != 0 ? key.width : Math.round(key.width * factor),
				key.height, false, false, key.dpi, key.scale * factor,
				key.params[0], key.params[1], key.params[2], key.params[3], key.rotation, key.settings, key.version);
		DrawItem copy = new DrawItem(new XYRect(Math.round(bounds.x * factor) + dx, Math.round(bounds.y * factor) + dy, 0, 0), scaled);
		copy.color = color;
		copy.angle = angle;
		copy.renderFlag = renderFlag;
		copy.drawText = drawText;
		copy.drawOutline = drawOutline;
		copy.strokeColor = strokeColor;
		copy.strokeWidth = strokeWidth * factor;
		copy.matrix = matrix;
		copy.font = font;
		copy.renderer = renderer;
		for (int i = from; i < to; i++) {
			copy.addGlyph(mappedChars[i], chars[i], Math.round(coords[2 * i] * factor) + dx, Math.round(coords[2 * i + 1] * factor) + dy);
		}
		return copy;
	}

	/** Sets the size of the run's box (its position stays). */
	public final void setExtent(int width, int height) {
		bounds.width = width;
		bounds.height = height;
	}

	/** Where the text object ended. */
	public final void setPosition(int x, int y) {
		originX = x;
		originY = y;
	}

	/** The Unicode text of the run. */
	public final char[] getText() {
		return java.util.Arrays.copyOf(mappedChars, mappedCount);
	}

	/** The device position of each glyph, as x and y pairs. */
	public final int[] getGlyphPositions() {
		return coords;
	}

	@Override
	public int estimateSize() {
		return super.estimateSize() + capacity * 12 + 64;
	}

	private Path glyphPath(int i) {
		if (font == null || !(font.fontFile instanceof FontProgram)) {
			return null;
		}
		FontProgram program = (FontProgram) font.fontFile;
		int code = chars[i];
		int gid = 0;
		if (font.glyphCodes != null && code < font.glyphCodes.length) {
			gid = font.glyphCodes[code];
		}
		if (gid == 0) {
			for (int c = 0; c < program.getCMapCount() && gid == 0; c++) {
				if (program.getPlatformId(c) == 0 || (program.getPlatformId(c) == 3 && program.getEncodingId(c) == 1)) {
					gid = program.getGlyphId(c, mappedChars[i]);
				}
			}
		}
		return gid > 0 ? program.getGlyphPath(gid) : null;
	}

	@Override
	public void draw(RenderContext context) {
		if (context.scaledRect != null && !XYRect.intersects(this.bounds, context.scaledRect)) {
			return;
		}
		Canvas canvas = context.canvas;
		Paint paint = context.paint;
		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
		float ratio = (float) context.zoomNum / context.zoomDen;
		// The fonts of annotation text keep their size as the key's width and no scale.
		float size = (key.scale != 0 ? key.scale : key.width) * ratio;
		float units = (font != null && font.fontFile != null && font.fontFile.glyphScale > 0) ? font.fontFile.glyphScale : 1000;
		int fill = 0xff000000 | color;
		canvas.save();
		if (clipBounds != null) {
			canvas.clipRect(clipBounds.x * ratio + context.offsetX, clipBounds.y * ratio + context.offsetY,
					(clipBounds.x + clipBounds.width) * ratio + context.offsetX, (clipBounds.y + clipBounds.height) * ratio + context.offsetY);
		}
		Matrix m = new Matrix();
		for (int i = 0; i < mappedCount; i++) {
			float x = coords[2 * i] * ratio + context.offsetX;
			float y = coords[2 * i + 1] * ratio + context.offsetY;
			Path outline = glyphPath(i);
			if (outline != null) {
				float k = size / (100f * units);
				m.setValues(new float[] {matrix[0] * k, -matrix[2] * k, x, matrix[1] * k, -matrix[3] * k, y, 0, 0, 1});
				Path p = new Path(outline);
				p.transform(m);
				if (drawText) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(fill);
					canvas.drawPath(p, paint);
				}
				if (drawOutline) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(Math.max(1, strokeWidth * ratio));
					paint.setColor(0xff000000 | strokeColor);
					canvas.drawPath(p, paint);
				}
			} else if (mappedChars[i] > ' ') {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fill);
				paint.setTextSize(Math.max(1, size));
				canvas.drawText(String.valueOf(mappedChars[i]), x, y, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.restore();
	}
}
