package com.qo.android.quickpoint.edittext;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;

import com.qo.android.quickcommon.SoftInputBridge;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Refreshable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.QOSpannableStringBuilder;
import com.qo.android.utils.TextUtils2;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

public final class TextEditor
{
	private EditTextCallback uiListener;
	private Refreshable mInputHandler;
	private int zoomX, zoomY;
	AbstractShape shape;
	private Rect viewRect;
	int slideIndex;
	private SoftInputBridge editor;
	ParagraphPosition selectionStart;
	ParagraphPosition selectionEnd;
	ParagraphPosition cursor = new ParagraphPosition();
	private final Rect bounds = new Rect();
	private boolean reversed = false;
	private boolean pendingUpdate;
	private boolean mSelectionLocked;
	private SelectionCallback viewListener;
	private boolean mTextDirty = false;
	int				savedStartOffset, savedEndOffset;

	private TextEditor()
	{
	}

	private static TextEditor instance;

	/**
	 * One shared editor is created on first call and reused for every shape.
	 */
	public static TextEditor getInstance()
	{
		if (instance == null)
		{
			instance = new TextEditor();
		}
		return instance;
	}

	//region Attaching

	/**
	 * Attach editing to specified shape.
	 *
	 * @param shape     text shape
	 * @param zoomX     horizontal zoom
	 * @param zoomY     vertical zoom
	 * @param viewRect  view bounds. Required for convertation from zoomed space to real editing
	 * @param slideIndex index of the slide containing the shape
	 */
	public final void attachShape(final AbstractShape shape, final int slideIndex, final int zoomX, final int zoomY,
	                              final Rect viewRect)
	{
		this.zoomX = zoomX;
		this.zoomY = zoomY;
		this.slideIndex = slideIndex;
		this.viewRect = viewRect;
		this.shape = shape;

		// get text bounds
		shape.getShapeTransform().a(bounds);

		// A newly attached shape starts with no selection, an unlocked selection and the cursor at
		// the start of the first paragraph.
		selectionStart = null;
		selectionEnd = null;
		mSelectionLocked = false;
		reversed = false;

		// Add editing cursor to the start of the shape
		this.cursor = new ParagraphPosition(0, 0);
	}

	//endregion

	public final SoftInputBridge getEditor()
	{
		return editor;
	}

	public final void attachView(final View view)
	{
		// Process special input events
		editor = new SoftInputBridge(view, new TextEditorCallback(this), true);
		editor.setListener(new EditTextListener(this));
	}

	//region Editing commands
	/**
	 * Load text of the selected paragraph to the SpannableStringBuilder.
	 */
	public final void loadParagraphText()
	{
		// Set text to selected paragraph
		final String paragraph = shape.j().get(cursor.paragraph).getText();
		// editor exists only after attachView, so attachView must run before any cursor or editing
		// call.
		editor.setTextAndSelection(new SpannableStringBuilder(paragraph), cursor.offset);

		// The buffer now matches the model paragraph.
		mTextDirty = false;
	}

	private void updateAutosave()
	{
		// If we are editing the same paragraph as previously
		if (UndoRedoManager.getInstance().canMergeTextEdit(cursor.paragraph, shape.getShapeId(), slideIndex))
		{
			// The pending action may be absent even when a merge is allowed.
			final Undoable action = UndoRedoManager.getInstance().getPendingTextAction();
			if (action!=null)
				((EditTextAction) action).setCursorPos(cursor);
		}
	}


	public final void moveSelectionEndpoint(final boolean start, final int x, final int y)
	{
		final ParagraphPosition selection = QPUtils.getCursorAtPoint(x, y, shape, getScaleX(), getScaleY());
		// Clamps the offset into 0 through the paragraph length, so a touch outside the text still
		// yields a valid endpoint.
		if (selection.offset < 0)
		{
			selection.offset = 0;
		}
		final int length = this.shape.a(selection.paragraph).getText()
		                                .length();
		if (selection.offset >= length)
		{
			selection.offset = length;
		}
		if (start)
		{
			this.selectionStart = selection;
		}
		else
		{
			this.selectionEnd = selection;
		}
		// uiListener must be set before any selection change, since it is notified without a null
		// check.
		uiListener.onUpdate();
	}

	public final void fillCursorRect(final Rect rect)
	{
		// Converts zoomed space to view space. For example, a 500 px wide view at zoomX 1000 gives
		// 0.5.
		final float scaleX = (float) viewRect.width() / zoomX;
		QPUtils.getCursorRect(cursor, rect, shape, scaleX);
	}

