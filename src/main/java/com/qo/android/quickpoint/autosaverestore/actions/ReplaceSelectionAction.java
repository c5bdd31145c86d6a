/*
 * Applies typed input over a selection in a text shape as an undoable action. The input is either
 * text or a paragraph break. The constructor orders the two positions. On its first run, execute
 * snapshots the affected paragraphs, then splits at both ends and removes the range. It rebuilds
 * either two paragraphs, for a break, or one paragraph with the text placed between the head and
 * the tail. The slide timing is backed up and adjusted, and a ReplaceSelectionRunnable gets the
 * caret when the host is enabled. undo removes the one or two rebuilt paragraphs, reinserts clones
 * of the snapshot, and restores the timing and the selection. Only the positions, the text and the
 * split flag are serialized.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import java.util.ArrayList;

import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the range between fromPosition and toPosition with text, or with a paragraph break when
 * shouldSplit is set; execute applies it, undo reverses it.
 */
public class ReplaceSelectionAction extends AbstractEditAction implements Undoable
{
    /* user's new text input */
    private CharSequence text;
    /*
     * To differentiate whether user input involves enter, thus involves split of paragraph
     */
    private boolean shouldSplit;
    /**
     * The constructor orders the ends, so fromPosition is never after toPosition.
     */
    private ParagraphPosition fromPosition;
    private ParagraphPosition toPosition;

    private ArrayList<Paragraph> originalParagraphs;
    private Timing timingBackup;

    public ReplaceSelectionAction(UndoActionFactory undoActionFactory, int slideIndex, int shapeId, CharSequence s,
                                  boolean isSplit, ParagraphPosition p1, ParagraphPosition p2)
    {
        super(undoActionFactory, slideIndex, shapeId);
        fromPosition = (ParagraphPosition) QPUtils.minCursor(p1, p2).clone();
        toPosition = (ParagraphPosition) QPUtils.maxCursor(p1, p2).clone();
        text = s;
        shouldSplit = isSplit;
    }

    public ReplaceSelectionAction(UndoActionFactory undoActionFactory)
    {
        super(undoActionFactory);
    }

