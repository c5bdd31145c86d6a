package com.qo.android.quickword.spellcheck;

import android.content.res.Resources;
import com.qo.android.quickword.cursor.CreateFilesTask;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.text.TextLayout;
import com.lormelio.android.R;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Draws underlines for misspelled words and a highlight for the selected one, routes taps to the
 * suggestion toolbar, and queues checks as blocks change. attach() must run before anything hides
 * or shows suggestions, because suggestionToolbar is null until then.
 */
public final class SpellCheckView implements org.apache.poi.xwpf.usermodel.g, org.apache.poi.xwpf.usermodel.h {
	final Quickword quickword;
    private final Paint underlinePaint = new Paint();
    private final Paint highlightPaint = new Paint();	
    private final float underlineOffset;
    final SpellCheckModel spellChecker;
    TextPosition selection;
    SuggestionToolbar suggestionToolbar;
    private boolean enabled;
    private SpellCheckListener engineListener;

	public SpellCheckView(Quickword quickword) {
		// initialize state
		this.quickword = quickword;
        this.enabled = false;
        this.spellChecker = new SpellCheckModel();

        // setup external resources
        final Resources res = quickword.getContextWrapper().getResources();

        // setup paints
        final float strokeWidth = android.support.v4.content.a.a(4.0F, res);
        underlinePaint.setStrokeWidth(strokeWidth);
        underlinePaint.setColor(res.getColor(R.color.QW_spellcheckUnderline));
        // Half the stroke width is added because a stroked line is centred on its coordinates,
        // which keeps the whole stroke below the offset point.
        underlineOffset = (strokeWidth / 2) + android.support.v4.content.a.a(3.0F, res);

        // highlight color
        highlightPaint.setColor(res.getColor(R.color.QW_spellcheckHighlight));
    }
    
    public final TextPosition getSelection() {
		return selection;
	}
    
    /**
     * Replaces the word starting at selection.a() with suggestion. The suggestion is inserted
     * right after the word before the word is deleted. The cursor ends just past the suggestion:
     * replacing a word at 10 with "their" leaves it at 15.
     */
    public final void replaceWord(TextPosition selection, int wordLength, String suggestion) {
		// prepare undo state
		Quickword.getUndoRedoManager().recordPosition(selection);
		
		XParagraph original = PositionNode.getParagraph(selection);
		
		// insert new text
		XParagraph newParagraph = MVBaseEditor.insertText(
				suggestion,
				selection.getCursorPos() + wordLength,
				original);

		// delete original text
		newParagraph = MVBaseEditor.deleteText(wordLength,
				selection.getCursorPos() + wordLength, newParagraph);

		// fix cursor position
		final TextPosition newPosition;
		newPosition = new TextPosition(selection, selection.getCursorPos() + suggestion.length());

		// update paragraph
		MVBaseEditor.replaceParagraph2(selection, newParagraph, newPosition);
		
		quickword.getPageControl().scrollToPosition(newPosition);
	}

