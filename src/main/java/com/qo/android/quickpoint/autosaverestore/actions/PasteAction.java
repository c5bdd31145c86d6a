/*
 * Applies a paste, or a cut when there is nothing to paste, to the paragraphs of a text shape as
 * an undoable action. The constructor orders the two positions and clones the pasted paragraphs.
 * execute snapshots the affected paragraphs and splits the first and last of them at the range
 * ends. It removes the whole range and rebuilds it: the head before the range, then any pasted
 * paragraphs, then the tail after it. The slide timing is backed up and adjusted, and a
 * PasteRunnable gets the final caret when the host is enabled. undo removes what execute inserted,
 * reinserts clones of the snapshot and restores the timing and selection.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the range between fromPosition and toPosition with pastedParagraphs, or only removes it
 * when pastedParagraphs is null, as for a cut. execute applies it, undo reverses it.
 */
public class PasteAction extends AbstractEditAction implements Undoable
{
    /**
     * Filled only on the first execute call and never serialized, so a redo keeps the first
     * snapshot and a restored action takes it from the document when it first runs.
     */
    private ArrayList<Paragraph> originalParagraphs = null;
    /**
     * Stays null for a cut; execute and undo both branch on that.
     */
    private ArrayList<Paragraph> pastedParagraphs;
    private ParagraphPosition fromPosition;
    private ParagraphPosition toPosition;
    private Timing timingBackup;

    public PasteAction(UndoActionFactory undoActionFactory)
    {
        super(undoActionFactory);
    }

    public PasteAction(UndoActionFactory undoActionFactory, int sldIndex, int shId, ArrayList<Paragraph> paragraphs,
                       ParagraphPosition p1, ParagraphPosition p2)
    {
        super(undoActionFactory, sldIndex, shId);

        if (paragraphs != null)
        {
            pastedParagraphs = new ArrayList<Paragraph>();
            Iterator<Paragraph> it = paragraphs.iterator();
            while (it.hasNext())
            {
                // Each pasted paragraph is cloned, so later changes to the caller's list do not
                // reach the action; execute itself later changes these clones' properties and font
                // sizes.
                pastedParagraphs.add((Paragraph) it.next().clone());
            }
        }

        // minCursor and maxCursor make fromPosition the earlier end, whichever order the selection
        // ends came in.
        fromPosition = (ParagraphPosition) QPUtils.minCursor(p1, p2).clone();
        toPosition = (ParagraphPosition) QPUtils.maxCursor(p1, p2).clone();
    }

