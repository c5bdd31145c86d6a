/*
 * Interprets PDF content streams: a parser yields operands, which collect in a list until an
 * operator arrives, and execute then applies that operator to the current GraphicsState or hands
 * the state to the ContentRenderer to paint, clip, draw glyphs or draw images. The constructor
 * builds the user-to-device matrix and the crop clip, and callers then run beginContent, one or
 * more process calls, endContent and finally finish. q and Q save and restore the state on a
 * stack, mirrored by renderer.saveState and restoreState. Form XObjects run recursively through
 * the same loop, swapping in their own resources and font cache and restoring them afterwards.
 */
package com.qo.android.pdflib.pdf;

import java.util.Stack;
import java.util.Vector;

/**
 * Runs the content streams of a page (and the forms they draw) and hands what they paint to a
 * renderer: paths, clips, glyph runs and images, in device units of one point with the origin at
 * the top left of the page box.
 */
final class PageContentProcessor {
	private final XrefTable document;
	private final ContentRenderer renderer;
	private final int pageNumber;
	private GraphicsState gs;
	/**
	 * Saved graphics states; every push goes with renderer.saveState and every pop in restore with
	 * renderer.restoreState, so both stacks stay in step.
	 */
	private final Stack<GraphicsState> stack = new Stack<GraphicsState>();
	/**
	 * The resource dictionaries of the enclosing content while a form runs; runForm pushes on
	 * entry and pops in its finally block.
	 */
	private final Stack<PDFDict> resourceStack = new Stack<PDFDict>();
	private PDFDict resources;
	/**
	 * Operands read since the last operator; run clears it after each operator, so an operator
	 * only sees its own operands.
	 */
	private final Vector<Object> operands = new Vector<Object>();
	/**
	 * Reused for every glyph: PDFFont.renderGlyph writes into it and showText reads the result
	 * back.
	 */
	private final ScanState scan = new ScanState();
	/**
	 * Clip requested by W (1, nonzero winding) or W* (5, even-odd), applied by endPath after the
	 * next painting operator so the clip uses that same path.
	 */
	private int pendingClip;
	/**
	 * Font cache built for the resource dictionary held in fontDict; rebuilt when the /Font
	 * dictionary changes.
	 */
	private FontResources fonts;
	private PDFDict fontDict;
	/**
	 * Nesting level of form XObjects run from Do; doXObject skips forms at level 16 or deeper.
	 */
	private int depth;

	PageContentProcessor(XrefTable document, ContentRenderer renderer, int pageNumber, PDFDict resources, int hDpi, int vDpi, PdfRect box,
			PdfRect crop, int rotate) {
		this.document = document;
		this.renderer = renderer;
		this.pageNumber = pageNumber;
		this.resources = resources;
		gs = new GraphicsState();
		// Box coordinates are divided by 100, so they hold hundredths of a point; a 612 by 792
		// point page arrives as 61200 by 79200.
		float x1 = box.x1 / 100f;
		float y1 = box.y1 / 100f;
		float w = (box.x2 - box.x1) / 100f;
		float h = (box.y2 - box.y1) / 100f;
		// User space to a top-left origin, then the page turn (clockwise, in steps of 90).
		float[] m;
		// With no turn, m maps (x, y) to (x - x1, h + y1 - y): on a box from 0,0 to 612,792 the
		// user point (0, 792) lands at device (0, 0), the top left.
		switch (rotate) {
			case 90:
				m = new float[] {0, 1, 1, 0, -y1, -x1};
				// A quarter turn swaps the device width and height.
				gs.pageWidth = box.y2 - box.y1;
				gs.pageHeight = box.x2 - box.x1;
				break;
			case 180:
				m = new float[] {-1, 0, 0, 1, w + x1, -y1};
				gs.pageWidth = box.x2 - box.x1;
				gs.pageHeight = box.y2 - box.y1;
				break;
			case 270:
				m = new float[] {0, -1, -1, 0, h + y1, w + x1};
				gs.pageWidth = box.y2 - box.y1;
				gs.pageHeight = box.x2 - box.x1;
				break;
			default:
				m = new float[] {1, 0, 0, -1, -x1, h + y1};
				gs.pageWidth = box.x2 - box.x1;
				gs.pageHeight = box.y2 - box.y1;
				break;
		}
		// Device units at hDpi and vDpi per inch (0 keeps points, as Type 3 glyphs do).
		float kx = hDpi > 0 ? hDpi / 72f : 1;
		float ky = vDpi > 0 ? vDpi / 72f : 1;
		// Entries 0, 2 and 4 give device x and entries 1, 3 and 5 give device y, so each row is
		// scaled by its own axis; at 144 dpi the default matrix for that page becomes {2, 0, 0,
		// -2, 0, 1584}.
		m[0] *= kx;
		m[2] *= kx;
		m[4] *= kx;
		m[1] *= ky;
		m[3] *= ky;
		m[5] *= ky;
		// pageWidth and pageHeight keep the box span without the division by 100, scaled by the
		// same factors and rounded.
		gs.pageWidth = Math.round(gs.pageWidth * kx);
		gs.pageHeight = Math.round(gs.pageHeight * ky);
		gs.matrix = m;
		// The renderer gets the state before the crop rectangle is clipped; the path is then
		// cleared so the first content path starts empty.
		renderer.init(pageNumber, gs);
		if (crop != null) {
			gs.getPathShape().rect(crop.x1 / 100f, crop.y1 / 100f, (crop.x2 - crop.x1) / 100f, (crop.y2 - crop.y1) / 100f);
			renderer.clipWinding(gs);
			gs.newPath();
		}
	}