	public final Rect getRectForPosition(final ParagraphPosition cursorPosition)
	{
		final Rect rect = new Rect();
		final float scaleX = (float) viewRect.width() / zoomX;
		QPUtils.getCursorRect(cursorPosition, rect, shape, scaleX);
		return rect;
	}

	public final void setInputHandler(final Refreshable inputHandler)
	{
		this.mInputHandler = inputHandler;
	}

	public final int getShapeId()
	{
		return shape.getShapeId();
	}

	/**
	 * Normalize selection so from < to (selectionStart < selectionEnd).
	 */
	public final void normalizeSelection()
	{
		if (selectionEnd.comparePosition(selectionStart) < 0)
		{
			final ParagraphPosition temp = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = temp;
			reversed = true;
		}
	}

	/**
	 * Process soft key: Enter, Delete and Forward Delete.
	 *
	 * @param keyCode key code
	 * @return true if event has been processed
	 */
	public final boolean handleKey(final int keyCode)
	{
		// Notify InputHandler about this event
		mInputHandler.refresh();

		boolean handled = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_FORWARD_DEL:
			{
				handled = deleteText(true);
				break;
			}

			case KeyEvent.KEYCODE_DEL:
			{
				handled = deleteText(false);
				break;
			}

			case KeyEvent.KEYCODE_ENTER:
			{
				handled = insertNewline();
				break;
			}
		}

