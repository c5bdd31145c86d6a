/*
 * Lays out one XParagraph as a TextLayout and answers drawing and measuring queries against it.
 * layout and getLayoutFor reuse the current layout while width, scale and the dirty flag match,
 * and otherwise call rebuildLayout, which replaces it and refreshes cachedHeight. If building
 * throws, an empty stub layout with a default font takes its place. Ranges come as LayoutNode
 * start/end pairs, mapped to line indices through rowIndex when set, else through the line holding
 * the node's column; end indices are exclusive.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.DocumentState.DocumentType;
import com.qo.android.quickword.ImageSpanCollector;
import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.ZoomController;
import com.qo.android.quickword.spans.LineSpacingSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.ParagraphSettings;
import com.qo.android.text.RunIndex;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.ArrayUtils;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphItem extends LayoutItem {
	private TextLayout staticLayout;
	private final XParagraph paragraph;
	private final HashMap<Integer, TextLayout> layoutCache = new HashMap<Integer, TextLayout>();
	/**
	 * Last flip value passed to layout; rebuildLayout reads it to choose build flags and the stub
	 * wrap width.
	 */
	private boolean unbounded;
	private final boolean keepTogether;
	private final XCharacterProperties runProps;

	private static final BaseLogger LOG = BaseLogger.getLogger(ParagraphItem.class);
	private static int totalLayoutTime = 0;

	private final RectF clipRect = new RectF();

	private final XParagraphProperties paraProps;

	public ParagraphItem(XParagraph p, boolean keepTogether, XParagraphProperties paraProps, XCharacterProperties runProps) {
		this.paragraph = p;
		this.keepTogether = keepTogether;
		this.runProps = runProps;
		this.paraProps = paraProps;
	}

	/**
	 * Set by relayoutLine and cleared by rebuildLayout; forces the next layout, or the next
	 * getLayoutFor outside continuous mode, to rebuild even at the same width and scale.
	 */
	private boolean dirty = false;

	/** The width and scale the current layout was made at. */
	private int layoutWidth;
	private float layoutScale;

	/** The width the paragraph was last laid out at. */
	public final int getLayoutWidth() {
		return layoutWidth;
	}

	public final void relayoutLine(int lineIdx, LayoutNode paragraph) {
		final TextLayout pageParaLayout = this.staticLayout;
		// The next layout call then rebuilds the whole paragraph; the reflow here starts at
		// lineIdx with the column of the node's first child and needs a built layout.
		dirty = true;
		pageParaLayout.reflow(lineIdx, BaseTextStyle.DEFAULT, paragraph.childAt(0).column);
	}

	@Override
	public float layout(int count, boolean flip, float scale) {
		this.unbounded = flip;
		// The flip flag is stored above but is not part of the reuse check.
		if (this.staticLayout != null && layoutWidth == count && layoutScale == scale && !dirty) {
			return staticLayout.getHeight();
		}
		rebuildLayout(count, scale);
		return cachedHeight;
	}

	@Override
	public final float getHeight() {
		return staticLayout == null ? cachedHeight : staticLayout.getHeight();
	}

	/** Whether a line was reflowed since the layout was last rebuilt. */
	public final boolean isDirty() {
		return dirty;
	}

	private void rebuildLayout(int count, float scale) {
		try {
			long time = System.currentTimeMillis();
			// Width and scale are recorded before building, so a failed build leaves them
			// describing the stub.
			dirty = false;
			layoutWidth = count;
			layoutScale = scale;
			// The first two flags hold only when neither unbounded nor keepTogether is set, the
			// third whenever not unbounded.
			this.staticLayout = QuickwordDrawUtils.createParagraphLayout(this.paragraph, count, scale, !this.unbounded && !this.keepTogether, !this.unbounded && !this.keepTogether, !this.unbounded, paraProps,
					runProps);
			totalLayoutTime += System.currentTimeMillis() - time;
			this.cachedHeight = this.staticLayout.getHeight();
		} catch (Exception eee) {
			LOG.logThrowable("rebuildStaticLayout() failed. Using stub. text: " + paragraph.p() + ", runs: " + ArrayUtils.arrayToString((Object[]) paragraph.getTextAndRuns()[1]), eee);

			// Fallback: empty text with one run in the default serif font for WORD documents, else
			// the default sans font.
			XCharacterRun temp = new XCharacterRun("");

			String defaultFont = (Quickword.getInstance().getDocumentType() == DocumentType.WORD) ? QuickwordDrawUtils.defaultSerifFont : QuickwordDrawUtils.defaultSansFont;
			temp.e().typefaceFontName = defaultFont;

			XCharacterRun oRuns[] = new XCharacterRun[] { temp };
			char oCharacters[] = ArrayUtils.EMPTY_CHARS;
			// Unbounded stubs never wrap; others wrap at half the width, e.g. 600 gives 300.
			int wrapWidth = unbounded ? Integer.MAX_VALUE : count / 2;
			RunIndex rIndex = unbounded ? QuickwordDrawUtils.defaultTextLayout : QuickwordDrawUtils.alternateTextLayout;

			ParagraphSettings settings = new ParagraphSettings(new QOAlignmentSpan(0), new LineSpacingSpan(0.0f, "auto", QuickwordDrawUtils.defaultLineSpacing), new int[] { 0, 0, 0, 0 });
			settings.stub = true;

			staticLayout = new TextLayout(oCharacters, oRuns, settings, BaseTextStyle.DEFAULT, count, scale, wrapWidth, rIndex);
			cachedHeight = this.staticLayout.getHeight();
		}
	}

	public final void clearCache() {
		this.layoutCache.clear();
		this.staticLayout = null;
	}

	public final TextLayout getLayoutFor(int width, float scale) {
		TextLayout res = null;
		// With max-zoom layout, the paragraph is built at the maximum zoom rather than the passed
		// scale. In continuous mode, reuse checks only the width, not the scale.
		if (Quickword.getInstance().getPageControl().isContinuousMode()) {
			final float maxZoom = ZoomController.getMaxZoom2();
			if (this.staticLayout != null && this.layoutWidth == width) {
				res = this.staticLayout;
			} else {
				rebuildLayout(width, maxZoom);
				res = this.staticLayout;
			}
		} else {
			if (this.staticLayout != null && this.layoutWidth == width && this.layoutScale == scale && !dirty) {
				res = this.staticLayout;
			} else {
				rebuildLayout(width, scale);
				res = this.staticLayout;
			}
		}
		return res;
	}

	@Override
	public final void reset() {
		// Drops only the layout; layoutWidth and layoutScale stay, but the null layout forces the
		// next layout call to rebuild.
		this.staticLayout = null;
	}

	@Override
	public int getIntWidth() {
		// Without a layout this falls back to cachedCount; with one it is the width the layout was
		// built at.
		return staticLayout == null ? cachedCount : layoutWidth;
	}

	public final void loadTypeface(final String fontName) {
		if (fontName != null && !"".equals(fontName)) {
			try {
				android.support.v4.content.a.g(fontName);
			} catch (final IllegalArgumentException e) {
			}
		}
	}

	@Override
	public final float draw(Canvas canvas, float x, float y, Paint p, BaseTextStyle bs, LayoutNode start, LayoutNode end) {
		float itemHeight = 0;
		if (staticLayout == null) {
			Logger2.warning("null layout while drawing");
		} else {
			// When isBlankPair holds, the full height is used, otherwise the height of the
			// start-to-end line range.
			if (LayoutNode.isBlankPair(start, end)) {
				itemHeight = getHeight();
			} else {
				itemHeight = measureRangeHeight(start, end);
			}
			// Plain-text layouts are not drawn here, yet their height is still returned.
			if (!this.staticLayout.isPlainText()) {
				final int saveCount = canvas.save();
				final int startLineIdx = (start == null || start.rowIndex == -1) ? getStartLineIndex(start) : start.rowIndex;
				final int endLineIdx = (end == null || end.rowIndex == -1) ? getEndLineIndex(end) : end.rowIndex;
				final float cy = this.staticLayout.getLineTop(startLineIdx);
				// The clip runs from y down by the range height, and right to the right edge of
				// line startLineIdx + 1 shifted by x.
				clipRect.set(0, y, this.staticLayout.getLineRight(startLineIdx + 1) + x, y + itemHeight);
				canvas.clipRect(clipRect);
				// Shifts so the top of the first drawn line lands at y, e.g. a line top of 40 and
				// y of 100 shift by 60.
				canvas.translate(x, y - cy);
				this.staticLayout.drawRange(canvas, bs, startLineIdx, endLineIdx);
				canvas.restoreToCount(saveCount);
			}
		}
		return itemHeight;
	}

	public final int getLineAt(int y) {
		return (this.staticLayout != null) ? this.staticLayout.getLineStart(y) : 0;
	}

	public final int getStartLineIndex(LayoutNode start) {
		return start != null ? staticLayout.getLineForOffset(start.column) : 0;
	}

	private int getEndLineIndex(LayoutNode end) {
		// A null end gives the line count, an exclusive end past the last line.
		return end != null ? staticLayout.getLineForOffset(end.column) : staticLayout.getLineCount();
	}

	@Override
	public final float measureLineWidth(LayoutNode context) {
		if (staticLayout == null) {
			Logger2.warning("null layout while measuring");
			return 0;
		}
		final int lineIdx = context != null && context.rowIndex != -1 ? context.rowIndex : this.getStartLineIndex(context);
		return staticLayout.getLineMaxWidth(lineIdx);
	}

	@Override
	public final float measureRangeHeight(LayoutNode start, LayoutNode end) {
		if (this.staticLayout == null) {
			Logger2.warning("null layout while measuring");
			return 0;
		}
		float itemHeight = 0;
		// A rowIndex is used only when it is set and below the line count; otherwise the node's
		// column is mapped to a line.
		final int startLineIdx = (start != null && start.rowIndex != -1 && start.rowIndex < this.staticLayout.getLineCount()) ? start.rowIndex : getStartLineIndex(start);
		final int endLineIdx = (end != null && end.rowIndex != -1 && end.rowIndex < this.staticLayout.getLineCount()) ? end.rowIndex : getEndLineIndex(end);
		// Equal indices measure that single line's height.
		if (startLineIdx == endLineIdx) {
			itemHeight = staticLayout.getLineHeight(startLineIdx);
		} else if (endLineIdx > 0) {
			final float startY = this.staticLayout.getLineTop(startLineIdx);
			final float endY = this.staticLayout.getLineBottom(endLineIdx - 1);
			itemHeight = endY - startY;
		}
		return itemHeight;
	}

	public float[] getCaretPosition(int column, boolean inside, boolean endMark, LayoutNode parLayout) {
		final int startLineIdx = getStartLineIndex(parLayout);
		final float cy = this.staticLayout.getLineTop(startLineIdx);
		final int lineIdx = staticLayout.getLineForOffset(column);
		final float lineTop = this.staticLayout.getLineTop(lineIdx) - cy;
		final float bottom = this.staticLayout.getLineSpacing(lineIdx) - this.staticLayout.getLineTop(lineIdx);
		final RectF rr = new RectF();
		float centre;
		// With inside set, a column at the start of a wrapped line puts the caret x at the right
		// edge of the previous line, while y stays on the column's line.
		final boolean b = inside && lineIdx > 0 && staticLayout.getLineStart(lineIdx) == column;
		if (b) {
			this.staticLayout.getLineRect(lineIdx - 1, rr);
			centre = rr.right;
		} else {
			this.staticLayout.getLineRect(lineIdx, rr);
			centre = staticLayout.getPrimaryHorizontal(column);
		}

		return new float[] { centre, lineTop, endMark ? bottom : rr.height() };
	}

	@Override
	public final float fillAbsDrawables(ImageSpanCollector caret, LayoutNode start, LayoutNode end) {
		float h = 0;
		if (this.staticLayout == null) {
			Logger2.warning("null layout while filling abs drawables");
			return 0;
		}
		final int startLineIdx = getStartLineIndex(start);
		final int endLineIdx = getEndLineIndex(end);
		// The range runs from the top of the start line to the bottom of the line before the
		// exclusive end.
		h = this.staticLayout.getLineTop(startLineIdx);
		final float maxHeight = this.staticLayout.getLineBottom(endLineIdx - 1);
		final List<XCharacterRun> runs = paragraph.f();
		for (int i = 0; i < runs.size(); i++) {
			final XCharacterRun r = runs.get(i);
			final int startRunLine = this.staticLayout.getLineForOffset(r.startAt);
			// The loop stops at the first run that starts on or after the end line, so runs listed
			// after it are not checked.
			if (startRunLine >= endLineIdx) {
				break;
			}
			if (startRunLine >= startLineIdx) {
				// Only a QWImageSpan with an anchor position is collected, at x 0 on its run's
				// first line; push and pop restore the collector's position.
				final QWImageSpan d = (QWImageSpan) r.e().transientFirst;
				if (d != null && d.hasAnchorPosition()) {
					caret.pushPosition(0, this.staticLayout.getLineTop(startRunLine));
					caret.addImageSpan(d, this.staticLayout.getWidth());
					caret.popPosition();
				}
			}
		}
		return maxHeight - h;
	}

	public XParagraph getParagraph() {
		return paragraph;
	}
}
