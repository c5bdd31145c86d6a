/*
 * Decodes CCITT fax data once and serves the result byte by byte. The first reset, or the first
 * read when no reset came before it, reads the whole source and copies the /DecodeParms entries
 * into a PDFBox parameter dictionary. It then runs PDFBox's CCITT filter into memory, leaving the
 * decoded rows in data, which pos walks through. Later resets only rewind pos, so each object
 * decodes its source once.
 */
package com.qo.android.pdflib.pdf;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The CCITT fax filter (Group 3 and 4). The decoding is handed on to the PDF library package;
 * the decoded rows are one bit per pixel, as a PDF image with the default decode (0 is black).
 */
final class ScanlineStream extends ContentStream {
	private final PDFDict parms;
	private byte[] data;
	private int pos;

	ScanlineStream(PdfStream s, PDFDict parms) {
		super(s);
		this.parms = parms;
	}

	private static int intOf(Object o, int def) {
		return (o instanceof Number) ? ((Number) o).intValue() : def;
	}

	int getColumns() {
		// 1728 is used when the parameters are missing or their /Columns entry is absent or not a
		// number.
		return parms != null ? intOf(parms.getResolved("/Columns"), 1728) : 1728;
	}

	@Override
	public void reset() {
		// The decoded bytes are cached, so only the first call decodes.
		if (data == null) {
			byte[] in = readSource();
			COSDictionary p = new COSDictionary();
			if (parms != null) {
				p.setInt(COSName.K, intOf(parms.getResolved("/K"), 0));
				p.setInt(COSName.COLUMNS, getColumns());
				p.setInt(COSName.ROWS, intOf(parms.getResolved("/Rows"), 0));
				Object b = parms.getResolved("/BlackIs1");
				p.setBoolean(COSName.BLACK_IS_1, b instanceof Boolean && ((Boolean) b).booleanValue());
				Object a = parms.getResolved("/EncodedByteAlign");
				p.setBoolean(COSName.ENCODED_BYTE_ALIGN, a instanceof Boolean && ((Boolean) a).booleanValue());
			}
			COSDictionary dict = new COSDictionary();
			dict.setItem(COSName.FILTER, COSName.CCITTFAX_DECODE);
			dict.setItem(COSName.DECODE_PARMS, p);
			PDFDict own = getDict();
			if (own != null) {
				// The /Height of the stream's own dictionary is passed to the filter as the image
				// height.
				dict.setInt(COSName.HEIGHT, intOf(own.getResolved("/Height"), 0));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
			try {
				FilterFactory.INSTANCE.getFilter(COSName.CCITTFAX_DECODE).decode(new ByteArrayInputStream(in), out, dict, 0);
			} catch (IOException | RuntimeException e) {
				PdfLog.error(-1, "Bad CCITT fax data: " + e.getMessage());
			}
			data = out.toByteArray();
		}
		pos = 0;
	}

	@Override
	int readByte() {
		if (data == null) {
			reset();
		}
		return pos < data.length ? data[pos++] & 0xff : -1;
	}

	@Override
	int decodeNext() {
		if (data == null) {
			reset();
		}
		// Unlike readByte, this looks at the next byte without moving pos.
		return pos < data.length ? data[pos] & 0xff : -1;
	}
}
