package com.qo.android.pdflib.pdf;

import java.util.LinkedList;

/**
 * Reads PDF objects from the tokens of a PDFTokenizer: numbers, names, strings, arrays,
 * dictionaries, references ("n g R") and, where streams are allowed, stream objects with their
 * decoding filters. Keywords come back as interned strings ("obj", "xref", "trailer" ...), and
 * the end of the data as null.
 */
final class PdfObjectParser {
	/** The null object, inside the parser only. */
	private static final Object NULL = new Object();
	private static final Object END = new Object();

	private final XrefTable xref;
	private final PDFTokenizer tokenizer;
	private final boolean allowStreams;
	private final PdfValue value = new PdfValue();
	private final LinkedList<Object> pushedBack = new LinkedList<Object>();
	/** Where each pushed-back token started in the data. */
	private final LinkedList<Integer> pushedPos = new LinkedList<Integer>();
	/** Where the last token read started. */
	private int lastPos;
	private byte[] key;
	private int revision;
	private int keyLength;
	private int objNum;
	private int objGen;

	PdfObjectParser(XrefTable xref, PDFTokenizer tokenizer, boolean allowStreams) {
		this.xref = xref;
		this.tokenizer = tokenizer;
		this.allowStreams = allowStreams;
	}

	final void close() {
		tokenizer.close();
	}

	/** The next token as it stands (numbers are not joined into references). */
	final Object nextToken() {
		Object t = rawToken();
		return (t == END || t == NULL) ? null : t;
	}

	/** The next object without taking it. */
	final Object peek() {
		Object o = readNext();
		pushBack(o, readStart);
		return (o == END || o == NULL) ? null : o;
	}

	/** The next object, or null at the end of the data. */
	final Object nextObject() {
		Object o = readNext();
		return (o == END || o == NULL) ? null : o;
	}

	/** The next object, without decryption. */
	final Object readObject() {
		return nextObject();
	}

	/** The next object, its strings and streams decrypted with the given key (null for none). */
	final Object readObject(byte[] key, int revision, int keyLength, int num, int gen) {
		this.key = key;
		this.revision = revision;
		this.keyLength = keyLength;
		this.objNum = num;
		this.objGen = gen;
		try {
			return nextObject();
		} finally {
			this.key = null;
		}
	}

	/** The next length bytes of the data as a stream, starting at the first non-blank byte. */
	final PdfStream readStream(int length) {
		if (!pushedBack.isEmpty()) {
			// Tokens read ahead are given back to the data.
			tokenizer.seek(pushedPos.getFirst().intValue());
			pushedBack.clear();
			pushedPos.clear();
		}
		while (PDFTokenizer.isWhitespace(tokenizer.peek())) {
			tokenizer.read();
		}
		int start = tokenizer.getPosition();
		PdfStream s = source().createStream(start, true, length, null);
		tokenizer.seek(start + length);
		return s;
	}

	private PDFDictStream source() {
		return tokenizer.getStream().getSource();
	}

	private void pushBack(Object o, int pos) {
		pushedBack.addFirst(o);
		pushedPos.addFirst(Integer.valueOf(pos));
	}

	private Object rawToken() {
		if (!pushedBack.isEmpty()) {
			lastPos = pushedPos.removeFirst().intValue();
			return pushedBack.removeFirst();
		}
		while (true) {
			lastPos = tokenizer.getPosition();
			tokenizer.nextToken(value);
			switch (value.type) {
				case 1:
					return Integer.valueOf(value.intValue);
				case 2:
					return Float.valueOf(value.floatValue);
				case 6:
					return decryptString((PDFString) value.value);
				case 12:
					return END;
				case 13:
					continue;
				case 14:
					return NULL;
				default:
					return value.value;
			}
		}
	}

	/** Where the object last read by readNext started. */
	private int readStart;

	private Object readNext() {
		Object t = rawToken();
		int start = lastPos;
		try {
			return readNext(t);
		} finally {
			readStart = start;
		}
	}

	private Object readNext(Object t) {
		if (t == "[") {
			PdfArray array = new PdfArray(xref);
			while (true) {
				Object o = readNext();
				if (o == "]" || o == END) {
					break;
				}
				array.add(o == NULL ? null : o);
			}
			return array;
		}
		if (t == "<<") {
			PDFDict dict = new PDFDict(xref);
			while (true) {
				Object k = readNext();
				if (k == ">>" || k == END) {
					break;
				}
				if (!(k instanceof String) || !((String) k).startsWith("/")) {
					continue;
				}
				Object v = readNext();
				if (v == END || v == ">>") {
					break;
				}
				if (v != NULL) {
					dict.putObject((String) k, v);
				}
			}
			if (allowStreams) {
				Object next = rawToken();
				if (next == "stream") {
					return readStreamObject(dict);
				}
				pushBack(next, lastPos);
			}
			return dict;
		}
		if (t instanceof Integer) {
			Object g = rawToken();
			int gPos = lastPos;
			if (g instanceof Integer) {
				Object r = rawToken();
				if (r == "R") {
					return new PDFRef(((Integer) t).intValue(), ((Integer) g).intValue());
				}
				pushBack(r, lastPos);
			}
			pushBack(g, gPos);
		}
		return t;
	}

