package com.qo.android.am.pdflib.layout;

import android.graphics.Point;

import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.pdflib.pdf.Link;
import com.qo.android.pdflib.pdf.LinkList;
import com.qo.android.pdflib.pdf.PdfPageRenderer;

import java.util.Vector;

/**
 * The text layer of a page: the characters drawn on it, in reading order, with the box of each
 * (page units, top-left origin). It finds words, selections and search hits, and the page's links,
 * and lays the words out again for the reading view.
 * Characters are gathered from the page's glyph runs, ordered by line (baseline) and then by x; a
 * space is put between words and a line end between lines.
 */
public final class PageAccessList {
	private final PdfPageRenderer owner;
	private final int width;
	private final int height;
	/** The glyph runs, paths and images of the page, with their group numbers. */
	public final Vector<Object> items = new Vector<Object>();
	private final Vector<DrawItem> runs = new Vector<DrawItem>();
	private final Vector<Block> lines = new Vector<Block>();
	private final Vector<Column> links = new Vector<Column>();
	private final Vector<Column> fields = new Vector<Column>();
	private final Vector<Marker> markers = new Vector<Marker>();
	private StringBuilder text = new StringBuilder();
	private XYRect[] boxes = new XYRect[0];
	/** The glyph of each character of the text (run and index in it); null for the spaces and line ends put in. */
	private int[][] sources = new int[0][];
	/** The text column of the reading view, made by layoutReflow. */
	private final Vector<Column> reflow = new Vector<Column>();

	public PageAccessList(PdfPageRenderer owner, int width, int height) {
		this.owner = owner;
		this.width = width;
		this.height = height;
	}

	public void addDrawItem(DrawItem item, int group) {
		items.add(item);
		runs.add(item);
	}

	public void addPath(PathObject path, int group) {
		items.add(path);
	}

	public void addImage(PdfImageItem image, int group) {
		items.add(image);
	}

