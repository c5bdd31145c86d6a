package com.qo.android.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.AndroidCharacter;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.commonxml.model.Tab;

import com.google.android.apps.accessibility.TextBoundsCanvas;
import com.qo.android.spans.AbstractSpanLayout;
import com.qo.android.utils.ArrayUtils;
import com.qo.logger.BaseLogger;

/*
 * Breaks a paragraph of styled runs into lines, keeps the metrics of every line
 * and draws the lines onto a canvas.
 * 
 * The lines array always ends with an extra entry that holds the start offset
 * and the top position of the line following the last one.
 */
public class TextLayout {
	private static BaseLogger logger = BaseLogger.getLogger(TextLayout.class);

	private static final Paint grayPaint = new Paint();

	/**
	 * Default tab step in centimetres
	 */
	private static float gridStepCm = 1.2505972F;

	/**
	 * Default tab step in points
	 */
	private static float gridStep = 1.2505972F * 28.346457F;

	/**
	 * Source text
	 */
	private TextSource text;

	/**
	 * Width of the formatting rectangle
	 */
	private int width;

	/**
	 * Wrap width of the Text Layout
	 */
	private float wrapWidth;

	/**
	 * Scale of the layout
	 */
	private float scale;

	/**
	 * Direction run lengths for a line with a single run of text
	 */
	private static short[] singleRunBreaks = { 0x7FFF };

	/**
	 * Direction run lengths for a line whose only run starts in the opposite
	 * direction
	 */
	private static short[] splitRunBreaks = { 0, 0x7FFF };

	private Rect clipBounds = new Rect();

	/**
	 * temporary range object for underline painting
	 */
	private static RectF tempRect = new RectF();

	/**
	 * Paint object for text
	 */
	private TextPaint paint;

	/**
	 * Paint object for measuring - has no color filter
	 */
	private static final TextPaint measurePaint = new TextPaint();

	static {
		grayPaint.setColor(-7829368);
		measurePaint.setAntiAlias(true);
		measurePaint.setSubpixelText(true);
		measurePaint.setDither(true);
	}

	private Object[] runs;

	/**
	 * Line breaks
	 */
	private LineInfo[] lines = new LineInfo[] { new LineInfo() };

	/**
	 * The array for saving individual character widths
	 */
	private float[] charWidths;

	/**
	 * Contains the tab settings for this type of TextLayout
	 */
	private Tab[] tabs;

	/**
	 * Paragraph settings for this layout
	 */
	private ParagraphSettings settings;

	/**
	 * Gives run start offsets, inline objects and minimum tops of the runs
	 */
	final RunIndex runMap;

	/**
	 * Used to save the x offsets calculation
	 */
	private final float[] offsets = new float[2];

	/**
	 * a dataholder used to have same draw style everywhere
	 */
	private TextDecoration drawStyle;

	/**
	 * Inits the TextLayout object with source text, style runs and the width of
	 * the inner text rectangle, and lays out all lines.
	 */
	public TextLayout(char[] text, Object[] runs, ParagraphSettings settings, RunStyler styler, int maxWidth,
			float scale, float wrapWidth, RunIndex styledTextData) {
		this.drawStyle = new TextDecoration();

		if (maxWidth < 0) {
			throw new IllegalArgumentException("Layout: " + maxWidth + " < 0");
		}

		this.settings = settings;

		ArrayList<Tab> tabStops = settings.tabStops;
		// The default Tab used by this TextLayout, if not overriden by tabStops
		Tab defaultTab = new Tab("left", (int) ((this.settings.getIndent(false, scale, wrapWidth) / scale) * 20));

		// One slot more than the tab stops, for the default tab at the indent; sorting places it
		// among them.
		this.tabs = new Tab[tabStops == null ? 1 : tabStops.size() + 1];
		tabs[tabs.length - 1] = defaultTab;
		if (tabStops != null) {
			System.arraycopy(tabStops.toArray(), 0, tabs, 0, tabStops.size());
			Arrays.sort(tabs, new TabComparator(this));
		}

		this.runs = runs;
		this.scale = scale;
		this.alignment = settings.alignment == null ? 0 : settings.alignment.getQoAlignment();
		this.text = new TextSource(text);

		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setDither(true);

		this.width = maxWidth;
		this.wrapWidth = wrapWidth;
		this.charWidths = (this.text.length() > 0) ? new float[this.text.length()] : ArrayUtils.EMPTY_FLOATS;
		this.runMap = styledTextData;
		if (this.settings.spanLayout != null) {
			(this.settings.spanLayout).setScale(scale);
		}

		layoutRuns(styler, 0);
	}

	/**
	 * 0 left, 1 right, 2 centre and 3 justify, as computeLineOffsets reads it.
	 */
	private int alignment;

	/**
	 * Lays out the text again from the line starting at changedPosition.
	 */
	public final void reflow(int width, RunStyler styler, int changedPosition) {
		int iLine = 0;
		while (iLine < lines.length && lines[iLine].start != changedPosition) {
			iLine++;
		}
		LineInfo[] newLines = new LineInfo[iLine + 1];
		System.arraycopy(lines, 0, newLines, 0, iLine);
		System.arraycopy(lines, lines.length - 1, newLines, iLine, 1);
		lines = newLines;

		if (iLine == 0) {
			this.width = width;
			layoutRuns(styler, changedPosition);
		} else {
			// only the first line keeps the new width
			int previousWidth = this.width;
			this.width = width;
			layoutRuns(styler, changedPosition);
			// Lines added above keep the new width in their maxWidth, while width itself goes back
			// to the old value.
			this.width = previousWidth;
		}
	}