	private PDFString decryptString(PDFString s) {
		if (key == null) {
			return s;
		}
		String v = s.getValue();
		byte[] b = new byte[v.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) v.charAt(i);
		}
		PdfDecryptFilter dec = new PdfDecryptFilter(new ByteArrayStream(b, 0, b.length, null), key, revision, keyLength, objNum, objGen);
		byte[] plain = dec.getDecodedData();
		char[] c = new char[plain.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = (char) (plain[i] & 0xff);
		}
		return new PDFString(c, c.length);
	}

	private PdfStream readStreamObject(PDFDict dict) {
		// The data starts after the end of line that follows "stream".
		int c = tokenizer.peek();
		if (c == '\r') {
			tokenizer.read();
			c = tokenizer.peek();
		}
		if (c == '\n') {
			tokenizer.read();
		}
		int start = tokenizer.getPosition();
		int length = -1;
		Object len = dict.get("/Length");
		if (len instanceof PDFRef && xref != null) {
			len = xref.getObject((PDFRef) len);
		}
		if (len instanceof Integer) {
			length = ((Integer) len).intValue();
		}
		if (length < 0 || !endsWithKeyword(start, length)) {
			int end = xref != null ? xref.findStreamEnd(start) : 0;
			length = end > start ? end - start : findEndstream(start);
		}
		PdfStream s = source().createStream(start, true, length, dict);
		tokenizer.seek(start + length);
		Object end = rawToken();
		if (end != "endstream") {
			pushBack(end, lastPos);
		}
		if (key != null && dict.get("/Type") != "/XRef") {
			s = new PdfDecryptFilter(s, key, revision, keyLength, objNum, objGen);
		}
		return addFilters(s, dict);
	}

	/** True when "endstream" follows the given length, after blanks. */
	private boolean endsWithKeyword(int start, int length) {
		PdfStream s = source().createStream(start + length, true, 32, null);
		s.reset();
		int c = s.read();
		while (PDFTokenizer.isWhitespace(c)) {
			c = s.read();
		}
		for (int i = 0; i < 9; i++) {
			if (c != "endstream".charAt(i)) {
				return false;
			}
			c = s.read();
		}
		return true;
	}

	/** Length of the data up to the next "endstream", less the end of line before it. */
	private int findEndstream(int start) {
		PdfStream s = source().createStream(start, false, 0, null);
		s.reset();
		byte[] word = "endstream".getBytes();
		int n = 0;
		int matched = 0;
		int c;
		while ((c = s.read()) >= 0) {
			n++;
			matched = (c == word[matched]) ? matched + 1 : (c == word[0] ? 1 : 0);
			if (matched == word.length) {
				int len = n - word.length;
				if (len > 0 && isEol(s, start + len - 1)) {
					len--;
					if (len > 0 && isEol(s, start + len - 1)) {
						len--;
					}
				}
				return len;
			}
		}
		return n;
	}

	private boolean isEol(PdfStream unused, int pos) {
		PdfStream s = source().createStream(pos, true, 1, null);
		s.reset();
		int c = s.read();
		return c == '\r' || c == '\n';
	}

	/** Lays the decoding filters named in /Filter over the stored data. */
	static PdfStream addFilters(PdfStream s, PDFDict dict) {
		Object filter = dict.getResolved("/Filter");
		Object parms = dict.getResolved("/DecodeParms");
		if (filter instanceof String) {
			return addFilter(s, (String) filter, parms instanceof PDFDict ? (PDFDict) parms : null);
		}
		if (filter instanceof PdfArray) {
			PdfArray filters = (PdfArray) filter;
			for (int i = 0; i < filters.size(); i++) {
				Object f = filters.getObject(i);
				Object p = (parms instanceof PdfArray && i < ((PdfArray) parms).size()) ? ((PdfArray) parms).getObject(i) : null;
				if (f instanceof String) {
					s = addFilter(s, (String) f, p instanceof PDFDict ? (PDFDict) p : null);
				}
			}
		}
		return s;
	}

	private static PdfStream addFilter(PdfStream s, String name, PDFDict parms) {
		if (name == "/FlateDecode" || name == "/Fl") {
			PDFInflaterStream flate = new PDFInflaterStream(s);
			FormatParams params = new FormatParams(parms);
			flate.predictor = params.getPredictor();
			flate.columns = params.getColumns();
			flate.bitsPerComponent = params.getBitsPerComponent();
			return withPredictor(flate, parms);
		} else if (name == "/LZWDecode" || name == "/LZW") {
			Object early = parms != null ? parms.getResolved("/EarlyChange") : null;
			return withPredictor(new LzwStream(s, early instanceof Integer ? ((Integer) early).intValue() : 1), parms);
		} else if (name == "/ASCII85Decode" || name == "/A85") {
			return new Ascii85Decoder(s);
		} else if (name == "/ASCIIHexDecode" || name == "/AHx") {
			return new AsciiHexDecoder(s);
		} else if (name == "/DCTDecode" || name == "/DCT") {
			return new DctStream(s);
		} else if (name == "/CCITTFaxDecode" || name == "/CCF") {
			return new ScanlineStream(s, parms);
		} else if (name == "/JPXDecode" || name == "/JBIG2Decode") {
			return new ImageStream(s);
		}
		PdfLog.error(-1, "Unsupported filter " + name);
		return s;
	}

	private static PdfStream withPredictor(PdfStream s, PDFDict parms) {
		FormatParams params = new FormatParams(parms);
		return params.getPredictor() > 1 ? new MaskedStream(s, params) : s;
	}
}
