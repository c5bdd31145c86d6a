/*
 * Parses a TrueType font program held as a byte array. The constructor reads the table directory,
 * then the units per em, the loca format, the glyph count, the cmap directory and the post glyph
 * names, and notes which glyphs have outline data. getGlyphPath builds each outline on first
 * request by walking simple and composite glyf records into an android Path, and caches it.
 * getGlyphId maps character codes through cmap formats 0, 4, 6 and 12, and getGlyphIdByName maps
 * glyph names to glyphs. load returns null whenever no glyph table was set up, including when
 * parsing threw.
 */
package com.qo.android.am.pdflib.fofi;

import android.graphics.Path;

import com.qo.android.pdflib.pdf.PdfStreamObject;

import java.util.HashMap;

/**
 * A TrueType font program: glyph outlines from the glyf table, the character maps (cmap), the
 * glyph names (post) and the units per em.
 */
public class FontProgram extends FontFile {
	/**
	 * Every reader below indexes this array with absolute offsets, so a truncated font fails with
	 * an index exception that the constructor catches.
	 */
	private byte[] data;
	/**
	 * Absolute offsets of the glyf and loca tables, -1 until the directory names them.
	 */
	private int glyf = -1;
	private int loca = -1;
	private boolean longLoca;
	private int numGlyphs;
	/**
	 * Parallel arrays of the cmap directory; cmapOffset holds absolute subtable offsets. They stay
	 * empty when there is no cmap.
	 */
	private int[] cmapPlatform = new int[0];
	private int[] cmapEncoding = new int[0];
	private int[] cmapOffset = new int[0];
	/**
	 * Built on the first getGlyphIdByName call.
	 */
	private HashMap<String, Integer> byName;

	public FontProgram(PdfStreamObject stream) {
		this(readFontBytes(stream));
	}

	private FontProgram(byte[] data) {
		this.data = data;
		magic = magicOf(data);
		try {
			parse();
		} catch (RuntimeException e) {
			glyphPaths = null;
			glyphNames = null;
		}
	}

	/** Parses a font program, or returns null when it is not a TrueType one. */
	public static FontProgram load(byte[] buf, int length) {
		byte[] b = buf;
		// Trimming to length makes the bound checks on data.length stop at the font's real end.
		if (length < buf.length) {
			b = new byte[length];
			System.arraycopy(buf, 0, b, 0, length);
		}
		FontProgram p = new FontProgram(b);
		return p.glyphPaths != null ? p : null;
	}

	private int u8(int p) {
		return data[p] & 0xff;
	}

	private int u16(int p) {
		return ((data[p] & 0xff) << 8) | (data[p + 1] & 0xff);
	}

	private int s16(int p) {
		return (short) u16(p);
	}

	private int u32(int p) {
		return (u16(p) << 16) | u16(p + 2);
	}

