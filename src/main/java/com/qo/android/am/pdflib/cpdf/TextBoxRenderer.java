package com.qo.android.am.pdflib.cpdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qo.android.am.pdflib.blocker.CharObj;
import com.qo.android.am.pdflib.render.FontObj;
import com.qo.android.am.pdflib.render.RenderObj;
import com.qo.android.am.pdflib.render.TextObj;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Lays out an annotation's text into TextObj lines and keeps one CharObj per laid-out character.
 * Caret positions count two per character: position 2*i is the left side of character i and 2*i+1
 * is its right side.
 */
public class TextBoxRenderer extends DrawingRenderer {

	// FreeText: additional fields
	protected BaseFont defaultFont;
	protected ArrayList<BaseFont> fonts;
	// char objects for supporting search and caret positioning
	protected Vector<CharObj> charObjs;

	// character sets for supporting localized language
	protected final static int	CS_NONE		= 0,	  // not known
												CS_LATIN    = 1,
												CS_KOREAN   = 2,
												CS_JAPANESE = 3,
												CS_CJKHAN   = 4;

	TextBoxRenderer (
					 PdfAnnot annot) {
		super (annot);
		this.charObjs = new Vector<CharObj> ();
		this.fonts = new ArrayList<BaseFont> ();
	}

	/**
	 * Create the default font
	 */
	void createDefaultFont ( ) {
		PdfTextBoxAnnot pbox = (PdfTextBoxAnnot) annot;
		this.defaultFont = BaseFont.getInstance (pbox.getDefaultFontName (), getFontSize (), pbox.getTextColor ().intValue (), annot.getPageNum (), 
				annot.annotList.getPdfRender ());
	}

	/**
	 * Create a BaseFont for a font object.
	 * 
	 * @param fontObj
	 * @return
	 */
	BaseFont addFont (
					  FontObj fontObj) {
		return BaseFont.getInstance (fontObj, annot.annotList.getPdfRender ());
	}

	ArrayList<BaseFont> getFonts ( ) {
		return this.fonts;
	}

	float getFontSize ( ) {
		// Scales the annotation's font size, for example 12 gives 2.88.
		return ((PdfTextBoxAnnot) annot).getFontSize () * .24f;
	}

	BaseFont getFont ( ) {
		return (fonts.isEmpty () ? defaultFont : fonts.get (0));
	}

	BaseFont getDefaultFont ( ) {
		return defaultFont;
	}

	/**
	 * Get the text area rectangle of the annotation.
	 */
	public XYRect getTextRect ( ) {
		PdfTextBoxAnnot pbox = (PdfTextBoxAnnot) annot;
		return pbox.getTextRect ();
	}

