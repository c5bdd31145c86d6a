package com.qo.android.am.pdflib.render;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

/**
 * Creates a PNG file from raw image data.
 * 
 */
public final class PngEncoder {
	private int width;

	private int height;

	private int bitDepth;

	private int colorType;

	/**
	 * Initialize the PNG encoder.
	 * 
	 * @param width
	 *            The width of the PNG image.
	 * @param height
	 *            The height of the PNG image.
	 * @param bitDepth
	 *            The bit depth of the PNG image.
	 * @param colorType
	 *            The color type of the PNG image.
	 */
	public PngEncoder(int width, int height, int bitDepth, int colorType) {
		this.width = width;
		this.height = height;
		this.bitDepth = bitDepth;
		this.colorType = colorType;
	}

	/**
	 * Write the PNG file.
	 * 
	 * @param output
	 *            The stream to send the PNG to.
	 * @param rawData
	 *            The raw image data.
	 * @param rawDataSize
	 *            The size of the raw image data, in bytes.
	 * @param alreadyCompressed
	 *            If true, then the raw data is already deflated and needs no additional compression.
	 * @param palette
	 *            The palette bytes, or null.
	 * @param paletteAlpha
	 *            Unused.
	 * @param hasMask
	 *            Whether to write a transparency chunk.
	 * @param aFirst
	 *            Whether the palette order is swapped for 1-bit images.
	 * @throws IOException
	 */
	public void writePng(DataOutputStream output, byte[] rawData, int rawDataSize, boolean alreadyCompressed, byte[] palette, byte[] paletteAlpha,
			boolean hasMask, boolean aFirst) throws IOException {
		// Write the PNG signature
		output.writeByte(137);
		output.writeByte('P');
		output.writeByte('N');
		output.writeByte('G');
		output.writeByte(13);
		output.writeByte(10);
		output.writeByte(26);
		output.writeByte(10);

		// Write the header
		PngChunk chunk = new PngChunk(this, 0x49484452, 0);
		chunk.writeInt(this.width);
		chunk.writeInt(this.height);
		chunk.writeByte(this.bitDepth);
		// if the image depth is 1, or is an indexed color image write palette
		if ((bitDepth == 1) || ((colorType == 1) && (palette != null))) {
			// PNG colour type 3 is indexed, so 1-bit images always go out indexed with a two-entry
			// palette.
			chunk.writeByte(3);
		} else if ((colorType == 1) && (palette == null)) {
			chunk.writeByte(0);
		} else {
			chunk.writeByte(2);
		}
		// Compression, filter and interlace methods are all 0.
		chunk.writeByte(0);
		chunk.writeByte(0);
		chunk.writeByte(0);
		chunk.writeTo(output);

		// Write the palette for the image.
		if ((bitDepth == 1) || ((colorType == 1) && (palette != null))) {
			chunk = new PngChunk(this, 0x504c5445, 0);
			if (bitDepth == 1) {
				// aFirst swaps the two entries; without it, entry 0 is palette[0..2] and entry 1
				// is palette[3..5].
				if (aFirst == false) {
					if (palette != null) {
						chunk.writeByte(palette[0]);
						chunk.writeByte(palette[1]);
						chunk.writeByte(palette[2]);

						if (palette.length == 6) {
							chunk.writeByte(palette[3]);
							chunk.writeByte(palette[4]);
							chunk.writeByte(palette[5]);
						} else {
							// Assume black.
							chunk.writeByte(0);
							chunk.writeByte(0);
							chunk.writeByte(0);
						}
					} else {
						// With no palette, index 0 is white and index 1 black; aFirst reverses
						// this.
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(0);
					}
				} else {
					if (palette != null) {
						if (palette.length == 6) {
							chunk.writeByte(palette[3]);
							chunk.writeByte(palette[4]);
							chunk.writeByte(palette[5]);
						} else {
							// Assume black.
							chunk.writeByte(0);
							chunk.writeByte(0);
							chunk.writeByte(0);
						}
						chunk.writeByte(palette[0]);
						chunk.writeByte(palette[1]);
						chunk.writeByte(palette[2]);
					} else {
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(255);
					}
				}
			} else {
				for (int i = 0; i < palette.length; i++) {
					chunk.writeByte(palette[i]);
				}
			}
			chunk.writeTo(output);
		}

		// Transparency chunk.
		if (hasMask) {
			// For 1-bit images this holds alpha per palette entry. Either way the transparent
			// entry is the one built from palette[3..5], or black.
			chunk = new PngChunk(this, 0x74524e53, 0);
			if (bitDepth == 1) {
				if (aFirst == false) {
					chunk.writeByte(255);
					chunk.writeByte(0);
				} else {
					chunk.writeByte(0);
					chunk.writeByte(255);
				}
			} else {
				if (colorType == 3) {
					// This is a truecolor key of three 16-bit samples, high byte 0, taken from
					// palette[0..2].
					chunk.writeByte(0);
					chunk.writeByte(palette[0]);

					chunk.writeByte(0);
					chunk.writeByte(palette[1]);

					chunk.writeByte(0);
					chunk.writeByte(palette[2]);
				} else if (false) {
					chunk.write(null, 0, ((byte[]) null).length);
				}
			}
			chunk.writeTo(output);
		}

		// Write out the image data.
		PngChunk chunkIdat = new PngChunk(this, 0x49444154, (alreadyCompressed) ? (rawDataSize + 12) : 0);

		// The IDAT buffer was already sized from rawDataSize for this case.
		if (alreadyCompressed) {
			chunkIdat.write(rawData, 0, rawDataSize);
		} else {
			Adler32 adler = new Adler32();

			// Write the ZLIB header
			int length = 0;
			// The zlib header 0x78 0x01 means deflate with a 32K window and no dictionary. The
			// pair is a multiple of 31, as zlib requires.
			chunkIdat.writeByte(120);
			chunkIdat.writeByte(1);

			// Row bytes round up to whole bytes, with colorType used as the sample count per
			// pixel: width 100, colorType 3 and bitDepth 8 give 300.
			int rowSize = ((((this.width * this.colorType) * this.bitDepth) + 7) / 8);
			// Each row is preceded by one filter-type byte, always 0 (none).
			int partialRowSize = rowSize + 1;

			// Rows per stored deflate block are capped so a block stays well inside the 16-bit
			// length field: 301-byte rows give 32000 / 301 = 106 rows.
			int maxLineCount = Math.min(this.height, Math.max(1, 32000 / partialRowSize));

			byte[] block = new byte[maxLineCount * partialRowSize];
			int remainingPartialRowSize = 0;
			for (int i = 0; i < this.height; i++) {
				if (remainingPartialRowSize == 0) {
					// Header of a stored deflate block
					length = maxLineCount * partialRowSize;
					// The final-block bit is set only when these rows reach the last row, and the
					// block type bits stay 0 (stored). Then come LEN and its one's complement, low
					// byte first.
					chunkIdat.writeByte(((i + maxLineCount) == this.height) ? 1 : 0);
					chunkIdat.writeByte((byte) length);
					chunkIdat.writeByte((byte) (length >> 8));
					chunkIdat.writeByte((byte) (~length));
					chunkIdat.writeByte((byte) ((~length) >> 8));
				}
				block[remainingPartialRowSize * partialRowSize] = 0;
				// rawData rows sit back to back, rowSize apart, and each is copied in after its
				// filter byte.
				System.arraycopy(rawData, (i * rowSize), block, (remainingPartialRowSize * partialRowSize) + 1, rowSize);
				remainingPartialRowSize++;

				if (remainingPartialRowSize == maxLineCount) {
					// The Adler-32 runs over the uncompressed bytes, filter bytes included.
					adler.update(block, 0, length);
					chunkIdat.write(block, 0, length);
					remainingPartialRowSize = 0;
					// The next block holds the rows left, capped again, so the last block may be
					// shorter.
					maxLineCount = Math.min(this.height - i - 1, Math.max(1, 32000 / partialRowSize));
				}
			}
			// The zlib trailer is the Adler-32 of all uncompressed bytes, big-endian.
			chunkIdat.writeInt((int) adler.getValue());
		}

		chunkIdat.writeTo(output);
		// IEND is empty but still carries a length, type and CRC.
		new PngChunk(this, 0x49454e44, 0).writeTo(output); // Write the IEND Chunk
	}
}
