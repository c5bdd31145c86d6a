package com.qo.android.pdflib.pdf;

/**
 * The /DecodeParms of a Flate or LZW stream: the predictor and the sample layout it works on,
 * with the previous row that PNG predictors refer to.
 */
final class FormatParams {
	private int predictor = 1;
	private int colors = 1;
	private int bitsPerComponent = 8;
	private int columns = 1;
	private int[] prevLine;

	FormatParams() {
	}

	FormatParams(PDFDict parms) {
		if (parms != null) {
			predictor = intOf(parms.getResolved("/Predictor"), 1);
			colors = intOf(parms.getResolved("/Colors"), 1);
			bitsPerComponent = intOf(parms.getResolved("/BitsPerComponent"), 8);
			columns = intOf(parms.getResolved("/Columns"), 1);
		}
	}

	private static int intOf(Object o, int def) {
		return (o instanceof Integer) ? ((Integer) o).intValue() : def;
	}

	int getPredictor() {
		return predictor;
	}

	int getBitsPerComponent() {
		return bitsPerComponent;
	}

	int getColors() {
		return colors;
	}

	int getColumns() {
		return columns;
	}

	/** Bytes per pixel, at least one. */
	int getPixelBytes() {
		return Math.max(1, (colors * bitsPerComponent + 7) / 8);
	}

	/** Bytes of one row of samples. */
	int getRowBytes() {
		return (columns * colors * bitsPerComponent + 7) / 8;
	}

	/** The last row decoded, one int per byte. */
	int[] getPrevLine() {
		if (prevLine == null) {
			prevLine = new int[getRowBytes()];
		}
		return prevLine;
	}
}