	/**
	 * Get the bounding box for a character or empty string.
	 * 
	 * @param position
	 *            The character position (index) that we need the bounding rect for.
	 * 
	 * @return XYRect reflecting a character (or empty string) indicated by an insertion point defined by <b><i>position</i></b>
	 */
	public XYRect getCharObjRect (
								  int position) {
		CharObj charObj, pchar;
		XYRect rect;
		int docX, docY, w;
		Vector<CharObj> obj = getCharObjs ();
		// With no characters, the caret is a 1-wide bar at the text rect top, with x set by
		// horizontal alignment (0 left, 1 centre, 2 right).
		if (obj.size () == 0) {
			XYRect textRect = getTextRect ();
			docX = textRect.x;
			docY = textRect.y;
			if (((PdfTextBoxAnnot) annot).getHorzAlignment () == 1) { // centered
				docX = textRect.x + (textRect.width / 2);
			} else if (((PdfTextBoxAnnot) annot).getHorzAlignment () == 2) { // right aligned
				docX = textRect.x + textRect.width;
			}
			rect = new XYRect (docX, docY, 1, getFont ().getFontHeight ());
		} else {
			// Two caret positions per character. For example, position 5 is character 2 and, being
			// odd, its right side.
			int charIndex = position / 2;
			if (charIndex < obj.size ()) {
				/**
				 * find character
				 */
				charObj = obj.elementAt (charIndex);
				boolean isLineFeed = charObj.unicodeValue == 0x0a;
				w = charObj.xEnd - charObj.xBegin + 1;
				/**
				 * check if position of caret is start or end of character
				 */
				boolean isAtLeftSide = (position % 2) == 0;
				/**
				 * the lineHeight is the height of the rectangle, it doesnt represent full line height
				 */
				int lineHeight = charObj.textObj.userBBox.height;
				// A linefeed's CharObj has zero width, so its right side is the start of the next
				// line: the first character's x, one line spacing lower.
				if (isLineFeed && !isAtLeftSide) {
					// the \n character is always the last character in a line
					/**
					 * we must bring caret to line start
					 */
					pchar = obj.elementAt (0);
					docX = pchar.xBegin;
					int lineSpacing = getFont ().getLineSpacing (0);
					docY = charObj.textObj.userBBox.y + lineSpacing;
					rect = new XYRect (docX, docY, 1, lineHeight);
				} else {
					/**
					 * We want position to the left side of character
					 */
					docX = charObj.xBegin;
					docY = charObj.textObj.userBBox.y;
					rect = new XYRect (docX, docY, w, lineHeight);
				}
			} else {
				/**
				 * get last character or \n
				 */
				charObj = obj.elementAt (obj.size () - 1);
				boolean isLineFeed = charObj.unicodeValue == 0x0a;
				w = 1;
				/**
				 * the lineHeight is the height of the rectangle, it doesnt represent full line height
				 */
				int lineHeight = charObj.textObj.userBBox.height;
				if (isLineFeed) {
					// the \n character is always the last character in a line
					/**
					 * we must bring caret to line start
					 */
					pchar = obj.elementAt (0);
					docX = pchar.xBegin;
					int lineSpacing = getFont ().getLineSpacing (0);
					docY = charObj.textObj.userBBox.y + lineSpacing;
					rect = new XYRect (docX, docY, w, lineHeight);
				} else {
					docX = charObj.xEnd;
					docY = charObj.textObj.userBBox.y;
					rect = new XYRect (docX, docY, w, lineHeight);
				}
			}
		}
		return rect;
	} // eof getCharObjRect

	/**
	 * Get the position at a specific point.
	 * 
	 * @param docX
	 *            The document point's X-coordinate
	 * 
	 * @param docY
	 *            The document point's Y-coordinate
	 * 
	 * @return The insertion point position (index) at a specific point.
	 */
	public int getCharObjPos (
							  int docX,
							  int docY) {
		int result = 0;
		Vector<CharObj> obj = getCharObjs ();
		CharObj currentObj, priorObj = null;
		boolean found;
		int index, j = obj.size ();
		// The default result is the position after the last character. It is kept when there are
		// no characters, when both coordinates are Integer.MAX_VALUE, or when the point is below
		// all text.
		result = j << 1;
		if (j > 0 && (docX != Integer.MAX_VALUE || docY != Integer.MAX_VALUE)) {
			for (index = 0; index < j; index++) {
				currentObj = obj.elementAt (index);
				found = false; // default for exit logic
				// Characters are scanned in layout order, so the first one whose bottom is at or
				// below the point is on the nearest line at or below it.
				if (docY <= currentObj.yEnd) {
					if (docY < currentObj.yBegin) {
						if (priorObj == null) {
							found = true;
							result = 0;
						} else if (docY < priorObj.yEnd && priorObj.yEnd < currentObj.yBegin) {
							found = true;
							result = (((index - 1) << 1) + 1);
						}
					}
					if (!found) {
						if (docX <= currentObj.xBegin) {
							found = true;
							result = index << 1;
							/**
							 * If we have a priorObj and the beginning X of this object is closer to the priorObj's end X then we want to switch and
							 * give focus to the priorObj.
							 */
							if (priorObj != null) {
								// Left of this character but nearer the previous one's end on the
								// same line: prefer that one's right side. A linefeed is never
								// chosen here.
								if (priorObj.unicodeValue != 0x0a && ((docX - priorObj.xEnd) < (currentObj.xBegin - docX))) {
									/**
									 * ensure that the priorObj Y-coordinates are higher on line
									 */
									if (docY <= priorObj.yEnd) {
										found = true;
										result = (((index - 1) << 1) + 1);
									}
								}
							}
						} else if (docX <= currentObj.xEnd) { // we are on the object
							found = true;
							result = index << 1;
							// On the character itself, the nearer half picks the left or right
							// caret position.
							if ((docX - currentObj.xBegin) > (currentObj.xEnd - docX)) {
								result++;
							}
						}
					} // end if !found
					// stop at \n
					if (!found && (currentObj.unicodeValue == 0x0a)) {
						found = true;
						result = index << 1;
					}
				}
				if (found) {
					break;
				} else {
					priorObj = currentObj;
				}
			} // end for
		}
		return result;
	} // eof getCharObjPos