	void beginContent() {
		// This extra save lets endContent unwind any q the stream leaves open.
		renderer.saveState();
		stack.push(gs.save());
	}

	void endContent() {
		// Pops unmatched q states first, then the one pushed by beginContent, so the stack ends
		// empty.
		while (stack.size() > 1) {
			restore();
		}
		if (!stack.isEmpty()) {
			restore();
		}
		renderer.flushPending();
	}

	void finish() {
		renderer.flushImages();
		renderer.onEndPage();
	}

	/** Runs a content stream, or an array of them as one. */
	void process(Object contents) {
		PDFTokenizer tokenizer = new PDFTokenizer(document, contents);
		PdfObjectParser parser = new PdfObjectParser(document, tokenizer, false);
		try {
			run(parser, tokenizer);
		} finally {
			// Closed in finally so an exception from run still releases the parser.
			parser.close();
		}
	}

	/** The graphics state the content starts with. */
	GraphicsState getInitialState() {
		return gs;
	}

	/** Runs a content stream (a Type 3 glyph procedure). */
	void renderStream(Object stream, boolean unused) {
		// The stream's own q and Q are balanced by the beginContent and endContent pair around it.
		beginContent();
		process(stream);
		endContent();
	}

	/** Draws a form XObject (an appearance stream) with the given matrix. */
	void drawForm(PdfStream form, float[] matrix) {
		// Saving before the concat keeps the matrix local to the form; restore brings back the
		// caller's state.
		save();
		if (matrix != null) {
			gs.concat(matrix);
		}
		runForm(form);
		restore();
	}

	private void run(PdfObjectParser parser, PDFTokenizer tokenizer) {
		operands.clear();
		Object o;
		// Runs until the parser returns null and the tokenizer has nothing left; a null from the
		// parser while input remains is taken as a null operand.
		while ((o = parser.nextObject()) != null || tokenizer.peek() >= 0) {
			if (o == null) {
				// A null operand
				operands.add(null);
				continue;
			}
			// Cancellation is checked once per parsed object, so a long stream stops between
			// objects.
			if (renderer.isCancelled()) {
				return;
			}
			// Name objects start with a slash, so a string without one is an operator keyword.
			if (o instanceof String && !((String) o).startsWith("/")) {
				String op = (String) o;
				if (op == "BI") {
					// Inline image data is skipped, not drawn; its bytes would otherwise be
					// tokenized as operands.
					skipInlineImage(tokenizer);
				} else {
					try {
						// A failing operator is logged and its operands dropped, and the loop goes
						// on with the next object.
						execute(op);
					} catch (RuntimeException e) {
						PdfLog.error(-1, "Bad operator " + op + ": " + e);
					}
				}
				operands.clear();
			} else {
				operands.add(o);
			}
		}
	}

