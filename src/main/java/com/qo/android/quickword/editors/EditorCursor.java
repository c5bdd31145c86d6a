/*
 * Keeps the text cursor of the document editor: where it sits as a TextPosition, whether it is
 * active and blinking, and how it is drawn, moved and used to edit. Key presses, touches and style
 * changes arrive through onKeyDown, touchScreen and onPairChanged. They either move the cursor or
 * rebuild the current paragraph through MVBaseEditor, then call setCursorPosition, which reloads
 * the paragraph text into the input connection and notifies the CursorListeners. Most edits save
 * undo state before replacing paragraphs, and the pendingUpdate flag together with lastRevision
 * tells whether the document changed. A Handler-based blinker flips cursorShown every 500 ms while
 * the cursor is active, and draw paints the cursor bar and the composing underline.
 */
package com.qo.android.quickword.editors;

import android.content.Context;
import com.qo.android.quickword.cursor.CreateFilesTask;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.BaseInputConnection;

import com.google.android.apps.docs.lormelio.editor.words.WordBoundaries;
import com.google.android.apps.docs.lormelio.toolbar.FormatMenuBuilder;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.qo.logger.BaseLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTableCell;

public class EditorCursor implements PairListener {
   
    /**
     * Draws in two layers while active: first the underline under the composing range
     * selectionStart..selectionEnd, then the one-pixel cursor bar. Both layers share cursorPaint,
     * so the foreground colour is set again before each one.
     */
    public final void draw(Canvas canvas) {
        if (this.active) {
            if (this.composing) {
                // The layout of the cursor's paragraph maps both ends of the composing range to
                // line indices. A range on one line needs one underline; a range over several
                // lines needs one segment per line.
                TextLayout layout = this.pageControl.getLayoutManager().getTextRect(this.cursorPosition);
                int selectionStartYInd = layout.getLineForOffset(this.selectionStart.getCursorPos());
                int selectionEndYInd = layout.getLineForOffset(this.selectionEnd.getCursorPos());
                this.pageControl.getBackgroundTheme().applyForegroundColor(this.cursorPaint, 0);
                TextPosition startPos, endPos;
                if (selectionStartYInd == selectionEndYInd) {
                    float startBounds[] = CreateFilesTask.getBounds(this.selectionStart, this.pageControl, false, true);
                    float endBounds[] = CreateFilesTask.getBounds(this.selectionEnd, this.pageControl, false, true);
                    // Bounds arrays are read as x, top and height, the same way getCursorBounds
                    // reads them, so the underline sits on the bottom edge of the line. For
                    // example, top 40 plus height 18 gives y 58.
                    float y = startBounds[2] + startBounds[1];
                    canvas.drawLine(startBounds[0], y, endBounds[0], y, this.cursorPaint);
                } else {
                    int j;
                    for (j = selectionStartYInd; j <= selectionEndYInd; j++) {
                        if (j == selectionStartYInd)
                            startPos = this.selectionStart;
                        else
                            startPos = new TextPosition(this.cursorPosition, layout.getLineStart(j));
                        if (j == selectionEndYInd)
                            endPos = this.selectionEnd;
                        else
                            endPos = new TextPosition(this.cursorPosition, layout.getLineEnd(j));
                        float startBounds[] = CreateFilesTask.getBounds(startPos, this.pageControl, false, true);
                        float endBounds[] = CreateFilesTask.getBounds(endPos, this.pageControl, true, true);
                        float y = startBounds[1] + startBounds[2];
                        canvas.drawLine(startBounds[0], y, endBounds[0], y, this.cursorPaint);
                    }
                }
            }
            // The bar is drawn only in the visible blink phase and only while the page view is
            // visible.
            if (this.cursorShown
                    && this.pageControl.getVisibility() == View.VISIBLE) {
                Rect rect = getCursorBounds();
                // Skips the bar when it lies wholly above or below the view: its top must be above
                // the view's height and its bottom must be below 0.
                if (rect.top < this.pageControl.getHeight()
                        && rect.bottom > 0) {
                    int color = 0;
                    // Inside a table cell, the cell's fill colour is passed to
                    // applyForegroundColor; on body text, 0 is passed.
                    if (this.cursorPosition.hasParent()) {
                        color = cellRenderer(this.cursorPosition).getFillColor();
                    }
                    this.pageControl.getBackgroundTheme().applyForegroundColor(this.cursorPaint, color);
                    canvas.drawRect(rect, this.cursorPaint);
                }
            }
        }
    }

    /** Get the current cursor bounds*/
    public final Rect getCursorBounds() {
        Rect r1;
        float bounds[] = CreateFilesTask.getBounds(getCursorPosition(), this.pageControl, false, true);
        // Builds a one-pixel-wide bar from the cursor's top down by its height. For example,
        // bounds {10.7, 20.2, 15.9} truncate to Rect(10, 20, 11, 36), where the bottom comes from
        // (int)(15.9 + 20.2).
        r1 = new Rect((int) bounds[0], (int) bounds[1], (int) bounds[0] + 1,
                (int) (bounds[2] + bounds[1]));
        return r1;
    }