	/**
	 * Layout the runs according to style data and format data.
	 * @param styler 
	 */
	private void layoutRuns(RunStyler styler, int changedPosition) {

		if (text == null) {
			throw new IllegalArgumentException("source cannot be null");
		}

		int length = text.length();

		// lines before the changed position are kept, new lines go below them
		int alreadyParsedLines = lines.length - 1;
		float nextLinePosition = alreadyParsedLines >= 1 ? lines[alreadyParsedLines - 1].top
				+ lines[alreadyParsedLines - 1].height : 0;
		float wrap = computeLineOffsetsLimit(0);
		float wrapNext = computeLineOffsetsLimit(1);

		byte[] bidoBytes = null;
		short iBaseLevel = 1;

		boolean isLtr = isAllLtr(text);
		CharSequence sequence = text;

		if (!isLtr) {
			char[] bidoArray = new char[text.length()];
			System.arraycopy(text.getChars(), 0, bidoArray, 0, bidoArray.length);
			// Directions are kept only from changedPosition on; addLine indexes them by offset
			// minus changedPosition.
			bidoBytes = new byte[length - changedPosition];

			short[] bidoValues = resolveBidi(bidoArray, bidoBytes, changedPosition, length);
			iBaseLevel = bidoValues[0];
			// some characters were mirrored
			if (bidoValues[1] > 0) {
				// resolveBidi mirrored bidoArray in place; only the break scan reads it through
				// sequence, while widths and drawing use text.
				sequence = new BidiText(text, bidoArray, changedPosition, length);
			}

		}

		Paint.FontMetrics lineMetrics = new Paint.FontMetrics(); // accumulated metrics for line in progress
		float minTop = 0; // In case of a drop cap - min line height
		Paint.FontMetrics fmWord = new Paint.FontMetrics(); // line metrics up to the last wrap point
		float wordMinTop = 0;
		// Metrics and widths are measured once per run; runsMinAscents holds each inline object's
		// negative height, or 0 for text runs.
		Paint.FontMetrics[] runMetrics = new Paint.FontMetrics[runs.length];
		float[] runsMinAscents = new float[runs.length];
		for (int iRun = 0; iRun < runs.length; iRun++) {
			runMetrics[iRun] = new Paint.FontMetrics();
			measureRun(text, runs, iRun, runMetrics[iRun], styler, drawStyle);
			InlineObject inline = runMap.getInlineObject(runs[iRun]);
			runsMinAscents[iRun] = inline != null ? -inline.getHeight() : 0;
		}

		boolean runsMinAscentDone = false;
		boolean endsWithBreak = false;

		float runMinAscent = 0;
		float maxAscent = 0;
		if (runsMinAscents.length > 0) {
			runMinAscent = runsMinAscents[0];
		}
		
		// Moves to the run holding changedPosition, so run tracking in the main loop starts in the
		// right place on a reflow.
		int xRun = 0;
		for (int iCh = 0; iCh < changedPosition; iCh++) {
			if (xRun + 1 < runs.length && iCh == runMap.getStartAt(runs[xRun + 1])) {
				xRun++;
				runMinAscent = runsMinAscents[xRun];
			}
		}
		
		int iLineEnd = changedPosition;
		int lastWrapPoint = changedPosition;
		float lineWidth = 0;
		int iLineStart = changedPosition;
		boolean bChangedAscent = true;

		for (int iCh = changedPosition; iCh < length; iCh++) {
			// advance run if needed
			if (xRun + 1 < runs.length && iCh == runMap.getStartAt(runs[xRun + 1])) {
				xRun++;
				runMinAscent = runsMinAscents[xRun];
				bChangedAscent = true;
			}

			char ch = sequence.charAt(iCh);

			switch (ch) {
			case '\t': {
				// width of the tab is the distance to the next tab position
				float anticipatedPosition = computeLineIndent(settings, lines.length - 1, scale, getWrapWidth())
						+ lineWidth;
				charWidths[iCh] = adjustForTab(anticipatedPosition, sequence, iCh, scale, wrap) - anticipatedPosition;
			}
			// The tab case has no break and falls through here, so the tab width computed above is
			// added to lineWidth like any other character width.
			default:
				lineWidth += charWidths[iCh];
				endsWithBreak = false;
				break;
			case '\n':
				// manual break - force a new line
				lineWidth = wrap + 1;
				iLineEnd = iCh + 1;
				lastWrapPoint = iCh + 1;
				fmWord = copyMetrics(iCh == iLineStart ? runMetrics[xRun] : lineMetrics);
				wordMinTop = iCh == iLineStart ? runMap.getMinTop(runs[xRun]) : minTop;
				endsWithBreak = true;
				break;
			}

			// a line may be wrapped before an inline object
			if (runMinAscent != 0) {
				fmWord = copyMetrics(lineMetrics);
				lastWrapPoint = iCh;
			}

			// By operator precedence, spaces and tabs are wrap points even past the wrap width,
			// while other break-after characters count only while the line still fits.
			if (isSpaceOrTab(ch) || LineBreakRules.canBreakAfter(ch) && lineWidth <= wrap) {
				lastWrapPoint = iCh + 1;
				fmWord = copyMetrics(lineMetrics);
				wordMinTop = minTop;
			}

			// A line is closed only at a non-space character, so trailing spaces may run past the
			// wrap width; justifyLines leaves them out of visibleEnd.
			if (!(lineWidth <= wrap) && !isSpaceOrTab(ch)) {
				// create new line
				if (lastWrapPoint != iLineStart) {
					nextLinePosition = addLine(
							text, iLineStart, lastWrapPoint, fmWord,
							wordMinTop, nextLinePosition,
							settings.spanLayout, changedPosition, bidoBytes,
							iBaseLevel, isLtr, maxAscent);
					maxAscent = 0;
					iLineEnd = lastWrapPoint;
				} else if (iLineEnd != iLineStart) {
					nextLinePosition = addLine(
							text, iLineStart, iLineEnd, lineMetrics,
							minTop, nextLinePosition,
							settings.spanLayout, changedPosition, bidoBytes,
							iBaseLevel, isLtr, maxAscent);
					maxAscent = 0;
				} else {
					// not even one character fits - put it on its own line
					mergeMetrics(lineMetrics, runMetrics[xRun]);

					if ((runMap.getMinTop(runs[xRun])) > minTop) {
						minTop = runMap.getMinTop(runs[xRun]);
					}

					nextLinePosition = addLine(
							text, iLineStart, iLineStart + 1, lineMetrics,
							minTop, nextLinePosition,
							settings.spanLayout, changedPosition, bidoBytes,
							iBaseLevel, isLtr, runMinAscent);
					runMinAscent = 0;
					iLineEnd = iLineStart + 1;
					runsMinAscentDone = true;
				}

				// continue from the start of the new line
				if (iLineEnd < runMap.getStartAt(runs[xRun])) {
					xRun = Arrays.binarySearch(runs, iLineEnd, new RunComparator(this));
					// A miss returns -(insertion point) - 1, and the run holding iLineEnd is the
					// one before the insertion point. Example: runs starting at 0, 5 and 12 with
					// iLineEnd 7 give -3, so xRun becomes 1.
					if (xRun < 0) {
						xRun = -(xRun + 1) - 1;
					}
					bChangedAscent = true;
					// The loop increment moves past iLineEnd, so the width of that character is
					// counted here.
					lineWidth = charWidths[iLineEnd];
					iCh = iLineEnd;
				} else {
					// One less than iLineEnd because the loop increment brings the scan back to
					// the first character of the new line.
					iCh = iLineEnd - 1;
					lineWidth = 0;
				}
				resetMetrics(lineMetrics);
				mergeMetrics(lineMetrics, runMetrics[xRun]);
				minTop = runMap.getMinTop(runs[xRun]) > 0 ? 
						runMap.getMinTop(runs[xRun]) : 0;

				// Only the first line uses the first-line indent; every later line wraps at
				// wrapNext.
				wrap = wrapNext;
				iLineStart = iLineEnd;
				lastWrapPoint = iLineEnd;
			} else {
				iLineEnd = iCh + 1;

				if (runMinAscent != 0) {
					lastWrapPoint = iCh + 1;
					fmWord = copyMetrics(lineMetrics);
				}

				// maxAscent keeps the most negative inline ascent seen on the line; addLine lifts
				// the line ascent to it.
				if (maxAscent > runMinAscent) {
					maxAscent = runMinAscent;
				}
				// After a single-character line the current run's metrics replace the line metrics
				// instead of merging, so values of the closed line are not carried over.
				if (bChangedAscent) {
					// take the metrics of the new run into the line
					if (!(runsMinAscentDone)) {
						if (runMap.getMinTop(runs[xRun]) > minTop) {
							minTop = runMap.getMinTop(runs[xRun]);
						}
					} else {
						minTop = runMap.getMinTop(runs[xRun]);
					}
					if (!runsMinAscentDone) {
						mergeMetrics(lineMetrics, runMetrics[xRun]);
					} else {
						lineMetrics = copyMetrics(runMetrics[xRun]);
						runsMinAscentDone = false;
					}
					bChangedAscent = false;
				}
			}
		}

		// add the last line if text is left or the text ends with a break
		if (length != iLineStart || endsWithBreak) {
			nextLinePosition = addLine(
					text, iLineStart, length, lineMetrics,
					minTop, nextLinePosition,
					settings.spanLayout, changedPosition, bidoBytes,
					iBaseLevel, isLtr, maxAscent);
		}

		// Nothing was scanned, so empty text, or the empty tail after a reflow at the end, still
		// gets one line with the current run's height; this needs at least one run.
		if (length == changedPosition) {
			addLine(text, length, length, runMetrics[xRun], runMap.getMinTop(runs[xRun]),
					nextLinePosition, settings.spanLayout, length, null, (short) 1, true, 0);
		}

		justifyLines(alreadyParsedLines);
	}