	private void skipInlineImage(PDFTokenizer tokenizer) {
		// Past the dictionary to ID, then to EI after blank.
		int prev2 = ' ';
		int prev = ' ';
		int c;
		boolean data = false;
		while ((c = tokenizer.read()) >= 0) {
			if (!data) {
				if (prev2 == 'I' && prev == 'D' && PDFTokenizer.isWhitespace(c)) {
					data = true;
				}
			} else if (PDFTokenizer.isWhitespace(prev2) && prev == 'E' && c == 'I') {
				int n = tokenizer.peek();
				if (n < 0 || PDFTokenizer.isWhitespace(n)) {
					return;
				}
			}
			prev2 = prev;
			prev = c;
		}
	}

	private float num(int i) {
		// A missing or non-numeric operand reads as 0.
		Object o = i < operands.size() ? operands.get(i) : null;
		return (o instanceof Number) ? ((Number) o).floatValue() : 0;
	}

	private float[] nums(int n) {
		float[] v = new float[n];
		// Takes the last n operands, so extra leading operands are ignored.
		int base = operands.size() - n;
		for (int i = 0; i < n; i++) {
			v[i] = num(base + i);
		}
		return v;
	}

	private String name(int i) {
		Object o = i < operands.size() ? operands.get(i) : null;
		// Returns null for a missing or non-string operand; setExtGState, setFont and doXObject
		// then do nothing and colorSpace falls back to gray.
		return (o instanceof String) ? (String) o : null;
	}

	private void save() {
		renderer.saveState();
		stack.push(gs.save());
	}

	private void restore() {
		// A Q with nothing saved is ignored, and the renderer stack is left untouched too.
		if (!stack.isEmpty()) {
			PathShape path = gs.getPathShape();
			gs = stack.pop();
			renderer.restoreState();
			renderer.updateAxisFlag(gs);
		}
	}