	/**
	 * Draws spell checking highlights.
	 * 
	 * @param item paragraph to be processed
	 * @param x2 x coordinate as seen by layout method
	 * @param y2 y coordinate as seen by layout method
	 * @param canvas canvas for rendering
	 * @param width rendering width
	 * @param firstNode first position node to be drawn
	 * @param lastNode last position node
	 */
	public final void drawSpellErrors(final LayoutItem item, 
			final float x2,
			final float y2,
			final Canvas canvas,
			final float width,
			final LayoutNode firstNode,
			final LayoutNode lastNode) {
		
		// fast exit when not enabled
		if (!enabled) {
			return;
		}

		// validate input
		final int depth = item.getDepth();
		// Results are stored under String.valueOf of the paragraph's l() value, so this lookup
		// finds them only when the depth equals that value.
		final String key = String.valueOf(depth);
		final SpellCheckResult result = this.spellChecker.getResult(key);
		if (result == null || result.isEmpty()) {
			return;
		}
		
		// calculate visible lines
		final ParagraphItem paragraphItem = (ParagraphItem) item;
		// item must be a ParagraphItem here; any other LayoutItem that has a non-empty result
		// throws ClassCastException.
		final TextLayout tl = paragraphItem.getLayoutFor(item.getIntWidth(), width);
		// Lines from min_line up to, but not including, max_line are drawn. Without lastNode, that
		// is every line to the end.
		final int min_line = firstNode != null ? tl.getLineForOffset(firstNode.column) : 0;
		final int max_line = lastNode != null ? tl.getLineForOffset(lastNode.column) : tl
				.getLineCount();
		
		// draw the underlines
		for (int i = 0, i_max = result.getWordCount(); i < i_max; i++) {

			// validate visible range
			final int offset1 = result.getOffset(i);
			final int offset2 = result.getOffset(i) + result.getWordLength(i);
			// Underlines are placed relative to the first visible line, so its top is subtracted
			// from every y.
			final float block_top = tl.getLineTop(min_line);
			final int start_line = tl.getLineForOffset(offset1);
			final int end_line = tl.getLineForOffset(offset2);
			for (int l = start_line; l <= end_line; l++) {
				if (l < min_line || l >= max_line) {
					continue;
				}
				
				// main selection offset
				int offset = l == start_line ? offset1 : tl.getLineStart(l);
				
				// calculate underline bounds
				final RectF rect = new RectF();				
				tl.getLineRect(l, rect);
				rect.left = tl.getPrimaryHorizontal(offset);
				if (l == end_line) {
					rect.right = tl.getPrimaryHorizontal(offset2);
				}

				// draw the line
				final float x11 = x2 + rect.left;
				final float x22 = x2 + rect.right;
				float y22 = y2 + tl.getLineSpacing(l) + underlineOffset;
				canvas.drawLine(x11, y22 - block_top, x22, y22 - block_top, this.underlinePaint);
			}
		}

		// draw highlight if needed
		final TextPosition current = selection;
		// The highlight is drawn only in the paragraph whose block value matches this depth, and
		// only while an error still starts at the selection.
		if (current != null) {
			final int blockId = quickword.getDocumentModel().getBlock(current).l();
			if (depth == blockId) {
				final String selectedWord = getWordAt(current);
				if (selectedWord != null) {
					drawHighlight(current, selectedWord.length(), x2, y2, canvas, tl,
							min_line, max_line);
				}
			}
		}
	}

    /**
     * Attaches the controller to the UI.
     */
    public final void attach() {
		// create an engine for spell checking
		final SpellCheckModel model = spellChecker;
		final Quickword quickword = this.quickword;
		// Falls back to NullSpellChecker when the system checker is unavailable, so the model gets
		// an engine either way.
		model.setEngine(SystemSpellChecker.isAvailable(quickword)
				? new SystemSpellChecker(model, quickword)
				: new NullSpellChecker(model));

		// initialize fields
		suggestionToolbar = (SuggestionToolbar) this.quickword
				.findViewById(R.id.spellchecker_suggestions);
		// Starts hidden, so the toolbar stays out of view until a tap lands on an error.
		suggestionToolbar.hide();
		suggestionToolbar.attach(this.quickword, this);

		// setup listeners
		final PageControl pageControl = this.quickword.getPageControl();
		engineListener = new EngineListener(this);
		model.addListener(engineListener);
		pageControl.getTextEditor().addListener(new SelectionChangeListener(this));
	}
    
	/**
	 * Hides suggestions and clears the selection, then queues p.p() under the
	 * String.valueOf(p.l()) key. forceRecheck puts the request at the front of the queue.
	 */
	void checkParagraph(final XParagraph p, final boolean forceRecheck) {
		hideSuggestions();
		spellChecker.requestCheck(p.p(), String.valueOf(p.l()), forceRecheck);
	}
    
    /**
     * Suggestions arrive asynchronously and are shown only if the word is still the selected one,
     * so a reply for an earlier tap is dropped. On a tap this runs with null suggestions and
     * checked true.
     */
    void showSuggestions(final String word, final String[] suggestions, final boolean checked) {
		final PageControl pageControl = quickword.getPageControl();
		if (word.equals(getSelectedWord())) {
			pageControl.dismissPopup();
			suggestionToolbar.showSuggestions(selection, word, suggestions, checked);
		}
    }	

	/**
	 * Called on touch events.
	 */
	public final void onTouch(final MotionEvent e) {
		if (!enabled) {
			return;
		}

		// map event to a cursor position
		final TextPosition position = CreateFilesTask.hitTest(e.getX(), e.getY(), quickword
				.getPageControl());
		// A tap outside any text closes the toolbar.
		if (position == null) {
			hideSuggestions();
			return;
		}
		
		// is there an error at selected position
		final int offset = position.getCursorPos();
		final int blockId = quickword.getDocumentModel().getBlock(position).l();
		final SpellCheckResult result = spellChecker.getResult(String.valueOf(blockId));
		if (result == null) {
			hideSuggestions();
			return;
		}
		// A hit covers the word's start up to, but not including, its end: a 4-letter word at 5 is
		// hit from 5 to 8.
		for (int i = 0, i_max = result.getWordCount(); i < i_max; i++) {
			if (offset >= result.getOffset(i)
					&& offset < result.getOffset(i) + result.getWordLength(i)) {
				final TextPosition newSelection = new TextPosition(position,
						result.getOffset(i));
				// Tapping the already selected word again does nothing, so its suggestions are not
				// requested twice.
				if (selection != null && selection.equals(newSelection)) {
					return;
				}
				selection = newSelection;
				final String word = result.words[i]; 
				// The toolbar opens at once without suggestions. requestUpdate fetches them, and
				// showSuggestions runs again when they arrive.
				showSuggestions(word, null, true);
				spellChecker.requestUpdate(word);
				return;
			}
		}
		hideSuggestions();
	}