		// Keys other than forward delete, delete and Enter return false.
		return handled;
	}

	final boolean deleteText(final boolean forward)
	{
		boolean handled = false;
		// Any selection, even a collapsed one, is replaced with an empty string, whatever the
		// direction of the delete.
		if (hasSelection())
		{
			final Undoable action = UndoActionFactory.getInstance()
			                                         .createReplaceSelectionAction(slideIndex, shape.getShapeId(), "", false, selectionStart, selectionEnd);
			UndoRedoManager.getInstance().addAction(action);
			handled = true;
		}
		else if (!forward && cursor.offset == 0)
		{
			// Merge with previous paragraph
			if (cursor.paragraph!=0)
			{
				// In both directions the factory receives the index of the second paragraph of the
				// pair being joined: cursor.paragraph here, cursor.paragraph + 1 below.
				final Undoable action = UndoActionFactory.getInstance().createParagraphMergeAction(slideIndex, shape.getShapeId(), cursor.paragraph);
				UndoRedoManager.getInstance().addAction(action);
			}
			handled = true;
		}
		else if (forward && cursor.offset == shape.a(cursor.paragraph).getText()
		                                       .length())
		{
			// Merge with next paragraph
			if (cursor.paragraph!=shape.j().size() - 1)
			{
				final Undoable action = UndoActionFactory.getInstance().createParagraphMergeAction(slideIndex, shape.getShapeId(), cursor.paragraph + 1);
				UndoRedoManager.getInstance().addAction(action);
			}
			handled = true;
		}
		else
		{
			// This delete operation wasn't processed by autoSave engine - need to save paragraph text
			updateAutosave();
			loadParagraphText();
		}

		return handled;
	}

	final boolean insertNewline()
	{
		// Add new paragraph
		Undoable action = null;
		if (hasSelection())
		{
			action = UndoActionFactory.getInstance()
			                          .createReplaceSelectionAction(slideIndex, shape.getShapeId(), "", true, selectionStart, selectionEnd);
		}
		else
		{
			// Split paragraph at this point
			action = UndoActionFactory.getInstance().createParagraphSplitAction(slideIndex, shape.getShapeId(), cursor);

		}
		UndoRedoManager.getInstance().addAction(action);
		// Always true, so Enter is always reported as handled.
		return true;
	}

	//endregion

	//region Selection and cursor moving

	public final void moveCursorTo(final float x, final float y, boolean finishPendingAction)
	{
		// Move cursor to touch position
		cursor = QPUtils.getCursorAtPoint(x, y, shape, getScaleX(), getScaleY());
		// The buffer is reloaded before the pending action's position is updated.
		loadParagraphText();

		if (finishPendingAction)
		{
			updateAutosave();
		}
	}

	public final float getScaleX()
	{
		return (float) viewRect.width() / zoomX;
	}

	private float getScaleY()
	{
		return (float) viewRect.height() / zoomY;
	}

	public final void moveCursor(final boolean next, final boolean nextLine, final int keyCode)
	{
		cursor = moveCursorByKey(next, nextLine, cursor, keyCode, shape);
		// Set text to selected paragraph
		loadParagraphText();
		updateAutosave();
		// viewListener must be set before moving the cursor by key.
		viewListener.onStart2();
	}

	public final void moveSelectionEnd(final boolean next, final boolean nextLine, final int keyCode)
	{
		selectionEnd = moveCursorByKey(next, nextLine, selectionEnd, keyCode, shape);
		uiListener.onUpdate();
	}

	public final void setCursorCopy(ParagraphPosition pos)
	{
		// Stores a clone, so later changes to pos do not move the cursor.
		cursor = (ParagraphPosition)pos.clone();
	}

	public final ParagraphPosition getCursor()
	{
		return cursor;
	}

	public final ParagraphPosition getSelectionStart()
	{
		return selectionStart;
	}

	public final ParagraphPosition getSelectionEnd()
	{
		return selectionEnd;
	}

	public final FontFormatSettings getFontFormat()
	{
		ArrayList<CharacterRun> selectedRuns = getSelectedRuns();
		final float layoutGlyphScale = android.support.v4.content.a.b(shape);
		final FontFormatSettings s = new FontFormatSettings();
		for (int i = 0; i < selectedRuns.size(); i++)
		{
			final CharacterRunProperties props = selectedRuns.get(i).getProps();

			// Check other properties
			if (s.getBold() == null)
			{
				s.setBold(props.isBold());
			}
			else if (!s.getBold().equals(props.isBold()))
			{
				s.setBold(false);
			}
			if (s.getItalic() == null)
			{
				s.setItalic(props.isItalic());
			}
			else if (!s.getItalic().equals(props.isItalic()))
			{
				s.setItalic(false);
			}

			// A missing underline value and the value "none" both count as not underlined.
			final Boolean isUnderline = props.getUnderline() != null ? !"none".equals(props.getUnderline()) : false;
			if (s.getUnderline() == null)
			{
				s.setUnderline(isUnderline);
			}
			else if (!s.getUnderline().equals(isUnderline))
			{
				s.setUnderline(false);
			}
			if (s.getStrikethrough() == null)
			{
				s.setStrikethrough(props.isSingleStrike());
			}
			else if (!s.getStrikethrough().equals(props.isSingleStrike()))
			{
				s.setStrikethrough(false);
			}
			// Runs without a color neither set nor reset the color. If no run has one, the font
			// color stays null.
			if (s.getFontColor() == null && props.getSolidFillColor() != null)
			{
				s.setFontColor(props.getSolidFillColor().getValue());
			}
			else if (props.getSolidFillColor() != null && !s.getFontColor().equals(props.getSolidFillColor().getValue()))
			{
				s.setFontColor(Color.BLACK);
			}
			final String fontName = props.getLatinTypeface() != null ? props.getLatinTypeface() : "";
			if (s.getFontFace() == null)
			{
				s.setFontFace(fontName);
			}
			else if (!s.getFontFace().equals(fontName))
			{
				s.setFontFace("");
			}
			// Sizes are stored in hundredths of a point, so 2400 becomes 24.0; with a
			// layoutGlyphScale of 0.5 it is then rounded to 12.0. Rounding happens only when the
			// scale differs from 1.
			Float fontSize = props.getFontSize() != null ? props.getFontSize() / 100F : 0;
			// Scale text size
			if (layoutGlyphScale != 1)
			{
				fontSize = (float) Math.round(fontSize * layoutGlyphScale);
			}

			if (s.getFontSize() == null)
			{
				s.setFontSize(fontSize);
			}
			else if (!s.getFontSize().equals(fontSize))
			{
				s.setFontSize(0f);
			}
		}
		return s;
	}

	public final ParagraphPosition getSelectionMin()
	{
		// Equal positions yield selectionStart, so this works whether or not the selection was
		// normalized.
		return selectionStart.comparePosition(selectionEnd) == -1
				? selectionStart
				: selectionStart.comparePosition(selectionEnd) == 1
				? selectionEnd
				: selectionStart;
	}

	public final ParagraphPosition getSelectionMax()
	{
		// Equal positions yield selectionEnd.
		return selectionStart.comparePosition(selectionEnd) == 1
				? selectionStart
				: selectionStart.comparePosition(selectionEnd) == -1
						? selectionEnd : selectionEnd;

	}

	public final void applyFontFormat(final FontFormatSettings format)
	{
		// A null format is rejected before any action is created.
		if (format == null) { throw new IllegalArgumentException("Font format settings can not be null"); }
		final Undoable action;
		if (hasSelection())
		{
			// The cursor is passed along with the normalized selection bounds. Without a
			// selection, both bounds are null.
			action = UndoActionFactory.getInstance()
			                          .createTextFormatAction(slideIndex, shape.getShapeId(), cursor, getSelectionMin(), getSelectionMax(), format);
		}
		else
		{
			action = UndoActionFactory.getInstance().createTextFormatAction(slideIndex, shape.getShapeId(), cursor, null, null, format);
		}
		UndoRedoManager.getInstance()
		               .addAction(action);

		Logger2.verbose("TESTPOINT: Text formatting applied: " + format.styleName());
	}

	public final void setParagraphLevel(final int level)
	{
		if (hasSelection())
		{
			applyParagraphLevel(level, getSelectionMin(), getSelectionMax());
		}
		else
		{
			applyParagraphLevel(level, cursor, null);
		}
	}

	private void applyParagraphLevel(final int level, final ParagraphPosition start, final ParagraphPosition end)
	{
		// No level action is recorded when shape.getShapeTransform().c() returns true.
		if (!(shape.getShapeTransform()).c())
		{
			final Undoable action = UndoActionFactory.getInstance().createParagraphLevelAction(slideIndex, shape.getShapeId(), start, end, level);
			UndoRedoManager.getInstance()
			               .addAction(action);

			Logger2.verbose("TESTPOINT: Paragraph level changed to : " + level);
		}
	}

	public final boolean canIncreaseLevel()
	{
		if (hasSelection())
		{
			return canIncreaseRange(getSelectionMin().paragraph, getSelectionMax().paragraph);
		}
		else
		{
			return canIncreaseRange(cursor.paragraph, cursor.paragraph);
		}
	}

	public final boolean canDecreaseLevel()
	{
		if (hasSelection())
		{
			return canDecreaseRange(getSelectionMin().paragraph, getSelectionMax().paragraph);
		}
		else
		{
			return canDecreaseRange(cursor.paragraph, cursor.paragraph);
		}
	}

	/**
	 * @param paragraphLow first paragraph index
	 * @param paragraphHigh last paragraph index
	 * @return True if level can be increased for all paragraphs
	 */
	private boolean canIncreaseRange(final int paragraphLow, final int paragraphHigh)
	{
		boolean can = true;
		final List<Paragraph> paragraphs = shape.j();
		for (int i = paragraphLow; i <= paragraphHigh; i++)
		{
			final ParagraphProperties props = paragraphs.get(i).getProperties();
			final int outlineLevel = android.support.v4.content.a.a(shape);
			// Stops at the first paragraph that cannot move. A paragraph with no properties is
			// blocked only when outlineLevel is 0.
			if ((props != null && props.getLevel() >= outlineLevel) || (props == null && outlineLevel == 0))
			{
				can = false;
				break;
			}
		}
		return can;
	}

	/**
	 * @param paragraphLow first paragraph index
	 * @param paragraphHigh last paragraph index
	 * @return True if level can be decreased for all paragraphs
	 */
	private boolean canDecreaseRange(final int paragraphLow, final int paragraphHigh)
	{
		boolean can = true;
		final List<Paragraph> paragraphs = shape.j();
		for (int i = paragraphLow; i <= paragraphHigh; i++)
		{
			final ParagraphProperties paragraphProperties = paragraphs.get(i).getProperties();
			// A paragraph with no properties, or one already at level 0 or below, blocks
			// decreasing the level for the whole range.
			if (paragraphProperties == null || paragraphProperties.getLevel()<= 0)
			{
				can = false;
				break;
			}
		}
		return can;
	}

	public final boolean hasSelection()
	{
		boolean hasSelection;
		if (selectionStart == null && selectionEnd == null)
		{
			hasSelection = false;
		}
		else if (selectionStart.offset<0 || selectionEnd.offset<0 || selectionStart.paragraph<0 || selectionEnd.paragraph<0)
		{
			// Some strange value
			throw new IllegalStateException("Strange from&to values. from: " + selectionStart + ", to: " + selectionEnd);
		}
		else
		{
			hasSelection = true;
		}
		return hasSelection;
	}


	public final boolean isSelectionCollapsed()
	{
		return hasSelection() && selectionStart.equals(selectionEnd);
	}

	public final void setUiListener(final EditTextCallback listener)
	{
		uiListener = listener;
	}


	/**
	 * Prepare selection for word at position clicked on UI.
	 * <p/>
	 * Set selection bounds, cursor and inform UiListener.
	 *
	 * @param x touch coordinate
	 * @param y touch coordinate
	 */
	public final void selectToPoint(final float x, final float y)
	{
		// Move cursor to touch position
		cursor = QPUtils.getCursorAtPoint(x, y, shape, getScaleX(), getScaleY());

		// The cursor is moved to the start of the chosen range so the editor buffer shows that
		// paragraph.
		selectWordAtCursor();
		setCursorPosition(selectionStart);

		uiListener.onShow();
	}

	public final void resetSelectionToCursor()
	{
		selectWordAtCursor();
		setCursorPosition(selectionStart);
		uiListener.onShow();

	}

	public final void selectWord()
	{
		// Both ends are set to the cursor, so this creates a collapsed selection and not a word
		// range.
		selectionStart = new ParagraphPosition(cursor.paragraph, cursor.offset);
		selectionEnd   = new ParagraphPosition(cursor.paragraph, cursor.offset);

		uiListener.onShow();
	}

	public final void selectAll()
	{
		if (shape.hasText())
		{
			selectionStart = new ParagraphPosition(0, 0);

			final int paragraphEnd = shape.j().size() - 1;
			selectionEnd = new ParagraphPosition(paragraphEnd, shape.a(paragraphEnd).getText().length());

			setCursorPosition(selectionStart);

			uiListener.onShow();
			uiListener.onUpdate();
		}
	}

	/**
	 * Set cursor position to specified position.
	 *
	 * @param position position
	 */
	private void setCursorPosition(final ParagraphPosition position)
	{
		cursor.paragraph = position.paragraph;
		cursor.offset = position.offset;
		loadParagraphText();
	}

	public final void clearSelection()
	{
		collapseSelectionToEdge(false);
	}

	/**
	 * Move cursor and hide selection.
	 */
	public final void collapseSelectionToEdge(final boolean right)
	{
		if (hasSelection())
		{
			// The chosen edge depends on both right and reversed, so flipping reversed changes
			// which end the cursor lands on.
			cursor = !reversed ^ right ? selectionStart : selectionEnd;
			// Both ends are cleared together so that hasSelection reports false afterwards.
			selectionEnd = selectionStart = null;
			reversed = false;
			uiListener.onHide();
		}
	}

	/**
	 * Extract word at position.
	 * <p/>
	 * Try word after start position. If not found, then word before position, otherwise all paragraph.
	 */
	private void selectWordAtCursor()
	{
		final String text = shape.a(cursor.paragraph).getText();
		int[] wordRange = TextUtils2.wordRangeAfter(text, cursor.offset);
		// Not-found is detected by reference comparison with the EMPTY_INTS instance, so only that
		// exact array means no word. An equal but separate empty array would be indexed.
		if (wordRange != TextUtils2.EMPTY_INTS)
		{
			// Word found, select it
			selectionStart = new ParagraphPosition(cursor.paragraph, wordRange[0]);
			selectionEnd = new ParagraphPosition(cursor.paragraph, wordRange[1]);
			uiListener.onUpdate();
		}
		else
		{
			// Try to find previous word
			wordRange = TextUtils2.wordRangeBefore(text, cursor.offset);
			if (wordRange != TextUtils2.EMPTY_INTS)
			{
				// Set selection to previous word
				selectionStart = new ParagraphPosition(cursor.paragraph, wordRange[0]);
				selectionEnd = new ParagraphPosition(cursor.paragraph, wordRange[1]);
				uiListener.onUpdate();
			}
			else
			{
				// Select whole paragraph
				selectionStart = new ParagraphPosition(cursor.paragraph, 0);
				selectionEnd = new ParagraphPosition(cursor.paragraph, shape.a(cursor.paragraph).getText().length());
				uiListener.onUpdate();
			}
		}
	}

	/**
	 * @return text of the current selection
	 */
	public final QOSpannableStringBuilder getSelectedText()
	{
		final ParagraphPosition from = getSelectionMin();
		final ParagraphPosition to = getSelectionMax();

		final ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>();
		final List<Paragraph> existingParagraphs = shape.getTextBody().getParagraphs();

		// Paragraphs strictly inside the range are kept whole, because end falls back to the full
		// length and start falls back to 0.
		for (int index = from.paragraph; index <= to.paragraph; index++)
		{
			final Paragraph paragraph = shape.getShapeTransform().e(existingParagraphs.get(index).uid, shape);

			// Cut right part
			final int end = index == to.paragraph ? to.offset : paragraph.getText().length();
			Paragraph[] splitResult = QPUtils.splitParagraphAt(paragraph, end);

			// Cut left part

			final int start = index == from.paragraph ? from.offset : 0;
			splitResult = QPUtils.splitParagraphAt(splitResult[0], start);
			// Index 1 of the second split is the piece between the start and end offsets.
			paragraphs.add(splitResult[1]);
		}

		return new QOSpannableStringBuilder(QPUtils.buildText(shape, paragraphs));
	}

	public final void replaceSelection(final CharSequence text)
	{
		final QOSpannableStringBuilder builder = new QOSpannableStringBuilder(text);
		// Set spans
		if (text instanceof Spannable)
		{
			// Span information is copied onto the builder only when the input carries spans. Plain
			// text keeps none.
			builder.setSpans((Spannable) text);
		}
		final ArrayList<Paragraph> paragraphs = (ArrayList<Paragraph>) android.support.v4.content.a.a(builder,
				(org.apache.poi.hslf.model.C) null);
		// Each missing end falls back to the cursor, so with no selection the paste is inserted at
		// the cursor.
		final ParagraphPosition start = selectionStart == null ? cursor : selectionStart;
		final ParagraphPosition end = selectionEnd == null ? cursor : selectionEnd;
		final Undoable action = UndoActionFactory.getInstance()
		                                         .createPasteAction(slideIndex, shape.getShapeId(), paragraphs, start, end);
		UndoRedoManager.getInstance().addAction(action);
	}

	public final void deleteSelection()
	{
		final Undoable action = UndoActionFactory.getInstance()
		                                         .createReplaceSelectionAction(slideIndex, shape.getShapeId(), "", false, selectionStart, selectionEnd);
		UndoRedoManager.getInstance().addAction(action);
	}

	public final void setPendingUpdate(final boolean pendingUpdate)
	{
		this.pendingUpdate = pendingUpdate;
	}

	public final boolean isPendingUpdate()
	{
		return pendingUpdate;
	}

	public final void setViewListener(final SelectionCallback listener)
	{
		this.viewListener = listener;
	}

	public final AbstractShape getShape()
	{
		return shape;
	}

	public final String getParagraphAlignment()
	{
		final ParagraphPosition pos;
		if (hasSelection())
		{
			pos = getSelectionMin();
		}
		else
		{
			pos = cursor;
		}
		final Paragraph parent = shape.a(pos.paragraph);

		final Paragraph p = shape.getShapeTransform().e(parent.uid, shape);
		final ParagraphProperties props = p.getProperties();
		// Paragraphs without properties report "l".
		return props == null ? "l" : props.getAlignmentOrDefault();
	}

	/** @return set of fonts used in selection (or current paragraph if none selection) */
	public final Set<String> getFontNames()
	{
		final HashSet<String> names = new HashSet<String>();
		for (CharacterRun run : getSelectedRuns())
		{
			final CharacterRunProperties props = run.getProps();
			if (props.getLatinTypeface() != null)
			{
				names.add(props.getLatinTypeface());
			}
		}
		return names;
	}

	/** @return selected runs (or runs of the word at cursor if none selection) */
	private ArrayList<CharacterRun> getSelectedRuns()
	{
		ArrayList<CharacterRun> runs = null;
		if (hasSelection())
		{
			// User has selected some text
			runs = android.support.v4.content.a.a(getSelectionMin(), getSelectionMax(), shape);
		}
		else
		{
			// No selected text, check current word
			final Paragraph p = shape.getShapeTransform().e(shape.a(cursor.paragraph).uid , shape);
			// Find this word borders
			final int[] range = android.support.v4.content.a.a(p.getText(), cursor);
			final ParagraphPosition start = new ParagraphPosition(cursor.paragraph, range[0]);
			final ParagraphPosition end = new ParagraphPosition(cursor.paragraph, range[1]);
			// With no word around the cursor, the runs at the cursor position are used instead.
			if (start.equals(end))
			{
				// No word at cursor, get runs at cursor position
				runs = android.support.v4.content.a.a(cursor, shape);
			}
			else
			{
				// Get word properties
				runs = android.support.v4.content.a.a(start, end, shape);
			}
		}

		return runs;
	}

	/** The paragraph properties of the cursor's paragraph as drawn (with what it takes from its placeholder and master). */
	private ParagraphProperties getCursorParagraphProperties()
	{
		return shape.getShapeTransform().e(shape.a(cursor.paragraph).uid, shape).getProperties();
	}

	/** Whether the cursor's paragraph carries a bullet mark. */
	public final boolean isBulleted()
	{
		final ParagraphProperties props = getCursorParagraphProperties();
		return props != null && !props.hasBuAutoNum() && props.getBuNone() == null && props.getBuCharText() != null;
	}

	/** Whether the cursor's paragraph is numbered. */
	public final boolean isNumbered()
	{
		final ParagraphProperties props = getCursorParagraphProperties();
		return props != null && props.hasBuAutoNum();
	}

	public final int getParagraphIndent()
	{
		final ParagraphPosition pos;
		if (hasSelection())
		{
			pos = getSelectionMin();
		}
		else
		{
			pos = cursor;
		}
		final Paragraph parent = shape.a(pos.paragraph);

		final Paragraph p = shape.getShapeTransform().e(parent.uid, shape);
		final ParagraphProperties props = p.getProperties();

		return QPUtils.getBulletType(props);
	}

	public final boolean isSelectionLocked()
	{
		return mSelectionLocked;
	}

	public final void setSelectionLocked(final boolean mSelectionLocked)
	{
		this.mSelectionLocked = mSelectionLocked;
	}

	/**
	 * Move cursor to the position at the given view coordinates.
	 *
	 * @param x horizontal coordinate
	 * @param y vertical coordinate
	 */
	public final void setCursorFromPixels(final int x, final int y)
	{
		cursor = QPUtils.getCursorAtPoint(x, y, shape, getScaleX(), getScaleY());
		viewListener.onStop2();
	}

	public final boolean isAtBulletStart()
	{
		final Paragraph parent = shape.a(cursor.paragraph);
		final Paragraph p = shape.getShapeTransform().e(parent.uid, shape);
		final ParagraphProperties props = p.getProperties();
		return cursor.offset == 0 && props != null && props.isBulleted();
	}

	//endregion


	//region static methods

	/**
	 * Move cursor to/from specified position.
	 *
	 * @param next  move by words (left/right) or by paragraphs (up/down)
	 * @param word  when moving down by paragraphs, move to paragraph ends
	 * @param from  initial cursor position
	 * @param key   key event from soft keyboard
	 * @param shape text shape to check boundaries simple moving
	 */
	private static ParagraphPosition moveCursorByKey(final boolean next, final boolean word, final ParagraphPosition from, final int key, final AbstractShape shape)
	{
		// Works on a new position, so the caller's from object is never modified.
		final ParagraphPosition cursor = new ParagraphPosition(from.paragraph, from.offset);
		TextLayout layout;
		int line;
		int offset;

		switch (key)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if (cursor.offset > 0)
				{
					if (next)
					{
						offset = cursor.offset;
						// Step to previous word
						final int[] range = TextUtils2.wordRangeBefore(shape.a(cursor.paragraph).getText(), offset);
						// With no word before the cursor, it steps back a single character.
						offset = range == TextUtils2.EMPTY_INTS ? offset - 1 : range[0];
						cursor.offset = offset;
					}
					else
					{
						cursor.offset--;
					}
				}
				else
				{
					// Decide what to do
					if (cursor.offset == 0 && cursor.paragraph > 0)
					{
						// Step to previous paragraph
						cursor.paragraph--;
						cursor.offset = shape.a(cursor.paragraph).getText().length();
					}
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				if (cursor.offset < shape.a(cursor.paragraph).getText()
				                       .length())
				{
					if (next)
					{
						// Step to next word
						offset = cursor.offset;
						final int[] range = TextUtils2.wordRangeAfter(shape.a(cursor.paragraph).getText(), offset);
						// With no word after the cursor, it steps forward a single character.
						offset = range == TextUtils2.EMPTY_INTS ? offset + 1 : range[1];
						cursor.offset = offset;
					}
					else
					{
						cursor.offset++;
					}
				}
				else
				{
					// Decide what to do
					if (cursor.paragraph < shape.j().size() - 1)
					{
						// Step to next paragraph
						cursor.paragraph++;
						cursor.offset = 0;
					}
					else
					{
						// End of shape - horizontal
						Logger2.verbose("TESTPOINT: End of shape - horizontal ");
					}
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_UP:
			{
				if (next)
				{
					// Move cursor to paragraph's start or to previous paragraph
					if (cursor.offset > 0)
					{
						// Step to paragraph's start
						cursor.offset = 0;
					}
					else
					{
						if (cursor.paragraph > 0)
						{
							// Step to previous paragraph start
							cursor.paragraph--;
							cursor.offset = 0;
						}
						else
						{
							// First line in shape, do nothing
							Logger2.verbose("TESTPOINT: Last line in the shape");
						}
					}
				}
				else
				{
					layout = shape.getShapeTransform().getParagraphLayoutAt(cursor.paragraph, shape);
					line = layout.getLineForOffset(cursor.offset);
					// offset holds the pixel x of the cursor here, not a text offset, so the
					// cursor keeps its column across lines.
					offset = (int) layout.getPrimaryHorizontal(cursor.offset);
					if (line > 0)
					{
						// Step to previous line
						line--;
						cursor.offset = layout.getOffsetForHorizontal(line, offset);
					}
					else
					{
						// Try to move to previous element
						if (cursor.paragraph > 0)
						{
							cursor.paragraph--;
							layout = shape.getShapeTransform().getParagraphLayoutAt(cursor.paragraph, shape);
							// Step to the last line of previous paragraph
							final int previousLine = layout.getLineCount() - 1;
							// Entering the previous paragraph lands on its last line at the same
							// x.
							cursor.offset = layout.getOffsetForHorizontal(previousLine, offset);
						}
						else
						{
							// No more elements, do nothing
						}
					}
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				if (next)
				{
					if (word)
					{
						// Move to paragraph's end or to next paragraph's end

						if (!(cursor.offset < shape.a(cursor.paragraph).getText()
						                               .length()))
						{
							if (cursor.paragraph < shape.j().size() - 1)
							{
								// Move to next paragraph
								cursor.paragraph++;
								cursor.offset = shape.a(cursor.paragraph).getText()
								                            .length();
							}
							else
							{
								Logger2.verbose("TESTPOINT: Last line in the shape");
							}
						}
						else
						{
							// Move to paragraph's end
							cursor.offset = shape.a(cursor.paragraph).getText()
							                          .length();
						}
					}
					else
					{
						// Move to next paragraph's start
						if (cursor.paragraph < shape.j().size() - 1)
						{
							// Step to next paragraph start
							cursor.paragraph++;
							cursor.offset = 0;
						}
						else
						{
							// No more paragraphs, set to paragraph's end
							if (cursor.offset < shape.a(cursor.paragraph).getText().length())
							{
								cursor.offset = shape.a(cursor.paragraph).getText().length();
							}
							else
							{
								Logger2.verbose("TESTPOINT: Last line in the shape");
							}
						}
					}
				}
				else
				{
					layout = shape.getShapeTransform().getParagraphLayoutAt(cursor.paragraph, shape);
					line = layout.getLineForOffset(cursor.offset);
					offset = (int) layout.getPrimaryHorizontal(cursor.offset);
					if (line < layout.getLineCount() - 1)
					{
						// Step to next line
						line++;
						cursor.offset = layout.getOffsetForHorizontal(line, offset);
						// The offset found for the next line is clamped to the paragraph length.
						if (cursor.offset > shape.a(cursor.paragraph).getText().length())
						{
							cursor.offset = shape.a(cursor.paragraph).getText().length();
						}
					}
					else
					{
						// Try to move to next paragraph
						if (cursor.paragraph < shape.j().size() - 1)
						{
							cursor.paragraph++;
							layout = shape.getShapeTransform().getParagraphLayoutAt(cursor.paragraph, shape);
							// Step to next paragraph's first line
							cursor.offset = layout.getOffsetForHorizontal(0, offset);
						}
						else
						{
							Logger2.verbose("TESTPOINT: Last line in the shape");
						}
					}
				}
				break;
			}
		}

		return cursor;
	}

	//endregion

	public final void setSelection(final ParagraphPosition from, final ParagraphPosition to)
	{
		// Do some validation to be sure we are setting correct values
		if (from.paragraph > shape.j().size())
		{
			throw new IllegalArgumentException("Start selection is out of shape bounds" + from);
		}

		if (from.offset > shape.a(from.paragraph).getText().length())
		{
			throw new IllegalArgumentException("Start selection is out of shape bounds" + from);
		}

		if (to.paragraph > shape.j().size())
		{
			throw new IllegalArgumentException("Stop selection is out of shape bounds" + to);
		}

		if (to.offset > shape.a(to.paragraph).getText().length())
		{
			throw new IllegalArgumentException("Stop selection is out of shape bounds" + to);
		}

		// Set selection
		selectionStart = (ParagraphPosition) from.clone();
		selectionEnd = (ParagraphPosition) to.clone();
		uiListener.onUpdate();
	}

	public final ParagraphPosition getStartPosition()
	{
		// Combines the saved offsets with the cursor's current paragraph.
		return new ParagraphPosition(cursor.paragraph, savedStartOffset);
	}

	public final ParagraphPosition getEndPosition()
	{
		return new ParagraphPosition(cursor.paragraph, savedEndOffset);
	}

	public final void setTextDirty(final boolean mTextDirty)
	{
		this.mTextDirty = mTextDirty;
	}

	public final boolean isTextDirty()
	{
		return mTextDirty;
	}

}