    @Override
    public final boolean execute()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape sh = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);

        if (originalParagraphs == null)
        {
            originalParagraphs = new ArrayList<Paragraph>();
            for (int i = fromPosition.paragraph; i <= toPosition.paragraph; i++)
            {
                // Index i is read before anything is removed, so entry k is the paragraph that was
                // at fromPosition.paragraph + k; undo inserts clones of these entries.
                originalParagraphs.add(sh.a(i));
            }
        }

        ParagraphPosition cur = new ParagraphPosition(fromPosition.paragraph, fromPosition.offset);

        /* start position should be smaller than end position */
        Paragraph[] endPara = QPUtils.splitParagraphAt(sh.a(toPosition.paragraph), toPosition.offset);
        Paragraph[] startPara = QPUtils.splitParagraphAt(sh.a(fromPosition.paragraph), fromPosition.offset);

        /* remove paragraphs in between */
        for (int i = toPosition.paragraph; i >= fromPosition.paragraph; i--)
        {
            // The loop runs from the highest index down, so the lower indices it still has to
            // remove do not shift.
            sh.removeParagraph(i);
        }

        Timing timing = sh.getAbstractSlide() != null ? sh.getAbstractSlide().getTiming() : null;
        if (timing != null)
        {
            timingBackup = (Timing) timing.clone();
            // The paragraphs after the first in the removed range go through setupRevealAnimation.
            // Pasted paragraphs after the first go through setupEntranceAnimation: four pasted at
            // paragraph 2 gives the range 3 to 5.
            QPUtils.setupRevealAnimation(timing, shapeId, fromPosition.paragraph + 1, toPosition.paragraph);
            if (pastedParagraphs != null)
            {
                QPUtils.setupEntranceAnimation(timing, shapeId, cur.paragraph + 1, cur.paragraph + pastedParagraphs.size() - 1);
            }
        }

        if (pastedParagraphs == null)
        { /* if user is cutting a whole slice of text */
            // For a cut, the head and tail are joined into one paragraph, which takes the place of
            // the whole range.
            Paragraph newParagraph = QPUtils.mergeParagraphs(startPara[0], endPara[1]);
            sh.insertParagraph(newParagraph, fromPosition.paragraph);
        }
        else
        {
            /* adjust font size */
            boolean textAutofit = (sh.getShapeTransform()).isAutoFit();
            // When the shape autofits, the font size of every run in the pasted paragraphs is
            // cleared before they are inserted.
            if (textAutofit)
            {
                for (int i = 0; i < pastedParagraphs.size(); i++)
                {
                    Paragraph p = (Paragraph) pastedParagraphs.get(i);
                    for (int j = 0; j < p.getRuns().size(); j++)
                    {
                        CharacterRunProperties runProperties = ((CharacterRun) p.getRuns().get(j)).getProps();
                        if (runProperties != null)
                        {
                            runProperties.setFontSize((Float) null);
                        }
                    }
                }
            }

            // The first pasted paragraph continues the head's text on the same line.
            Paragraph newPara = QPUtils.mergeParagraphs(startPara[0], pastedParagraphs.get(0));
            Paragraph remainingPara = endPara[1];
            sh.insertParagraph(newPara, fromPosition.paragraph);

            // Pasted paragraphs between the first and the last take a clone of the head's
            // paragraph properties and are inserted as clones; cur.paragraph moves with each one.
            for (int i = 1; i < pastedParagraphs.size() - 1; i++)
            {
                cur.paragraph++;

                Paragraph paste = pastedParagraphs.get(i);
                if (startPara[0].getProperties() != null)
                {
                    paste.setProperties((ParagraphProperties) startPara[0].getProperties().clone());
                }

                sh.insertParagraph((Paragraph) paste.clone(), fromPosition.paragraph + i);
            }

            // With one pasted paragraph, the head, the pasted text and the tail form a single
            // paragraph that replaces newPara. The caret sits after the pasted text: head "a" plus
            // paste "XY" gives offset 3.
            if (pastedParagraphs.size() == 1)
            {
                sh.setParagraph(QPUtils.mergeParagraphs(newPara, remainingPara), fromPosition.paragraph);
                cur.offset = newPara.getText().length();
            }
            else
            {
                // With several pasted paragraphs, the last one takes the head's properties and is
                // joined to the tail. For three pasted at paragraph 2, the indices are 2, 3 and 4,
                // and the caret ends at (4, length of the last pasted text).
                cur.paragraph++;

                if (startPara[0].getProperties() != null)
                {
                    (pastedParagraphs.get(pastedParagraphs.size() - 1)).setProperties((ParagraphProperties) startPara[0].getProperties().clone());
                }

                Paragraph newLastPara = QPUtils.mergeParagraphs(pastedParagraphs.get(pastedParagraphs.size() - 1), remainingPara);
                sh.insertParagraph(newLastPara, cur.paragraph);
                cur.offset = pastedParagraphs.get(pastedParagraphs.size() - 1).getText().length();
            }
        }
        sh.a(true);
        if (host.isEnabled())
        {
            PasteRunnable ur = new PasteRunnable(this, sh, cur, uiActivity, activeSlide);
            uiActivity.runOnUiThread(ur);
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape sh = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);
        // The resizer is unlocked here and locked again below only when a selection is restored.
        uiActivity.unlockResizer();

        TextEditor textEditor = getTextEditor(sh);
        textEditor.setTextDirty(false);
        // Undo walks the pasted range from its highest index down, then reinserts
        // originalParagraphs from fromPosition.paragraph on.
        // A cut leaves a single merged paragraph in the range.
        int pastedCount = pastedParagraphs != null ? pastedParagraphs.size() : 1;
        for (int i = pastedCount - 1; i >= 0; i--)
        {
            sh.getTextBody().removeParagraph(fromPosition.paragraph + i);
        }
        // One original is reinserted per paragraph of the old range: a range from paragraph 2 to 4
        // puts back three.
        for (int i = 0; i <= toPosition.paragraph - fromPosition.paragraph; i++)
        {
            sh.insertParagraph((Paragraph) originalParagraphs.get(i).clone(), fromPosition.paragraph + i);
        }
        if (timingBackup != null)
        {
            sh.getAbstractSlide().setTiming(timingBackup);
        }
        sh.a(true);

        textEditor.loadParagraphText();
        // A selection is restored only for a non-empty range; the caret goes to fromPosition
        // either way.
        if (!fromPosition.equals(toPosition))
        {
            textEditor.setSelection(fromPosition, toPosition);
            uiActivity.lockResizer();
        }

        textEditor.setCursorCopy(fromPosition);
        host.getQuickpoint().refreshSlides();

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
            // A position is set only when both its keys are present; otherwise it keeps its
            // earlier value, which is null on an instance made for restoring.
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
            // Without this key, pastedParagraphs stays null and execute treats the action as a
            // cut.
            if (json.has("newParagraphByteArray"))
            {
                pastedParagraphs = (ArrayList<Paragraph>) deserializeParagraphs(json.getString("newParagraphByteArray"));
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
        json.put("newParagraphByteArray", serializeParagraphs(pastedParagraphs));
        return json;
    }
}