	/**
	 * Renders this object to the platform-specific drawing object.
	 * 
	 * @param docRect
	 *            The rectangle that bounds the viewable bitmap
	 * @param zoomIndex
	 *            The zoom value in the array of zoom values for pdf
	 * @param forPrint
	 *            A flag to indicate if the render is for print purposes.
	 * @return A list of RenderObj
	 * @see RenderObj
	 */
	@Override
	public Vector<RenderObj> renderToObjects (
											  XYRect docRect,
											  int zoomIndex,
											  boolean forPrint) {
		Vector<TextObj> textObjs;
		Vector<RenderObj> objs;
		XYRect devRect;
		int j;
		textObjs = renderTextObjs ();
		devRect = annot.getDevRect ();
		objs = super.renderToObjects (devRect, zoomIndex, forPrint);
		j = textObjs.size ();
		for (int i = 0; i < j; i++) {
			objs.addElement (textObjs.elementAt (i));
		}
		return objs;
	} // eof renderToObjects for freetext

	protected Vector<TextObj> renderTextObjs ( ) {
		String contents;
		Vector<TextObj> renderedObjs = new Vector<TextObj> ();
		// addChar appends and links to the last element, so the list must be emptied before each
		// layout pass.
		charObjs.removeAllElements ();
		contents = annot.getContents ();
		if (contents.length () != 0) {
			ArrayList<FontSpan> spans = makeFontSpans (contents);
			XYRect textArea = getTextRect ();
			// The same PointF is passed to every span so that each span continues where the
			// previous one stopped.
			PointF pos = new PointF (textArea.x, textArea.y);
			Iterator<FontSpan> iter = spans.iterator ();
			FontSpan span;
			while (iter.hasNext ()) {
				span = iter.next ();
				renderTextString (contents.substring (span.start, span.end), span.font, pos, renderedObjs);
			}
		}
		return renderedObjs;
	} // eof renderTextObjs

	/**
	 * Segment the paragraph by character sets based on language. Each segment is assigned a font.
	 * 
	 * @param paragraph
	 * @return
	 */
	protected ArrayList<FontSpan> makeFontSpans (
												 String paragraph) {
		ArrayList<FontSpan> spans = new ArrayList<FontSpan> ();
		// The text is split by character set only when it holds Korean, Japanese or CJK
		// characters. Otherwise it is one Latin span over the whole text.
		if (hasCJKChars (paragraph) || hasKoreanChars (paragraph) || hasJapaneseChars (paragraph)) {
			int cs, lastNew = 0, last;
			last = cs = getCharSet (paragraph, 0);
			for (int i = 0, j = paragraph.length (); i < j; i++) {
				cs = getCharSet (paragraph, i);
				if (cs != last) {
					spans.add (makeFontSpan (last, lastNew, i));
					last = cs;
					lastNew = i;
				}
			} // eof for
			spans.add (makeFontSpan (last, lastNew, paragraph.length ()));
		} else {
			spans.add (makeFontSpan (CS_LATIN, 0, paragraph.length ()));
		}
		return spans;
	} // eof makeFontSpans