	private void execute(String op) {
		PathShape p = gs.getPathShape();
		switch (op) {
			// Graphics state
			case "q": save(); break;
			case "Q": restore(); break;
			// concat applies the six numbers to the current matrix, and the renderer is notified
			// as after a restore.
			case "cm": gs.concat(nums(6)); renderer.updateAxisFlag(gs); break;
			case "w": gs.lineWidth = num(0); break;
			case "J": gs.lineCap = (int) num(0); break;
			case "j": gs.lineJoin = (int) num(0); break;
			case "M": gs.miterLimit = num(0); break;
			case "d": setDash(); break;
			case "gs": setExtGState(name(0)); break;
			case "ri": case "i": break;
			// Path construction
			case "m": p.moveTo(num(0), num(1)); break;
			case "l": p.lineTo(num(0), num(1)); break;
			case "c": p.curveTo(num(0), num(1), num(2), num(3), num(4), num(5)); break;
			// v uses the current point as the first control point; y repeats the end point as the
			// second.
			case "v": p.curveTo(p.getCurrentX(), p.getCurrentY(), num(0), num(1), num(2), num(3)); break;
			case "y": p.curveTo(num(0), num(1), num(2), num(3), num(2), num(3)); break;
			case "h": p.closePath(); break;
			case "re": p.rect(num(0), num(1), num(2), num(3)); break;
			// Path painting
			case "n": endPath(); break;
			// Each painting operator ends with endPath, which applies any pending clip and clears
			// the path.
			case "f": case "F": renderer.fillPathWinding(gs, false); endPath(); break;
			case "f*": renderer.fillPathEvenOdd(gs, false); endPath(); break;
			case "S": renderer.strokePath(gs); endPath(); break;
			// s, b and b* close the subpath before painting; S, B and B* do not.
			case "s": p.closePath(); renderer.strokePath(gs); endPath(); break;
			case "B": renderer.fillAndStrokePath(gs, false); endPath(); break;
			case "B*": renderer.fillAndStrokePathEvenOdd(gs, false); endPath(); break;
			case "b": p.closePath(); renderer.fillAndStrokePath(gs, false); endPath(); break;
			case "b*": p.closePath(); renderer.fillAndStrokePathEvenOdd(gs, false); endPath(); break;
			// W and W* only record the clip; it takes effect when the next painting operator or n
			// ends the path.
			case "W": pendingClip = 1; break;
			case "W*": pendingClip = 5; break;
			// Colour
			case "CS": gs.strokeSpace = colorSpace(name(0)); gs.strokeColor = gs.strokeSpace.toRgb(gs.strokeSpace.getInitialColor()); break;
			case "cs": gs.fillSpace = colorSpace(name(0)); gs.fillColor = gs.fillSpace.toRgb(gs.fillSpace.getInitialColor()); break;
			// color reads only the numeric operands, so a name among the SCN or scn operands is
			// passed over.
			case "SC": case "SCN": gs.strokeColor = color(gs.strokeSpace); break;
			case "sc": case "scn": gs.fillColor = color(gs.fillSpace); break;
			case "G": gs.strokeSpace = new GrayColorSpace(); gs.strokeColor = color(gs.strokeSpace); break;
			case "g": gs.fillSpace = new GrayColorSpace(); gs.fillColor = color(gs.fillSpace); break;
			case "RG": gs.strokeSpace = new RgbColorSpace(); gs.strokeColor = color(gs.strokeSpace); break;
			case "rg": gs.fillSpace = new RgbColorSpace(); gs.fillColor = color(gs.fillSpace); break;
			case "K": gs.strokeSpace = new CmykColorSpace(); gs.strokeColor = color(gs.strokeSpace); break;
			case "k": gs.fillSpace = new CmykColorSpace(); gs.fillColor = color(gs.fillSpace); break;
			// Text
			case "BT": gs.textMatrix = new float[] {1, 0, 0, 1, 0, 0}; gs.lineMatrix = gs.textMatrix.clone(); renderer.resetGlyphRun(); break;
			case "ET": renderer.flushGlyphRun(gs); break;
			case "Tc": gs.charSpacing = num(0); renderer.updateMiterFlag(gs); break;
			case "Tw": gs.wordSpacing = num(0); renderer.updateLineCapFlag(gs); break;
			case "Tz": gs.horizontalScale = num(0) / 100f; renderer.updateAlphaFlag(gs); break;
			case "TL": gs.leading = num(0); break;
			case "Tf": setFont(name(0), num(1)); break;
			case "Tr": gs.renderMode = (int) num(0); renderer.updateDashFlag(gs); break;
			case "Ts": gs.rise = num(0); renderer.updateLineWidthFlag(gs); break;
			case "Td": moveText(num(0), num(1)); break;
			// TD also sets the leading to minus ty, so a later T* repeats the same vertical step.
			case "TD": gs.leading = -num(1); moveText(num(0), num(1)); break;
			// Tm replaces both matrices outright instead of multiplying them.
			case "Tm": gs.textMatrix = nums(6); gs.lineMatrix = gs.textMatrix.clone(); renderer.updateFlatnessFlag(gs); break;
			case "T*": moveText(0, -gs.leading); break;
			case "Tj": showText(operands.isEmpty() ? null : operands.get(operands.size() - 1)); break;
			case "'": moveText(0, -gs.leading); showText(operands.isEmpty() ? null : operands.get(operands.size() - 1)); break;
			case "\"":
				// The quote operator sets word spacing from operand 0 and character spacing from
				// operand 1, moves to the next line, then shows the string in operand 2.
				gs.wordSpacing = num(0);
				gs.charSpacing = num(1);
				moveText(0, -gs.leading);
				showText(operands.size() > 2 ? operands.get(2) : null);
				break;
			case "TJ": showTextArray(operands.isEmpty() ? null : operands.get(operands.size() - 1)); break;
			// XObjects
			case "Do": doXObject(name(0)); break;
			default: break;
		}
	}

	private void endPath() {
		// W* is stored as 5 and chooses even-odd; any other nonzero value clips with the winding
		// rule.
		if (pendingClip != 0) {
			if (pendingClip == 5) {
				renderer.clipEvenOdd(gs);
			} else {
				renderer.clipWinding(gs);
			}
			pendingClip = 0;
		}
		gs.newPath();
	}

	private void setDash() {
		Object a = operands.size() > 0 ? operands.get(0) : null;
		// A missing or empty dash array gives null, a solid line; non-numbers in the array count
		// as 0.
		if (a instanceof PdfArray && ((PdfArray) a).size() > 0) {
			PdfArray arr = (PdfArray) a;
			float[] d = new float[arr.size()];
			for (int i = 0; i < d.length; i++) {
				Object o = arr.getObject(i);
				d[i] = (o instanceof Number) ? ((Number) o).floatValue() : 0;
			}
			gs.dashPattern = d;
		} else {
			gs.dashPattern = null;
		}
		gs.dashPhase = num(1);
	}