	private void parse() {
		// numTables sits at offset 4 and 16-byte records (tag, checksum, offset, length) start at
		// 12. A repeated tag overwrites the earlier one.
		int tables = u16(4);
		int head = -1;
		int maxp = -1;
		int cmap = -1;
		int post = -1;
		for (int i = 0; i < tables; i++) {
			int rec = 12 + 16 * i;
			String tag = new String(data, rec, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
			int off = u32(rec + 8);
			if (tag.equals("head")) {
				head = off;
			} else if (tag.equals("maxp")) {
				maxp = off;
			} else if (tag.equals("cmap")) {
				cmap = off;
			} else if (tag.equals("post")) {
				post = off;
			} else if (tag.equals("glyf")) {
				glyf = off;
			} else if (tag.equals("loca")) {
				loca = off;
			}
		}
		if (head < 0 || maxp < 0) {
			return;
		}
		// unitsPerEm is at head+18 and indexToLocFormat at head+50, where nonzero means 32-bit
		// loca entries. numGlyphs is at maxp+4.
		glyphScale = u16(head + 18);
		longLoca = s16(head + 50) != 0;
		numGlyphs = u16(maxp + 4);
		if (cmap >= 0) {
			// Each 8-byte encoding record holds a platform, an encoding and a subtable offset
			// relative to the cmap start.
			int n = u16(cmap + 2);
			cmapPlatform = new int[n];
			cmapEncoding = new int[n];
			cmapOffset = new int[n];
			for (int i = 0; i < n; i++) {
				cmapPlatform[i] = u16(cmap + 4 + 8 * i);
				cmapEncoding[i] = u16(cmap + 6 + 8 * i);
				cmapOffset[i] = cmap + u32(cmap + 8 + 8 * i);
			}
		}
		if (post >= 0) {
			readNames(post);
		}
		if (glyf >= 0 && loca >= 0) {
			// Only the has-outline flags are filled here; the paths are made on demand.
			glyphPaths = new Path[numGlyphs];
			glyphFlags = new boolean[numGlyphs];
			for (int g = 0; g < numGlyphs; g++) {
				glyphFlags[g] = glyphLength(g) > 0;
			}
		}
	}

	private int glyphOffset(int g) {
		// Short entries store half the offset, so a stored 0x0120 means byte 0x240 into glyf.
		return longLoca ? u32(loca + 4 * g) : u16(loca + 2 * g) * 2;
	}

	private int glyphLength(int g) {
		if (g < 0 || g >= numGlyphs) {
			return 0;
		}
		// Reads entry g+1, so loca needs numGlyphs+1 entries. A zero length means the glyph has no
		// outline.
		return glyphOffset(g + 1) - glyphOffset(g);
	}

	/** The outline of a glyph in font units, made when first asked for. */
	public synchronized Path getGlyphPath(int g) {
		if (glyphPaths == null || g < 0 || g >= numGlyphs) {
			return null;
		}
		// Glyphs without outline data stay null in the cache.
		if (glyphPaths[g] == null && glyphFlags[g]) {
			Path p = new Path();
			addGlyph(p, g, 1, 0, 0, 1, 0, 0, 0);
			glyphPaths[g] = p;
		}
		return glyphPaths[g];
	}

	private void addGlyph(Path path, int g, float a, float b, float c, float d, float e, float f, int depth) {
		// The depth cap stops composites that refer to themselves; components past eight levels
		// are dropped.
		if (glyphLength(g) <= 0 || depth > 8) {
			return;
		}
		int p = glyf + glyphOffset(g);
		// A negative contour count marks a composite. Component records follow the 10-byte glyph
		// header.
		int contours = s16(p);
		if (contours >= 0) {
			addSimple(path, p, contours, a, b, c, d, e, f);
			return;
		}
		int q = p + 10;
		while (true) {
			int flags = u16(q);
			int glyph = u16(q + 2);
			q += 4;
			float dx;
			float dy;
			// Flag 1 means 16-bit arguments, otherwise signed bytes. Either way they are used as x
			// and y offsets.
			if ((flags & 1) != 0) {
				dx = s16(q);
				dy = s16(q + 2);
				q += 4;
			} else {
				dx = (byte) data[q];
				dy = (byte) data[q + 1];
				q += 2;
			}
			float ma = 1;
			float mb = 0;
			float mc = 0;
			float md = 1;
			if ((flags & 8) != 0) {
				// Scales are F2Dot14, where 16384 is 1.0 and 0x2000 gives 0.5. Flag 8 is one
				// uniform scale, 0x40 separate x and y scales, and 0x80 a full 2x2 matrix.
				ma = md = s16(q) / 16384f;
				q += 2;
			} else if ((flags & 0x40) != 0) {
				ma = s16(q) / 16384f;
				md = s16(q + 2) / 16384f;
				q += 4;
			} else if ((flags & 0x80) != 0) {
				ma = s16(q) / 16384f;
				mb = s16(q + 2) / 16384f;
				mc = s16(q + 4) / 16384f;
				md = s16(q + 6) / 16384f;
				q += 8;
			}
			// This component's matrix, then the parent's.
			float na = ma * a + mb * c;
			float nb = ma * b + mb * d;
			float nc = mc * a + md * c;
			float nd = mc * b + md * d;
			// The offset goes through the parent's linear part and then the parent's offset. With
			// parent a=d=0.5 and e=100, dx=40 gives ne=120.
			float ne = dx * a + dy * c + e;
			float nf = dx * b + dy * d + f;
			addGlyph(path, glyph, na, nb, nc, nd, ne, nf, depth + 1);
			// Flag 0x20 means another component record follows.
			if ((flags & 0x20) == 0) {
				break;
			}
		}
	}

	private void addSimple(Path path, int p, int contours, float a, float b, float c, float d, float e, float f) {
		int[] ends = new int[contours];
		for (int i = 0; i < contours; i++) {
			ends[i] = u16(p + 10 + 2 * i);
		}
		// End-point indices are inclusive, so the point count is the last one plus 1.
		int points = contours > 0 ? ends[contours - 1] + 1 : 0;
		int q = p + 10 + 2 * contours;
		// Skips the instruction bytes, which are preceded by their 16-bit length.
		q += 2 + u16(q);
		int[] flags = new int[points];
		for (int i = 0; i < points; ) {
			int fl = u8(q++);
			flags[i++] = fl;
			// Flag bit 8 means the next byte repeats this flag that many more times: 0x09 then 3
			// covers four points. The count is capped at the point count.
			if ((fl & 8) != 0) {
				int rep = u8(q++);
				while (rep-- > 0 && i < points) {
					flags[i++] = fl;
				}
			}
		}
		float[] xs = new float[points];
		float[] ys = new float[points];
		int v = 0;
		for (int i = 0; i < points; i++) {
			int fl = flags[i];
			// Bit 2 gives a one-byte delta, with bit 16 as its sign (set means positive). Without
			// bit 2, bit 16 repeats the previous x; otherwise a 16-bit delta follows. Every x
			// comes before any y, so this loop must run first.
			if ((fl & 2) != 0) {
				int dv = u8(q++);
				v += (fl & 16) != 0 ? dv : -dv;
			} else if ((fl & 16) == 0) {
				v += s16(q);
				q += 2;
			}
			xs[i] = v;
		}
		v = 0;
		for (int i = 0; i < points; i++) {
			int fl = flags[i];
			// Same scheme for y, with bits 4 and 32.
			if ((fl & 4) != 0) {
				int dv = u8(q++);
				v += (fl & 32) != 0 ? dv : -dv;
			} else if ((fl & 32) == 0) {
				v += s16(q);
				q += 2;
			}
			ys[i] = v;
		}
		for (int i = 0; i < points; i++) {
			float x = xs[i];
			float y = ys[i];
			// The affine transform is applied after decoding, since the deltas are in glyph units.
			xs[i] = a * x + c * y + e;
			ys[i] = b * x + d * y + f;
		}
		int start = 0;
		for (int k = 0; k < contours; k++) {
			int end = ends[k];
			int n = end - start + 1;
			if (n > 0) {
				addContour(path, xs, ys, flags, start, n);
			}
			// Each contour runs from the previous end plus one to its own end.
			start = end + 1;
		}
	}

	private static void addContour(Path path, float[] xs, float[] ys, int[] flags, int start, int n) {
		// Start at an on-curve point, or between two off-curve ones.
		int first = -1;
		for (int i = 0; i < n; i++) {
			if ((flags[start + i] & 1) != 0) {
				first = i;
				break;
			}
		}
		float sx;
		float sy;
		if (first < 0) {
			sx = (xs[start] + xs[start + n - 1]) / 2;
			sy = (ys[start] + ys[start + n - 1]) / 2;
			first = 0;
			path.moveTo(sx, sy);
			first = -1;
		} else {
			sx = xs[start + first];
			sy = ys[start + first];
			path.moveTo(sx, sy);
		}
		// pending holds an off-curve control point. Two off-curve points in a row imply an
		// on-curve midpoint: (0,0) and (10,20) give (5,10).
		boolean pending = false;
		float cx = 0;
		float cy = 0;
		for (int k = 1; k <= n; k++) {
			// The index wraps, so the walk ends back on the starting on-curve point.
			int i = start + (((first < 0 ? 0 : first) + k) % n);
			if (first < 0) {
				i = start + (k - 1);
			}
			float x = xs[i];
			float y = ys[i];
			if ((flags[i] & 1) != 0) {
				if (pending) {
					path.quadTo(cx, cy, x, y);
					pending = false;
				} else {
					path.lineTo(x, y);
				}
			} else {
				if (pending) {
					float mx = (cx + x) / 2;
					float my = (cy + y) / 2;
					path.quadTo(cx, cy, mx, my);
				}
				cx = x;
				cy = y;
				pending = true;
			}
		}
		if (pending) {
			// A trailing off-curve point curves back to the start.
			path.quadTo(cx, cy, sx, sy);
		}
		path.close();
	}

	private void readNames(int post) {
		// Only format 2.0 (Fixed 0x00020000) lists per-glyph names; other formats leave glyphNames
		// null.
		int format = u32(post);
		if (format != 0x00020000 || numGlyphs == 0) {
			return;
		}
		// numberOfGlyphs is at post+32, followed by one 16-bit name index per glyph.
		int n = u16(post + 32);
		int[] index = new int[n];
		for (int i = 0; i < n; i++) {
			index[i] = u16(post + 34 + 2 * i);
		}
		java.util.ArrayList<String> extra = new java.util.ArrayList<String>();
		int q = post + 34 + 2 * n;
		// Length-prefixed strings are read until the end of the data, not the end of the table.
		while (q < data.length) {
			int len = u8(q);
			if (q + 1 + len > data.length) {
				break;
			}
			extra.add(new String(data, q + 1, len, java.nio.charset.StandardCharsets.ISO_8859_1));
			q += 1 + len;
		}
		String[] mac = org.apache.fontbox.ttf.WGL4Names.getAllNames();
		glyphNames = new String[n];
		for (int i = 0; i < n; i++) {
			int k = index[i];
			// Indices within the standard name list pick from it; higher ones index the font's own
			// strings at k - mac.length. Any index past both gives null.
			glyphNames[i] = k < mac.length ? mac[k] : (k - mac.length < extra.size() ? extra.get(k - mac.length) : null);
		}
	}

	// ---- character maps ----

	public int getCMapCount() {
		return cmapOffset.length;
	}

	public int getPlatformId(int i) {
		return cmapPlatform[i];
	}

	public int getEncodingId(int i) {
		return cmapEncoding[i];
	}

	/** The glyph of a character code in the given character map, or 0. */
	public int getGlyphId(int cmap, int code) {
		// 0 is the missing-glyph index.
		if (cmap < 0 || cmap >= cmapOffset.length) {
			return 0;
		}
		int t = cmapOffset[cmap];
		switch (u16(t)) {
			case 0:
				// Format 0 is a 256-byte glyph array at +6.
				return code >= 0 && code < 256 ? u8(t + 6 + code) : 0;
			case 4: {
				// segCountX2 is at +6 and endCode starts at +14, followed by a 2-byte pad,
				// startCode, idDelta and idRangeOffset. Segments are sorted by end code, so the
				// first one with end >= code decides.
				int segs = u16(t + 6) / 2;
				int endCodes = t + 14;
				int startCodes = endCodes + 2 * segs + 2;
				int deltas = startCodes + 2 * segs;
				int rangeOffsets = deltas + 2 * segs;
				for (int i = 0; i < segs; i++) {
					int end = u16(endCodes + 2 * i);
					if (code > end) {
						continue;
					}
					int start = u16(startCodes + 2 * i);
					if (code < start) {
						return 0;
					}
					int delta = s16(deltas + 2 * i);
					int ro = u16(rangeOffsets + 2 * i);
					if (ro == 0) {
						// Delta arithmetic is modulo 65536: code 0x41 with delta -29 gives glyph
						// 36.
						return (code + delta) & 0xffff;
					}
					// idRangeOffset is relative to its own slot, which is why the address starts
					// there.
					int g = u16(rangeOffsets + 2 * i + ro + 2 * (code - start));
					return g == 0 ? 0 : (g + delta) & 0xffff;
				}
				return 0;
			}
			case 6: {
				int first = u16(t + 6);
				int count = u16(t + 8);
				// Format 6 is a trimmed table: firstCode at +6, entryCount at +8, glyphs from +10.
				return code >= first && code < first + count ? u16(t + 10 + 2 * (code - first)) : 0;
			}
			case 12: {
				// numGroups is at +12, followed by 12-byte groups (start code, end code, start
				// glyph).
				int groups = u32(t + 12);
				for (int i = 0; i < groups; i++) {
					int g = t + 16 + 12 * i;
					int start = u32(g);
					int end = u32(g + 4);
					if (code >= start && code <= end) {
						return u32(g + 8) + (code - start);
					}
				}
				return 0;
			}
			default:
				return 0;
		}
	}

	/** The glyph of a glyph name (from the post table, else through the Unicode map), or 0. */
	public int getGlyphIdByName(String name) {
		if (name == null) {
			return 0;
		}
		if (byName == null) {
			byName = new HashMap<String, Integer>();
			if (glyphNames != null) {
				// Walks downward so that, for duplicate names, the lowest glyph index is kept.
				for (int i = glyphNames.length - 1; i >= 0; i--) {
					if (glyphNames[i] != null) {
						byName.put(glyphNames[i], i);
					}
				}
			}
		}
		Integer g = byName.get(name);
		if (g != null) {
			return g.intValue();
		}
		// Fallback: the Adobe Glyph List gives Unicode, then each Windows Unicode (3,1) or
		// platform 0 map is tried in order. Only the first code point is used, and the first
		// nonzero glyph wins.
		String u = org.apache.pdfbox.pdmodel.font.encoding.GlyphList.getAdobeGlyphList().toUnicode(name);
		if (u != null && u.length() > 0) {
			for (int i = 0; i < cmapOffset.length; i++) {
				if (cmapPlatform[i] == 3 && cmapEncoding[i] == 1 || cmapPlatform[i] == 0) {
					int id = getGlyphId(i, u.codePointAt(0));
					if (id != 0) {
						return id;
					}
				}
			}
		}
		return 0;
	}
}