	/**
	 * Create a FontSpan. Detect if a font has been created and reuse instead of initializing a new one.
	 * 
	 * @param cs
	 *            character set indicator
	 * @param from
	 *            first pos. of range
	 * @param to
	 *            end pos. of range (exclusive)
	 * @return
	 */
	protected FontSpan makeFontSpan (
									 int cs,
									 int from,
									 int to) {
		FontSpan span = null;
		PdfTextBoxAnnot pbox = (PdfTextBoxAnnot) annot;
		String rnam = getFontRsrcName (cs);
		Iterator<BaseFont> iter = fonts.iterator ();
		while (iter.hasNext ()) {
			BaseFont bf = iter.next ();
			// Fonts are reused by resource name. Japanese and CJK Han share one name and so share
			// one font.
			if (bf.getRsrcName ().equals (rnam)) {
				span = new FontSpan (this, bf, from, to);
				break;
			}
		} // eof while
		if (span == null) {
			BaseFont bf;
			if (cs == CS_LATIN) {
				// Latin spans use defaultFont, so createDefaultFont has to run before layout.
				bf = defaultFont;
			} else {
				bf = BaseFont.getInstance ("DroidSansFallback", getFontSize (), pbox.getTextColor ().intValue (), getFontEncoding (cs), 
						annot.annotList.getPdfRender ());
			}
			fonts.add (bf);
			span = new FontSpan (this, bf, from, to);
		}
		return span;
	} // eof makeFontSpan

	private int getCharSet (
							String str,
							int pos) {
		int c = str.codePointAt (pos);
		// Korean is tested first, then Japanese kana, then CJK Unified Ideographs. Anything else
		// counts as Latin.
		if (isKoreanChar (c)) {
			return CS_KOREAN;
		} else if (isJapaneseChar (c)) {
			return CS_JAPANESE;
		} else if (isCJKChar (c)) {
			return CS_CJKHAN;
		}

		return CS_LATIN;
	}

	/**
	 * Returns the font resource name based on the character set indicator
	 * 
	 * @param cs
	 * @return
	 */
	private String getFontRsrcName (
									int cs) {
		if (cs == CS_LATIN) {
			return "Helv";
		} else {
			if (cs == CS_KOREAN) {
				return "DroidSansFallback-UniKS-UCS2-H";
			} else {
				return "DroidSansFallback-UniJIS-UCS2-H";
			}
		}
	} // eof getFontRsrcName

	/**
	 * Returns font encoding based on the character set indicator
	 * 
	 * @param cs
	 * @return
	 */
	private String getFontEncoding (
									int cs) {
		String encoding = "WinAnsiEncoding";
		if (cs == CS_KOREAN) {
			encoding = "UniKS-UCS2-H";
		} else {
			if (cs == CS_JAPANESE) {
				encoding = "UniJIS-UCS2-H";
			} else if (cs == CS_CJKHAN) {
				encoding = "UniJIS-UCS2-H";
			}
		}
		return encoding;
	}

	private boolean isKoreanChar (
								  int codepoint) {
		return ((codepoint >= 0x1100 && codepoint <= 0x11FF) || (codepoint >= 0x3130 && codepoint <= 0x318F) || (codepoint >= 0xAC00 && codepoint <= 0xD7A3));
	}

	private boolean isJapaneseChar (
									int codepoint) {
		return ((codepoint >= 0x3040 && codepoint <= 0x309F) || (codepoint >= 0x30A0 && codepoint <= 0x30FF));
	}