	/** Orders the characters into lines once all the runs are in. */
	public void finish(PdfPageRenderer renderer) {
		Vector<int[]> glyphs = new Vector<int[]>();
		Vector<Character> chars = new Vector<Character>();
		for (int n = 0; n < runs.size(); n++) {
			DrawItem run = runs.get(n);
			int h = Math.max(1, run.bounds.height);
			for (int i = 0; i < run.mappedCount; i++) {
				int x = run.coords[2 * i];
				int y = run.coords[2 * i + 1];
				int next = i + 1 < run.mappedCount ? run.coords[2 * i + 2] : x + Math.max(1, h / 2);
				glyphs.add(new int[] {x, y - h * 3 / 4, Math.max(1, next - x), h, y, n, i});
				chars.add(run.mappedChars[i]);
			}
		}
		Integer[] order = new Integer[glyphs.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		final Vector<int[]> g = glyphs;
		java.util.Arrays.sort(order, (a, b) -> Integer.compare(g.get(a)[4], g.get(b)[4]));
		final int[] lineOf = new int[order.length];
		for (int i = 1; i < order.length; i++) {
			int[] ga = g.get(order[i - 1]);
			int[] gb = g.get(order[i]);
			int tol = Math.max(1, Math.min(ga[3], gb[3]) / 2);
			lineOf[order[i]] = lineOf[order[i - 1]] + (gb[4] - ga[4] > tol ? 1 : 0);
		}
		java.util.Arrays.sort(order, (a, b) -> lineOf[a] != lineOf[b] ? Integer.compare(lineOf[a], lineOf[b])
				: Integer.compare(g.get(a)[0], g.get(b)[0]));
		text = new StringBuilder();
		Vector<XYRect> out = new Vector<XYRect>();
		Vector<int[]> from = new Vector<int[]>();
		int lineStart = 0;
		int[] prev = null;
		int prevLine = 0;
		XYRect lineBox = null;
		for (Integer k : order) {
			int[] gl = g.get(k);
			char c = chars.get(k);
			if (prev != null) {
				if (lineOf[k] != prevLine) {
					endLine(lineStart, lineBox, prev[4]);
					text.append('\n');
					out.add(new XYRect(prev[0] + prev[2], prev[1], 0, prev[3]));
					from.add(null);
					lineStart = text.length();
					lineBox = null;
				} else if (gl[0] - (prev[0] + prev[2]) > gl[3] / 5 && c != ' ' && text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
					text.append(' ');
					out.add(new XYRect(prev[0] + prev[2], prev[1], gl[0] - prev[0] - prev[2], prev[3]));
					from.add(null);
				}
			}
			XYRect r = new XYRect(gl[0], gl[1], gl[2], gl[3]);
			text.append(c);
			out.add(r);
			from.add(new int[] {gl[5], gl[6]});
			if (lineBox == null) {
				lineBox = new XYRect(r);
			} else {
				int x2 = Math.max(lineBox.x + lineBox.width, r.x + r.width);
				int y2 = Math.max(lineBox.y + lineBox.height, r.y + r.height);
				lineBox.x = Math.min(lineBox.x, r.x);
				lineBox.y = Math.min(lineBox.y, r.y);
				lineBox.width = x2 - lineBox.x;
				lineBox.height = y2 - lineBox.y;
			}
			prev = gl;
			prevLine = lineOf[k];
		}
		if (prev != null) {
			endLine(lineStart, lineBox, prev[4]);
		}
		boxes = out.toArray(new XYRect[out.size()]);
		sources = from.toArray(new int[from.size()][]);
	}

	private void endLine(int start, XYRect box, int baseline) {
		if (box != null) {
			lines.add(new Block(box.x, box.y, box.x + box.width, box.y + box.height, baseline, start, text.length(),
					text.substring(start)));
		}
	}

	/** Adds the links of the page (from its link annotations) as markers. */
	public void processPage(int page, PdfPageRenderer renderer) {
		LinkList list = renderer.getActivePageLinks();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.getCount(); i++) {
			Link l = list.getLink(i);
			// The link's corners (points) in the page's device units.
			XYPoint a = renderer.transformToDevice(l.getLeft() / 100f, l.getTop() / 100f, page);
			XYPoint b = renderer.transformToDevice(l.getRight() / 100f, l.getBottom() / 100f, page);
			Vector<XYRect> rects = new Vector<XYRect>();
			rects.add(new XYRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
			markers.add(new Marker(rects, l.getAction(), 0, 0, 0));
			Column c = new Column(i, 0);
			c.minX = Math.min(a.x, b.x);
			c.maxX = Math.max(a.x, b.x);
			c.minY = Math.min(a.y, b.y);
			c.maxY = Math.max(a.y, b.y);
			links.add(c);
		}
	}

	public void release() {
		items.clear();
		runs.clear();
	}

	public String getText() {
		return text.toString();
	}

	/** The boxes of the characters start to end, joined per line. */
	private Vector<XYRect> rectsOf(int start, int end) {
		Vector<XYRect> rects = new Vector<XYRect>();
		XYRect cur = null;
		for (int i = Math.max(0, start); i < end && i < boxes.length; i++) {
			if (text.charAt(i) == '\n') {
				cur = null;
				continue;
			}
			XYRect r = boxes[i];
			if (cur != null && Math.abs(cur.y - r.y) <= Math.max(1, r.height / 2)) {
				int x2 = Math.max(cur.x + cur.width, r.x + r.width);
				cur.x = Math.min(cur.x, r.x);
				cur.width = x2 - cur.x;
				cur.height = Math.max(cur.height, r.height);
			} else {
				cur = new XYRect(r);
				rects.add(cur);
			}
		}
		return rects;
	}

	/** Every place of the text (letter case ignored), in page order or reversed. */
	public Vector<Marker> search(String what, boolean forward) {
		Vector<Marker> hits = new Vector<Marker>();
		if (what == null || what.length() == 0) {
			return hits;
		}
		String hay = text.toString().toLowerCase();
		String needle = what.toLowerCase();
		int at = hay.indexOf(needle);
		while (at >= 0) {
			Marker m = new Marker(rectsOf(at, at + needle.length()), 2);
			m.start = at;
			m.end = at + needle.length();
			if (forward) {
				hits.add(m);
			} else {
				hits.add(0, m);
			}
			at = hay.indexOf(needle, at + 1);
		}
		return hits;
	}

	/** The text of the lines of a region. */
	public static String extractText(LayoutRegion region) {
		StringBuilder sb = new StringBuilder();
		for (Object o : region.items) {
			if (o instanceof Block) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(((Block) o).text);
			}
		}
		return sb.toString();
	}