	private PDFDict resourceDict(String kind) {
		// Reads the current resources, which runForm swaps for a form's own; null when the entry
		// is absent or not a dictionary.
		Object o = resources != null ? resources.getResolved(kind) : null;
		return (o instanceof PDFDict) ? (PDFDict) o : null;
	}

	private void setExtGState(String key) {
		PDFDict states = resourceDict("/ExtGState");
		Object o = (states != null && key != null) ? states.getResolved(key) : null;
		if (!(o instanceof PDFDict)) {
			return;
		}
		PDFDict d = (PDFDict) o;
		Object v;
		// Only entries present with the expected type change the state; the rest keep their
		// current values.
		if ((v = d.getResolved("/LW")) instanceof Number) {
			gs.lineWidth = ((Number) v).floatValue();
		}
		if ((v = d.getResolved("/LC")) instanceof Number) {
			gs.lineCap = ((Number) v).intValue();
		}
		if ((v = d.getResolved("/LJ")) instanceof Number) {
			gs.lineJoin = ((Number) v).intValue();
		}
		if ((v = d.getResolved("/ML")) instanceof Number) {
			gs.miterLimit = ((Number) v).floatValue();
		}
		if ((v = d.getResolved("/ca")) instanceof Number) {
			gs.fillAlpha = ((Number) v).doubleValue();
			renderer.setTransparencyFlag(gs);
		}
		if ((v = d.getResolved("/CA")) instanceof Number) {
			gs.strokeAlpha = ((Number) v).doubleValue();
		}
		if ((v = d.getResolved("/op")) instanceof Boolean) {
			gs.fillOverprint = new OverprintFlag(((Boolean) v).booleanValue());
		}
		if ((v = d.getResolved("/OP")) instanceof Boolean) {
			gs.strokeOverprint = new OverprintFlag(((Boolean) v).booleanValue());
			// /OP without /op sets both overprint flags to the same OverprintFlag object.
			if (!(d.getResolved("/op") instanceof Boolean)) {
				gs.fillOverprint = gs.strokeOverprint;
			}
		}
		// Only the size is taken from a two-element /Font entry; element 0 is not used here.
		if ((v = d.getResolved("/Font")) instanceof PdfArray && ((PdfArray) v).size() == 2) {
			Object size = ((PdfArray) v).getObject(1);
			gs.fontSize = (size instanceof Number) ? ((Number) size).floatValue() : gs.fontSize;
		}
	}

	private ColorSpace colorSpace(String key) {
		// The device family names and their short forms are built in; any other key is looked up
		// in the /ColorSpace resources, then passed as a name to ColorSpace.createColorSpace, and
		// gray is used when both give nothing.
		if (key == "/DeviceGray" || key == "/G") {
			return new GrayColorSpace();
		} else if (key == "/DeviceRGB" || key == "/RGB") {
			return new RgbColorSpace();
		} else if (key == "/DeviceCMYK" || key == "/CMYK") {
			return new CmykColorSpace();
		}
		PDFDict spaces = resourceDict("/ColorSpace");
		Object o = (spaces != null && key != null) ? spaces.getResolved(key) : null;
		ColorSpace cs = (o != null) ? ColorSpace.createColorSpace(o) : (key != null ? ColorSpace.createColorSpace(key) : null);
		return cs != null ? cs : new GrayColorSpace();
	}

	private RgbColor color(ColorSpace space) {
		// n is the smaller of the space's component count and the operand count, which bounds the
		// writes into v.
		int n = Math.min(space.getComponentCount(), operands.size());
		FixedVector v = space.getInitialColor();
		int base = 0;
		int count = 0;
		for (int i = 0; i < operands.size(); i++) {
			if (operands.get(i) instanceof Number) {
				count++;
			}
		}
		// The first n numeric operands fill v in order and unfilled components keep the initial
		// colour; for rg 1 0 0, n is 3 and v becomes 1, 0, 0.
		for (int i = 0, k = 0; i < operands.size() && k < n; i++) {
			Object o = operands.get(i);
			if (o instanceof Number) {
				v.values[k++] = FixedVector.doubleToFixed(((Number) o).doubleValue());
			}
		}
		return space.toRgb(v);
	}

	// ---- text ----