	private float computeLineOffsetsLimit(int line) {
		return width - computeLineIndent(settings, line, scale, getWrapWidth()) - settings.getMargin(scale);
	}

	private void justifyLines(int start) {
		for (int line = start; line < lines.length - 1; line++) {
			int firstWord = getLineStart(line);
			int firstWordNext = getLineStart(line + 1);
			LineInfo info = lines[line];
			int prevLine = line + 1;
			// spacing is the baseline y of the line: the next line's top less this line's descent.
			// Example: top 0, descent 4 and a next top of 16 put the baseline at 12.
			info.spacing = lines[prevLine].top
					- lines[line].descent;
			ArrayList<Integer> spaceIndexes = new ArrayList<Integer>();
			ArrayList<Float> spaceWidths = new ArrayList<Float>();
			// trailing spaces and tabs are not part of the visible line
			for (int i = firstWordNext - 1; i >= firstWord; --i) {
				if (isSpaceOrTab(text.charAt(i))) {
					continue;
				}
				info.visibleEnd = i + 1;
				break;
			}
			float reservedSpace = 0;
			for (int i = firstWord; i < info.visibleEnd; ++i) {
				boolean isSpace = text.charAt(i) == ' ';
				if (isSpace && alignment == 3 && line != lines.length - 2 /* exclude last line */) {
					spaceIndexes.add(i);
					reservedSpace += charWidths[i];
					spaceWidths.add(charWidths[i]);
				} else {
					info.width += charWidths[i];
				}
			}
			info.spaceIndexes = ArrayUtils.toIntArray(spaceIndexes, -1);
			info.spaceWidths = ArrayUtils.toFloatArray(spaceWidths, 0);
			if (alignment == 3 && line != lines.length - 2 /* exclude last line */) {
				// stretch the spaces so that the line fills the available width
				float leftSpace = (getJustifiedWidth(line) - info.width);
				if (line == 0 && settings.dropCap != null) {
					leftSpace = this.width - settings.getMargin(scale) - info.width - computeLineOffsets(0/* first line */)[1];
				}
				// Spaces are scaled to fill what the other characters leave. Example: non-space
				// width 280, justified width 340 and four spaces of 5 give leftSpace 60 and a
				// factor of 3, so each space becomes 15. charWidths is changed in place, so
				// measureRange and caret positions see the stretched widths.
				float spaceWidth = leftSpace / reservedSpace;
				for (int i = 0; i < info.spaceIndexes.length; i++) {
					charWidths[info.spaceIndexes[i]] *= spaceWidth;
				}
				info.width = getJustifiedWidth(line);
			}
		}
	}

	private static boolean isSpaceOrTab(char ch) {
		return ch == ' ' || ch == '\t';
	}

	private void measureRun(CharSequence source, Object[] runs, int iRun, Paint.FontMetrics fmTarget, RunStyler styler,
			TextDecoration decoration) {

		resetMetrics(fmTarget);
		// applyBaseStyle may set a baseline shift, so every run starts from 0.
		paint.baselineShift = 0;
		int iCh = runMap.getStartAt(runs[iRun]);

		int next = iRun == runs.length - 1 ? source.length() : runMap.getStartAt(runs[iRun + 1]);
		paint.set(measurePaint);

		RunStyler.applyBaseStyle(paint, runs[iRun], runMap, scale, decoration);

		paint.getFontMetrics(fmTarget);

		InlineObject inline = runMap.getInlineObject(runs[iRun]);
		if (inline != null) {
			// first char has the required char width, the rest are invisible
			charWidths[iCh] = inline.getWidth();
			Paint.FontMetrics inlineFm = new Paint.FontMetrics();
			inlineFm.descent = 0;
			inlineFm.top = -inline.getHeight();
			inlineFm.bottom = 0;
			mergeMetrics(fmTarget, inlineFm);
			for (int i = iCh + 1; i < next; i++) {
				charWidths[i] = 0;
			}
		} else {
			// Skipped for empty text, where charWidths is the shared empty array.
			if (source.length() != 0) {
				float[] charCounter = new float[next - iCh];
				try {
					paint.getTextWidths(source, iCh, next, charCounter);
				} catch (IndexOutOfBoundsException e) {
					logger.error("Exception getting text width: ");
					logger.error("   String:    " + source.toString());
					logger.error("   Start:     " + iCh);
					logger.error("   End:       " + next);
					logger.error("   Run Count: " + runs.length);
					logger.error("   Run Index: " + iRun);
					logger.error("   Exception: " + e.toString());

					// After logging, the exception still reaches the caller.
					throw e;
				}
				System.arraycopy(charCounter, 0, charWidths, iCh, charCounter.length);
			}
		}

		// A negative shift raises the text and extends ascent and top; any other shift extends
		// descent and bottom.
		if (paint.baselineShift < 0) {
			fmTarget.ascent += paint.baselineShift;
			fmTarget.top += paint.baselineShift;
		} else {
			fmTarget.descent += paint.baselineShift;
			fmTarget.bottom += paint.baselineShift;
		}
	}

