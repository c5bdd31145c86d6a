/*
 * Keeps a text selection as two TextPosition ends, startPosition and endPosition, and a flag
 * telling which end stays fixed; it turns touches, handle drags and key presses into changes of
 * that range. Editing commands (delete, Enter, copy and cut, list style, indent, line spacing and
 * character format) walk the blocks from the start's last item index to the end's. They read those
 * blocks from the enclosing table cell when the start is nested, and from the document model
 * otherwise, then write rebuilt paragraphs back through MVBaseEditor. Several of them save undo
 * state first and wrap their edits in the layout manager's beginUpdate/endUpdate. The ends must be
 * set by selectRange, setRangeSilently or selectImageRange before any range method runs, because
 * those methods dereference both positions.
 */
package com.qo.android.quickword.editors;

import android.content.res.Resources;
import com.qo.android.quickword.cursor.CreateFilesTask;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.popup.Popup;
import com.qo.android.quickcommon.TextEditListener;
import com.qo.android.quickcommon.ui.BoundsProvider;
import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.TextUtils2;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;

/**
 * Controller for text selection&editing performed within a text document.
 */
public final class TextSelectionController implements PairListener {

    /**
     * Theme attributes for the two selection handle drawables; the constructor reads them by
     * position, so position 0 must stay the start handle and position 1 the end handle.
     */
    private static final int[] selectionHandleAttrs = { android.R.attr.textSelectHandleLeft,
            android.R.attr.textSelectHandleRight };

    /**
     * Height of the autoscroll zones at the top and at the bottom of the view, as a percentage of
     * its height; with a 1000 px view, onDragMove scrolls when the finger is within 200 px of
     * either edge.
     */
    private static int scrollZonePercent = 20;

    /** text selection anchor in a logical direction */
    TextPosition startPosition;
    /**
     * The other end of the range; it equals startPosition when the selection is collapsed, and
     * endSelection puts the text cursor here.
     */
    TextPosition endPosition;
    /**
     * True when startPosition is the fixed end and endPosition moves, as getActiveEnd and
     * setActiveEnd read it. onDragStart sets it from the handle that was grabbed, and
     * updateSelectionEnd flips it whenever the two ends are swapped.
     */
    private boolean anchorAtStart = true;

    /** if a selection is active(may be non-visuallised) */
    boolean selectionActive = false;

    /** hidden selection, do not draw. Use for selection of images */
    private boolean selectionHidden = false;

    /**
     * Cut, copy and paste items added once in the constructor; showContextMenu builds the popup
     * from this list each time it is shown.
     */
    private final MenuItemListBuilder contextMenu = new MenuItemListBuilder();
    /**
     * The popup last returned by showMenuAt; it stays null until the menu is first shown,
     * endSelection dismisses it, and updateSelectionEnd moves it to the new selection bounds.
     */
    private Popup popupMenu = null;
    /**
     * Shared paint that drawHandles resets from the current text style before drawing the handles.
     */
    private final Paint paint = new Paint();


    /**
     * Set while a handle drag runs, from a hit in onDragStart until onDragEnd; while it is set,
     * onTouchOutside consumes touches without ending the selection.
     */
    private boolean dragging = false;
    /**
     * A set, so adding the same listener twice registers it once. activateSelection calls onReset
     * on each listener and endSelection calls onRedraw on each.
     */
    private final Set<RedrawListener> listeners = new HashSet<RedrawListener>();

    /**
     * Passed to pageControl.insertText with empty text each time a selection is activated.
     */
    private final TextEditListener selectionCallback = new TextInputListener(this);

    /**
     * Scrolls the page while a dragged handle sits in a scroll zone; onDragMove starts it and
     * stopAutoScroll halts it.
     */
    private final AutoScroller autoScroller = new AutoScroller(this);
    /**
     * Supplies the screen bounds at which the context popup is anchored.
     */
    private final BoundsProvider touchCallback = new SelectionBounds(this);

    final PageControl pageControl;
    private final DeepOffsetDrawable startHandle;
    private final ShallowOffsetDrawable endHandle;
    /**
     * Horizontal distance between the finger and the handle's x at drag start; onDragMove
     * subtracts it so the position is hit-tested at the handle point rather than under the finger.
     */
    private float dragOffsetX;
    /**
     * Vertical distance between the finger and the middle of the handle bounds (bounds[1] +
     * bounds[2] / 2) at drag start.
     */
    private float dragOffsetY;

    /**
     * Resolves the two handle drawables from the current theme and fills the context menu; it
     * needs a PageControl whose context can resolve the selection handle attributes.
     */
    public TextSelectionController(PageControl pageControl) {
        this.pageControl = pageControl;
        paint.setAntiAlias(true);
        Resources res = pageControl.getContext().getResources();
        // The TypedArray is recycled on the next lines once both resource ids have been read, as
        // Android requires for obtained styled attributes.
        TypedArray array = pageControl.getContext().obtainStyledAttributes(selectionHandleAttrs);
        startHandle = new DeepOffsetDrawable(this, res.getDrawable(array.getResourceId(array.getIndex(0), 0)));
        endHandle = new ShallowOffsetDrawable(this, res.getDrawable(array.getResourceId(array.getIndex(1), 0)));
        array.recycle();

        // Cut and copy share one binder instance, while paste gets its own EditorMenuBinderTwo.
        EditorMenuBinderOne menuBinderOne = new EditorMenuBinderOne(this);
        contextMenu.addItem(ActionMenuItem.create(R.string.menu_dlg_cut, R.drawable.ic_menu_cut_holo_light,
                new MenuActionOne(this), menuBinderOne));
        contextMenu.addItem(ActionMenuItem.create(R.string.menu_dlg_copy, R.drawable.ic_menu_copy_holo_light,
                new MenuActionTwo(this), menuBinderOne));
        contextMenu.addItem(ActionMenuItem.create(R.string.menu_dlg_paste, R.drawable.ic_menu_paste_holo_light,
                new MenuActionThree(this), new EditorMenuBinderTwo(this)));
    }