	/**
	 * Hides suggestion popup and resets selection.
	 */
	public final void hideSuggestions() {
		suggestionToolbar.hide();
		selection = null;
	}    
    
    /**
	 * Attempts to snap selection to word beginning.
	 * 
	 * @return a new selection at start of word or old one if no existing word could be found
	 */
	public final TextPosition findWordStart() {
		// With a selection, its second bound is used. A position after a word's start and up to
		// its end snaps to that start: for a 4-letter word at 5, positions 6 to 9 give 5, while 5
		// and 10 are returned unchanged.
		final TextPosition position;
		if (quickword.getPageControl().getSelectionController().hasSelection()) {
			position = quickword.getPageControl().getSelectionController().getOrderedPositions()[1];
		} else {
			position = quickword.getPageControl().getTextEditor().getCursorPosition();
		}
		final XParagraph p = PositionNode.getParagraph(position);
		final SpellCheckResult result = this.spellChecker.getResult(String.valueOf(p.l()));
		if (result != null && !result.isEmpty()) {
			for (int i = 0, i_max = result.getWordCount(); i < i_max; i++) {
				if (result.getOffset(i) < position.getCursorPos()
						&& position.getCursorPos() <= result.getOffset(i)
								+ result.getWordLength(i)) {
					final TextPosition newPos = new TextPosition(position,
							result.getOffset(i));
					return newPos;
				}
			}
		}
		return position;
    }    
	
	public final boolean hasMisspellings() {
		return spellChecker != null && spellChecker.getPendingCount() != 0;
	}

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables the controller.
     *
     * @param e boolean indicating the enabled state
     */
    public final void setEnabled(final boolean e) {
    	// change internal state
        enabled = e;
        // Disabling stops the thread before notifying the engine. Enabling notifies first, then
        // starts a thread only if none is set, because start() throws when one already exists.
        if (!e) {
        	hideSuggestions();
        	spellChecker.pauseEngine();
        	spellChecker.stopEngine();
        } else {
        	spellChecker.resumeEngine();
        	if (!spellChecker.isRunning()) {
        		spellChecker.startEngine();
        	}
        }
        
        // request update
        quickword.getPageControl().postInvalidate();
    }

    /** Draws the page again, with the marks of the words as they are checked now. */
    public final void invalidate() {
        quickword.getPageControl().postInvalidate();
    }

    public final SpellCheckModel getSpellChecker() {
        return spellChecker;
    }
    
	/**
	 * Returns selected word or null if no word is selected.
	 */
	public final String getSelectedWord() {
		return selection == null ? null : getWordAt(selection);
	}

	/**
	 * Returns word after specified position.
	 */
	String getWordAt(final TextPosition position) {
		// validate that we have an error
		final int blockId = quickword.getDocumentModel().getBlock(position).l();
		final SpellCheckResult result = spellChecker.getResult(String.valueOf(blockId));		
		if (result != null) {
			// find if this position has an error
			for (int i = 0, i_max = result.getWordCount(); i < i_max; i++) {
				// Only an error starting exactly at the position counts; a position inside a word
				// gives null.
				if (result.getOffset(i) == position.getCursorPos()) {
					return result.words[i];
				}
			}
		}
		return null;
	}