	/**
	 * Check if character is in the CJK Unified Ideographs range in Unicode
	 * 
	 * @param codepoint
	 * @return
	 */
	private boolean isCJKChar (
							   int codepoint) {
		if (codepoint >= 0x4E00 && codepoint <= 0x9FFF) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasCJKChars (
								 String str) {
		boolean isCJK = false;
		for (int i = 0, j = str.length (); i < j; i++) {
			int c = str.codePointAt (i);
			if (isCJKChar (c)) {
				isCJK = true;
				break;
			}
		}
		return isCJK;
	}

	private boolean hasKoreanChars (
									String str) {
		boolean isKorean = false;
		for (int i = 0, j = str.length (); i < j; i++) {
			int c = str.codePointAt (i);
			if (isKoreanChar (c)) {
				isKorean = true;
				break;
			}
		}
		return isKorean;
	}

	private boolean hasJapaneseChars (
									  String str) {
		boolean isJapanese = false;
		for (int i = 0, j = str.length (); i < j; i++) {
			int c = str.codePointAt (i);
			if (isJapaneseChar (c)) {
				isJapanese = true;
				break;
			}
		}
		return isJapanese;
	}

	/**
	 * Render a text string with a specific font, wrapping lines at new lines, spaces or the right side of the text area.
	 * 
	 * @param s
	 * @param bf
	 * @param pos
	 *            start position, updated to the position after the rendered text
	 * @param objs
	 */
	protected void renderTextString (String s, BaseFont bf, PointF pos, Vector<TextObj> objs) {
		TextObj textObj;
		PdfTextBoxAnnot ft = (PdfTextBoxAnnot) annot;
		int j, y;
		float curX;
		/**
		 * Get the font object reference
		 */
		char[] chars = bf.mapToCharCode (s, true);
		j = chars.length;
		/**
		 * Left x-position of every character
		 */
		int[] charXBegin = new int[j];
		/**
		 * Get the display box so that we can clip when doing auto-resize
		 */
		XYRect displayBox = getTextRect ();
		/**
		 * Obtain the text color
		 */
		int intendedColor = ft.getTextColor ().intValue ();
		/**
		 * Text following a previous span continues on the current line
		 */
		boolean hasPosInObjs = objs.size () > 0;
		/**
		 * Reset the starting position
		 */
		curX = pos.x;
		y = (int) pos.y;
		int lineBottom = y + bf.getFontHeight ();
		float[] charWidths = bf.getGlyphWidths (chars, 0, j);
		int fontHeight = bf.getFontHeight ();
		int lineSpacing = bf.getLineSpacing (0);
		int baseline = y + bf.getAscent ();
		int boxRight = displayBox.x + (displayBox.width - 1);
		int boxBottom = displayBox.y + (displayBox.height - 1);
		// Grows the annotation when the first line already overflows the box and auto-resize is
		// allowed. The resized text rect then becomes the clip box.
		if (lineBottom > boxBottom && ft.allowAutoResize ()) {
			boxBottom = resizeAnnot (lineBottom, boxBottom);
			displayBox = getTextRect ();
		}
		textObj = new TextObj (new XYRect ((int) curX, y, 0, fontHeight), bf.getFontObj ());
		textObj.color = intendedColor;
		renderOpacity (textObj);
		textObj.setUserClipBox (displayBox);
		int index = 0;
		int lineStart = 0;
		int breakPos = -1;
		float missingGlyphWidth = -1;
		float charWidth;
		while (index < j) {
			boolean capture = false;
			char c = s.charAt (index);
			/**
			 * Some fonts don't report widths for missing glyphs, use the font's missing width instead
			 */
			if (charWidths[index] == 0) {
				if (missingGlyphWidth == -1) {
					missingGlyphWidth = bf.getMissingWidth (charWidths);
				}
				charWidth = missingGlyphWidth;
			} else {
				charWidth = charWidths[index];
			}
			charXBegin[index] = (int) (curX + 0.5f);
			/**
			 * Check if we have a new line or a place to break the line
			 */
			if (c == 0x0a) {
				capture = true;
				breakPos = index;
			} else if (c == 0x20) {
				// A space or linefeed becomes the break point. The line ends after it, so a
				// trailing space stays on the line.
				breakPos = index;
			}
			if (curX + charWidth > boxRight) {
				capture = true;
			}
			if (capture && (!hasPosInObjs || c == 0x0a)) {
				if (breakPos == -1) {
					// no place found to break the line, break before this character
					breakPos = Math.max (index - 1, lineStart);
				}
				appendToTextObj (s, lineStart, breakPos + 1, bf, chars, charWidths, charXBegin, y, baseline, textObj);
				objs.addElement (textObj);
				/**
				 * Start a new line at the left side of the display box
				 */
				curX = displayBox.x;
				baseline += lineSpacing;
				y += lineSpacing;
				lineBottom += lineSpacing;
				/**
				 * Check if we have exceeded the rect bottom and do auto-resize if necessary.
				 */
				if (lineBottom > boxBottom && ft.allowAutoResize ()) {
					boxBottom = resizeAnnot (lineBottom, boxBottom);
					displayBox = getTextRect ();
				}
				textObj = new TextObj (new XYRect ((int) curX, y, 0, bf.getFontHeight ()), bf.getFontObj ());
				textObj.color = intendedColor;
				textObj.setUserClipBox (displayBox);
				renderOpacity (textObj);
				// Resumes just after the break, so characters past the last space are laid out
				// again, with fresh x positions, on the new line.
				index = breakPos + 1;
				breakPos = -1;
				lineStart = index;
			} else {
				index++;
				curX = curX + charWidth;
			}
			hasPosInObjs = false;
		} // eof while index
		// Emits whatever is left after the last break as the final line.
		if (lineStart < j) {
			if (lineBottom > boxBottom && ft.allowAutoResize ()) {
				resizeAnnot (lineBottom, boxBottom);
				displayBox = getTextRect ();
				textObj.setUserClipBox (displayBox);
			}
			appendToTextObj (s, lineStart, j, bf, chars, charWidths, charXBegin, y, baseline, textObj);
			objs.addElement (textObj);
		}
		// Leaves pos at the end of this span's last line so the next span starts there.
		pos.set (curX, y);
	} // eof renderTextString

	/**
	 * Subclasses like FileAttachAnnot will choose to start top.
	 * 
	 * @param displayBox
	 * @return
	 */
	protected int calcInitialTop (
								  XYRect displayBox) {
		return displayBox.y;
	}

	protected void appendToTextObj (
									String renderText,
									int startPos,
									int pos,
									BaseFont bf,
									char[] chars,
									float[] charWidths,
									int[] xBegin,
									int y,
									int lineTop,
									TextObj textObj) {
		int j;
		int fontHeight = bf.getFontHeight ();
		float currentObjWidth;
		char charObjsC;
		for (j = startPos; j < pos; j++) {
			charObjsC = renderText.charAt (j);
			if (charObjsC == 0x0a) {
				// j is index of where we found new line in renderText that must be rendered as space
				textObj.addChar (' ', ' ', xBegin[j], lineTop);
				addChar (charObjsC, xBegin[j], y, 0, fontHeight, chars[j], textObj);
			} else {
				if (charWidths[j] == 0) {
					currentObjWidth = bf.getMissingWidth (charWidths);
				} else {
					currentObjWidth = charWidths[j];
				}
				textObj.addChar (charObjsC, chars[j], xBegin[j], lineTop);
				addChar (charObjsC, xBegin[j], y, (int) (currentObjWidth + 0.5f), fontHeight, chars[j], textObj);
			}
		} // eof for j = startPos
		// Needs pos > startPos and pos >= 1, because the line width ends at the last emitted
		// character plus one.
		if (charWidths[pos - 1] == 0) {
			currentObjWidth = bf.getMissingWidth (charWidths);
		} else {
			currentObjWidth = charWidths[pos - 1];
		}
		textObj.finish ((int) currentObjWidth + xBegin[pos - 1] + 1, (int) (bf.getSize () + 0.5f) + y);
	} // eof appendToTextObj

	private int resizeAnnot (
							 int lineBottom,
							 int bottom) {
		XYRect bRect;
		bRect = annot.getDevRect ();
		// Adds the overflow to the device height. For example, lineBottom 130, bottom 119 and
		// height 100 give 111. The returned lineBottom becomes the new box bottom.
		bRect.height = lineBottom - bottom + bRect.height;
		annot.assignDevRect (bRect);
		return lineBottom;
	} // eof resizeAnnot

	public Vector<CharObj> getCharObjs ( ) {
		// An empty list with non-empty contents means no layout has run since the list was
		// cleared, so createRenderObjs is called on the annotation.
		if ((charObjs.size () == 0) && (annot.getContents ().length () > 0)) {
			annot.createRenderObjs ();
			if (charObjs == null) {
				charObjs = new Vector<CharObj> ();
			}// eof render charObjs are null
		}
		return charObjs;
	} // eof getCharObjs

	private void addChar (
						  char theChar,
						  int xBegin,
						  int yBegin,
						  int width,
						  int height,
						  char unicodeCode,
						  TextObj textObj) {
		CharObj charObj;
		CharObj previousObj;
		charObj = new CharObj (xBegin, yBegin, xBegin + width, yBegin + height, yBegin + height, theChar, unicodeCode, textObj);
		if (!charObjs.isEmpty ()) {
			previousObj = charObjs.lastElement ();
			// Characters of all spans form one chain with consecutive indexes.
			charObj.prevChar = previousObj;
			if (previousObj != null) {
				previousObj.nextChar = charObj;
				charObj.index = previousObj.index + 1;
			}
		}
		charObjs.add (charObj);
	} // eof addChar

	/**
	 * Writes the annotation's stream
	 * 
	 * @param writer
	 *            OutputStream to write content stream to
	 * @throws IOException
	 *             Exception if unable to write to the output stream, or any exceptions that are raised when rendering the PDF
	 * @see PdfAnnot#renderAppearanceStream
	 */
	@Override
	protected void renderAppearanceStream (
										   DataOutputStream writer) throws IOException {
		Matrix matrix;
		super.renderAppearanceStream (writer);
		writer.writeBytes ("q\n");
		renderCTM (writer);
		XYRect r = annot.getUserRect ();
		// The user rect is divided by 100, so 7200 becomes 72.0.
		float x1 = (float) r.x / 100, y1 = (float) r.y / 100;
		float x2 = ((float) (r.x + r.width - 1) / 100), y2 = ((float) (r.y + r.height - 1) / 100);
		RectF measureBox = new RectF (x1, y1, x2, y2);
		matrix = new Matrix ();
		// Rotates the box opposite to the annotation rotation to match the transform written by
		// renderCTM.
		matrix.postRotate (-annot.getRotate ());
		matrix.mapRect (measureBox);
		renderClipBox (measureBox, writer);
		writer.writeBytes ("0 g\n");
		writer.writeBytes ("0 G\n");
		writer.writeBytes ("1 w\n");
		// The text object operators are written only when there is text.
		if (annot.getContents ().length () > 0) {
			writer.writeBytes ("BT\n");
			renderTextObjsStream (matrix, writer);
			writer.writeBytes ("ET\n");
		}
		writer.writeBytes ("Q\n");
	} // eof renderAppearanceStream

	/**
	 * Nothing is written here, so the appearance stream carries no opacity state for the text box.
	 */
	@Override
	protected void renderOpacity (
								  DataOutputStream stream) {
		// no opacity operators are written for the text box
	} // eof renderOpacity

	/**
	 * @param rotateMat
	 * @param writer
	 * @throws IOException
	 */
	protected void renderTextObjsStream (
										 Matrix rotateMat,
										 DataOutputStream writer) throws IOException {
		// Starts as opaque black to match the "0 g" already written, so black text needs no colour
		// operator.
		int colour = 0xff000000;
		int htBoxPage = annot.getPageNum ();
		// save last render objects font and ascent
		BaseFont lastUsedFnt = null;
		// ascent above the baseline
		int lastUsedAscent = 0;
		// user space pt (in page rot) convenient buffer
		float[] utPt = new float[2];
		// user space pt (in page rot) of last object
		int lastUserOffsetX = 0, lastUserOffsetY = 0;
		int nextUserOffsetX, nextUserOffsetY;
		for (RenderObj currObj : annot.getRenderObjs ()) {
			if (!(currObj instanceof TextObj)) {
				continue;
			}
			TextObj currTxtObj = (TextObj) currObj;
			int ft = currTxtObj.fontObj.hashCode;
			// check if current font is the same type as last obj
			for (BaseFont currFnt : this.fonts) {
				// The font is matched by the font object's hash code, and Tf is written only when
				// the font changes.
				if (currFnt.getFontObj ().hashCode == ft) {
					if (lastUsedFnt != currFnt) {
						lastUsedFnt = renderFont (currFnt, writer);
						// height above the baseline
						lastUsedAscent = lastUsedFnt.getAscent ();
					}
					break;
				}
			}
			// only write the color when it changes
			if (colour != currTxtObj.getColor ()) {
				colour = renderTextColor (currTxtObj.getColor (), writer);
			}
			// position in user space
			XYPoint pt = annot.annotList.getPdfRender ().cvtDevToScaledUser (currTxtObj.userBBox.x, currTxtObj.userBBox.y + lastUsedAscent, htBoxPage);
			// apply rotation
			utPt[0] = pt.x;
			utPt[1] = pt.y;
			rotateMat.mapPoints (utPt);
			// absolute position of the object, taking the page rotation into account
			nextUserOffsetX = (int) utPt[0];
			nextUserOffsetY = (int) utPt[1];
			// relative move of the line
			writer.writeBytes (PdfUtils.intToNumberStr ((int) (nextUserOffsetX - lastUserOffsetX), 4, 100));
			writer.write (' ');
			writer.writeBytes (PdfUtils.intToNumberStr ((int) (nextUserOffsetY - lastUserOffsetY), 4, 100));
			writer.writeBytes (" Td\n");
			lastUserOffsetX = nextUserOffsetX;
			lastUserOffsetY = nextUserOffsetY;
			// render the object
			String s = new String (currTxtObj.getStringBuffer ());
			writer.writeBytes (PdfUtils.encodeText (s, lastUsedFnt.getFontObj (), false));
			writer.writeBytes (" Tj\n");
		} // eof for each object
	}// eof renderTextObjsStream

	void renderCTM (
					DataOutputStream writer) throws IOException {
		int rotate = annot.getRotate ();
		// Writes a rotation matrix for 90, 180 or 270 degrees and the identity for any other
		// value.
		if (rotate == 90) {
			writer.writeBytes ("0 1 -1 0 0 0 cm\n");
		} else if (rotate == 180) {
			writer.writeBytes ("-1 0 0 -1 0 0 cm\n");
		} else if (rotate == 270) {
			writer.writeBytes ("0 -1 1 0 0 0 cm\n");
		} else {
			writer.writeBytes ("1 0 0 1 0 0 cm\n");
		}
	}

	void renderClipBox (
						RectF measurement,
						DataOutputStream writer) throws IOException {
		float borderWidth = annot.getUserBorderWidth ();
		// Insets the clip by two border widths on each side. For example, border 1 moves left by 2
		// and shrinks the width by 4.
		writer.writeBytes (PdfUtils.fltToNumberStr (measurement.left + borderWidth * 2, 4));
		writer.write (' ');
		writer.writeBytes (PdfUtils.fltToNumberStr (measurement.top + borderWidth * 2, 4));
		writer.write (' ');
		writer.writeBytes (PdfUtils.fltToNumberStr (measurement.width () - borderWidth * 4, 4));
		writer.write (' ');
		writer.writeBytes (PdfUtils.fltToNumberStr (measurement.height () - borderWidth * 4, 4));
		writer.writeBytes (" re\n");
		writer.writeBytes ("W\n");
		writer.writeBytes ("n\n");
	}

	/**
	 * @param bf
	 * @param writer
	 * @throws IOException
	 */
	protected BaseFont renderFont (
									BaseFont bf,
									DataOutputStream writer) throws IOException {
		writer.writeBytes ("/");
		writer.writeBytes (bf.getRsrcName ());
		writer.write (' ');
		writer.writeBytes (PdfUtils.fltToNumberStr (bf.getSize (), 2));
		writer.writeBytes (" Tf\n");
		return bf;
	} // eof renderFont

	/**
	 * @param colorInt
	 * @param writer
	 * @throws IOException
	 */
	protected int renderTextColor (
									int colorInt,
									DataOutputStream writer) throws IOException {
		PdfColor color = null;
		color = new PdfColor (colorInt);
		writer.writeBytes (PdfUtils.renderColorOp (color, false));
		writer.write ('\n');

		return colorInt;
	} // eof renderTextColor
} // eof class TextBoxRenderer