	public Vector<Column> getReflowColumns() {
		return reflow;
	}

	public Vector<Column> getFields() {
		return fields;
	}

	public Vector<Marker> getMarkers(int index, boolean visibleOnly) {
		return markers;
	}

	/** A point of the view in page units. */
	public XYPoint convertPoint(int x, int y) {
		return new XYPoint(Math.max(0, Math.min(width, x)), Math.max(0, Math.min(height, y)));
	}

	/** The place of a character (x: start or end of its box, y: its baseline). */
	public XYPoint mapPoint(IntPoint p, boolean atEnd) {
		int i = Math.max(0, Math.min(boxes.length - 1, atEnd ? p.y : p.x));
		if (i < 0 || boxes.length == 0) {
			return new XYPoint();
		}
		XYRect r = boxes[i];
		return new XYPoint(atEnd ? r.x + r.width : r.x, r.y + r.height);
	}

	/** The index of the character nearest to a point, or -1. */
	private int charAt(Point p) {
		int best = -1;
		long bestD = Long.MAX_VALUE;
		for (int i = 0; i < boxes.length; i++) {
			if (text.charAt(i) == '\n') {
				continue;
			}
			XYRect r = boxes[i];
			long dx = p.x < r.x ? r.x - p.x : (p.x > r.x + r.width ? p.x - r.x - r.width : 0);
			long dy = p.y < r.y ? r.y - p.y : (p.y > r.y + r.height ? p.y - r.y - r.height : 0);
			long d = dx * dx + 4 * dy * dy;
			if (d < bestD) {
				bestD = d;
				best = i;
			}
		}
		return best;
	}

	private int wordStart(int i) {
		while (i > 0 && Character.isLetterOrDigit(text.charAt(i - 1))) {
			i--;
		}
		return i;
	}

	private int wordEnd(int i) {
		while (i < text.length() && Character.isLetterOrDigit(text.charAt(i))) {
			i++;
		}
		return i;
	}

	/** The characters between two points (x first, y last), as whole words or lines if asked. */
	public IntPoint getSelection(Point start, Point end, boolean snapStart, boolean snapEnd, boolean wordMode, boolean lineMode) {
		int a = charAt(start);
		int b = charAt(end);
		if (a < 0 || b < 0) {
			return null;
		}
		if (a > b) {
			int t = a;
			a = b;
			b = t;
		}
		int e = b + 1;
		if (lineMode) {
			for (Block l : lines) {
				if (a >= l.start && a < l.end) {
					a = l.start;
				}
				if (b >= l.start && b < l.end) {
					e = l.end;
				}
			}
		} else if (wordMode) {
			a = wordStart(a);
			e = Math.max(e, wordEnd(b));
		}
		return new IntPoint(a, e);
	}

	/** The word at or next to a character range, as a marker of its boxes. */
	public Marker findMarker(IntPoint range, boolean forward, boolean extend) {
		int a = Math.max(0, Math.min(text.length(), range.x));
		int e = Math.max(a, Math.min(text.length(), range.y));
		if (extend) {
			a = wordStart(a);
			e = wordEnd(e);
		}
		Marker m = new Marker(rectsOf(a, e), 2);
		m.start = a;
		m.end = e;
		return m;
	}

	/** The characters whose boxes meet the rectangles, as one marker. */
	public Marker findMarkersInRegion(Vector<XYRect> rects, boolean strict) {
		return findMarkersInRegionDetailed(rects, strict, false);
	}