	/**
	 * Draws a word highlight.
	 */
	private void drawHighlight(final TextPosition selection, final int wordLength,
			final float x2, final float y2,
			Canvas canvas, final TextLayout tl,
			final int minLine, final int maxLine) {
		// validate visible range
		final float block_top = tl.getLineTop(minLine);
		final int offset1 = selection.getCursorPos();
		final int offset2 = selection.getCursorPos() + wordLength;
		final int start_line = tl.getLineForOffset(offset1);
		final int end_line = tl.getLineForOffset(offset2);
		for (int l = start_line; l <= end_line; l++) {
			// ignore lines that are not visible
			if (l < minLine || l >= maxLine) {
				continue;
			}
			
			// main selection offset
			int offset = l == start_line ? selection.getCursorPos() : tl.getLineStart(l);

			// calculate selection bounds
			final RectF rect = new RectF();
			tl.getLineRect(l, rect);
			rect.left = tl.getPrimaryHorizontal(offset);
			if (l == end_line) {
				rect.right = tl.getPrimaryHorizontal(offset2);
			}

			// draw the highlight
			final float left = x2 + rect.left;
			final float top = y2 + rect.top;
			final float lineSpacing = tl.getLineSpacing(l);
			QuickwordDrawUtils.drawRectangle(left + 0.5F, top + 0.5F + 1.0F, rect.right - rect.left - 1.0F, lineSpacing - rect.top - 1.0F + 1.0F, canvas, this.highlightPaint);
		}
	}

	/** Returns offset used for sliding up contents based on toolbar size. */
	public final int getToolbarOffset() {
        if (suggestionToolbar != null && suggestionToolbar.getVisibility() == View.VISIBLE) {
        	// Clamped at 0, so contents only slide up: by how far screen y plus toolbar bottom
        	// plus twice SUGGESTIONS_WIDTH exceeds the view height.
        	return Math.max(quickword.getScreenY() + suggestionToolbar.getToolbarBottom()
					- quickword.getViewHeight() + (SuggestionToolbar.SUGGESTIONS_WIDTH << 1), 0);
        } else {
        	return 0;
        }
	}

    public final int getToolbarHeight() {
		if (suggestionToolbar != null && suggestionToolbar.getVisibility() == View.VISIBLE) {
			return suggestionToolbar.getToolbarHeight();
		} else {
			return 0;
		}
	}

    @Override
    public final void a(final int block) {
        // Paragraphs are queued without forcing, and tables have every contained paragraph queued.
        // Other block types are ignored.
        XPOIBlock b = quickword.getDocumentModel().a(block);

        // paragraphs and tables
        if (b instanceof XParagraph) {
			checkParagraph((XParagraph) b, false);
		} else if (b instanceof XTable) {
			PositionNode.scanBlock(b, new UnverifiedParagraphVisitor(this));
		}
    }

    @Override
    public final void a(final XPOIBlock old, final TextPosition selection, final XPOIBlock replacement) {
    	// Results of the old block are dropped before the replacement is checked; for a
    	// non-paragraph, every contained paragraph's result goes. The replacement is forced to the
    	// queue front.
    	hideSuggestions();
    	
		// drop results of the old block, then check the replacement
    	if (old != null) {
			if (old instanceof XParagraph) {
				spellChecker.removeResult(String.valueOf(old.l()));
			} else {
				PositionNode.scanBlock(old, new ParagraphEraseVisitor(this));
			}
    	}
    	
		if (replacement != null) {
			if (replacement instanceof XParagraph) {
				checkParagraph((XParagraph) replacement, true);
			} else if (replacement instanceof XTable) {
				PositionNode.scanBlock(replacement, new ForcedParagraphVisitor(this));
			}
		}
    }

    @Override
    public final void a(final TextPosition selection, final XTable table, final XTableRow row) {
		// A null row is ignored; otherwise every cell goes through checkCell.
		if (row != null) {
			for (int i = 0; i < row.getCells().size(); i++) {
				checkCell((XTableCell) row.getCells().get(i));
			}
		}
    }

    @Override
    public final void a(final TextPosition selection, final XTable table, final XTableCell cell) {
		if (cell != null) {
			checkCell(cell);
		}
    }
    
	/**
	 * Only paragraphs without a cached result are queued, including those in nested tables.
	 */
	private void checkCell(final XTableCell cell) {
		for (int i = 0; i < cell.a(); i++) {
			XPOIBlock b = cell.a(i);
			if (b instanceof XParagraph) {
				checkNewParagraph((XParagraph) b);
			} else if (b instanceof XTable) {
				PositionNode.scanBlock(b, new EmptyParagraphVisitor(this));
			}
		}
    }
	
	/**
	 * Requests a check of the paragraph if it has no result yet.
	 */
	void checkNewParagraph(final XParagraph p) {
		final SpellCheckResult result = spellChecker.getResult(String.valueOf(p.l()));
		if (result == null) {
			// Forced, so a paragraph with no result is checked ahead of queued work.
			checkParagraph(p, true);
		}
	}

    @Override
    public final void a(final TextPosition selection, final XTable table) {}
}