    public final void paste() {
        // The volatile pasting flag blocks a second paste while one is running. Each early return
        // resets the flag, and it is cleared again before endUpdate at the end.
        if (!this.pasting) {
            this.pasting = true;
            Clipboard clipboard = Quickword.getClipboardEditor();
            // When aB_() is true, the paste is given up before any undo or layout work.
            if (clipboard.aB_()) {
                pasting = false;
                return;
            }
            XCharacterProperties bulletStyleProp = getCurrentStyle().toCharacterProperties();
            // The undo position is recorded before the clipboard is read, so it holds the cursor
            // as it was before the paste.
            Quickword.getUndoRedoManager().recordPosition(this.cursorPosition);
            try {
                // The current character style is handed to the paste. An IOException is only
                // logged; the a() check below then decides whether anything is inserted.
                clipboard.pasteFromSystemClipboard(bulletStyleProp);
            } catch (IOException e1) {
                Logger2.error(e1);
            }
            if (clipboard.a() == 0) {
                this.pasting = false;
                return;
            }
            clipboard.announceCopy(this.pageControl, "Pasting");
            // k is the cursor offset, taken before beginUpdate. The paragraph is split at k into
            // head text, head runs, tail text and tail runs, which are read back as p[0] to p[3].
            int k = getCursorPosition().getCursorPos();
            // This beginUpdate pairs with the endUpdate at the end of the method. The early
            // returns above all happen before it, so none of them leaves an update open.
            this.pageControl.getLayoutManager().beginUpdate();
            commitPendingUpdate();
            this.pageControl.getLayoutManager().getTextRect(getCursorPosition());
            XParagraph xParagraph = PositionNode.getParagraph(getCursorPosition());
            Object p[] = 
                MVBaseEditor.splitContent(MVBaseEditor.getContentWithRuns(xParagraph), k);
            // Inside a table cell, the cell's character properties are applied to each pasted
            // paragraph and to the tail; on body text, null is passed instead.
            XCharacterProperties paraProperties = 
                getCursorPosition().hasParent() ? cellRenderer(getCursorPosition()).getCharProps() : null;
            // pendingStyle is dropped, so getActiveStyle reads the style from the text again after
            // the paste.
            this.pendingStyle = null;
            XParagraph firstParaInClip = (XParagraph) clipboard.a(0);
            MVBaseEditor.applyCharacterProperties(firstParaInClip, 
                    paraProperties);
            Object p3[] = MVBaseEditor.getContentWithRuns(firstParaInClip);
            // unicodeAndStyles is the head of the current paragraph followed by the first
            // clipboard paragraph; both branches below start from it.
            Object unicodeAndStyles[] = MVBaseEditor.joinRuns((char[]) p[0], (XCharacterRun[]) p[1],
                    (char[]) p3[0], (XCharacterRun[]) p3[1]);
            // This branch is taken when a() returns 1.
            if (clipboard.a() == 1) {
                TextPosition finalPosition;

                // When isDirty() is true, the clipboard paragraph's own paragraph properties are
                // kept. Head plus clipboard text become one paragraph, and the tail becomes a
                // separate new paragraph after it, where the cursor lands at offset 0.
                if (clipboard.isDirty()) {
                    XParagraph tempFirstParagraph = MVBaseEditor.rebuildParagraphFromParts(unicodeAndStyles, xParagraph);
                    
                    tempFirstParagraph.setProperties(MVBaseEditor.getParagraphProperties(firstParaInClip));
                    tempFirstParagraph.c().extraData = null;
                    MVBaseEditor.normalizeRuns(tempFirstParagraph);
                    int offset = ((char[]) unicodeAndStyles[0]).length;
                    final TextPosition tempFirstPosition = new TextPosition(getCursorPosition(), offset);
                    MVBaseEditor.replaceParagraph2(getCursorPosition(), tempFirstParagraph, tempFirstPosition);
                    XParagraph secondPara = MVBaseEditor.rebuildParagraphFromParts(new Object[] { p[2], p[3] }, xParagraph);
                    MVBaseEditor.applyCharacterProperties(secondPara, 
                            paraProperties);
                    // finalPosition is the item after the cursor's paragraph at offset 0, so the
                    // tail paragraph is inserted there and the cursor starts it.
                    finalPosition = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + 1,
                            0);
                    MVBaseEditor.insertParagraph2(finalPosition, secondPara);
                } else {
                    // Otherwise everything stays in one paragraph: head, clipboard text and tail
                    // are joined, and the cursor goes right after the pasted text. For example,
                    // "abcd" with the cursor at 2 and "XY" pasted gives "abXYcd", with the cursor
                    // at 4, the length of "abXY".
                    int offset = ((char[]) unicodeAndStyles[0]).length;
                    finalPosition = new TextPosition(getCursorPosition(), offset);
                    Object alignedStringAndStyles[] = 
                        MVBaseEditor.joinRuns((char[]) unicodeAndStyles[0], (XCharacterRun[]) unicodeAndStyles[1],
                            (char[]) p[2], (XCharacterRun[]) p[3]);
                    XParagraph updatedPara = MVBaseEditor.rebuildParagraphFromParts(alignedStringAndStyles, xParagraph);
                    final TextPosition updatedPosition = new TextPosition(getCursorPosition(), ((char[]) alignedStringAndStyles[0]).length);
                    MVBaseEditor.replaceParagraph2(getCursorPosition(), updatedPara, updatedPosition);
                }
                // setCursorPosition reloads the changed paragraph's text into the input
                // connection.
                setCursorPosition(finalPosition);
                this.pageControl.postInvalidate();
            } else {
                // With more than one item, head plus the first clipboard paragraph is inserted at
                // the cursor's item index. The other clipboard paragraphs follow at rising
                // indices, and the tail is written at the index just after them.
                final XParagraph updatedPara = MVBaseEditor.rebuildParagraphFromParts(unicodeAndStyles, xParagraph);
                updatedPara.setProperties(MVBaseEditor.getParagraphProperties(firstParaInClip));
                updatedPara.c().extraData = null;
                MVBaseEditor.normalizeRuns(updatedPara);
                MVBaseEditor.insertParagraph2(getCursorPosition(), updatedPara);
                // Example with the cursor in item 5 and a() returning 3: the head paragraph goes
                // to 5, clipboard items 1 and 2 go to 6 and 7, the tail replaces item 8, and the
                // cursor ends in item 7 after the last pasted text.
                for (int i1 = 1; i1 < clipboard.a(); i1++) {
                    final XParagraph nextPara = MVBaseEditor
                            .copyParagraph((XParagraph) clipboard.a(i1));
                    MVBaseEditor.applyCharacterProperties(nextPara, 
                            paraProperties);
                    // As in the single-item branch, extraData is cleared and the runs are
                    // normalized on each inserted paragraph.
                    nextPara.c().extraData = null;
                    MVBaseEditor.normalizeRuns(nextPara);
                    final TextPosition finalPosition = new TextPosition(getCursorPosition(),
                            getCursorPosition().getLastItemIdx() + i1, 0);
                    MVBaseEditor.insertParagraph2(finalPosition, nextPara);
                }
                XParagraph lastParaInClip = (XParagraph) clipboard
                        .a(clipboard.a() - 1);
                // The cursor's end offset is the text length of the last clipboard item, read from
                // the clipboard item itself.
                TextPosition endPos = new TextPosition(getCursorPosition(), getCursorPosition()
                        .getLastItemIdx() + clipboard.a() - 1,
                        ((char[]) lastParaInClip.getTextAndRuns()[0]).length);
                XParagraph tailPara = MVBaseEditor
                        .rebuildParagraphFromParts(new Object[] { p[2], p[3] }, xParagraph);
                MVBaseEditor
                        .applyCharacterProperties(tailPara, 
                                paraProperties);
                MVBaseEditor
                        .replaceParagraph2(new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx()
                                + clipboard.a(), 0), tailPara, endPos);
                setCursorPosition(endPos);
                this.pageControl.scrollToCurrentPosition();
            }
            // Both branches reach this point: the flag is cleared and the layout update opened
            // above is ended after all paragraph edits.
            this.pasting = false;
            resetRevision(true);
            this.pageControl.getLayoutManager().endUpdate();
            Logger2.verbose("TESTPOINT: paste is completed");
        }
    }

    public final boolean touchScreen(MotionEvent motionevent, boolean isSelected) {
        // Returns false on screens that are not large, and when the cursor is neither active nor
        // selected; otherwise it returns true after handling the touch.
        boolean shouldCallNext = true;
        boolean skipTouch;

        // On large screens a touch closes the popup unless a selection is in progress. On other
        // screens the touch is skipped entirely.
        if (TextFormatUtils.isLargeScreen()) {
            if (!this.pageControl.getSelectionController().isActive()) {
                this.pageControl.dismissPopup();
            }
            skipTouch = false;
        } else {
            skipTouch = true;
        }
        if (skipTouch || (!isSelected && !active)) {
            shouldCallNext = false;
        } else {
            // Moving to a different position first drops pendingStyle and commits the pending
            // update. A touch on the current position, or one that hits no text, only refreshes
            // the composing text.
            TextPosition position = CreateFilesTask.hitTest(motionevent.getX(), motionevent.getY(), this.pageControl);
            if ((position != null) && (!position.equals(getCursorPosition()))) {
                this.pendingStyle = null;
                commitPendingUpdate();
                setCursorPosition(position);
                this.pageControl.postInvalidate();
            } else {
                refreshComposingText();
            }
        }
        return shouldCallNext;
    }

    public final void setCursorPosition(TextPosition cursorPos) {
        // On screens that are not large the call is ignored, and the cursor keeps its old
        // position.
        if (!(TextFormatUtils.isLargeScreen())) {
            return;
        }
        // A position on a table of the body stands for the start of the table's first cell.
        if (!cursorPos.hasParent() && PositionNode.getParagraph(cursorPos) == null) {
            final TextPosition inTable = this.pageControl.findFirstTextPosition(cursorPos.getItemIdx(0));
            if (inTable != null) {
                cursorPos = inTable;
            }
        }
        // The order matters. composing is cleared before the paragraph's full text is pushed into
        // the input connection; then the connection is reloaded at the new offset and the typing
        // counters are reset, so input starts from a clean state for the new paragraph.
        this.cursorPosition = cursorPos;
        this.pendingStyle = null;
        final XParagraph xParagraph = PositionNode.getParagraph(cursorPos);
        this.composing = false;
        this.pageControl.insertText(this.inputListener, new String(
                (char[]) xParagraph.getTextAndRuns()[0]));
        this.pageControl.getInputConnectionManager().reloadText(cursorPos.getCursorPos());
        this.inputListener.resetCounters();
        this.pageControl.refreshPanels();
        // scheduleBlink shows the bar at once and restarts the 500 ms blink, so a moved cursor is
        // visible right away. Listeners are told last, once the state has been updated.
        scheduleBlink();
        notifyListeners(this.cursorPosition);
    }

    /**
     * Handles Delete only at offset 0 of an active cursor; elsewhere it returns false and leaves
     * the key to the caller.
     */
    public final boolean backspace() {
        boolean handled = false;
        // Three cases are tried in order. If isPreviousParagraphList reports true, the cursor only
        // moves to the end of the previous paragraph and false is returned. Otherwise the list
        // format is cleared if that is possible. Otherwise the paragraph is merged into the one
        // before it. The last two cases return true.
        if (this.active
                && getCursorPosition().getCursorPos() == 0) {
            // check list
            if (this.isPreviousParagraphList()) {
                this.moveToPreviousPosition();
            } else if (this.clearListFormat()) {
                // check remove list
                handled = true;
            } else {
                this.mergeWithNextParagraph();
                handled = true;
            }
        }
        return handled;
    }

    private boolean isPreviousParagraphList() {
        // With these flags, findParagraph returns the index of a paragraph before the cursor, or
        // -1. The test reads getSectProps from that paragraph's c(); a null c() counts as false.
        boolean isList = false;
        final int previousParaIndex = pageControl.findParagraph(getCursorPosition(), false, true);
        if (previousParaIndex != -1) {
            final XParagraph para = PositionNode.getParagraph(new TextPosition(getCursorPosition(), previousParaIndex, 0));
            if ((para.c() != null ? para.c().getSectProps() : null) != null) {
                isList = true;
            }
        }
        return isList;
    }

    private void moveToPreviousPosition() {
        // Inside a paragraph this steps back one character. At offset 0 it goes to the end of the
        // previous paragraph, so a previous paragraph of 12 characters puts the cursor at offset
        // 12. With no previous paragraph the cursor stays where it is.
        if (getCursorPosition().getCursorPos() > 0) {
            final TextPosition prevPos = new TextPosition(getCursorPosition(), getCursorPosition().getCursorPos() - 1);
            this.setCursorPosition(prevPos);
        } else {
            final int previousParaIndex = pageControl.findParagraph(getCursorPosition(), false, true);
            if (previousParaIndex != -1) {
                final TextPosition pos = new TextPosition(this.cursorPosition, previousParaIndex, 0);
                final XParagraph para = PositionNode.getParagraph(pos);
                this.setCursorPosition(new TextPosition(pos, para.getTextLength()));
            }
        }
    }
    
    private boolean mergeWithNextParagraph() {
        // Merges the cursor's paragraph into the paragraph before it, but only when that one sits
        // directly before it. With the cursor in item 4, a previous paragraph at 3 is merged,
        // while one at 2, with an item between them, returns false and changes nothing.
        final int previousParaIndex = pageControl.findParagraph(getCursorPosition(), false, true);
        if (previousParaIndex != -1 && previousParaIndex == this.cursorPosition.getLastItemIdx() - 1) {
            final TextPosition previousParaStartPos = new TextPosition(getCursorPosition(), previousParaIndex, 0);
            commitPendingUpdate();
            this.pendingStyle = null;
            final XParagraph previousPara = PositionNode.getParagraph(previousParaStartPos);

            final XParagraph currentPara = PositionNode.getParagraph(getCursorPosition());
            final Object previousParaArray[] = MVBaseEditor.getContentWithRuns(previousPara);
            final Object currentParaArray[] = MVBaseEditor.getContentWithRuns(currentPara);
            // The merged paragraph keeps the previous paragraph's properties, and the cursor goes
            // to the old length of the previous text. For example, "foo" and "bar" give "foobar"
            // with the cursor at 3.
            final Object merged[] = MVBaseEditor.joinRuns((char[]) previousParaArray[0], (XCharacterRun[]) previousParaArray[1],
                    (char[]) currentParaArray[0], (XCharacterRun[]) currentParaArray[1]);
            final XParagraph mergedPara = MVBaseEditor.buildParagraph((char[]) merged[0], (XCharacterRun[]) merged[1], previousPara);
            final TextPosition finalPosition = new TextPosition(previousParaStartPos,
                    ((char[]) previousParaArray[0]).length);

            // Undo state is saved before either edit. The previous paragraph is replaced first and
            // the cursor's paragraph removed second, with finalPosition passed as the position
            // after the removal.
            Quickword.getUndoRedoManager().saveState(getCursorPosition());
            MVBaseEditor.replaceParagraph2(previousParaStartPos, mergedPara, previousParaStartPos);
            MVBaseEditor.removeParagraph2(getCursorPosition(), finalPosition);
            resetRevision(true);
            this.setCursorPosition(finalPosition);
            this.pageControl.scrollToCurrentPosition();
            this.pageControl.postInvalidate();
            Logger2.verbose("TESTPOINT: Paragraphs at cursor are merged");
            return true;
        }
        return false;
    }

    private boolean clearListFormat() {
        // Acts only when n() is non-null. After saving undo state and resetting the typing
        // counters, it rebuilds the paragraph from its own text and runs with the list properties
        // set to null. The cursor stays where it is.
        this.pageControl.getLayoutManager().getTextRect(getCursorPosition());
        final XParagraph para = PositionNode.getParagraph(getCursorPosition());
        if (para.n() != null) {
            this.pendingStyle = null;
            Quickword.getUndoRedoManager().saveState(getCursorPosition());
            this.inputListener.resetCounters();

            final XParagraph clearPara = MVBaseEditor.rebuildParagraphFromParts(MVBaseEditor.getContentWithRuns(para), para);
            clearPara.setListProperties((IListProperties) null);
            MVBaseEditor.replaceParagraph2(getCursorPosition(), clearPara, getCursorPosition());
            return true;
        }
        return false;
    }

    public final boolean insertLineBreak() {
        final TextPosition position = getCursorPosition();
        // Returns false without change inside a table cell or while a selection is active.
        if (position.hasParent() || pageControl.getSelectionController().isActive()) {
            return false;
        }
        commitPendingUpdate();
        Quickword.getUndoRedoManager().saveState(position);
        TextPosition writePos = position;
        // At offset 0 the break paragraph is inserted at the current item's index. Past offset 0
        // the paragraph is first split with the active style, and the break is inserted where
        // splitParagraph left the cursor, at the tail's index.
        if (position.getCursorPos() > 0) {
            splitParagraph(getActiveStyle());
            writePos = getCursorPosition();
        }
        final XParagraph para = PositionNode.getParagraph(writePos);
        // The break is a separate paragraph. It takes the current paragraph's c() as its
        // properties and holds one run, "\n", flagged as a page break and styled with the active
        // style.
        final XParagraph newPara = new XParagraph();
        newPara.setProperties(para.c());
        final XCharacterProperties props = this.getActiveStyle().toCharacterProperties();
        final XCharacterRun run = new XCharacterRun(props);
        run.setText("\n");
        run.setPageBreak(true);
        newPara.addRun(run);
        MVBaseEditor.insertParagraph2(writePos, newPara);
        resetRevision(true);
        // The cursor goes to the body-level item after the break's index, at offset 0. For
        // example, a break inserted at item 4 leaves the cursor at item 5, offset 0.
        setCursorPosition(new TextPosition(writePos.getLastItemIdx() + 1, 0));
        this.pageControl.scrollToCurrentPosition();
        this.pageControl.postInvalidate();
        return true;
    }

    public final boolean splitParagraph(CharStyle newStyle) {
        commitPendingUpdate();
        final XParagraph para = PositionNode.getParagraph(getCursorPosition());

        final Object paraProps[] = MVBaseEditor.getContentWithRuns(para);
        final int cursorOffset = getCursorPosition().getCursorPos();
        final TextPosition finalPos;
        // Enter on an empty paragraph whose n() is non-null, with the cursor at 0, does not split.
        // The paragraph is rebuilt with its list removed, and the cursor stays.
        if (para.n() != null && cursorOffset == 0
                && ((char[]) paraProps[0]).length == 0) {
            XParagraph newPara = MVBaseEditor.buildParagraph((char[]) paraProps[0], (XCharacterRun[]) paraProps[1], para);
            QuickwordDrawUtils.removeListFromParagraph(newPara);
            Quickword.getUndoRedoManager().saveState(getCursorPosition());
            MVBaseEditor.replaceParagraph2(getCursorPosition(), newPara, getCursorPosition());
            finalPos = getCursorPosition();
        } else {
            // Otherwise the text is split at the cursor. The head stays at the current item and
            // the tail becomes a new paragraph at the next item; both keep the original's
            // paragraph properties. For example, "hello" split at 2 gives "he" and "llo", with the
            // cursor at the start of "llo".
            final Object splittedString[] = MVBaseEditor.splitContent(paraProps, cursorOffset);
            final char firstUnicode[] = (char[]) splittedString[0];
            final XCharacterRun firstStyles[] = (XCharacterRun[]) splittedString[1];
            final char secondUnicode[] = (char[]) splittedString[2];
            final XCharacterRun secondStyles[] = (XCharacterRun[]) splittedString[3];
            final XParagraph currentPara = MVBaseEditor.buildParagraph(firstUnicode, firstStyles, para);
            // An empty head, as when splitting at offset 0, takes newStyle as its paragraph-level
            // character properties.
            if (firstUnicode.length == 0 && newStyle != null) {
                final XCharacterProperties charProps = newStyle.toCharacterProperties();
                currentPara.c().setCharacterProperties(charProps);
            }
            MVBaseEditor.normalizeRuns(currentPara);

            final XParagraph newPara = MVBaseEditor.buildParagraph(secondUnicode, secondStyles, para);

            // An empty tail, as when splitting at the end of the text, gets the value of i() on
            // the original's paragraph-level character properties, if it has any.
            if (secondUnicode.length == 0 && newStyle != null) {
                final XCharacterProperties charProps = para.c().getCharacterProperties();
                if (charProps != null) {
                    XCharacterProperties clone = charProps.i();
                    newPara.c().setCharacterProperties(clone);
                }
            }

            // Undo state is saved just before the first change to the document.
            Quickword.getUndoRedoManager().saveState(getCursorPosition());
            MVBaseEditor.replaceParagraph2(getCursorPosition(), currentPara, getCursorPosition());
            finalPos = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + 1, 0);
            MVBaseEditor.insertParagraph2(finalPos, newPara);
        }
        resetRevision(true);
        // pendingStyle is set after setCursorPosition because setCursorPosition clears it; in the
        // reverse order newStyle would be lost for the next typed text.
        this.setCursorPosition(finalPos);
        this.pendingStyle = newStyle;
        this.pageControl.scrollToCurrentPosition();
        this.pageControl.postInvalidate();
        Logger2.verbose("TESTPOINT: Paragraph is split in two");
        return true;
    }

    private boolean isEditable() {
        // Each check returns false early: a small screen, getViewModel().getActive() true, an
        // active selection, a scroll still running, editing disabled, a load in progress, no
        // layout, or no pages yet.
        if (!TextFormatUtils.isLargeScreen()) {
            return false;
        }

        if (this.app.getViewModel().getActive()) {
            return false;
        }

        if (this.pageControl.getSelectionController().isActive()) {
            return false;
        }

        if (!this.pageControl.isScrollFinished()) {
            return false;
        }

        if (!this.pageControl.isEditingEnabled()) {
            return false;
        }

        if (this.app.isLoading()) {
            return false;
        }

        if (this.pageControl.getLayoutManager() == null) {
            return false;
        }

        if (this.pageControl.getLayoutManager().getPageCount() == 0) {
            return false;
        }

        // Past those checks, editing needs one of three things: a tablet-sized screen, a hardware
        // keyboard (keyboard not KEYBOARD_NOKEYS), or an enabled accessibility service.
        AccessibilityManager accManager = (AccessibilityManager) this.pageControl
                .getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        return largeScreen || this.pageControl.getResources().getConfiguration().keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS || accManager.isEnabled();
    }

    public final boolean canEdit() {
        return isEditable();
    }

    public final void activate() {
        // A cursor that may not edit is deactivated instead, which also hides the keyboard.
        if (!this.isEditable()) {
            deactivate();
            return;
        }
        // The paragraph text is loaded into the input connection only on the change from inactive
        // to active, not on repeated calls.
        if (!this.active) {
            this.pageControl.insertText(this.inputListener, new String(
                    (char[]) PositionNode.getParagraph(
                            getCursorPosition()).getTextAndRuns()[0]));
            this.pageControl.getInputConnectionManager()
                    .reloadText(getCursorPosition().getCursorPos());
        }
        this.active = true;
        // restart posts the blinker at once, but scheduleBlink right after it removes that post
        // and reschedules it 500 ms out with cursorShown true. Activation therefore starts in the
        // visible phase.
        this.blinkTask.restart();
        this.scheduleBlink();
        for (Object activeCursorListener : this.activeCursorListeners) {
        }
    }

    public final void deactivate() {
        // cursorShown is left as it is. draw checks active first, so nothing is painted while
        // inactive, and the blinker's run stops rescheduling itself.
        this.active = false;
        this.blinkTask.stop();
        this.pageControl.hideKeyboard();
        for (Object activeCursorListener : this.activeCursorListeners) {
        }
    }

    private void sendKeyEvent(final KeyEvent keyevent) {
        // Pending updates are committed before the selection controller receives the key;
        // onKeyDown routes shift with an arrow key here.
        commitPendingUpdate();
        this.pageControl.getSelectionController().handleKeyEvent(keyevent.getKeyCode(), keyevent);
    }

    public final void commitPendingUpdate() {
        // Clears pendingUpdate. resetRevision(true) leaves lastRevision unchanged, so isModified
        // then rests on the revision comparison alone.
        if (this.pendingUpdate) {
            resetRevision(true);
            this.pendingUpdate = false;
        }
    }

    public final boolean isModified() {
        // lastRevision starts at -1, so this compares against -1 until resetRevision(false)
        // records a revision.
        return lastRevision != Quickword.getUndoRedoManager().getRevision()
                || pendingUpdate;
    }

    /** Marks the document changed (or not) although the undo revision did not move. */
    public final void setDirty(boolean dirty) {
        this.pendingUpdate = dirty;
    }

    public final void resetRevision(boolean preserve) {
        // With preserve true, nothing changes. With false, the current undo revision is recorded
        // and pendingUpdate is cleared, so isModified returns false until the revision moves or
        // the flag is set again.
        if (!preserve) {
            lastRevision = Quickword.getUndoRedoManager()
                    .getRevision();
            pendingUpdate = false;
        }
    }

    public final TextPosition getCursorPosition() {
        // A null position is replaced by item 0, offset 0 of the body, so callers always get a
        // position.
        if (this.cursorPosition == null) {
            this.cursorPosition = new TextPosition(0, 0);
        }
        return this.cursorPosition;
    }

    /** 
     * Handles some input from HW keyboard. 
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Shift hides the selection handles even when the cursor is inactive, but no key is
        // handled unless the cursor is active. When active, the popup is dismissed before the key
        // is handled.
        if (event.isShiftPressed()) {
            this.pageControl.hideSelectionHandles();
        }
        if (active) {
            this.pageControl.dismissPopup();
            switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: {
                handled = backspace();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Arrow keys drop pendingStyle, so a style chosen but not yet typed does not
                // follow the cursor. With shift they go to the selection controller instead of
                // moving the cursor.
                pendingStyle = null;
                if (event.isShiftPressed()) {
                    sendKeyEvent(event);
                } else {
                    moveVertically(true);
                }
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                pendingStyle = null;
                if (event.isShiftPressed()) {
                    sendKeyEvent(event);
                } else {
                    moveHorizontally(false, event.isCtrlPressed());
                }
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                pendingStyle = null;
                if (event.isShiftPressed()) {
                    sendKeyEvent(event);
                } else {
                    moveHorizontally(true, event.isCtrlPressed());
                }
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                pendingStyle = null;
                if (event.isShiftPressed()) {
                    sendKeyEvent(event);
                } else {
                    moveVertically(false);
                }
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_ENTER: {
                // Shift+Enter is left unhandled.
                if (!event.isShiftPressed()) {
                    handled = insertNewLine();
                }
                break;
            }
            case KeyEvent.KEYCODE_TAB: {
                // Tab moves between table cells only inside a table, with shift moving back; on
                // body text it is left unhandled.
                if (getCursorPosition().hasParent()) {
                    if (event.isShiftPressed()) {
                        moveToAdjacentCell(false);
                    } else {
                        moveToAdjacentCell(true);
                    }
                    handled = true;
                }
                break;
            }
            case KeyEvent.KEYCODE_FORWARD_DEL: {
                // at the end of a paragraph, join it with the next one
                final XParagraph para = PositionNode.getParagraph(getCursorPosition());
                // Forward delete at the end of a paragraph moves to the next position and runs the
                // backspace cases from there, so the next paragraph is merged into this one. At
                // the last position nextPos equals the cursor and nothing happens; elsewhere in
                // the text the key is left unhandled.
                if (getCursorPosition().getCursorPos() == para.getTextLength()) {
                    final TextPosition nextPos = PositionNode.getNextPosition(getCursorPosition(), this.pageControl);
                    if (!getCursorPosition().equals(nextPos)) {
                        setCursorPosition(nextPos);
                        if (isPreviousParagraphList()) {
                            moveToPreviousPosition();
                        } else if (clearListFormat()) {
                            handled = true;
                        } else {
                            mergeWithNextParagraph();
                            handled = true;
                        }
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_MOVE_END: {
                // End commits the pending update, jumps to the position from
                // PositionNode.getEndPosition and scrolls to it.
                commitPendingUpdate();
                final TextPosition newCurPos = PositionNode.getEndPosition(getCursorPosition(), this.pageControl);
                setCursorPosition(newCurPos);
                this.pageControl.scrollToCurrentPosition();
                logCursorPosition(newCurPos);

                handled = true;
                break;
            }

            default: {
            }
            }
        }
        return handled;
    }

    public final boolean insertNewLine() {
        // Returns false while inactive; otherwise it splits at the cursor with the active style
        // and returns true.
        if (!active) {
            return false;
        }
        this.splitParagraph(getActiveStyle());
        return true;
    }

    private void moveToAdjacentCell(boolean isForward) {
        // Moves to the next or previous table cell. An iterator started from the current cell
        // yields a candidate position, which is dropped unless the checks below keep it in the
        // same table.
        commitPendingUpdate();

        final TextPosition currentPosition = getCursorPosition();
        final org.apache.poi.xwpf.usermodel.e wDocument = Quickword.getInstance().getDocumentModel();
        final XTableCell cell = PositionNode.getTableCell(currentPosition, wDocument);
        // Forward starts from cell.a() in the cell and backward from item 0, so the search leaves
        // the cell in the chosen direction.
        final TextPosition start = isForward ? new TextPosition(currentPosition, cell.a(), 0)
                : new TextPosition(currentPosition, 0, 0);
        final org.apache.poi.xwpf.usermodel.f witerator = wDocument.e(start);

        final TextPosition adjacentPos = findNavigableTarget(witerator, isForward);
        TextPosition newPosition = adjacentPos;
        if (newPosition != null) {
            // A candidate shallower than the current position has left the table and is rejected.
            if (newPosition.getDepth() < currentPosition.getDepth()) 
                newPosition = null;
            
            if (newPosition != null) {
                // Every enclosing level below depth - 3 must match in item, row and cell, so the
                // candidate stays inside the same outer tables.
                for (int i = 0; i < currentPosition.getDepth() - 3; i++) {
                    if (newPosition.getItemIdx(i) != currentPosition.getItemIdx(i)) {
                        newPosition = null;
                        break;
                    }
                    
                    if (newPosition.getRowIdx(i) != currentPosition.getRowIdx(i)) {
                        newPosition = null;
                        break;
                    }

                    if (newPosition.getCellIdx(i) != currentPosition.getCellIdx(i)) {
                        newPosition = null;
                        break;
                    }                
                }
            }
            
            if (newPosition != null) {
                // At depth - 2 the item index must match, meaning the same table. Going backward
                // into a different row or cell, a position is rebuilt from the candidate's item,
                // row and cell indices from level i down to 0, with item 0, offset 0 innermost,
                // and the result is read from a new iterator after one c().
                int i = currentPosition.getDepth() - 2;
                if (newPosition.getItemIdx(i) != currentPosition.getItemIdx(i)) {
                    newPosition = null;
                } else if ((newPosition.getRowIdx(i) != currentPosition.getParentRowIdx()
                        || newPosition.getCellIdx(i) != currentPosition.getParentCellIdx()) && !isForward) {
                    TextPosition afterCurrent = new TextPosition(0, 0);
                    
                    for (; i >= 0; i--) {
                        afterCurrent = new TextPosition(newPosition.getItemIdx(i),
                                newPosition.getRowIdx(i), newPosition.getCellIdx(i), afterCurrent);
                    }
                    final org.apache.poi.xwpf.usermodel.f iterator = wDocument.e(afterCurrent);
                    iterator.c();
                    newPosition = iterator.f();
                } 
            }
        }

        // With no candidate, the cursor stays and only a log line records whether the last or the
        // first cell was reached.
        if (newPosition != null) {
            setCursorPosition(newPosition);
            this.pageControl.scrollToCurrentPosition();
            logCursorPosition(newPosition);
        } else if (isForward) {
            Logger2.verbose("TESTPOINT: QW_LAST_TABLE_CELL");
        } else {
            Logger2.verbose("TESTPOINT: QW_FIRST_TABLE_CELL");
        }
    }

    /** 
     * Moves cursor left or right by one character or one word. 
     * @param forward - if true, forward motion, otherwise backwards
     * @param isWordScan - if true, moves to the next word boundary
     */
    private void moveHorizontally(boolean forward, boolean isWordScan) {
        commitPendingUpdate();
        final TextPosition currentPos = getCursorPosition();
        TextPosition newPos;
        final int offset = currentPos.getCursorPos();
        // Three cases. At the paragraph's edge in the direction of travel, the cursor jumps to the
        // adjacent navigable paragraph, landing at its end when going back; with Ctrl it moves by
        // word; otherwise it moves by one character. When there is no adjacent paragraph, the
        // cursor stays.
        if ((forward && offset == PositionNode.getParagraph(currentPos).getTextLength())
                || (!forward && offset == 0)) {
            newPos = findNavigablePosition(currentPos, forward);
            if (newPos == null) {
                newPos = currentPos;
            } else if (!forward) {
                newPos = new TextPosition(newPos, PositionNode.getParagraph(newPos).getTextLength());
            }
        } else if (isWordScan) {
            final XParagraph para = PositionNode
                    .getParagraph(currentPos);
            final String paraText = para.p();
            final int offsetInPara = currentPos.getCursorPos();

            int newOffsetInPara;
            // Forward scans the text after the cursor, so its result is relative and offsetInPara
            // is added. Backward scans the text up to the cursor, so its result is already an
            // offset in the paragraph. For example, going forward from 4 with firstWordEnd
            // returning 3 gives 7.
            if (forward) {
                newOffsetInPara = WordBoundaries.firstWordEnd(paraText
                                .substring(offsetInPara))
                        + offsetInPara;
            } else {
                newOffsetInPara = WordBoundaries.lastWordStart(paraText
                        .substring(0, offsetInPara));
            }
            if (newOffsetInPara == offsetInPara) {
                newPos = currentPos;
            } else {
                newPos = new TextPosition(currentPos, newOffsetInPara);
            }
        } else {
            // A plain step: offset 4 becomes 5 forward or 3 backward. The edge checks above keep
            // the result within 0 to the text length.
            final int newOffset = (forward ? 1 : -1) + currentPos.getCursorPos();
            newPos = new TextPosition(currentPos, newOffset);
        }

        // Scrolling and logging happen only when the position actually changes.
        if (!getCursorPosition().equals(newPos)) {
            this.setCursorPosition(newPos);
            this.pageControl.scrollToCurrentPosition();
            logCursorPosition(newPos);
        }
    }

    /** Moves cursor to upper or lower line. */
    private void moveVertically(boolean forward) {
        commitPendingUpdate();
        final TextPosition currentPos = getCursorPosition();
        final TextLayout layout = this.pageControl.getLayoutManager().getTextRect(currentPos);
        // Keeps the cursor's x coordinate and looks for the nearest offset at that x on the line
        // above or below.
        final int y = layout.getLineForOffset(currentPos.getCursorPos());
        final int xPointer = (int) layout.getPrimaryHorizontal(currentPos.getCursorPos());
        TextPosition newPos;
        if ((forward && (y == layout.getLineCount() - 1))
                || (!forward && y == 0)) {
            newPos = findNavigablePosition(currentPos, forward);
            if (newPos != null) {
                final TextLayout newLayout = this.pageControl.getLayoutManager().getTextRect(newPos);
                if (forward) {
                    newPos = new TextPosition(newPos, newLayout.getOffsetForHorizontal(0,
                            xPointer));
                } else {
                    newPos = new TextPosition(newPos,
                            newLayout.getOffsetForHorizontal(newLayout.getLineCount() - 1, xPointer));
                }
            }
        } else {
            // Within the paragraph the target is line y + 1 or y - 1 at the same x.
            final int newY = forward ? y + 1 : y - 1;
            newPos = new TextPosition(currentPos, layout.getOffsetForHorizontal(newY, xPointer));
        }

        // When there is no target, or the position is unchanged, only a log line records that the
        // top or bottom was reached.
        if (newPos != null && !currentPos.equals(newPos)) {
            this.setCursorPosition(newPos);
            this.pageControl.scrollToCurrentPosition();
            logCursorPosition(newPos);
        } else if (forward) {
            Logger2.verbose("TESTPOINT Bottom of the document is reached - editor");
        } else {
            Logger2.verbose("TESTPOINT Top of the document is reached - editor");
        }
    }

    private void logCursorPosition(final TextPosition newPos) {
        // Table positions are logged with toString; body positions are logged by their item index.
        Logger2.verbose(String
                .format("TESTPOINT cursor is moved" + " to [%d:%d:%d] in paragraph (%s)",
                        getCursorBounds().left,
                        getCursorBounds().top,
                        getCursorBounds().bottom,
                        newPos.hasParent() ? newPos.toString() : newPos.getLastItemIdx()));
    }

    private static TextPosition findNavigablePosition(TextPosition pos0, boolean isForward) {
        // Going forward, c() is called here when b() holds, before findNavigableTarget checks b()
        // again.
        final org.apache.poi.xwpf.usermodel.f iterator = Quickword.getInstance().getDocumentModel().e(pos0);
        if (isForward && iterator.b()) {
            iterator.c();
        }
        return findNavigableTarget(iterator, isForward);
    }

    private static TextPosition findNavigableTarget(org.apache.poi.xwpf.usermodel.f iterator,
            boolean isForward) {
        // Forward needs b(); backward needs both a() and d(). The position comes from f() after
        // one c() or e() call, and null is returned when the condition fails.
        if (isForward) {
            if (iterator.b()) {
                iterator.c();
                return iterator.f();
            }
        } else if (iterator.a() && iterator.d()) {
            iterator.e();
            return iterator.f();
        }
        return null;
    }

    /** The layout of the table cell a position lies in. */
    private TableCellRenderer cellRenderer(TextPosition position) {
        // Callers use this only for positions that have a parent. The table's layout is fetched or
        // created, and the cell is picked by the position's parent row and cell index.
        org.apache.poi.xwpf.usermodel.XTable table = PositionNode.getParentTable(position,
                this.pageControl.getQuickword().getDocumentModel());
        return ((com.qo.android.quickword.layout.TableItem) this.pageControl.getLayoutManager()
                .getOrCreateLayout(table, false, null, null)).getCellAt(position.getParentRowIdx(),
                position.getParentCellIdx());
    }

    public final CharStyle getCurrentStyle() {
        // Reads the style at the cursor offset from the cursor's paragraph; getActiveStyle falls
        // back to this when no pendingStyle is set.
        this.pageControl.getLayoutManager().getTextRect(getCursorPosition());
        final XParagraph para = PositionNode.getParagraph(getCursorPosition());
        final int paraPos = getCursorPosition().getCursorPos();
        return TextFormatUtils.getStyleAt(para, paraPos);
    }

    @Override
    public final void onPairChanged(final CharStyle charStyle, final CharStyle charStyle2) {
        // Applies a style change given as charStyle and charStyle2 at the cursor. An empty
        // paragraph first gets the new style written into it. Then, for any paragraph, the word
        // around the cursor is restyled if there is one; failing that, only a differing vertical
        // alignment is written at paragraph level; failing that, the style is kept as pendingStyle
        // for the next typed text.
        final int paraPos = getCursorPosition().getCursorPos();

        this.pageControl.getLayoutManager().getTextRect(getCursorPosition());
        XParagraph para = PositionNode.getParagraph(getCursorPosition());
        // In an empty paragraph, the style is written on range 0..1 of the runs and also as a
        // difference onto the paragraph-level character properties, which are created when
        // missing. pendingStyle then holds charStyle with flags 0.
        if (para.getTextLength() == 0 && !charStyle.equals(charStyle2)) {
            Quickword.getUndoRedoManager().saveState(this.cursorPosition);
            this.inputListener.resetCounters();
            final Object paraProperties[] = MVBaseEditor.getContentWithRuns(para);
            Object replaced[] = TextFormatUtils.applyStyleToRange(paraProperties, 0, 1, charStyle, charStyle2);

            para = MVBaseEditor.rebuildParagraphFromParts(replaced, para);
            final XParagraphProperties paraProps = para.c();
            if (paraProps != null) {
                if (paraProps.getCharacterProperties() == null) {
                    final XCharacterProperties newCharProps = new XCharacterProperties();
                    paraProps.setCharacterProperties(newCharProps);
                }
                TextFormatUtils.applyStyleDiff(paraProps.getCharacterProperties(), charStyle,
                        charStyle2);
            }
            para.c().extraData = null;
            this.pendingUpdate = true;
            MVBaseEditor.replaceParagraph2(getCursorPosition(), para, getCursorPosition());
            this.pendingStyle = charStyle;
            this.pendingStyle.setFlags(0);
            this.scheduleBlink();
            commitPendingUpdate();

            this.pageControl.scrollToCurrentPosition();
            this.pageControl.postInvalidate();
        }
        // extend style to word if it is within a word
        final String paraText = para.p();

        // More cases of the scan below. At the end of the text, as in "hello" with the cursor at
        // 5, from walks down to -1 and to stays at 5, so the style covers 0..5. On a space, as at
        // 5 in "hello world", from and to both stop at 5 and the range becomes 6..5, which is
        // empty.
        int from, to;
        // The word scan runs only when the cursor is past the first character and not past the end
        // of the text; otherwise the range collapses to the cursor and nothing is extended. Example: in
        // "hello world" with the cursor at 2, from walks down to -1 and to up to 5, so after from
        // += 1 the style covers 0..5, the word "hello".
        if (paraPos > 0 && paraPos <= paraText.length()) {
            for (from = paraPos; from >= 0 && (from >= paraText.length() || Character.isLetterOrDigit(paraText.charAt(from))); from--)
                ;
            for (to = paraPos; to < paraText.length()
                    && Character.isLetterOrDigit(paraText.charAt(to)); to++)
                ;
            if (from == paraPos || to == paraPos) {
                if (paraPos == 0 && to > paraPos) {
                    to = paraPos;
                    from = paraPos;
                } else {
                    if (paraPos == paraText.length() && from < paraPos) {
                        from += 1;
                        to = paraPos;
                    } else {
                        from = paraPos + 1;
                        to = paraPos;
                    }
                }
            } else {
                from += 1;
                // the word starts at the cursor, so there is nothing to extend
                if (from == paraPos) {
                    to = paraPos;
                }
            }
        } else {
            to = from = paraPos;
        }
        // charStyle takes charStyle2's flags before the range is restyled.
        if (from < to) {
            Quickword.getUndoRedoManager().saveState(this.cursorPosition);
            this.inputListener.resetCounters();
            charStyle.setFlags(charStyle2.getFlags());
            
            final Object paraProperties[] = MVBaseEditor.getContentWithRuns(para);
            
            Object replaced[] = 
                TextFormatUtils.applyStyleToRange(paraProperties, from, to, charStyle, charStyle2);
            
            para = MVBaseEditor.rebuildParagraphFromParts(replaced, para);
            // An alignment is also written at paragraph level, but only when it is non-empty and
            // differs from charStyle2's.
            if (!"".equals(charStyle.getVerticalAlign())
                    && !charStyle.getVerticalAlign().equals(charStyle2.getVerticalAlign())) {
                para.c().s(TextFormatUtils.alignmentToString(TextFormatUtils.indexOfAlignment(charStyle.getVerticalAlign())));
            }
            para.c().extraData = null;
            this.pendingUpdate = true;
            MVBaseEditor.replaceParagraph2(getCursorPosition(), para, getCursorPosition());
            this.scheduleBlink();
            commitPendingUpdate();

            this.pageControl.scrollToCurrentPosition();
            this.pageControl.postInvalidate();
        } else if (!"".equals(charStyle.getVerticalAlign())
                && !charStyle2.getVerticalAlign().equals(charStyle.getVerticalAlign())) {
            // With no word range but a new, non-empty vertical alignment, only the paragraph-level
            // alignment is rewritten, and charStyle becomes the pending style.
            Quickword.getUndoRedoManager().saveState(this.cursorPosition);
            this.inputListener.resetCounters();
            para = MVBaseEditor.rebuildParagraphFromParts(MVBaseEditor.getContentWithRuns(para),
                            para);
            para.c().s(TextFormatUtils.alignmentToString(TextFormatUtils.indexOfAlignment(charStyle.getVerticalAlign())));
            para.c().extraData = null;
            this.pendingUpdate = true;
            MVBaseEditor.replaceParagraph2(getCursorPosition(), para,
                    getCursorPosition());
            this.pendingStyle = charStyle;
            this.pendingStyle.setFlags(0);
            this.scheduleBlink();
            commitPendingUpdate();

            this.pageControl.scrollToCurrentPosition();
            this.pageControl.postInvalidate();
        } else {
            // Nothing is rewritten: charStyle, with flags 0, is kept for the next typed text.
            this.pendingStyle = charStyle;
            this.pendingStyle.setFlags(0);
        }

        // All three paths end by refreshing the panels and restarting the blink.
        this.pageControl.refreshPanels();

        scheduleBlink();
    }

    public final CharStyle getActiveStyle() {
        // pendingStyle takes precedence over the style read from the text; cursor moves and
        // several edits clear it.
        if (this.pendingStyle != null) {
            return this.pendingStyle;
        }
        return getCurrentStyle();
    }
    
    final void scheduleBlink() {
        // Each call resets the blink: the queued toggle is removed, a new one is due in 500 ms,
        // and the bar is shown now.
        if (this.blinkTask == null) {
            this.blinkTask = new CursorBlinker();
        }
        blinkTask.removeCallbacks(blinkTask);
        blinkTask.postDelayed(blinkTask, 500L);
        this.cursorShown = true;
        this.pageControl.postInvalidate();
    }

    public final void setCursorPositionSilently(TextPosition textposition) {
        // Unlike setCursorPosition, this has no large-screen check, no table mapping and no
        // input-connection reload, and it keeps pendingStyle; only the listeners are told.
        this.cursorPosition = textposition;
        notifyListeners(this.cursorPosition);
    }

    public final void refreshComposingText() {
        // Clears composing. When the input connection text still holds a composing span (start >=
        // 0), that text is inserted again with its spans at the cursor offset. A redraw is posted
        // only if composing was true before.
        final boolean previousText = composing;
        composing = false;
        if (BaseInputConnection.getComposingSpanStart(this.pageControl.getInputConnectionManager()
                .getText()) >= 0) {
            pageControl.insertStyledText(inputListener, new SpannableStringBuilder(
                    pageControl.getInputConnectionManager().getText()), this.cursorPosition.getCursorPos());
        }
        if (previousText != composing) {
            pageControl.postInvalidate();
        }
    }
    
    public final void setIntProperty(final int newVal) {
        // The new value goes straight to MVBaseEditor.changeParagraphIndent for the cursor's
        // paragraph; no undo state is saved here.
        MVBaseEditor.changeParagraphIndent(newVal, cursorPosition);
    }
    
    public final void applyParagraphFormat(boolean flag, boolean flag1) {
        // Indents or outdents the cursor's paragraph inside a beginUpdate/endUpdate pair. The edit
        // is made on a copy from copyParagraph and written back with replaceParagraph2 after undo
        // state is saved.
        Quickword.getInstance().getPageControl().getLayoutManager().beginUpdate();
        org.apache.poi.xwpf.usermodel.e wdocument = pageControl.getQuickword().getDocumentModel();
        TableCellRenderer cellrenderer = null;
        if (cursorPosition.hasParent()) {
            cellrenderer = cellRenderer(cursorPosition);
        }
        int i;
        int j;
        if (cursorPosition.hasParent()) {
            // Widths are converted to twentieths. In a cell, the layout width is divided by the
            // zoom and multiplied by 20, so 300 at zoom 1.5 gives 4000, and the left margin is
            // scaledLeftMargin(1.0F) times 20. On body text the section's page width and left
            // margin are used.
            i = (int) (cellrenderer.getWidth() / Quickword.getInstance().getZoom() * 20F);
            j = (int) (cellrenderer.scaledLeftMargin(1.0F) * 20F);
        } else {
            XSectionProperties sectionproperties = pageControl.getLayoutManager().getSectionProperties(
                    cursorPosition);
            i = sectionproperties.getPageWidth();
            j = sectionproperties.getLeftMargin();
        }
        XParagraph xparagraph = PositionNode.getParagraph(cursorPosition);
        XParagraph xparagraph1 = MVBaseEditor.copyParagraph(PositionNode
                .getParagraph(cursorPosition));
        // When n() is null or the list has a single level, the paragraph indent is adjusted. Undo
        // is saved and the paragraph replaced only when adjustParagraphIndent returns true.
        if (xparagraph.n() == null || QuickwordDrawUtils.isSingleLevelList(xparagraph)) {
            if (QuickwordDrawUtils.adjustParagraphIndent(xparagraph1, flag, flag1, pageControl,
                    cellrenderer == null ? null : cellrenderer.getParaProps(), j, i)) {
                Quickword.getUndoRedoManager().saveState(cursorPosition);
                MVBaseEditor.replaceParagraph2(cursorPosition, xparagraph1, cursorPosition);
            }
        } else if (!flag1) {
            // For other lists, and only when flag1 is false, there are two cases. The first
            // paragraph of its counter at level 0, in continuous mode or in a table, gets its
            // numbering indent changed. Otherwise its list level changes, with undo saved and the
            // paragraph replaced when changeListLevel returns true.
            org.apache.poi.xwpf.filter.processors.NumberingLevelState liststyle =
                    Quickword.getInstance().getDocumentModel().aC_().getCounter(xparagraph.n().a());
            boolean flag2 = pageControl.isContinuousMode() || cursorPosition.hasParent();
            if (flag2 && xparagraph.n().getLevel() == 0 && liststyle.getParagraphs().get(0) == xparagraph) {
                QuickwordDrawUtils.changeNumberingIndent(xparagraph1, flag, j, i);
            } else if (QuickwordDrawUtils.changeListLevel(xparagraph1, flag)) {
                Quickword.getUndoRedoManager().saveState(cursorPosition);
                MVBaseEditor.replaceParagraph2(cursorPosition, xparagraph1, cursorPosition);
            }
        }
        Quickword.getInstance().getPageControl().getLayoutManager().endUpdate();
    }

    public final int getLeftIndent() {
        return QuickwordDrawUtils.getListFormatCode(PositionNode
                .getParagraph(cursorPosition));
    }

    public final int getRightIndent() {
        final XParagraph para = PositionNode.getParagraph(cursorPosition);
        // Returns 0 when n() is null.
        return para.n() != null ? para.n().a() : 0;
    }

    public final float getLineSpacing() {
        return QuickwordDrawUtils.getLineSpacing(PositionNode
                .getParagraph(cursorPosition));
    }

    public final boolean isJustified() {
        return QuickwordDrawUtils.isAutoLineSpacing(PositionNode
                .getParagraph(cursorPosition));
    }

    public final void saveUndoState() {
        Quickword.getUndoRedoManager().saveState(cursorPosition);
    }

    public final void setLineSpacing(float val) {
        // Edits a copy and replaces the paragraph. No undo state is saved here; saveUndoState
        // records one.
        XParagraph xparagraph = MVBaseEditor.copyParagraph(PositionNode
                .getParagraph(cursorPosition));
        QuickwordDrawUtils.setLineSpacing(xparagraph, val);
        MVBaseEditor.replaceParagraph2(cursorPosition, xparagraph, cursorPosition);
    }

    public final void recordTypingTime() {
        // Stamps the input listener's lastRefreshTime with the current wall-clock time in
        // milliseconds.
        this.inputListener.lastRefreshTime = System.currentTimeMillis();
    }

    public final void addListener(CursorListener cursorListener) {
        this.listeners.add(cursorListener);
    }

    public final void removeListener(CursorListener cursorListener) {
        // Copy-on-write: the list is replaced by a new copy without the listener, so a loop in
        // notifyListeners over the old list keeps iterating its own list. addListener, by
        // contrast, adds in place.
        final List<CursorListener> localCopy = new LinkedList<CursorListener>(this.listeners);
        localCopy.remove(cursorListener);
        this.listeners = localCopy;
    }

    /** Tells the listeners that the cursor state was updated. */
    void notifyCursorUpdated(TextPosition position) {
        for (CursorListener listener : this.listeners) {
            listener.onCursorMoved(position);
        }
    }

    /**
     * Same loop as notifyCursorUpdated; setCursorPosition and setCursorPositionSilently call this
     * one.
     */
    final void notifyListeners(TextPosition position) {
        for (CursorListener listener : this.listeners) {
            listener.onCursorMoved(position);
        }
    }

    /**
     * Blinker for the bar, created in the constructor and again by scheduleBlink if it is null.
     */
    private CursorBlinker blinkTask;
    /**
     * Shared by the underline and the bar; its colour is set again before each is drawn.
     */
    private final Paint cursorPaint;
    private final Quickword app;
    /**
     * The undo revision seen at the last resetRevision(false); the constructor sets it to -1.
     */
    private int lastRevision;
    /**
     * Several methods read this field directly; getCursorPosition fills it with item 0, offset 0
     * when it is null.
     */
    TextPosition cursorPosition;
    /* package */final PageControl pageControl;
    /* package */boolean active;
    /**
     * Set once in the constructor from the screen resources; isEditable uses it as one way to
     * allow editing.
     */
    private final boolean largeScreen;
    private volatile boolean pasting;
    /* package */boolean cursorShown;
    /* package */ final TypingInputListener inputListener;
    /* package */ CharStyle pendingStyle;
    /* package */ boolean composing;
    /* package */ boolean pendingUpdate;

    /* package */ List<CursorListener> listeners;
    private final Set<android.support.v4.app.l> activeCursorListeners;
    /* package */TextPosition selectionStart;
    /* package */TextPosition selectionEnd;
    
    /* package */final FormatMenuBuilder document;

    static {
        BaseLogger.getLogger(EditorCursor.class);
        new NoOpInputListener();
    }

    public EditorCursor(FormatMenuBuilder doc) {
        // lastRevision stays -1 until resetRevision(false) records a revision. On screens that are
        // not large, the cursor starts deactivated.
        this.lastRevision = -1;
        this.app = Quickword.getInstance();
        this.pageControl = Quickword.getInstance().getPageControl();
        this.active = false;
        this.pendingUpdate = false;
        this.blinkTask = new CursorBlinker();
        this.cursorPaint = new Paint();
        this.largeScreen = ScreenSizeUtils.isTablet(pageControl.getContext().getResources());
        this.pasting = false;
        this.inputListener = new TypingInputListener(this);
        this.pendingStyle = null;
        this.composing = false;
        this.listeners = new LinkedList<CursorListener>();
        this.activeCursorListeners = new HashSet<android.support.v4.app.l>();

        document = doc;
        if (!TextFormatUtils.isLargeScreen()) {
            deactivate();
        }

    }

    private final class CursorBlinker extends Handler implements Runnable {

        @Override
        public final void run() {
            // While active, the visible phase flips every 500 ms. Once the cursor is inactive, run
            // neither flips the phase nor posts itself again, which ends the blink.
            if (EditorCursor.this.active) {
                EditorCursor.this.cursorShown = !EditorCursor.this.cursorShown;
                postDelayed(this, 500L);
                pageControl.postInvalidate();
            }
        }

        final void stop() {
            removeCallbacks(this);
        }

        final void restart() {
            // Any queued run is removed before posting, so repeated restarts do not pile up runs.
            removeCallbacks(this);
            post(this);
        }
    }

    /**
     * An input listener whose composing callback does nothing.
     */
    private static final class NoOpInputListener implements InputListener {
        public final void onComposingTextUpdated(TextPosition position,
                CharSequence charsequence, boolean flag) {
        }
    }
}