	public Marker findMarkersInRegionDetailed(Vector<XYRect> rects, boolean strict, boolean extend) {
		int first = -1;
		int last = -1;
		for (int i = 0; i < boxes.length; i++) {
			if (text.charAt(i) == '\n') {
				continue;
			}
			for (XYRect r : rects) {
				if (strict ? r.containsRect(boxes[i]) : XYRect.intersects(r, boxes[i])) {
					if (first < 0) {
						first = i;
					}
					last = i;
					break;
				}
			}
		}
		if (first < 0) {
			return null;
		}
		return findMarker(new IntPoint(first, last + 1), true, extend);
	}

	public boolean hasMarkerAt(Point p, boolean strict) {
		return findRegionAt(p, strict) != null;
	}

	/** The line under a point, as a region, or null. */
	public LayoutRegion findRegionAt(Point p, boolean strict) {
		for (Block l : lines) {
			int slack = strict ? 0 : Math.max(1, (l.maxY - l.minY) / 2);
			if (p.x >= l.minX - slack && p.x <= l.maxX + slack && p.y >= l.minY - slack && p.y <= l.maxY + slack) {
				LayoutRegion r = new LayoutRegion(l.minX, l.minY, l.maxX, l.maxY, l.baseline, 0, 1, 1, 0);
				r.addBlock(l);
				return r;
			}
		}
		return null;
	}

	/** The link under a point, as a region holding its marker, or null. */
	public LayoutRegion findLinkRegion(Point p, boolean strict) {
		for (int i = 0; i < links.size(); i++) {
			Column c = links.get(i);
			if (p.x >= c.minX && p.x <= c.maxX && p.y >= c.minY && p.y <= c.maxY) {
				LayoutRegion r = new LayoutRegion(c.minX, c.minY, c.maxX, c.maxY, c.maxY, 0, 1, 1, 0);
				r.addItem(markers.get(i));
				return r;
			}
		}
		return null;
	}

	/**
	 * Lays the words of the page out again for the reading view, in a view w pixels wide at
	 * scale / dpi pixels per page unit, gap pixels apart: each line of words is a sector of one
	 * text column (getReflowColumns). Returns the height used, 0 for a page without text.
	 */
	public int layoutReflow(int w, int h, int gap, int scale, int dpi, int baseZoom, int flags) {
		reflow.clear();
		Column column = new Column(0, 0);
		column.type = 1;
		float factor = (float) scale / Math.max(1, dpi);
		int x = gap;
		int y = gap;
		int lineHeight = 0;
		Sector line = new Sector();
		for (int start = 0, end; start < text.length(); start = Math.max(end, start + 1)) {
			for (end = start; end < text.length() && sources[end] != null && text.charAt(end) != ' '; end++) {
			}
			if (end == start) {
				continue;
			}
			XYRect first = boxes[start];
			XYRect last = boxes[end - 1];
			int width = Math.round((last.x + last.width - first.x) * factor);
			int height = Math.round(first.height * factor);
			if (x > gap && x + width > w - gap) {
				column.addSector(line);
				line = new Sector();
				y += lineHeight + gap;
				x = gap;
				lineHeight = 0;
			}
			int baseline = first.y + first.height * 3 / 4;
			// The word's glyphs, one copy per run they come from.
			for (int i = start, j; i < end; i = j) {
				for (j = i + 1; j < end && sources[j][0] == sources[i][0] && sources[j][1] == sources[i][1] + j - i; j++) {
				}
				DrawItem word = runs.get(sources[i][0]).copyGlyphs(sources[i][1], sources[i][1] + j - i, factor,
						x - Math.round(first.x * factor), y + height * 3 / 4 - Math.round(baseline * factor));
				word.bounds = new XYRect(x, y, width, height);
				line.addItem(word);
			}
			x += width + Math.max(gap, height / 3);
			lineHeight = Math.max(lineHeight, height);
		}
		if (line.items.isEmpty()) {
			return 0;
		}
		column.addSector(line);
		reflow.add(column);
		return y + lineHeight + gap;
	}

	/** Applies an annotation action to the page's text (nothing is kept for it here). */
	public void applyAction(int page, int action, int value) {
	}
}