	private static boolean isAllLtr(CharSequence source) {
		for (int iCh = 0, sLen = source.length(); iCh < sLen; iCh++) {
			// Every character from U+0590 up, not only right-to-left ones, sends the text through
			// the bidi pass.
			if (source.charAt(iCh) < 0x0590 /* start of rtl letters */) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * fm is widened to cover both: top and ascent lie above the baseline as negatives, so the
	 * smaller wins; descent, bottom and leading take the larger.
	 */
	private static void mergeMetrics(Paint.FontMetrics fm, Paint.FontMetrics extra) {
		if (fm.top > extra.top) {
			fm.top = extra.top;
		}

		if (fm.ascent > extra.ascent) {
			fm.ascent = extra.ascent;
		}

		if (fm.descent < extra.descent) {
			fm.descent = extra.descent;
		}

		if (fm.bottom < extra.bottom) {
			fm.bottom = extra.bottom;
		}

		if (fm.leading < extra.leading) {
			fm.leading = extra.leading;
		}

	}

	/**
	 * Resolves the direction of every character into typeBuffer.
	 * @return the paragraph direction (1 or -1) and 1 if characters were mirrored
	 */
	private static short[] resolveBidi(char[] source, byte[] typeBuffer, int start, int length) {

		char[] rangeChars = new char[length - start];
		System.arraycopy(source, start, rangeChars, 0, rangeChars.length);
		AndroidCharacter.getDirectionalities(rangeChars, typeBuffer, rangeChars.length);
		length = length - start;

		// the first strong character gives the paragraph direction
		int baseDirection = 1;
		// Type codes are the java.lang.Character directionality values: 0 L, 1 R, 2 AL, 3 EN, 4
		// ES, 5 ET, 6 AN, 7 CS, 10 B, 11 S, 13 ON.
		for (int iCh = start; iCh < length + start; iCh++) {
			byte type = typeBuffer[iCh - start];

			if (type == 0) {
				// strong LTR character
				baseDirection = 1;
				break;
			}
			if (type == 1 || type == 2) {
				// strong RTL character
				baseDirection = -1;
				break;
			}
		}

		// baseLevel is 0 or 1, the same codes as the L and R types, so it is written straight into
		// typeBuffer as a type.
		int baseLevel;
		if (baseDirection == 1) {
			baseLevel = 0;
		} else {
			baseLevel = 1;
		}

		// Arabic numbers take the type of the preceding character
		for (int i = 0; i < length; i++) {
			if (typeBuffer[i] == 6 /* AN */) {
				if (i == 0) {
					typeBuffer[i] = (byte) baseLevel;
				} else {
					typeBuffer[i] = typeBuffer[i - 1];
				}
			}
		}

		byte iPredecessorType = (byte) baseLevel;
		byte iCurType;
		// W2 European numbers after an Arabic letter become Arabic numbers
		for (int iCh = 0; iCh < length; iCh++) {
			iCurType = typeBuffer[iCh];
			if (iCurType == 0 /* L letter */|| iCurType == 1 /* R letter */|| iCurType == 2 /* al arabic letter */) {
				iPredecessorType = iCurType;
			} else if (iCurType == 3 /* EN european number */
					&& iPredecessorType == 2) {
				typeBuffer[iCh] = 6;
			}
		}

		// W3 Arabic letters become R
		for (int iCh = 0; iCh < length; iCh++) {
			if (typeBuffer[iCh] == 2 /* al */) {
				typeBuffer[iCh] = 1;
			}
		}

		// W4 separators between two numbers of the same type take that type
		for (int iCh = 1; iCh < length - 1; iCh++) {
			iCurType = typeBuffer[iCh];
			iPredecessorType = typeBuffer[iCh - 1];
			byte iSuccessorType = typeBuffer[iCh + 1];

			if (iCurType == 4 /* ES */) {
				if (iPredecessorType == 3 && iSuccessorType == 3) {
					typeBuffer[iCh] = 3;
				}
			} else if (iCurType == 7 /* CS */) {
				if (iPredecessorType == 3 && iSuccessorType == 3) {
					typeBuffer[iCh] = 3;
				}
				if (iPredecessorType == 6 && iSuccessorType == 6) {
					typeBuffer[iCh] = 6;
				}
			}
		}

		// W5 terminators after a European number become European numbers
		boolean bSawNumber = false;
		for (int iCh = 0; iCh < length; iCh++) {
			iCurType = typeBuffer[iCh];

			if (iCurType == 3 /* EN */) {
				bSawNumber = true;
			} else if (iCurType == 5 /* ET */&& bSawNumber) {
				typeBuffer[iCh] = 3;
			} else {
				bSawNumber = false;
			}
		}

		// W5 terminators before a European number, W6 other separators and
		// terminators become other neutrals
		bSawNumber = false;
		for (int iCh = length - 1; iCh >= 0; iCh--) {
			iCurType = typeBuffer[iCh];
			if (iCurType == 3 /* EN */) {
				bSawNumber = true;
			} else if (iCurType == 5 /* ET */) {
				if (bSawNumber) {
					typeBuffer[iCh] = 3;
				} else {
					typeBuffer[iCh] = 13;
				}
			} else {
				bSawNumber = false;
				if (iCurType == 4 /* ES */
						|| iCurType == 7 /* CS */|| iCurType == 10 /* B */|| iCurType == 11 /* S */) {
					typeBuffer[iCh] = 13;
				}
			}
		}

		// W7 European numbers take the type of the preceding strong character
		iPredecessorType = (byte) baseLevel;
		for (int iCh = 0; iCh < length; iCh++) {
			iCurType = typeBuffer[iCh];

			if (iCurType == baseLevel || iCurType == 0 /* L letter */|| iCurType == 1 /* R letter */) {
				iPredecessorType = iCurType;
			}
			if (iCurType == 3 /* EN */) {
				typeBuffer[iCh] = iPredecessorType;
			}
		}

		// N1/N2 neutrals between characters of the same direction take that
		// direction, otherwise the base level; numbers count as R
		iPredecessorType = (byte) baseLevel;
		int iPos = 0;
		while (iPos < length) {
			iCurType = typeBuffer[iPos];
			if (iCurType != 0 && iCurType != 1) {
				if (iCurType != 3 && iCurType != 6) {
					int iEnd = iPos + 1;
					byte iSuccessorType = (byte) baseLevel;
					for (; iEnd < length; iEnd++) {
						iSuccessorType = typeBuffer[iEnd];
						if (iSuccessorType == 0 || iSuccessorType == 1) {
							break;
						}
						if (iSuccessorType == 3 || iSuccessorType == 6) {
							iSuccessorType = 1;
							break;
						}
					}
					for (; iPos < iEnd; iPos++) {
						if (iSuccessorType == iPredecessorType) {
							typeBuffer[iPos] = iPredecessorType;
						} else {
							typeBuffer[iPos] = (byte) baseLevel;
						}
					}
					// iPos is left on the last neutral so that the increment lands on the
					// character that ended the stretch, with the predecessor unchanged.
					iPos = iEnd - 1;
					iCurType = iPredecessorType;
				} else {
					iCurType = 1;
				}
			}
			iPos++;
			iPredecessorType = iCurType;
		}

		// tabs always take the paragraph level
		for (int iCh = 0; iCh < length; iCh++) {
			if (source[iCh + start] == '\t') {
				typeBuffer[iCh] = (byte) baseLevel;
			}
		}

		// mirror every right to left sequence
		boolean hasMirroredChars = false;
		for (int iCh = 0; iCh < length; iCh++) {
			if (typeBuffer[iCh] == 1) {
				int iLength = iCh;
				while (iLength < length && typeBuffer[iLength] == 1) {
					iLength++;
				}
				// AndroidCharacter.mirror replaces characters in the range with their mirrored
				// forms and reports whether any changed.
				if (AndroidCharacter.mirror(source, iCh + start, iLength - iCh)) {
					hasMirroredChars = true;
				}
				iCh = iLength - 1;
			}
		}

		return new short[] { (short) baseDirection, (short) (hasMirroredChars ? 1 : 0) };
	}

	private float computeLineIndent(ParagraphSettings settings, int line, float scale, float wrapWidth) {
		float dropCapWidth = getLeadingIndent(line);
		float leadnigIndent = settings.getIndent(line == 0, scale, wrapWidth);
		// On the first line with a drop cap, text starts at the next tab position after the drop
		// cap and indent; the indent is always capped at the wrap width.
		return line == 0 && settings.dropCap != null ? getTabPosition(
				dropCapWidth + Math.min(leadnigIndent, wrapWidth), scale) : Math.min(
				leadnigIndent, wrapWidth);

	}

	private float getLeadingIndent(int line) {
		return line == 0 && settings.dropCap != null ? settings.dropCap.getWidth(scale) : 0;
	}

	/**
	 * @return the x of the drop cap and the x where the text of the line starts
	 */
	private float[] computeLineOffsets(int line) {
		float leftOffset = 0;
		float dropCapWidth = getLeadingIndent(line);
		float leftIndent = settings.getIndent(line == 0, scale, getWrapWidth());
		float rightIndent = settings.getMargin(scale);

		float maxLineFlexWidth = lines[line].maxWidth - rightIndent;
		float justifiedWidth = lines[line].width;

		if (line == 0 && settings.dropCap != null) {
			float dropOffset = Math.min(leftIndent, getWrapWidth());
			float dropCapTabPosition = getTabPosition(dropCapWidth + dropOffset, scale) - dropOffset;
			switch (alignment) {

			case 0: /* left aligned */
			case 3: /* justify aligned */
				leftOffset = leftIndent + dropCapTabPosition;
				break;

			case 1: /* right aligned */
				leftOffset = (maxLineFlexWidth - justifiedWidth);
				dropOffset = leftOffset - dropCapTabPosition;
				break;

			case 2: /* center aligned */
				leftOffset = (leftIndent + maxLineFlexWidth + dropCapTabPosition) / 2.0f
						- justifiedWidth / 2.0f;
				dropOffset = leftOffset - dropCapTabPosition;
				break;

			default:
				break;
			}
			offsets[0] = Math.min(dropOffset, getWrapWidth());
			offsets[1] = leftOffset;

		} else {
			switch (alignment) {

			case 0: /* left aligned */
			case 3: /* justify aligned */
				leftOffset = Math.min(leftIndent, getWrapWidth());
				break;

			case 1: /* right aligned */
				// The line ends at maxWidth less the right margin.
				leftOffset = (maxLineFlexWidth - justifiedWidth);
				break;

			case 2: /* center aligned */
				// Centred between the indent and the right limit. Example: indent 20, limit 320
				// and line width 100 start the line at 120.
				leftOffset = (leftIndent + maxLineFlexWidth) / 2.0f - justifiedWidth
						/ 2.0f;
				break;

			default:
				break;
			}
			offsets[0] = leftOffset;
			offsets[1] = leftOffset;

		}
		// The returned array is the offsets field and is overwritten by the next call, so callers
		// read it before calling again.
		return offsets;
	}
	
	public final int drawVisibleLines(Canvas canvas, RunStyler styler) {
		if (!canvas.getClipBounds(clipBounds)) { // quick rejection
			return 0; 
		}
		// The clip is clamped to the layout height so both ends map to existing lines.
		float top = clipBounds.top < 0 ? 0 : clipBounds.top;
		float bottom = clipBounds.bottom > this.getLineTop(lines.length - 1) ? 
				this.getLineTop(lines.length - 1) :  clipBounds.bottom;
		
		int firstLine = findLineForVertical(top, -1);
		int lastLine = findLineForVertical(bottom, -1);
		
		drawRange(canvas, styler, firstLine, lastLine + 1);
		return lastLine - firstLine + 1;
	}
	
	public final boolean isPlainText() {
		// True only for empty text without a drop cap; drawRange then draws nothing.
		return text.length == 0 && settings.dropCap == null;
	}
	
	public final float drawRange(Canvas canvas, RunStyler styler, int startLine, int endLine) {
		TextBoundsCanvas textCanvas = TextBoundsCanvas.fromCanvas(canvas);
		float top = getLineTop(startLine);
		float bottom = getLineBottom(endLine - 1);

		if (!isPlainText()) {
			paint.set(measurePaint);

			int xRun = findRunIndex(text, getLineStart(startLine), runs);

			for (int iLine = startLine; iLine < endLine; iLine++) {
				int curLineStartIndex = getLineStart(iLine);

				int previousRunAtt = runMap.getStartAt(runs[xRun]);
				int nextRunAtt = xRun < runs.length - 1 ? runMap.getStartAt(runs[(xRun + 1)]) : text.length;

				// keep the current run if the line starts inside it
				xRun = previousRunAtt <= curLineStartIndex && curLineStartIndex < nextRunAtt ? xRun
						: findRunIndex(text, curLineStartIndex, runs);

				float[] offsets = computeLineOffsets(iLine);
				float deltaWidth = offsets[1];

				if (iLine == 0 && settings.dropCap != null) {
					float xDropCap = offsets[0];
					settings.dropCap.draw(xDropCap, getLineTop(iLine), getLineSpacing(iLine), getLineBottom(iLine), scale,
							canvas, paint, styler);

				}

				int lineStartPos = getLineStart(iLine);
				int lineEndPos = getLineStart(iLine + 1);
				// A closing line break is not drawn.
				if (lineEndPos > lineStartPos && text.charAt(lineEndPos - 1) == '\n') {
					lineEndPos--;
				}

				float yStart = getLineSpacing(iLine);
				// rangeEnd -1 means the paint must be styled for run xRun before the next segment.
				int rangeEnd = -1;
				int rangeEndPos;
				for (int xCh = lineStartPos; xCh < lineEndPos; xCh = rangeEndPos) {
					InlineObject nextInline = null;
					if (rangeEnd == -1) {
						rangeEnd = text.length();
						if (runs == null) {
							throw new IllegalArgumentException("runs cannot be null");
						}
						if (xRun > runs.length - 1) {
							throw new IllegalArgumentException("iXRun is invalid: " + xRun + ", runs.count: "
									+ runs.length);
						}
						if (xRun != runs.length - 1) {
							rangeEnd = runMap.getStartAt(runs[xRun + 1]);
						}
						paint.set(measurePaint);
						RunStyler.applyBaseStyle(paint, runs[xRun], runMap, scale, drawStyle);
						styler.apply(paint, runs[xRun], runMap, drawStyle);
						nextInline = runMap.getInlineObject(runs[xRun]);
					}
					// The run ends inside this line, so the next segment starts the following run.
					if (rangeEnd <= lineEndPos) {
						xRun++;
						rangeEndPos = rangeEnd;
						rangeEnd = -1; // this will force to reapply styles
					} else {
						rangeEndPos = lineEndPos;
					}

					// Tabs split a segment: the text before each is drawn, then x jumps by the tab
					// width.
					for (int i = xCh; i < rangeEndPos; i++) {
						if (text.charAt(i) == '\t') {
							if (xCh < i) {
								deltaWidth += drawRunSegment(canvas, deltaWidth, yStart, iLine, nextInline, xCh,
										i, drawStyle);
							}
							deltaWidth += charWidths[i]; //add tab width to offset
							xCh = i + 1; //segment starts after the tab
						}
					}

					if (xCh < rangeEndPos) {
						deltaWidth += drawRunSegment(canvas, deltaWidth, yStart, iLine,
								nextInline, xCh, rangeEndPos, drawStyle);
					}
				}
				if (textCanvas != null) {  
					textCanvas.recordRect(iLine, new RectF(0, getLineTop(iLine), width, getLineBottom(iLine)));
				}
			}
			if (textCanvas != null) {  
				textCanvas.recordState(startLine);
			}
		}
		return bottom - top;

	}

	public final float getScale() {
		return scale;
	}
	
	public final int getWidth() {
		return width;
	}

	public final float getHeight() {
		return getLineTop(lines.length - 1);
	}

	@Deprecated
	public final int getLineBounds(int line, Rect target) {
		if (target != null) {
			target.left = 0;
			target.top = (int) getLineTop(line);
			target.right = width;
			target.bottom = (int) getLineBottom(line);
		}
		return (int) getLineSpacing(line);
	}

	public final float getLineRect(final int line, RectF target) {
		if (target != null) {
			target.left = 0.f;
			target.top = getLineTop(line);
			target.right = lines[line].maxWidth;
			target.bottom = getLineBottom(line);
		}
		return getLineSpacing(line);
	}

	public final float getPrimaryHorizontal(final int iCh) {
		final int iLine = getLineForOffset(iCh);
		boolean inclusiveEnd = false;

		int iRunStartIndex = getLineStart(iLine);
		int iRunEndIndex = getLineStart(iLine + 1);

		// trailing white space and the line break are skipped, except on the last line
		if (iLine != lines.length - 1 - 1) {
			for (; iRunEndIndex > iRunStartIndex; iRunEndIndex--) {
				char ch = text.charAt(iRunEndIndex - 1);
				if (ch == '\n') {
					iRunEndIndex--;
					break;
				}
				if (ch != ' ' && ch != '\t') {
					break;
				}
			}
		}

		short dir = getLineDirection(iLine);
		short[] runs = getRunBreaks(iLine);

		if (dir == -1) {
			inclusiveEnd = true;
		}

		// Walk from beginning of line to the run holding the offset.
		int iRun = 0;
		int runOffset = 0;
		float base = 0;
		while (iRun < runs.length) {
			// inclusiveEnd alternates per run, so only runs in the line direction claim the offset
			// at their end.
			inclusiveEnd = !inclusiveEnd;
			// Entries are run lengths; adding runOffset gives the end relative to the line start,
			// and the clip to the visible end also cuts 0x7FFF entries down.
			int iRunEnd = runs[iRun] + runOffset;
			if (iRunEnd > iRunEndIndex - iRunStartIndex) {
				iRunEnd = iRunEndIndex - iRunStartIndex;
			}

			if (iCh < iRunStartIndex + iRunEnd || inclusiveEnd && iCh <= iRunStartIndex + iRunEnd) {
				// run in the direction of the line
				if (dir == 1 && (iRun & 1) == 0) {
					base += measureRange(iRunStartIndex + runOffset, iCh);
					break;
				}
				if (dir == -1 && (iRun & 1) != 0) {
					base -= measureRange(iRunStartIndex + runOffset, iCh);
					break;
				}
			}

			float subStart = measureRange(iRunStartIndex + runOffset, iRunStartIndex + iRunEnd);

			if (iCh < iRunStartIndex + iRunEnd || inclusiveEnd && iCh <= iRunStartIndex + iRunEnd) {
				// run in the opposite direction is measured from its end
				if (dir == 1) {
					base += subStart - measureRange(iRunStartIndex + runOffset, iCh);
					break;
				}
				if (dir == -1) {
					base -= subStart - measureRange(iRunStartIndex + runOffset, iCh);
					break;
				}
			}

			iRun++;
			// Passed runs add their full width, leftwards for right-to-left lines.
			base = dir == -1 ? base - subStart : base + subStart;
			runOffset = iRunEnd;
		}

		// offsets in the skipped trailing white space
		if (iCh > iRunEndIndex) {
			if (dir == -1) {
				base -= measureRange(iRunEndIndex, iCh);
			} else {
				base += measureRange(iRunEndIndex, iCh);
			}
		}

		// finally add left indents to page offset
		float fLeftOffset;
		if (dir == 1) {
			fLeftOffset = getLineDirection(iLine) == 1 ? computeLineOffsets(iLine)[1] : 0;
		} else {
			// Right-to-left lines are measured back from the right edge, width.
			fLeftOffset = getLineDirection(iLine) == -1 ? width - computeLineOffsets(iLine)[1] : width;
		}

		return fLeftOffset + base;
	}

	public final int getLineForVertical(float vertical) {
		return findLineForVertical(vertical, -1);
	}

	/**
	 * Binary search for the line that contains targetY, searching lines up to
	 * curLine or all lines when curLine is -1.
	 */
	public final int findLineForVertical(float targetY, int curLine) {
		// The search starts at the last real line; the end entry is never searched.
		int curBase = curLine == -1 ? lines.length - 1 - 1 : curLine;
		int top = 0;

		while (top <= curBase) {
			int mid = (top + curBase) >> 1;

			float curTop = getLineTop(mid);
			float curBottom = getLineBottom(mid);

			// we found the line
			if (curTop <= targetY && targetY < curBottom) {
				return mid;
			}

			if (curTop > targetY) {
				curBase = mid - 1;
			}

			if (targetY >= curBottom) {
				top = mid + 1;
			}
		}

		// Positions above all lines give 0, positions below them the last line.
		if (top >= lines.length - 1) {
			top = lines.length - 1 - 1;
		}
		return top;
	}

	public final int getLineForOffset(final int iCh) {
		// Offsets at or past the end entry's start, such as the text length, map to the last line.
		int iBase = lines.length - 1 - 1;
		int iEnd = 0;
		int temp;
		int curTop;
		int curBottom;

		while (iEnd <= iBase) {
			temp = (iEnd + iBase) >> 1;

			curTop = getLineStart(temp);
			curBottom = getLineStart(temp + 1);

			// We found a line.
			if (curTop <= iCh && iCh < curBottom) {
				return temp;
			}

			if (curTop > iCh) {
				iBase = temp - 1;
			}
			if (iCh >= curBottom) {
				iEnd = temp + 1;
			}
		}

		// Return last line if not found
		if (iEnd >= lines.length - 1) {
			iEnd = lines.length - 1 - 1;
		}
		return iEnd;
	}

	/** The x of the character at iCh (getPrimaryHorizontal). */
	public final float getHorizontal(final int iCh) {
		return getPrimaryHorizontal(iCh);
	}

	/** The offset of the character nearest to horizontal on line (getTextOffsetForHorizontal). */
	public final int getOffsetForHorizontal(int line, float horizontal) {
		return getTextOffsetForHorizontal(line, horizontal);
	}

	public final int getTextOffsetForHorizontal(int line, float horizontal) {
		// lineEnd is the last offset of the line, not one past it, except on the last line.
		int lineEnd = getLineStart(line + 1) - 1;
		int runStart = getLineStart(line);
		short[] runs = getRunBreaks(line);

		// the last line has no line break to exclude
		if (line == lines.length - 1 - 1) {
			lineEnd++;
		}
		float lastRunMinDistance = Math.abs(getPrimaryHorizontal(runStart)
				- horizontal);
		int resultPositionOffset = runStart;

		for (int xRun = 0; xRun < runs.length; xRun++) {
			int runEndCharIndex = runs[xRun] + runStart;

			int direction = (xRun & 1) == 0 ? 1 : -1; // 1 when LTR, -1 when RTL
			if (runEndCharIndex > lineEnd) {
				runEndCharIndex = lineEnd;
			}

			// binary search for the last offset before the horizontal position
			int low = runStart;
			int high = runEndCharIndex;
			while (high - low > 1) {
				int mid = (high + low) / 2;
				// Multiplying by direction lets one comparison serve right-to-left runs, where x
				// falls as the offset grows.
				if (getPrimaryHorizontal(clampToCodePointStart(mid)) * direction >= direction * horizontal) {
					high = mid;
					continue;
				}
				low = mid;
			}

			if (low < runStart + 1) {
				low = runStart + 1;
			}
			if (low < runEndCharIndex) {
				int candidate = clampToCodePointStart(low);
				float fCurDistance = Math.abs(getPrimaryHorizontal(candidate)
						- horizontal);

				// the following position may be closer
				int next = TextUtils.getOffsetAfter(text, candidate);
				if (next < runEndCharIndex) {
					float nextDistance = Math.abs(getPrimaryHorizontal(next)
							- horizontal);
					if (nextDistance < fCurDistance) {
						candidate = next;
						fCurDistance = nextDistance;
					}
				}

				if (fCurDistance < lastRunMinDistance) {
					lastRunMinDistance = fCurDistance;
					resultPositionOffset = candidate;
				}
			}

			float fminDistance = Math.abs(getPrimaryHorizontal(runStart)
					- horizontal);
			if (fminDistance < lastRunMinDistance) {
				lastRunMinDistance = fminDistance;
				resultPositionOffset = runStart;
			}

			// Skip to next run
			runStart = runEndCharIndex;
		}

		// Handle end-of-line locations
		float last = Math.abs(getPrimaryHorizontal(lineEnd)
				- horizontal);
		if (last < lastRunMinDistance) {
			resultPositionOffset = lineEnd;
		}

		return resultPositionOffset;
	}

	public final int getLineEnd(int line) {
		return this.getLineStart(line + 1);
	}

	public final float getLineWidth(int line) {
		return lines[line].width;
	}

	public final float getLineBottom(int line) {
		return getLineTop(line) + getLineHeight(line);
	}

	public final float getLineHeight(int line) {
		return lines[line].height;
	}

	public final float getLineSpacing(int iLine) {
		return lines[iLine].spacing;
	}

	/**
	 * Moves an index that points at the low half of a surrogate pair back to the
	 * high half.
	 */
	private int clampToCodePointStart(int index) {
		// Index 0 has no character before it and is returned as is.
		if (index == 0) {
			return 0;
		}

		char ch = text.charAt(index);
		if (ch >= 0xDC00 && ch <= 0xDFFF) {
			char prev = text.charAt(index - 1);
			if (prev >= 0xD800 && prev <= 0xDBFF) {
				--index;
			}
		}

		return index;
	}

	public final int getAlignment() {
		return alignment;
	}

	private float getWrapWidth() {
		// Wrap widths narrower than width are cut down to whole default tab steps. Example: with
		// scale 1 the step is about 35.45, so a wrap width of 100 becomes 2 steps, about 70.9.
		return this.wrapWidth >= this.width ? this.wrapWidth :
				(int)(this.wrapWidth / scale / gridStep) * gridStep * scale ;
	}

	private float getTabPosition(float x, float scale) {
		if (tabs != null) {
			for (Tab t : tabs) {
				// The first stop right of x in the sorted order is taken; with none, the default
				// grid applies.
				if ((x < ((int) (t.getPositionTw() / 20.0f)) * scale)
						&& (t.isLeft() || t.isRight() || t.isCenter() || t.isDecimal())) {
					return t.getPositionTw() / 20.0f * scale;
				}
			}
		}

		return snapToGrid(x, scale);
	}

	/**
	 * Snaps the value to the next default tab step.
	 * @return the snapped value
	 */
	private static float snapToGrid(float valueToSnap, float scale) {
		// Always moves to the next step strictly after the value, even when it already lies on
		// one. Example, scale 1: 10 gives 35.45 and 35.45 gives 70.9.
		int valueInDeltaUnits = (int)((valueToSnap / scale + gridStep) / gridStep); 
		return valueInDeltaUnits * gridStep * scale;
	}

	/**
	 * @return the x where the text after the tab at iCh starts
	 */
	private float adjustForTab(float x,
			CharSequence sequence, int iCh, float scale, float wrapWidth) {
		Tab tab = null;
		if (tabs != null) {
			for (Tab t : tabs) {
				if ((x < (t.getPositionTw() / 20f) * scale)
						&& (t.isLeft() || t.isRight() || t.isCenter() || t.isDecimal())) {
					tab = t;
					break;
				}
			}

		}

		if (tab == null) {// default Tabs if no user tabs
			return snapToGrid(x, scale);
		} 
		float tabX = (tab.getPositionTw() / 20f) * scale;
		if (tab.isLeft()) {
			return tabX;
		}
		
		boolean rf = tab.isRight();
		boolean cf = tab.isCenter();
		boolean df = tab.isDecimal();
		if (rf || cf || df) {
			// For these stops the text after the tab is placed before the stop; if it is wider
			// than the gap, the tab gets zero width. Example: x 50, a stop at 200 and text 60 wide
			// return 140, so the text ends at 200.
			float dist = tabX - x;
			float sum = .0f;
			// add up the widths of the text up to the next tab or line break
			float curWordWidth = 0.0f;
			float curSpaceWidth = 0.0f;
			int iCur = iCh + 1;
			while (iCur < sequence.length()) {
				char ch = sequence.charAt(iCur);
				if (ch == '\n' || ch == '\t') {
					break;
				} else if (ch == ' ') {
					// A space after a word first commits the word and the spaces before it, so
					// spaces are counted only once a later word follows.
					if (sequence.charAt(iCur - 1) != ' ') {
						sum += curWordWidth + curSpaceWidth;
						curWordWidth = 0.0f;
						curSpaceWidth = 0.0f;
					} 
					curSpaceWidth += charWidths[iCur];
				} else if (df && !Character.isDigit(ch) && Character.isDigit(sequence.charAt(iCur - 1))) {
					// decimal tab: the number has ended
					break;
				} else {
					curWordWidth += charWidths[iCur];
					// Limit checks to wrapWidth
					if (x + sum + curSpaceWidth + curWordWidth > wrapWidth) {
						break;
					}
				}
				iCur++;
			}
			
			// The last word counts only if it stays within wrapWidth; trailing spaces with no word
			// after them are never counted.
			if (curWordWidth != 0.0f && !(x + sum + curSpaceWidth + curWordWidth > wrapWidth)) {
				sum = sum + curSpaceWidth + curWordWidth;
			}
			
			if (cf) {
				// centered tab, shifted left if it would pass the wrap width
				float total = sum / 2;
				float right = tabX + total;
				float overlap = right - wrapWidth;
				if (overlap > 0) {
					total += overlap;
				}
					
				// Example: x 50, a stop at 200 and text 60 wide give total 30 and return 170,
				// centring the text on 200.
				return 
					total > dist ? x : x + dist - total;
			}
			
			return sum > dist ? x : x + dist - sum;	
			
		}
		
		return snapToGrid(x, scale);
	}

	public final float getLineTop(int iLine) {
		return lines[iLine].top;
	}

	public final float getLineDescent(int iLine) {
		return lines[iLine].descent;
	}

	public final int getLineStart(int iLine) {
		return lines[iLine].start;
	}

	private short getLineDirection(int iLine) {

		return lines[iLine].direction;
	}

	private short[] getRunBreaks(int iLine) {
		// Out-of-range lines are treated as one left-to-right run.
		return iLine < 0 || lines.length <= iLine ? singleRunBreaks 
				: (lines[iLine]).runBreaks;
	}

	public final int getLineCount() {
		return lines.length - 1;
	}

	private float measureRange(int start, int end) {
		float result = 0;
		for (; start < end; start++) {
			// Offsets outside charWidths add nothing, so ranges reaching past the text measure as
			// the text alone.
			if(start >= 0 && start < charWidths.length){
				result += charWidths[start];
			}
		}
		
		return result;
		
	}


	private static Paint.FontMetrics copyMetrics(Paint.FontMetrics curLineMetrics) {
		Paint.FontMetrics ret = new Paint.FontMetrics();
		ret.ascent = curLineMetrics.ascent;
		ret.bottom = curLineMetrics.bottom;
		ret.descent = curLineMetrics.descent;
		ret.leading = curLineMetrics.leading;
		ret.top = curLineMetrics.top;
		return ret;
	}

	private static void resetMetrics(Paint.FontMetrics fm) {
		fm.top = 0;
		fm.leading = 0;
		fm.descent = 0;
		fm.bottom = 0;
		fm.ascent = 0;
	}

	/**
	 * Fills the last line entry, appends a new entry for the next line and
	 * returns the top of the next line.
	 */
	private float addLine(CharSequence source, int lineStart, int lineEnd, 
			Paint.FontMetrics lineMetrics, float minTop, float nextLinePosition, final AbstractSpanLayout layout, int firstLineStart, byte[] bidoBytes, short direction, boolean isLtr, float totalMinTop) {
		// The array grows by one per line: the former end entry becomes this line and a new end
		// entry is appended after it.
		LineInfo[] newLines = new LineInfo[lines.length + 1];
		System.arraycopy(lines, 0, newLines, 0, lines.length);
		lines = newLines;

		// Taken before the drop cap metrics are merged; descentDelta is how much the descent grew,
		// and drawRunSegment ends backgrounds that much higher.
		float previousDescent = lineMetrics.descent;

		if (layout != null) {
			float ascent;
			if ((lineStart == 0 && settings.useDropCap) && settings.dropCap != null) {
				Paint.FontMetrics dropFm = settings.dropCap.getMetrics(scale);
				ascent = settings.dropCap.getHeight(scale);
				mergeMetrics(lineMetrics, dropFm);
				if (!(ascent > minTop)) {
					ascent = minTop;
				}
			} else {
				ascent = minTop;
			}
			layout.draw(source, lineStart, lineEnd, lineMetrics, ascent); 
		}

		LineInfo curLine = lines[lines.length - 2];

		curLine.start = lineStart;
		curLine.top = nextLinePosition;
		curLine.descent = lineMetrics.descent;
		curLine.descentDelta = lineMetrics.descent - previousDescent;
		curLine.direction = direction;

		// count the direction changes in the line
		int nLineBreaks = 0;
		int curValue = 0;
		if (!isLtr) {
			for (int i = lineStart; i < lineEnd; i++) {
				if (bidoBytes[i - firstLineStart] != curValue) {
					++nLineBreaks;
					curValue = bidoBytes[i - firstLineStart];
				}
			}
		}
		if (nLineBreaks == 0) {
			curLine.runBreaks = singleRunBreaks;
		} else {
			// Each entry is the length of a stretch of equal direction values, counted from 0, so
			// a line that starts with another value gets a zero first entry. Example: values 0 0 1
			// 1 1 0 give {2, 3, 1}.
			short[] runsToAdd = new short[nLineBreaks + 1];
			curValue = 0;
			// lengths of the runs of the same direction
			int idx = 0;
			for (int i = lineStart; i < lineEnd; i++) {
				if (bidoBytes[i - firstLineStart] != curValue) {
					runsToAdd[idx++] = (short) (i
							- lineStart);
					curValue = bidoBytes[i - firstLineStart];
					lineStart = i;
				}
			}
			runsToAdd[idx] = (short) (lineEnd - lineStart);
			// A {0, n} result is replaced by splitRunBreaks, whose 0x7FFF is clipped to the line
			// end wherever it is read.
			if (idx == 1 && runsToAdd[0] == 0) {
				curLine.runBreaks = splitRunBreaks;
			} else {
				curLine.runBreaks = runsToAdd;
			}
		}

		// totalMinTop is a negative inline height, so a taller object lifts the ascent. Example:
		// ascent -12 and descent 4 give height 16; an inline object 30 high makes it 34.
		if (totalMinTop < lineMetrics.ascent) {
			lineMetrics.ascent = totalMinTop;
		}

		float nextTop = lineMetrics.descent - lineMetrics.ascent
				+ nextLinePosition;

		curLine.height = lineMetrics.descent - lineMetrics.ascent;

		LineInfo nextLine = new LineInfo();
		nextLine.start = lineEnd;
		nextLine.top = nextTop;
		// maxWidth records the width in force when the line was laid out.
		curLine.maxWidth = width;
		nextLine.maxWidth = width;
		lines[lines.length - 1] = nextLine;
		
		return nextTop;
	}

	private float drawRunSegment(Canvas canvas, float x, float y, int line,
			InlineObject inline, int start, int end, final TextDecoration dataholder) {
		float left = x;
		
		float width = measureRange(start,end);
		// With y being the line spacing, as drawRange passes it, top works out to the line top and
		// bottom to the next line's top less descentDelta.
		float oldDescent = getLineTop(line + 1) - getLineDescent(line);
		TextPaint lp = paint;
		float top = y + (getLineTop(line) - oldDescent);
		float bottom = getLineDescent(line) + y - lines[line].descentDelta;

		if (lp.bgColor != 0) {
			
			// save current inits
			int oldColor = lp.getColor();
			Paint.Style oldStyle = lp.getStyle();

			// fill the background
			lp.setColor(lp.bgColor);
			lp.setStyle(Paint.Style.FILL);
			canvas.drawRect(left, top, left + width, bottom, lp);

			// restore
			lp.setStyle(oldStyle);
			lp.setColor(oldColor);
		}

		// The inline object's drawn width replaces the measured one as the segment width.
		if (inline != null) { // draw inline object
			width = inline.draw(canvas, left, y, scale);
		} else if (alignment == 3 && line != lines.length - 2) {
			// justified: draw word by word with the stretched space widths
			float deltaWidth = 0.0f;
			char[] sText = text.chars;
			y = y + paint.baselineShift;

			int wordsFound = 0;
			int firstWord = start;
			float wordWidth = 0;
			float[] arrSpaceWdths = lines[line].spaceWidths;

			for (int i = start; i < end; i++) {
				boolean isSpace = sText[i] == ' ';
				if (!isSpace) {
					wordWidth += charWidths[i];
					continue;
				}
				int wordEnd = i - firstWord;
				drawTextRun(canvas, sText, charWidths, firstWord, firstWord
						+ wordEnd, left + deltaWidth, y, lp, dataholder);
				deltaWidth += wordWidth;
				TextBoundsCanvas.recordSpace(canvas, left + deltaWidth, y, lp);

				if (wordsFound < arrSpaceWdths.length) {
					deltaWidth += charWidths[i];
				}

				wordWidth = 0;
				//move position to begin of next character
				firstWord = i + 1;
				wordsFound++;

			}
			if (firstWord < end) {
				drawTextRun(canvas, sText, charWidths, firstWord, end, left + deltaWidth, y,
						lp, dataholder);
			} 
		} else {
			char[] sText = text.chars;
			y = y + paint.baselineShift;
			drawTextRun(canvas, sText, charWidths, start, end, left, y, lp, dataholder);
		}
		return width;
	}


	private float getJustifiedWidth(int line) {
		return width - settings.getIndent(line == 0, scale, getWrapWidth()) - settings.getMargin(scale);
	}

	public final float getLineRight(int line) {
		return lines[line].maxWidth;
	}


	static final void drawTextRun(Canvas c, char[] text, float[] charWidths, int start, int end, float x, float y,
			TextPaint p, final TextDecoration data) {
		c.drawText(text, start, end - start, x, y, p);
		float x1 = x;
		
		// add up size
		for (int i = start; i < end; ++i) 
			x1 += charWidths[i];		

		if (data.underline || data.strikeThrough) { // Underlined or strike through text
			float underlineThickness = data.textSize;
			float underlineOffset = 0.055555555555f * underlineThickness;
			if (data.underline) {
				float pos = y + (underlineThickness * 0.11111111111f);
				tempRect.set(x, pos - underlineOffset, x1, pos);
				c.drawRect(tempRect, p);
			}
			if (data.strikeThrough) {
				float pos = y + (underlineThickness * (-0.2857143F));
				tempRect.set(x, pos - underlineOffset, x1, pos);
				c.drawRect(tempRect, p);
			}
		}

	}

	/**
	 * Binary search for the run that contains the character iCh.
	 */
	private int findRunIndex(CharSequence source, int iCh, Object[] runs) {
		int sLen = source.length();
		// iCh may equal the text length; it falls through the search and maps to the last run.
		if (iCh > sLen) {
			throw new IllegalArgumentException("iCh: " + iCh + " exceeds text length: " + sLen);
		}
		int iBase = 0;
		int top = runs.length - 1;
		int iRunCh;
		int iRunNext;
		int temp;

		while (iBase <= top) {
			temp = (iBase + top) >> 1;
			iRunCh = runMap.getStartAt(runs[temp]);
			iRunNext = temp < runs.length - 1 ? runMap.getStartAt(runs[(temp + 1)])
					: sLen;

			// We found the run.
			if (iRunCh <= iCh && iCh < iRunNext) {
				return temp;
			}

			if (iRunCh > iCh) {
				top = temp - 1;
			}
			if (iCh >= iRunNext) {
				iBase = temp + 1;
			}
		}

		// Return last run if not found
		if (iBase >= runs.length) {
			iBase = runs.length - 1;
		}

		return iBase;
	}

	public final ParagraphSettings getSettings() {
		return settings;
	}

	public final float getLineMaxWidth(int line) {
		return lines[line].maxWidth;
	}


}