    public final void addListener(RedrawListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(RedrawListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shared tail of selectRange and selectImageRange. The active flag must be set before
     * showContextMenu, which returns early when the selection is inactive. A text selection is
     * made visible and calls pageControl.finishSelection; an image selection is kept hidden, so no
     * highlight or handles are drawn. The editor is then refreshed, fed an empty insert through
     * the selection callback, and every listener gets onReset.
     */
    void activateSelection(boolean isImage) {
        selectionActive = true;

        pageControl.getTextEditor().activate();
        if(!isImage) {
            selectionHidden = false;
            pageControl.finishSelection();
        }
        else
            selectionHidden = true;

       showContextMenu();
        pageControl.refreshMenuState();
       pageControl.insertText(selectionCallback, "");
        pageControl.refreshPanels();
        for (RedrawListener listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Only clears the active flag; unlike endSelection it leaves the popup, the cursor and the
     * listeners untouched.
     */
    public final void deactivate() {
        selectionActive = false;

    }

    /**
     * pageControl.finishSelection runs on every call, but the rest runs only when a selection is
     * active, so a second call does nothing more. The cursor goes to endPosition, which is why
     * callers that want the caret elsewhere (handleEnter, deleteSelection, moveCursor,
     * onTouchOutside) reassign endPosition before calling this.
     */
    public final void endSelection() {
        pageControl.finishSelection();
        if (selectionActive) {
            selectionActive = false;

            if (popupMenu != null) {
                popupMenu.dismiss();
            }

            pageControl.getTextEditor().setCursorPosition(endPosition);
            pageControl.getTextEditor().activate();

            pageControl.postInvalidate();
            for (RedrawListener listener : listeners) {
                listener.onRedraw();
            }
            Logger2.verbose("TESTPOINT: selection ended");
        }
    }

    /** Whether the selection is kept but not drawn (a selected picture). */
    public final boolean isHidden() {
        return selectionHidden;
    }

    public final boolean isActive() {
        return selectionActive;
    }

    /**
     * Returns true only when the view model is not locked and TextFormatUtils reports a large
     * screen; the supportsFeature call made when not editing does not change the result.
     */
    public static boolean isEditingAllowed() {
        if (!Quickword.getInstance().isEditing()) {
            TextFormatUtils.supportsFeature();
        }
        return !Quickword.getInstance().getViewModel().isLocked() && TextFormatUtils.isLargeScreen();
    }

    /**
     * Compares the two position references, not their values; after selectRange(p, p) with one
     * object it returns false.
     */
    public final boolean hasSelection() {
        return startPosition != endPosition;
    }

    /**
     * Returns 0 as soon as any paragraph in the range has a null n(); blocks that are not
     * paragraphs are skipped. Otherwise it returns the list format code of the paragraph at
     * endPosition alone, so only the last paragraph decides the result.
     */
    public final int getListLevel() {
        org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition,
                pageControl.getQuickword().getDocumentModel()) : null;
        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (isParagraph(block)) {
                if (((XParagraph) block).n() == null) {
                	return 0;
                }
            }
        }

        return QuickwordDrawUtils.getListFormatCode(
        		PositionNode.getParagraph(endPosition));
    }

    /**
     * Tracks n().a() across the paragraphs of the range, with -1 meaning that no paragraph has
     * been seen yet. It returns 0 when any paragraph has a null n() or when two paragraphs
     * disagree; values 3, 3, 5 give 0. If all agree, the result is the outline format code of the
     * paragraph at endPosition.
     */
    public final int getListId() {
        int result = -1;
        
        org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition,
                pageControl.getQuickword().getDocumentModel()) : null;
                
        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
        	
            if (block instanceof XParagraph) {
                if (((XParagraph) block).n() == null) {
                    return 0;
                }
                if (result == -1) {
                    result = ((XParagraph) block).n().a();
                }
                if (((XParagraph) block).n().a() != result) {
                    return 0;
                }
            }
        }
        return QuickwordDrawUtils.getOutlineFormatCode(PositionNode.getParagraph(endPosition));
    }