	private void setFont(String key, float size) {
		// The size is set even when the font is not found, so text keeps the previous font at the
		// new size.
		gs.fontSize = size;
		PDFDict dict = resourceDict("/Font");
		if (dict == null || key == null) {
			return;
		}
		// The cache is keyed by the /Font dictionary object, so a form with other fonts rebuilds
		// it and runForm puts back the outer one afterwards.
		if (fonts == null || fontDict != dict) {
			fontDict = dict;
			fonts = new FontResources(document, null, dict, renderer, 0, 0);
		}
		PDFFont f = fonts.getFont(key);
		if (f != null) {
			gs.font = f;
		}
	}

	private void moveText(float tx, float ty) {
		// Premultiplies a translation onto the line matrix, so tx and ty are in text space; the
		// text matrix restarts at the new line start.
		gs.lineMatrix = GraphicsState.multiply(new float[] {1, 0, 0, 1, tx, ty}, gs.lineMatrix);
		gs.textMatrix = gs.lineMatrix.clone();
		// A line move ends the glyph run in progress.
		renderer.flushGlyphRun(gs);
	}

	private void showTextArray(Object o) {
		if (!(o instanceof PdfArray)) {
			return;
		}
		PdfArray a = (PdfArray) o;
		for (int i = 0; i < a.size(); i++) {
			Object e = a.getObject(i);
			if (e instanceof Number) {
				// Array numbers are thousandths of text space and move left when positive: 250 at
				// size 12 and scale 1 shifts by -3.
				float adjust = -((Number) e).floatValue() / 1000f * gs.fontSize * gs.horizontalScale;
				gs.textMatrix = GraphicsState.multiply(new float[] {1, 0, 0, 1, adjust, 0}, gs.textMatrix);
			} else {
				showText(e);
			}
		}
	}

	private void showText(Object o) {
		// Nothing is drawn before Tf has set a font, or for an operand that is not a string.
		if (!(o instanceof PDFString) || gs.font == null) {
			return;
		}
		String s = ((PDFString) o).getValue();
		PDFFont font = gs.font;
		int pos = 0;
		while (pos < s.length()) {
			// renderGlyph decodes one code at pos: scan.startX is the count of chars used, startY
			// the code, endX above zero marks a Unicode value in coords[0], and endY the width in
			// thousandths.
			font.renderGlyph(scan, s, pos, s.length() - pos);
			// At least one char is consumed, so the loop always moves forward.
			int used = Math.max(1, scan.startX);
			int code = scan.startY;
			char uni = scan.endX > 0 ? (char) scan.coords[0] : (char) code;
			float width = scan.endY / 1000f * gs.fontSize;
			// Word spacing applies only to a one-char code 32: width 500 at size 10 with character
			// spacing 0.5 and word spacing 2 gives (5 + 0.5 + 2) times the horizontal scale, 7.5
			// at 100%.
			float advance = (width + gs.charSpacing + ((used == 1 && code == 32) ? gs.wordSpacing : 0)) * gs.horizontalScale;
			// The glyph origin and advance in user space, through the text matrix.
			float[] tm = gs.textMatrix;
			// The rise shifts the origin along the text matrix's y axis; the advance vector is the
			// advance along its x axis.
			renderer.drawGlyph(gs, gs.rise * tm[2] + tm[4], gs.rise * tm[3] + tm[5], advance * tm[0], advance * tm[1], 0, 0, (char) code, uni);
			gs.textMatrix = GraphicsState.multiply(new float[] {1, 0, 0, 1, advance, 0}, gs.textMatrix);
			pos += used;
		}
	}

	// ---- XObjects ----

	private void doXObject(String key) {
		PDFDict xobjects = resourceDict("/XObject");
		Object o = (xobjects != null && key != null) ? xobjects.getResolved(key) : null;
		if (!(o instanceof PdfStream)) {
			return;
		}
		PdfStream s = (PdfStream) o;
		PDFDict d = s.getDict();
		Object subtype = d != null ? d.getResolved("/Subtype") : null;
		// Forms run between save and restore so their state changes stay local.
		if (subtype == "/Form" && depth < 16) {
			save();
			runForm(s);
			restore();
		} else if (subtype == "/Image") {
			// The image gets the unresolved entry from the XObject dictionary along with the
			// stream.
			drawImage(xobjects.getRaw(key), s, d);
		}
	}