    @Override
    public final boolean execute()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);

        // Filled only on the first execute call and never serialized, so a redo keeps the
        // first snapshot.
        if (originalParagraphs == null)
        {
            originalParagraphs = new ArrayList<Paragraph>();
            for (int i = fromPosition.paragraph; i <= toPosition.paragraph; i++)
            {
                // Index i is read before any removal, so entry k matches paragraph
                // fromPosition.paragraph + k.
                originalParagraphs.add(shape.a(i));
            }
        }

        ParagraphPosition cur = new ParagraphPosition(fromPosition.paragraph, fromPosition.offset);
        // Both ends are split before removal, because removal shifts indices; the end paragraph is
        // split first, as in the paste path.
        Paragraph[] endPara = QPUtils.splitParagraphAt(shape.a(toPosition.paragraph), toPosition.offset);
        Paragraph[] startPara = QPUtils.splitParagraphAt(shape.a(fromPosition.paragraph), fromPosition.offset);

        /* remove paragraphs in between */
        for (int i = toPosition.paragraph; i >= fromPosition.paragraph; i--)
        {
            shape.removeParagraph(i);
        }

        /* animation */
        Timing timing = shape.getAbstractSlide() != null ? shape.getAbstractSlide().getTiming() : null;
        if (timing != null)
        {
            timingBackup = (Timing) timing.clone();
            // The paragraphs after the first one in the removed range go through
            // setupRevealAnimation.
            QPUtils.setupRevealAnimation(timing, shapeId, fromPosition.paragraph + 1, toPosition.paragraph);
        }

        if (shouldSplit)
        {
            // For a break, the text field is not used. The head stays at fromPosition.paragraph
            // and the tail follows it: breaking "Hello" at (0, 2) gives "He" and "llo", and the
            // caret goes to (1, 0).
            shape.insertParagraph(startPara[0], fromPosition.paragraph);
            shape.insertParagraph(endPara[1], fromPosition.paragraph + 1);
            cur.paragraph++;
            cur.offset = 0;
            if (timing != null)
            {
                QPUtils.setupEntranceAnimation(timing, shapeId, cur.paragraph, cur.paragraph);
            }
        }
        else
        {
            // For text, the input goes after the head, and the tail follows. Typing "xy" at (0, 2)
            // moves the caret to (0, 4).
            startPara[0].appendText(text);
            Paragraph newParagraph = QPUtils.mergeParagraphs(startPara[0], endPara[1]);
            /* an empty paragraph keeps no hyperlink */
            if (newParagraph.getText().length() == 0)
            {
                ((CharacterRun) newParagraph.getRuns().get(0)).getProps().a((HlinkClick) null);
            }
            shape.insertParagraph(newParagraph, fromPosition.paragraph);
            cur.offset += text.length();
        }
        shape.a(true);
        if (host.isEnabled())
        {
            ReplaceSelectionRunnable ur = new ReplaceSelectionRunnable(this, shape, cur, uiActivity, activeSlide);
            uiActivity.runOnUiThread(ur);
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);
        TextEditor textEditor = getTextEditor(shape);

        // The resizer is unlocked before the paragraphs change and locked again at the end.
        uiActivity.unlockResizer();
        textEditor.setTextDirty(false);
        // execute left one paragraph at fromPosition.paragraph, or two when shouldSplit; the
        // higher one goes first so fromPosition.paragraph + 1 still names it.
        if (shouldSplit)
        {
            // The second paragraph exists only for a break.
            shape.removeParagraph(fromPosition.paragraph + 1);
        }
        shape.removeParagraph(fromPosition.paragraph);
        // One original is reinserted per paragraph of the old range, at the index it had before.
        for (int i = 0; i <= toPosition.paragraph - fromPosition.paragraph; i++)
        {
            shape.insertParagraph((Paragraph) originalParagraphs.get(i).clone(), fromPosition.paragraph + i);
        }

        if (timingBackup != null)
        {
            shape.getAbstractSlide().setTiming(timingBackup);
        }
        shape.a(true);

        // Unlike PasteAction.undo, the selection is set even when both ends are equal.
        textEditor.setSelection(fromPosition, toPosition);
        textEditor.setCursorCopy(fromPosition);
        host.getQuickpoint().refreshSlides();
        uiActivity.lockResizer();

        activeSlide.e(false);
        return true;
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            if (json.has("shapeId"))
            {
                shapeId = json.getInt("shapeId");
            }
            if (json.has("slideIndex"))
            {
                slideIndex = json.getInt("slideIndex");
            }
            if (json.has("fromCursorPos") && json.has("fromParagraphIndex"))
            {
                fromPosition = new ParagraphPosition();
                fromPosition.paragraph = json.getInt("fromParagraphIndex");
                fromPosition.offset = json.getInt("fromCursorPos");
            }
            if (json.has("toCursorPos") && json.has("toParagraphIndex"))
            {
                toPosition = new ParagraphPosition();
                toPosition.paragraph = json.getInt("toParagraphIndex");
                toPosition.offset = json.getInt("toCursorPos");
            }
            // The text comes back as a String, whatever CharSequence type the constructor was
            // given.
            if (json.has("text"))
            {
                text = json.getString("text");
            }
            if (json.has("shouldSplit"))
            {
                shouldSplit = json.getBoolean("shouldSplit");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("actionId", getClass().getCanonicalName());
        json.put("slideIndex", slideIndex);
        json.put("shapeId", shapeId);
        json.put("fromCursorPos", fromPosition.offset);
        json.put("fromParagraphIndex", fromPosition.paragraph);
        json.put("toCursorPos", toPosition.offset);
        json.put("toParagraphIndex", toPosition.paragraph);
        json.put("text", text);
        json.put("shouldSplit", shouldSplit);
        return json;
    }

}