    /**
     * Takes the largest getLineSpacing value among the paragraphs of the range; it starts from
     * 0.0, so a range with no paragraph, or with only non-positive values, yields 0.0.
     */
    public final float getMaxLineHeight() {
        float res = 0.0f;
        org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, pageControl.getQuickword()
                .getDocumentModel()) : null;
        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (isParagraph(block)) {

                float valOfSpace = QuickwordDrawUtils.getLineSpacing((XParagraph) block);
                if (valOfSpace > res) {
                    res = valOfSpace;
                }
            }
        }
        return res;
    }
    
    /**
     * Records undo state for the current range; setLineSpacing does not save undo state itself, so
     * this is the call that makes a spacing change undoable.
     */
    public final void applyRange() {
    	Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
    }
    
    /**
     * For each paragraph in the range, a rebuilt copy gets the new spacing and replaces the
     * original at its offset 0, which is also passed as the cursor position; blocks that are not
     * paragraphs are left alone.
     */
    public final void setLineSpacing(float value) {

    	org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, pageControl.getQuickword()
                .getDocumentModel()) : null;
        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (isParagraph(block)) {
                TextPosition start = new TextPosition(startPosition, i, 0);

                XParagraph newPar = MVBaseEditor.rebuildParagraph((XParagraph) block);
                QuickwordDrawUtils.setLineSpacing(newPar, value);

                MVBaseEditor.replaceParagraph2(start, newPar, start);

            }
        }

        pageControl.postInvalidate();

    }

    /**
     * Returns false as soon as a paragraph lacks automatic spacing or differs from the reference
     * value. The reference is taken only from the block at the start index; if that block is not a
     * paragraph, the reference stays 0.0 and any later paragraph with a non-zero value makes the
     * result false.
     */
    public final boolean isUniformLineSpacing() {
    	org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, pageControl.getQuickword()
                .getDocumentModel()) : null;
        float value = 0.0f;
        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (isParagraph(block)) {
            	XParagraph par = (XParagraph) block;
                if (!QuickwordDrawUtils.isAutoLineSpacing(par)) {
                    return false;
                }
                float val = QuickwordDrawUtils.getLineSpacing(par);
                if (i != startPosition.getLastItemIdx()) {
                    if (value != val) {
                        return false;
                    }
                } else {
                    value = val;
                }
            }
        }
        return true;
    }

    /**
     * An index of 0 removes list formatting, and any other index applies the numbering template
     * with that index. Over a multi-paragraph range it saves undo state and rewrites each
     * paragraph. Inside one paragraph, or when the end sits at offset 0 of the next one (start
     * index 4, end index 5 at offset 0, for example), it passes the index to
     * MVBaseEditor.changeParagraphIndent and saves no undo state here.
     */
    public final void setListStyle(int index) {
        // within one paragraph (or up to the start of the next one) only the indent changes
        boolean applyToRange = !(startPosition.getLastItemIdx() == endPosition.getLastItemIdx()
            || (endPosition.getLastItemIdx() == (startPosition.getLastItemIdx() + 1) && endPosition.getCursorPos() == 0));

        if (applyToRange) {
            Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
            pageControl.getLayoutManager().beginUpdate();

            org.apache.poi.xwpf.usermodel.e document = pageControl.getQuickword().getDocumentModel();


            Integer id;
            if (index == 0) {
                id = null;
            } else {
            	// Registers a copy of the template's abstract numbering under the id from
            	// document.B(), then a Numbering pointing at it under the id from document.z();
            	// every paragraph in the range then shares that single numId, so the selected
            	// paragraphs form one new list.
            	AbstractNumbering numbering = QuickwordDrawUtils.getNumberingTemplate(index).j();

                int absNumId = document.B();
                MVBaseEditor.updateAbstractNumbering(absNumId, numbering);
                Numbering n = new Numbering();
                n.setAbstractNumId(absNumId);
                int numId = document.z();
                MVBaseEditor.updateNumbering(numId, n);
                id = numId;

            }

            XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, pageControl.getQuickword()
                    .getDocumentModel()) : null;
            for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
                XPOIBlock block = (cell != null) ? cell.a(i) : document.a(i);
                if (isParagraph(block)) {
                    TextPosition start = new TextPosition(startPosition, i, 0);

                    XParagraph par = (XParagraph) block;
                    XParagraph newPar = MVBaseEditor.rebuildParagraph(par);
                    // A null id comes only from index 0, so here the list formatting is stripped
                    // from the paragraph copy.
                    if (id == null) {

                        QuickwordDrawUtils.removeListFromParagraph(newPar);

                    } else {

                    	XListProperties listProps = new XListProperties();
                    	listProps.setCounter(document.aC_());
                        listProps.setNumId(id.intValue());
                        // Keeps the level from the paragraph's existing n().getLevel() when it has
                        // one and uses 0 otherwise; the direct indentation is then set to null
                        // before the new list properties are attached.
                        int levelCount = newPar.n() != null ? newPar.n().getLevel() : 0;
                        listProps.setLevel(levelCount);
                        newPar.c().setIndentation((IndentationProperties) null);
                        newPar.setListProperties((IListProperties) listProps);
                    }

                    MVBaseEditor.replaceParagraph2(start, newPar, start);
                }
            }
            pageControl.getLayoutManager().endUpdate();
            pageControl.postInvalidate();

        } else {
            MVBaseEditor.changeParagraphIndent(index, startPosition);
            pageControl.postInvalidate();

        }
    }

    /**
     * Increases or decreases the indent or list level of each paragraph in the range, inside one
     * undo step and one layout update. The width limit and the hard indent come from the table
     * cell renderer when the start is nested and from the section properties otherwise. For a
     * cell, the renderer width is divided by the zoom and multiplied by 20: a width of 300 at zoom
     * 1.5 gives 4000. The scaled left margin at scale 1.0 is likewise multiplied by 20.
     */
    public final void applyParagraphFormat(boolean increase, boolean outline) {
        Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
        pageControl.getLayoutManager().beginUpdate();

        org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        
        org.apache.poi.xwpf.filter.processors.NumberingCounters counters = model.aC_();
        XTable cellTable = startPosition.hasParent() ? PositionNode.getParentTable(startPosition, model) : null;
        XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, model) : null;
        // The cell renderer is looked up through the table's layout by the start's parent row and
        // cell indices; it stays null outside tables and is then passed on as a null
        // paragraph-property source.
        TableCellRenderer renderer = startPosition.hasParent() ? ((TableItem) pageControl.getLayoutManager()
                .getOrCreateLayout(cellTable, false, null, null)).getCellAt(startPosition.getParentRowIdx(),
                startPosition.getParentCellIdx()) : null;

        int maxWidth;
        int hardIndent;
        if (startPosition.hasParent()) {
            // it is a cell
            maxWidth = (int) (renderer.getWidth() / Quickword.getInstance().getZoom() * 20.0F);
            hardIndent = (int) (renderer.scaledLeftMargin(1.0F) * 20.0F);
        } else {
        	XSectionProperties propList = pageControl.getLayoutManager().getSectionProperties(startPosition);
            maxWidth = propList.getPageWidth();
            hardIndent = propList.getLeftMargin();
        }

        // Keyed by n().a() of each list paragraph. The first paragraph met for a key decides: if
        // it is the list's first paragraph at level 0, the numbering indent is shifted and the key
        // is stored as false, so no paragraph of that list changes level. Otherwise the key is
        // stored as true, and that paragraph and the later ones of the list change level.
        HashMap<Integer, Boolean> processMarker = new HashMap<Integer, Boolean>();
        // True in continuous mode or inside a table. When it is false, list paragraphs always try
        // changeListLevel, and paragraphs outside a multi-level list are never changed.
        boolean multiIndentBehavior = pageControl.isContinuousMode() || startPosition.hasParent();

        for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
            XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (isParagraph(block)) {
                TextPosition start = new TextPosition(startPosition, i, 0);

                XParagraph par = (XParagraph) block;

                boolean modified = false;
                XParagraph newPar = MVBaseEditor.rebuildParagraph(par);
                // Only paragraphs in a multi-level list take this branch; paragraphs in a
                // single-level list or in no list use the indent branch below. With outline set,
                // multi-level list paragraphs are left untouched.
                if (newPar.n() != null && !QuickwordDrawUtils.isSingleLevelList(newPar)) {
                    if (!outline) {
                    	// The counter is looked up with n().a() of the original paragraph, not of
                    	// the rebuilt copy, so its paragraph list can be compared by reference
                    	// with par below.
                    	org.apache.poi.xwpf.filter.processors.NumberingLevelState counter = counters.getCounter(par.n().a());

                        int level = newPar.n().a();
                        int levelCount = newPar.n().getLevel();

                        if (multiIndentBehavior && processMarker.get(level) == null) {
                            // Marks the specified list item entered. If the
                            // item
                            // already
                            // marked, then it needs to be
                            // recalculated.
                            if (levelCount == 0 && counter.getParagraphs().get(0) == par) {
                                // create simple indent to zero item of the list
                                QuickwordDrawUtils.changeNumberingIndent(newPar, increase, hardIndent,
                                    maxWidth);
                                processMarker.put(level, false);
                            } else {
                                processMarker.put(level, true);
                            }

                        }

                        if ((!multiIndentBehavior || (Boolean) processMarker.get(level))
                                && QuickwordDrawUtils.changeListLevel(newPar, increase)) {
                            modified = true;
                        }
                    }
                } else {
                    if (multiIndentBehavior
                            && QuickwordDrawUtils.adjustParagraphIndent(newPar, increase, outline, pageControl,
                                renderer == null ? null : renderer.getParaProps(), hardIndent, maxWidth)) {
                        modified = true;
                    }
                }
                // Only paragraphs that actually changed are replaced, so untouched paragraphs keep
                // their objects and layout.
                if (modified) {
                    MVBaseEditor.replaceParagraph2(start, newPar, start);
                }
            }
        }
        pageControl.getLayoutManager().endUpdate();
        pageControl.postInvalidate();

    }

    /**
     * Does nothing until both ends are set. After the runs are restyled, selectRange re-activates
     * the same range, which re-shows the context menu and calls onReset on the listeners before
     * the redraw.
     */
    @Override
    public final void onPairChanged(CharStyle oldStyle, CharStyle newStyle) {
        if (startPosition != null && endPosition != null) {
            applyFormatToRuns(oldStyle, newStyle);
            // minimal cleanup
            pageControl.getTextEditor().resetRevision(true);

            // restore text selection
            pageControl.selectRange(startPosition, endPosition);
            pageControl.redraw();
            Logger2.verbose("TESTPOINT: FontFormatChanges ended");
        }
    }

    /**
     * Apply format to char runs in selected paragraphs
     */
    private void applyFormatToRuns(CharStyle oldStyle, CharStyle newStyle) {

        // A collapsed selection changes nothing and saves no undo state, because the style change
        // has no characters to apply to.
        boolean wasSelected = TextPosition.COMPARATOR.compare(startPosition, endPosition) != 0;
        if (wasSelected) {
            Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
            pageControl.getLayoutManager().beginUpdate();

            org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
            XTableCell cell = startPosition.hasParent() ? PositionNode.getCell(startPosition, pageControl
                    .getQuickword().getDocumentModel()) : null;
            for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
            	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
                if (block instanceof XParagraph) {
                	XParagraph par = (XParagraph) block;
                    Object[] content = MVBaseEditor.getContentWithRuns(par);
                    // Each paragraph gets its own span: the first starts at the start cursor, the
                    // last ends at the end cursor, and the ones between are covered in full. For a
                    // start at (2, 5) and an end at (4, 3), this gives paragraph 2 from 5 to its
                    // length, paragraph 3 in full, and paragraph 4 from 0 to 3.
                    int startPos = i == startPosition.getLastItemIdx() ? startPosition.getCursorPos() : 0;
                    int endPos = i == endPosition.getLastItemIdx() ? endPosition.getCursorPos()
                            : ((char[]) content[0]).length;

                    // When the span covers the whole paragraph and the style really changes, the
                    // same difference is also written to the paragraph-level character properties,
                    // which are created first if absent.
                    boolean isWholeParagraph = startPos == 0 && endPos == par.getTextLength();
                    Object[] result = TextFormatUtils.applyStyleToRange(content, startPos, endPos, oldStyle, newStyle);
                    XParagraph newPar = MVBaseEditor.rebuildParagraphFromParts(result, par);
                    if (isWholeParagraph && !oldStyle.equals(newStyle)) {
                    	XParagraphProperties props = newPar.c();
                        if (props != null) {
                            if (props.getCharacterProperties() == null) {
                                props.setCharacterProperties(new XCharacterProperties());
                            }
                            TextFormatUtils.applyStyleDiff(props.getCharacterProperties(), oldStyle, newStyle);
                        }

                    }

                    // Runs only when the old style has a non-empty vertical alignment different
                    // from the new one; the value handed to s() comes from the old style's
                    // alignment index.
                    if (!"".equals(oldStyle.getVerticalAlign())
                            && !oldStyle.getVerticalAlign().equals(newStyle.getVerticalAlign())) {
                        // if alignment changed -> change paragraphTag too
                        int align = TextFormatUtils.indexOfAlignment(oldStyle.getVerticalAlign());
                        newPar.c().s(TextFormatUtils.alignmentToString(align));
                    }
                    // small hack to remove outdated extra data
                    newPar.c().extraData = null;

                    // The active end is passed as the cursor position for each replaced paragraph.
                    MVBaseEditor.replaceParagraph2(new TextPosition(startPosition, i, 0), newPar, getActiveEnd());
                }
            }

            pageControl.getLayoutManager().endUpdate();
        }
    }

    /**
     * Builds the common character style of the range by intersecting the style of each paragraph's
     * span. Paragraphs between the ends are read up to length - 1, clamped at 0, so an empty
     * paragraph gives -1 and then 0. The result is null only when the start item index is greater
     * than the end's, so that the loop never runs.
     */
    public final CharStyle getSelectedFormat() {
    	int firstParastIdx = startPosition.getLastItemIdx();
        int lastParaIdx = endPosition.getLastItemIdx();
        CharStyle resultStyle = null;
        for (int i = firstParastIdx; i <= lastParaIdx; i++) {
            TextPosition tp = new TextPosition(startPosition, i, 0);
            pageControl.getLayoutManager().getTextRect(tp);
            XParagraph par = PositionNode.getParagraph(tp);
            Object[] content = MVBaseEditor.getContentWithRuns(par);
            int startPos = i == firstParastIdx ? startPosition.getCursorPos() : 0;
            int lastPos = i == lastParaIdx ? endPosition.getCursorPos() : (par.getTextLength() - 1);
            lastPos = lastPos < 0 ? 0 : lastPos;
            if (resultStyle == null) {
                resultStyle = TextFormatUtils.buildStyle(content, startPos, lastPos, par.c());
            } else {
                resultStyle = CharStyle.intersect(resultStyle, TextFormatUtils.buildStyle(content, startPos, lastPos,
                    par.c()));
            }
        }

        return resultStyle;
    }

    /**
     * Handles keys only while a selection is active and returns false for any other key. Shift
     * with an arrow moves the active end, by line for up and down and by character for left and
     * right. A plain arrow collapses the range, to its start for up and left and to its end for
     * down and right. Enter with Shift is not handled and returns false.
     */
    public final boolean handleKeyEvent(int keyCode, android.view.KeyEvent event) {
        boolean result = false;
        if (selectionActive) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                result = handleDelete();
                break;
            case KeyEvent.KEYCODE_ENTER:
                if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == 0) {
                    result = handleEnter();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!event.isShiftPressed()) {
                    result = moveCursor(keyCode, true);
                } else {
                    moveSelectionByLine(false);
                    result = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!event.isShiftPressed()) {
                    result = moveCursor(keyCode, false);
                } else {
                    moveSelectionByLine(true);
                    result = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!event.isShiftPressed()) {
                    result = moveCursor(keyCode, true);
                } else {
                    moveSelectionEnd(false);
                    result = true;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!event.isShiftPressed()) {
                    result = moveCursor(keyCode, false);
                } else {
                    moveSelectionEnd(true);
                    result = true;
                }

                break;
            }
        }
        return result;
    }

    /**
     * Deletes the range and reports the key as consumed; when nothing is selected it returns false
     * so the editor handles the key.
     */
    public final boolean handleDelete() {
        boolean result = false;
        if (selectionActive) {
            deleteSelection();
            result = true;

        }
        return result;
    }

    /**
     * Replaces the selection with a paragraph break. The first new paragraph holds the start
     * paragraph's text before the start cursor, and the second holds the end paragraph's text
     * after the end cursor. The first is inserted at startPosition, the second is written at index
     * start + 1, and then end - start blocks are removed at index start + 2; for a start at index
     * 3 and an end at 5, two removals at index 5 follow. The caret ends at offset 0 of the second
     * paragraph.
     */
    public final boolean handleEnter() {
        boolean result = false;
        if (selectionActive) {
            Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
            ParagraphItem pf1 = pageControl.getPageForPosition(startPosition);
            ParagraphItem pf2 = pageControl.getPageForPosition(endPosition);

            XParagraph par1 = pf1.getParagraph();
            XParagraph par2 = pf2.getParagraph();

            Object[] contentWithRuns = MVBaseEditor.getContentWithRuns(par1);
            Object[] contentWithRuns2 = MVBaseEditor.getContentWithRuns(par2);

            Object[] splitted = MVBaseEditor.subsequence(0, startPosition.getCursorPos(), contentWithRuns);
            Object[] splitted2 = MVBaseEditor
                .subsequence(endPosition.getCursorPos(), ((char[]) contentWithRuns2[0]).length, contentWithRuns2);
            XParagraph newPar1 = MVBaseEditor.rebuildParagraphFromParts(splitted, par1);
            XParagraph newPar2 = MVBaseEditor.rebuildParagraphFromParts(splitted2, par1);

            TextPosition secondPos = new TextPosition(startPosition, startPosition.getLastItemIdx() + 1, 0);

            MVBaseEditor.insertParagraph2(startPosition, newPar1);
            MVBaseEditor.replaceParagraph2(secondPos, newPar2, secondPos);

            int paragraphToRemoveNumber = endPosition.getLastItemIdx() - startPosition.getLastItemIdx();
            for (int i = 0; i < paragraphToRemoveNumber; i++) {
                MVBaseEditor.removeParagraph2(new TextPosition(startPosition, startPosition.getLastItemIdx() + 2, 0),
                    secondPos);
            }

            pageControl.getTextEditor().resetRevision(true);

            // Both ends are collapsed to the new paragraph before endSelection, so the cursor is
            // placed at its start.
            startPosition = secondPos;
            endPosition = secondPos;
            endSelection();
            pageControl.scrollToCurrentPosition();

            result = true;
        }
        return result;
    }

    /**
     * Collapses the range to its start when toStart is set, or to its end otherwise. It returns
     * false for up and down, so those keys go on to normal cursor handling, and true for left and
     * right.
     */
    private boolean moveCursor(int keyCode, boolean toStart) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_UP:
            result = false;
        }
        if (toStart) {
            endPosition = startPosition;
        }
        endSelection();

        return result;
    }

    /**
     * Joins the text before the start cursor (split parts 0 and 1 of the first paragraph) with the
     * text after the end cursor (parts 2 and 3 of the last paragraph) into one paragraph based on
     * the first. That paragraph replaces the block at endPosition, and then removeParagraph2 is
     * called at startPosition end - start times; for indices 2 to 4, that is twice. It does not
     * check selectionActive, so replaceSelection can call it directly.
     */
    public final void deleteSelection() {
        Quickword.getUndoRedoManager().saveState(startPosition, endPosition);
        ParagraphItem pf1 = pageControl.getPageForPosition(startPosition);
        ParagraphItem pf2 = pageControl.getPageForPosition(endPosition);
        XParagraph par1 = pf1.getParagraph();
        XParagraph par2 = pf2.getParagraph();

        Object[] splitted1 = MVBaseEditor.splitContent(MVBaseEditor.getContentWithRuns(par1), startPosition
            .getCursorPos());
        Object[] splitted2 = MVBaseEditor.splitContent(MVBaseEditor.getContentWithRuns(par2), endPosition
            .getCursorPos());

        Object[] joinedContent = MVBaseEditor.joinRuns((char[]) splitted1[0], (XCharacterRun[]) splitted1[1],
            (char[]) splitted2[2], (XCharacterRun[]) splitted2[3]);

        XParagraph bindParagraph = MVBaseEditor.buildParagraph((char[]) joinedContent[0],
            (XCharacterRun[]) joinedContent[1], par1);

        pageControl.getLayoutManager().beginUpdate();
        MVBaseEditor.replaceParagraph2(endPosition, bindParagraph, startPosition);

        for (int i = 0; i < endPosition.getLastItemIdx() - startPosition.getLastItemIdx(); i++) {
            MVBaseEditor.removeParagraph2(startPosition, startPosition);
        }
        pageControl.getLayoutManager().endUpdate();
        // endPosition is collapsed onto startPosition before endSelection, so the caret lands
        // where the deleted text began.
        endPosition = startPosition;
        pageControl.getTextEditor().resetRevision(true);
        endSelection();
        pageControl.scrollToCurrentPosition();

    }

    /**
     * Moves the active end of the selection to the touched position. It returns false when nothing
     * is hit or when the touched point cannot be spanned from the fixed end; in that case, a touch
     * in another cell of the start's table may switch to a table selection. A new pair is accepted
     * only when start stays strictly before end, so touches cannot cross or collapse the handles,
     * although the view is invalidated in any case.
     */
    public final boolean selectAtTouch(MotionEvent event) {
        boolean result = true;
        TextPosition currentPosition = CreateFilesTask.hitTest(event.getX(), event.getY(), pageControl);
        if (currentPosition != null) {
            TextPosition anchor = anchorAtStart ? startPosition : endPosition;
            if (CreateFilesTask.isSpanSelected(currentPosition, anchor, pageControl.getQuickword().getDocumentModel())) {
            	// With the fixed end at endPosition, the touch replaces the start; otherwise it
            	// replaces the end.
            	boolean swap = !anchorAtStart;
                TextPosition nStart = swap ? currentPosition : startPosition;
                TextPosition nEnd = swap ? endPosition : currentPosition;
                if (TextPosition.COMPARATOR.compare(nStart, nEnd) < 0) {
                    startPosition = nStart;
                    endPosition = nEnd;
                    pageControl.refreshPanels();
                }

                pageControl.postInvalidate();
            } else {
                // Inside a table, a touch that passes isSameCell but lies in a different row or
                // cell ends the text selection and hands a TableSelection from the start to the
                // touched point to the gesture editor, if it allows table selection.
                if (startPosition.hasParent() && CreateFilesTask.isSameCell(startPosition, currentPosition)
                        && (startPosition.getParentCellIdx() != currentPosition.getParentCellIdx() 
                            || startPosition.getParentRowIdx() != currentPosition.getParentRowIdx())) {

                    if (pageControl.getGestureEditor().canSelectTable()) {
                        endSelection();
                        dragging = false;
                        TableSelection tableSelection = TableSelection.fromRange(startPosition, currentPosition,
                            PositionNode.getParentTable(startPosition, pageControl.getQuickword().getDocumentModel()));
                        pageControl.getGestureEditor().onSelectionChanged(null, tableSelection);

                    }
                }
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Steps the active end one position left or right. The move is refused when the step does not
     * move, changes nesting depth, or yields a span that cannot be selected; that stops the
     * selection at tables and at the document edges.
     */
    private void moveSelectionEnd(boolean toRight) {
        TextPosition anchor = getActiveEnd();
        TextPosition newAnchor = toRight ? CreateFilesTask.nextPosition(anchor, pageControl) : CreateFilesTask
            .previousPosition(anchor, pageControl);

        if (anchor.equals(newAnchor) || anchor.getDepth() != newAnchor.getDepth()
            || !CreateFilesTask.isSpanSelected(anchor, newAnchor, pageControl.getQuickword().getDocumentModel())) {
            // trying to move whithin and then out of or into different level
            // (like table), disabled
            Logger2.verbose("TESTPOINT: reaching table or end of doc");
        } else {
            setActiveEnd(newAnchor);
            updateSelectionEnd(newAnchor);
        }
    }

    /**
     * Keeps startPosition at or before endPosition. When the moving end crosses the fixed one, the
     * two are swapped and anchorAtStart is flipped, so the same physical point stays active. For
     * example, with the start fixed and the end moved left past it, the moved point becomes
     * startPosition and anchorAtStart becomes false. A range that collapses ends the selection;
     * otherwise the popup follows the new bounds.
     */
    private void updateSelectionEnd(TextPosition newPos) {
        if (TextPosition.COMPARATOR.compare(startPosition, endPosition) > 0) {
            TextPosition tempPoint = startPosition;
            startPosition = endPosition;
            endPosition = tempPoint;

            anchorAtStart = !anchorAtStart;
        }

        pageControl.scrollToPosition(newPos);

        if (startPosition.equals(endPosition)) {
            endSelection();
        } else {
            if (popupMenu != null) {
                pageControl.showPopupAt(popupMenu, touchCallback.getBounds());
            }
            pageControl.refreshPanels();
        }
    }

    /**
     * Moves the active end one line up or down at roughly the same x. An end at offset 0 of a
     * later paragraph, or at the start of a wrapped line, is drawn at the end of the previous
     * line, so the move is computed from that line. Leaving the last line going down, or the first
     * line going up, jumps to the next or previous paragraph found by findParagraph. When there is
     * none, the anchor is kept and the move is refused below.
     */
    private void moveSelectionByLine(boolean toDown) {
        TextPosition anchor = getActiveEnd();
        PageControl pageControl = this.pageControl;
        ParagraphItem pf = pageControl.getPageForPosition(anchor);
        int itemIndex = anchor.getLastItemIdx();
        TextLayout layout = pf.getLayoutFor(pf.getIntWidth(), pageControl.createBridge());
        int lineIdx = layout.getLineForOffset(anchor.getCursorPos());
        int horizontalPosition = (int) layout.getPrimaryHorizontal(anchor.getCursorPos());

        // True when the end sits at offset 0 of a paragraph after startPosition, or at the first
        // offset of any line but the first; getHandlePosition uses the same test to draw the end
        // handle on the previous line.
        boolean atEndOfLine = anchor.getCursorPos() == 0
            && TextPosition.COMPARATOR.compare(anchor, startPosition) > 0
            || anchor.getCursorPos() == layout.getLineStart(lineIdx) && lineIdx != 0;

        TextPosition newAnchor;
        if (!atEndOfLine) {
            newAnchor = toDown ? CreateFilesTask.lineDownPosition(anchor, pageControl) : CreateFilesTask.lineUpPosition(
                anchor, pageControl);
        } else {
            if (anchor.getCursorPos() == 0 && TextPosition.COMPARATOR.compare(anchor, startPosition) > 0) {
                // move cursor up to the previous paragraph
                itemIndex = anchor.getLastItemIdx() - 1;
                TextPosition previousParagraphPos = new TextPosition(anchor, anchor.getLastItemIdx() - 1, 0);

                pf = pageControl.getPageForPosition(previousParagraphPos);

                layout = pf.getLayoutFor(pf.getIntWidth(), pageControl.createBridge());

                lineIdx = layout.getLineCount() - 1;

                // Adds 5.0 to the x of the last line's end in the previous paragraph, so later
                // offset lookups at that x land at or past the line end.
                horizontalPosition = (int) (layout.getPrimaryHorizontal(layout.getLineEnd(lineIdx)) + 5.0f);
            } else if (anchor.getCursorPos() == layout.getLineStart(lineIdx) && lineIdx != 0) {
                lineIdx--;
                Rect beginRect = new Rect();

                layout.getLineBounds(lineIdx, beginRect);
                // Takes the right edge of the previous line as the x, matching where the handle is
                // drawn for this position.
                horizontalPosition = beginRect.right;
            }

            if (toDown && lineIdx == layout.getLineCount() - 1) {

                int nextParagraph = pageControl.findParagraph(anchor, false, false);

                if (nextParagraph == -1) {
                    newAnchor = anchor;
                } else {
                    TextPosition nextPossition = new TextPosition(anchor, nextParagraph, 0);

                    pf = pageControl.getPageForPosition(nextPossition);
                    layout = pf.getLayoutFor(pf.getIntWidth(), pageControl.createBridge());
                    // Built with the two-argument TextPosition constructor from the paragraph
                    // index and the offset found at the stored x on the first line.
                    newAnchor = new TextPosition(nextParagraph, layout.getOffsetForHorizontal(0,
                        (float) horizontalPosition));
                }
            } else {
                if (!toDown && lineIdx == 0) {
                    int previousParagraph = pageControl.findParagraph(anchor, false, true);

                    if (previousParagraph == -1) {
                        newAnchor = anchor;
                    } else {
                        TextPosition previousPossition = new TextPosition(anchor, previousParagraph, 0);

                        pf = pageControl.getPageForPosition(previousPossition);
                        layout = pf.getLayoutFor(pf.getIntWidth(), pageControl.createBridge());
                        newAnchor = new TextPosition(previousParagraph, layout.getOffsetForHorizontal(layout
                            .getLineCount() - 1, (float) horizontalPosition));
                    }
                } else {
                    lineIdx += toDown ? 1 : -1;

                    newAnchor = new TextPosition(anchor, itemIndex, layout.getOffsetForHorizontal(lineIdx,
                        (float) horizontalPosition));
                }
            }
        }

        if (anchor.equals(newAnchor) || anchor.getDepth() != newAnchor.getDepth()
            || !CreateFilesTask.isSpanSelected(anchor, newAnchor, this.pageControl.getQuickword().getDocumentModel())) {
            // trying to move whithin and then out of or into different level
            // (like table), disabled
            Logger2.verbose("TESTPOINT: reaching table or end of doc");
        } else {
            setActiveEnd(newAnchor);
            updateSelectionEnd(newAnchor);
        }
    }

    /**
     * Commits pending editor input first, so the word search sees current text. It then selects
     * the word found by findWordRange, or a collapsed range at the point when no word is found,
     * and scrolls to the end of the range.
     */
    public final void selectAt(TextPosition point) {
        boolean modeChanged = !selectionActive;

        pageControl.getTextEditor().commitPendingUpdate();
        TextPosition[] range = findWordRange(point, pageControl);
        if (range != null) {
            selectRange(range[0], range[1]);
        } else {
            selectRange(point, point);
        }
        pageControl.scrollToPosition(endPosition);   
    }

    /**
     * Starts a collapsed selection at the caret and then handles the key as a selection key, so
     * Shift with an arrow from a plain caret begins a new selection.
     */
    public final void handleKeyPress(KeyEvent event) {
        selectRange(getCursorPosition(), getCursorPosition());
        if (event != null) {
            handleKeyEvent(event.getKeyCode(), event);
        }
    }

    public final void selectRange(TextPosition start, TextPosition end) {
        startPosition = start;
        endPosition = end;
        anchorAtStart = true;
        Logger2.verbose("TESTPOINT: selection activated");
        activateSelection(false);
    }

    /**
     * Sets the range and the active flag without activateSelection, so no menu is shown, no
     * listener is notified and the editor is not refreshed.
     */
    public final void setRangeSilently(TextPosition start, TextPosition end) {
        startPosition = start;
        endPosition = end;
        selectionActive = true;
    }

    /**
     * Selects a picture with the start as the moving end; activateSelection sets the active flag
     * and keeps the selection hidden, so no highlight or handles are drawn.
     */
    public final void selectImageRange(TextPosition start, TextPosition end) {
        startPosition = start;
        endPosition = end;
        anchorAtStart = false;
        selectionActive = false;
        Logger2.verbose("TESTPOINT: selection of image activated");
        activateSelection(true);
    }

    private TextPosition getCursorPosition() {
        return pageControl.getTextEditor().getCursorPosition();
    }

    public static boolean isParagraph(XPOIBlock block) {
        return block instanceof XParagraph;
    }

    /**
     * Searches forward from the point, within the same container, for the first word at or after
     * it. Each paragraph after the first is searched from offset 0, and the scan stops at the
     * first block that is not a paragraph. If nothing is found, it searches backward for the last
     * word before the point, with earlier paragraphs searched from their end. Skipped blocks are
     * ignored. Returns null when neither search finds a word, and otherwise a two-element start
     * and end pair inside one paragraph.
     */
    public static TextPosition[] findWordRange(TextPosition point, PageControl pageControl) {
        TextPosition[] result = null;
        XTableCell cell = point.hasParent() ? PositionNode.getCell(point, pageControl.getQuickword()
                .getDocumentModel()) : null;
        org.apache.poi.xwpf.usermodel.e model = pageControl.getQuickword().getDocumentModel();
        // The forward scan is bounded by a() of the cell or of the model, depending on where the
        // point lies.
        int endCount = cell != null ? cell.a() : model.a();
        for (int i = point.getLastItemIdx(); i < endCount; i++) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (!isParagraph(block)) {
                break;
            }

            if (!QuickwordDrawUtils.isBlockSkipped(block)) {
                int[] start = TextUtils2.wordRangeAfter(((XParagraph) block).p(), i == point
                    .getLastItemIdx() ? point.getCursorPos() : 0);
                // TextUtils2.EMPTY_INTS is compared by reference as the "no word" result.
                if (start != TextUtils2.EMPTY_INTS) {
                    TextPosition startPosition = new TextPosition(point, i, start[0]);
                    TextPosition endPosition = new TextPosition(point, i, start[1]);
                    return new TextPosition[] { startPosition, endPosition };
                }
            }
        }
        for (int i = point.getLastItemIdx(); i >= 0; i--) {
        	XPOIBlock block = (cell != null) ? cell.a(i) : model.a(i);
            if (!isParagraph(block)) {
                break;
            }

            if (!QuickwordDrawUtils.isBlockSkipped(block)) {
                int[] end = TextUtils2.wordRangeBefore(((XParagraph) block).p(),
                    i == point.getLastItemIdx() ? point.getCursorPos() : ((XParagraph) block).p().length());
                if (end != TextUtils2.EMPTY_INTS) {
                    TextPosition startPosition = new TextPosition(point, i, end[0]);
                    TextPosition endPosition = new TextPosition(point, i, end[1]);
                    result = new TextPosition[] { startPosition, endPosition };
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns false only when no selection is active. During a drag, every touch is consumed. A
     * touch on either handle is consumed without changes. Any other touch collapses the selection
     * to the touched position, or to the old end when the hit test finds nothing, because
     * endSelection places the caret at endPosition. Then it scrolls there and shows the pending
     * and context menus.
     */
    public final boolean onTouchOutside(MotionEvent event) {
        boolean result = false;
        if (selectionActive) {
            if (!Quickword.getInstance().isEditing()) {
                TextFormatUtils.supportsFeature();
            }
            if (dragging) {
                result = true;
            } else {
                if (!isHandleHit(startPosition, (int) event.getX(), (int) event.getY(), true)
                    && !isHandleHit(endPosition, (int) event.getX(), (int) event.getY(), false)) {
                    TextPosition nextPosition = CreateFilesTask.hitTest(event.getX(), event.getY(), pageControl);

                    if (nextPosition != null) {
                        startPosition = nextPosition;
                        endPosition = nextPosition;
                    }

                    endSelection();

                    pageControl.scrollToCurrentPosition();
                    pageControl.showPendingMenu();
                    pageControl.showContextMenu();
                }
                result = true;
            }
        }

        return result;
        
    }

    /**
     * Called for each layout item while drawing. Items whose top-level index lies outside the
     * selected indices are skipped, as are boundary fragments whose left node lies after the end
     * or whose right node lies before the start. For a paragraph, the drawn lines run from the
     * line of the left node's column up to, but not including, the line of the right node's
     * column, or to the line count when there is no right node. Tables highlight each selected
     * cell paragraph at its cell offset.
     */
    public final void drawSelection(LayoutItem item, TextLayout layout, int absIdx, Canvas canvas, float offsetX, float offsetY,
            Paint paint, LayoutNode left, LayoutNode right) {
        if (selectionActive) {
            int firstItemIdx = startPosition.getItemIdx(0);
            int lastItemIdx = endPosition.getItemIdx(0);
            if (absIdx >= firstItemIdx
                && absIdx <= lastItemIdx
                && (absIdx != lastItemIdx || left == null || PositionNode.compareNode(left, endPosition, 0,
                    item) <= 0)
                && (absIdx != firstItemIdx || right == null || PositionNode.compareNode(right, startPosition, 0,
                    item) >= 0)) {

                if (item instanceof ParagraphItem) {
                    TextPosition position = new TextPosition(absIdx, 0);
                    int start = left != null ? layout.getLineForOffset(left.column) : 0;
                    int end = right != null ? layout.getLineForOffset(right.column) : layout.getLineCount();
                    drawLineHighlight(layout, absIdx, offsetX, offsetY, canvas, paint, start, end);
                } else {
                    for (int i = startPosition.getLastItemIdx(); i <= endPosition.getLastItemIdx(); i++) {
                        TextPosition position = new TextPosition(startPosition, i, 0);
                        TextLayout subLayout = pageControl.getLayoutManager().getTextRect(position);

                        LayoutNode[] leftRight = PositionNode.getCellNodes(position, item, left, right);
                        if (leftRight != null) {
                            int startTable = leftRight[0] != null ? subLayout.getLineForOffset(leftRight[0].column) : 0;
                            int endTable = leftRight[1] != null ? subLayout.getLineForOffset(leftRight[1].column)
                                    : subLayout.getLineCount();
                            float[] tableDim = PositionNode.getCellOffset(position, item, left, right);
                            // Cell paragraphs are shifted right by the table's preferred width
                            // plus the cell offset from getCellOffset.
                            drawLineHighlight(subLayout, i, offsetX + tableDim[0] + ((TableItem) item).getPreferredWidth(),
                                offsetY + tableDim[1], canvas, paint, startTable, endTable);
                        }

                    }
                }
            }
        }
    }

    /**
     * Draws one rectangle per selected line, limited to lines from startIdx up to endIdx,
     * exclusive. The first line of the start paragraph begins at the start cursor, and other lines
     * begin at their line start. The last line ends at the end cursor in the end paragraph; in
     * earlier paragraphs it extends 5.0 past the line end, so the paragraph break shows as
     * selected. Lines in between keep the width from getLineRect.
     */
    private void drawLineHighlight(TextLayout layout, int itemIdx, float offsetX, float offsetY,
            Canvas canvas, Paint paint, int startIdx, int endIdx) {
        if (!selectionHidden) {
        	// The top of the fragment's first line is subtracted from each rectangle, so line
        	// positions count from offsetY rather than from the top of the whole paragraph.
        	float offsetTop = layout.getLineTop(startIdx);
            int firstLine = 0;
            int lastLine = layout.getLineCount() - 1;
            if (startPosition.getLastItemIdx() == itemIdx) {
                firstLine = layout.getLineForOffset(startPosition.getCursorPos());
            }
            if (endPosition.getLastItemIdx() == itemIdx) {
                lastLine = layout.getLineForOffset(endPosition.getCursorPos());
            }
            for (int line = firstLine; line <= lastLine; line++) {
                if (line >= startIdx && line < endIdx) {
                	RectF rect = new RectF();
                    layout.getLineRect(line, rect);
                    rect.left = layout
                        .getPrimaryHorizontal(line == firstLine && itemIdx == startPosition.getLastItemIdx() ? startPosition
                            .getCursorPos() : layout.getLineStart(line));
                    if (line == lastLine) {
                        if (itemIdx == endPosition.getLastItemIdx()) {
                            rect.right = layout.getPrimaryHorizontal(endPosition.getCursorPos());
                        } else {
                            rect.right = layout.getPrimaryHorizontal(layout.getLineEnd(line)) + 5.0f;
                        }

                    }

                    QuickwordDrawUtils.drawFilledRectangle(rect.left + offsetX, rect.top + offsetY - offsetTop, rect
                        .width(), rect.height(), canvas, paint, -2005029166);
                }
            }
        }
    }

    /**
     * Draws the handles only when both ends' top-level indices fall within the layout's block
     * count, so ends outside the laid-out blocks draw no handles.
     */
    public final void drawHandles(Canvas canvas, BaseTextStyle style) {
        if (selectionActive && !selectionHidden) {
            style.applyDefault(paint);

            // both handles should lie in bound of visible layout
            if (pageControl.getLayoutManager().getBlockCount() - 1 >= startPosition.getItemIdx(0)
                && pageControl.getLayoutManager().getBlockCount() - 1 >= endPosition.getItemIdx(0)) {
                float[] bounds = getHandlePosition(startPosition, true);
                startHandle.draw(bounds, canvas);

                bounds = getHandlePosition(endPosition, false);
                endHandle.draw(bounds, canvas);
            }
        }
    }

    /**
     * Returns the bounds from CreateFilesTask.getBounds. onDragStart reads index 0 as the x and
     * bounds[1] + bounds[2] / 2 as the vertical middle. An end handle at offset 0 of a later
     * paragraph is drawn 5.0 past the previous position. An end handle at the start of a wrapped
     * line asks getBounds for the previous line's end, by passing true. The start handle always
     * uses the position itself.
     */
    float[] getHandlePosition(TextPosition point, boolean left) {
        float result[];
        ParagraphItem pf = pageControl.getPageForPosition(point);
        TextLayout layout = pf.getLayoutFor(pf.getIntWidth(), pageControl.createBridge());
        int lineNum = layout.getLineForOffset(point.getCursorPos());
        boolean atCursorLine = !left
            && (point.getCursorPos() == 0 && TextPosition.COMPARATOR.compare(point, startPosition) > 0
            || point.getCursorPos() == layout.getLineStart(lineNum) && lineNum != 0);

        if (!atCursorLine) {
            result = CreateFilesTask.getBounds(point, pageControl, false, false);
        } else if (point.getCursorPos() == 0) {
            result = CreateFilesTask.getBounds(CreateFilesTask.previousPosition(point, pageControl), pageControl, false,
                false);
            result[0] += 5.0f;
        } else {
            result = CreateFilesTask.getBounds(point, pageControl, true, false);
        }
        return result;
    }

    /**
     * Tests the touch against the handle drawable at the same place where drawHandles draws it, so
     * hits match what is shown.
     */
    private boolean isHandleHit(TextPosition position, float x, float y, boolean start) {
        float[] bounds = getHandlePosition(position, start);
        return (start ? startHandle : endHandle).contains2(bounds, x, y);
    }

    /**
     * Returns a new array of the two ends sorted by TextPosition.COMPARATOR; the fields keep their
     * order.
     */
    public final TextPosition[] getOrderedPositions() {
        TextPosition[] resultPoints = new TextPosition[] { startPosition, endPosition };
        Arrays.sort(resultPoints, TextPosition.COMPARATOR);
        return resultPoints;
    }

    /**
     * Does nothing unless a selection is active. It fills the clipboard with paragraph copies with
     * their section properties cleared: one partial paragraph for a single-paragraph selection, or
     * otherwise the tail of the first paragraph, each paragraph in between in full, and the head
     * of the last. When the end sits at the end of the last paragraph, that paragraph is copied
     * whole and the clipboard is touched. The dirty flag records whether the copy begins at a
     * paragraph start, and for one paragraph also whether it runs to its end.
     */
    public final void copySelection(boolean cutAfter) {
        if (selectionActive) {
            Clipboard clipboard = Quickword.getClipboardEditor();

            clipboard.clearClipboard();

            ParagraphItem pf1 = pageControl.getPageForPosition(startPosition);
            ParagraphItem pf2 = pageControl.getPageForPosition(endPosition);
            if (startPosition.getLastItemIdx() == endPosition.getLastItemIdx()) {
                XParagraph para = pf1.getParagraph();
                clipboard.setDirty2(startPosition.getCursorPos() == 0 && endPosition.getCursorPos() == para.getTextLength());

                Object[] splittedContent = MVBaseEditor.subsequence(startPosition.getCursorPos(), endPosition
                    .getCursorPos(), MVBaseEditor.getContentWithRuns(para));
                XParagraph subPara = MVBaseEditor.buildParagraph((char[]) splittedContent[0],
                    (XCharacterRun[]) splittedContent[1], para);

                MVBaseEditor.clearSectionProperties(subPara);
                clipboard.addBlock(MVBaseEditor.copyParagraph(subPara));
            } else {
                clipboard.setDirty2(startPosition.getCursorPos() == 0);

                XParagraph para = pf1.getParagraph();

                Object[] splittedContent = MVBaseEditor.getContentWithRuns(para);
                splittedContent = MVBaseEditor.subsequence(startPosition.getCursorPos(),
                    ((char[]) splittedContent[0]).length, splittedContent);
                XParagraph subPara = MVBaseEditor.rebuildParagraphFromParts(splittedContent, para);
                MVBaseEditor.clearSectionProperties(subPara);
                clipboard.addBlock(MVBaseEditor.copyParagraph(subPara));

                for (int i = startPosition.getLastItemIdx() + 1; i < endPosition.getLastItemIdx(); i++) {
                    TextPosition position = new TextPosition(startPosition, i, 0);
                    ParagraphItem page = pageControl.getPageForPosition(position);
                    clipboard.addBlock(MVBaseEditor.copyParagraph(page.getParagraph()));
                }

                para = pf2.getParagraph();
                splittedContent = MVBaseEditor.getContentWithRuns(para);
                if (endPosition.getCursorPos() == ((char[]) splittedContent[0]).length) {
                    clipboard.addBlock(MVBaseEditor.copyParagraph(pageControl.getPageForPosition(endPosition).getParagraph()));
                    clipboard.touch(true);
                } else {
                    splittedContent = MVBaseEditor.subsequence(0, endPosition.getCursorPos(), splittedContent);
                    subPara = MVBaseEditor.rebuildParagraphFromParts(splittedContent, para);
                    MVBaseEditor.clearSectionProperties(subPara);
                    clipboard.addBlock(MVBaseEditor.copyParagraph(subPara));
                }
            }

            // A failure to reach the system clipboard is only printed; the internal clipboard
            // keeps the blocks and the announcement still follows.
            try {
                clipboard.copyToSystemClipboard();
            } catch (IOException exc) {
                exc.printStackTrace();
            }

            Logger2.verbose("TESTPOINT: copy is completed");

            clipboard.announceCopy(pageControl, cutAfter ? "Cutting" : "Copying");
        }
    }

    /**
     * Writes the moving end, chosen by anchorAtStart, and leaves the fixed end unchanged.
     */
    private void setActiveEnd(TextPosition position) {
        if (anchorAtStart) {
            endPosition = position;
        } else {
            startPosition = position;
        }
    }

    public final TextPosition getActiveEnd() {
        return anchorAtStart ? endPosition : startPosition;
    }

    /**
     * Copies before deleting, because deleteSelection collapses the range and ends the selection.
     */
    public final void cutSelection() {
        if (selectionActive) {
            copySelection(true);
            deleteSelection();
            Logger2.verbose("TESTPOINT: cut is completed");

        }
    }

    /**
     * Unlike cutSelection it does not check for an active selection; after the delete the caret
     * sits at the old start, where the paste is inserted.
     */
    public final void replaceSelection() {
        deleteSelection();
        pageControl.getTextEditor().paste();
    }

    public final boolean isDragging() {
        return dragging;
    }

    /**
     * Shows the menu only when a selection is active and scrolling has finished; otherwise
     * popupMenu keeps its previous value.
     */
    public final void showContextMenu() {
        if (selectionActive && pageControl.isScrollFinished()) {
            popupMenu = pageControl.showMenuAt(contextMenu.build(), touchCallback.getBounds());
        }
    }

    /**
     * The start handle is tested first, so where the two handles overlap the start wins. Grabbing
     * the start handle makes the end the fixed point, and grabbing the end handle does the
     * reverse. The offsets are then recorded; a touch at (105, 310) on bounds with x 100, top 290
     * and height 40 gives offsets 5 and 0.
     */
    public final boolean onDragStart(MotionEvent event) {
        boolean result = false;
        if (selectionActive) {
            if (isHandleHit(startPosition, (int) event.getX(), (int) event.getY(), true)) {
                anchorAtStart = false;
                dragging = true;
                float[] bounds = getHandlePosition(startPosition, true);
                dragOffsetX = event.getX() - bounds[0];
                dragOffsetY = event.getY() - (bounds[2] / 2.0F + bounds[1]);
                pageControl.postInvalidate();
                result = true;
            } else if (isHandleHit(endPosition, event.getX(), event.getY(), false)) {
                anchorAtStart = true;
                dragging = true;
                float[] bounds = getHandlePosition(endPosition, false);
                dragOffsetX = event.getX() - bounds[0];
                dragOffsetY = event.getY() - (bounds[2] / 2.0F + bounds[1]);
                pageControl.postInvalidate();
                result = true;
            }
        }
        return result;
    }

    /**
     * Re-shows the context menu at the final selection and stops any autoscroll that the drag
     * started.
     */
    public final void onDragEnd() {
        if (selectionActive) {
            dragging = false;
            showContextMenu();

            stopAutoScroll();

            pageControl.postInvalidate();
        }
    }

    /**
     * Hit-tests a synthetic down event at the finger minus the drag offsets. If that touch is
     * refused, autoscroll stops but the move is still consumed. Otherwise the finger's y picks a
     * zone: with an 800 px view the threshold is 160, so y 100 scrolls up, y 700 (above 640)
     * scrolls down, and anything between stops scrolling.
     */
    public final boolean onDragMove(MotionEvent event) {
        boolean result = false;
        if (selectionActive && dragging) {
        	MotionEvent dragEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, event.getX() - dragOffsetX,
                event.getY() - dragOffsetY, 0);
            if (!selectAtTouch(dragEvent)) {
                stopAutoScroll();
                result = true;
            } else {
                int scrollThreshold = pageControl.getHeight() * scrollZonePercent / 100;
                if (event.getY() < scrollThreshold) {
                    autoScroll(true, event);
                } else if (event.getY() > (pageControl.getHeight() - scrollThreshold)) {
                    autoScroll(false, event);
                } else {
                    stopAutoScroll();
                }
                result = true;
            }
        }

        return result;
    }

    private void autoScroll(boolean up, MotionEvent event) {
        autoScroller.start(up, event);
    }

    /**
     * Stops the scroller only when it is running, so this can be called on every move.
     */
    private void stopAutoScroll() {
        if (autoScroller.isScrolling()) {
            autoScroller.stop();
        }
    }

    /**
     * The larger of the two handle heights, so callers can reserve room for either handle.
     */
    public final int getMaxHandleHeight() {
        return Math.max(startHandle.getHeight(), endHandle.getHeight());
    }
}