	private void runForm(PdfStream form) {
		PDFDict d = form.getDict();
		// /Matrix applies only with exactly six elements; then /BBox clips the form to its box in
		// form space.
		Object m = d != null ? d.getResolved("/Matrix") : null;
		if (m instanceof PdfArray && ((PdfArray) m).size() == 6) {
			float[] mm = new float[6];
			for (int i = 0; i < 6; i++) {
				Object v = ((PdfArray) m).getObject(i);
				mm[i] = (v instanceof Number) ? ((Number) v).floatValue() : 0;
			}
			gs.concat(mm);
		}
		Object bbox = d != null ? d.getResolved("/BBox") : null;
		if (bbox instanceof PdfArray && ((PdfArray) bbox).size() == 4) {
			float[] b = new float[4];
			for (int i = 0; i < 4; i++) {
				Object v = ((PdfArray) bbox).getObject(i);
				b[i] = (v instanceof Number) ? ((Number) v).floatValue() : 0;
			}
			gs.getPathShape().rect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
			renderer.clipWinding(gs);
			gs.newPath();
		}
		Object res = d != null ? d.getResolved("/Resources") : null;
		// The outer resources are pushed even when the form has none, and the form then keeps
		// using the caller's resources.
		resourceStack.push(resources);
		if (res instanceof PDFDict) {
			resources = (PDFDict) res;
		}
		FontResources savedFonts = fonts;
		PDFDict savedFontDict = fontDict;
		// process clears operands, so the outer Do operands are copied and put back; fonts,
		// resources and depth are restored in finally so a failing form leaves the caller's state
		// as it was.
		Vector<Object> savedOperands = new Vector<Object>(operands);
		depth++;
		try {
			process(form);
		} finally {
			depth--;
			resources = resourceStack.pop();
			fonts = savedFonts;
			fontDict = savedFontDict;
			operands.clear();
			operands.addAll(savedOperands);
		}
	}

	private void drawImage(Object ref, PdfStream s, PDFDict d) {
		int w = intOf(d.getResolved("/Width"));
		int h = intOf(d.getResolved("/Height"));
		Object mask = d.getResolved("/ImageMask");
		try {
			if (mask instanceof Boolean && ((Boolean) mask).booleanValue()) {
				Object decode = d.getResolved("/Decode");
				// A /Decode whose first entry is 1 sets invert for the mask.
				boolean invert = decode instanceof PdfArray && ((PdfArray) decode).size() > 0 && ((PdfArray) decode).getObject(0) instanceof Number
						&& ((Number) ((PdfArray) decode).getObject(0)).intValue() == 1;
				renderer.drawImage(gs, ref, s, w, h, invert, false, renderer.isVisible());
				return;
			}
			// A bit depth of 0 or less becomes 8, and a colour space that cannot be built falls
			// back to RGB.
			int bpc = intOf(d.getResolved("/BitsPerComponent"));
			Object csObj = d.getResolved("/ColorSpace");
			ColorSpace cs = csObj instanceof String ? colorSpace((String) csObj) : ColorSpace.createColorSpace(csObj);
			if (cs == null) {
				cs = new RgbColorSpace();
			}
			ColorLookupTable table = new ColorLookupTable(bpc > 0 ? bpc : 8, d.getResolved("/Decode"), cs);
			Object smask = d.getResolved("/SMask");
			if (smask instanceof PdfStream) {
				PDFDict md = ((PdfStream) smask).getDict();
				int mw = intOf(md.getResolved("/Width"));
				int mh = intOf(md.getResolved("/Height"));
				// The soft mask gets its own lookup table in gray with at least 1 bit per
				// component.
				ColorLookupTable mt = new ColorLookupTable(Math.max(1, intOf(md.getResolved("/BitsPerComponent"))), md.getResolved("/Decode"), new GrayColorSpace());
				renderer.drawSoftMaskImage(renderer.progressListener, gs, ref, s, w, h, table, (PdfStream) smask, mw, mh, mt, renderer.isVisible());
			} else {
				renderer.drawMaskedImage(gs, ref, s, w, h, table, null, false, renderer.isVisible());
			}
		} catch (SyntaxException e) {
			PdfLog.error(-1, e.getMessage());
		}
	}

	private static int intOf(Object o) {
		return (o instanceof Number) ? ((Number) o).intValue() : 0;
	}
}
