/*
 * Breaks one paragraph of a text shape in two at a saved position, and joins the parts again on
 * undo. execute finds the shape by slide index and shape id and splits at the cursor. It backs up
 * the slide timing and gives the new second paragraph an entrance animation. A
 * ParagraphSplitRunnable then updates the UI when the host is enabled. undo restores the timing,
 * merges the second part back and returns the caret to the split point. The cursor's offset and
 * paragraph are serialized with the slide index and shape id.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a paragraph at cursor; execute performs the split and undo joins the two
 * parts again.
 */
public class ParagraphSplitAction extends AbstractEditAction implements Undoable
{
    /** location in paragraph where this action takes place */
    ParagraphPosition cursor;

    /**
     * Copy of the slide timing taken in execute; it stays null if the slide has none, and undo
     * then skips restoring it.
     */
    private Timing timingBackup;

    public ParagraphSplitAction(UndoActionFactory undoActionFactory, int sldIndex, int shId, ParagraphPosition cur)
    {
        super(undoActionFactory, sldIndex, shId);
        // The position is cloned, so later caret moves by the caller do not change what the action
        // recorded.
        cursor = (ParagraphPosition) cur.clone();
    }

    public ParagraphSplitAction(UndoActionFactory undoActionFactory)
    {
        super(undoActionFactory);
    }

    @Override
    public final boolean execute()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape sh = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);
        // Called with the same cursor just before the split.
        QPUtils.removeEmptyTrailingRun(sh, cursor);
        QPUtils.splitParagraphAtCursor(sh, cursor);
        // The timing is backed up after the split and before the new paragraph gets its entrance;
        // splitting at (2, 4) creates paragraph 3, the one targeted.
        Timing timing = sh.getAbstractSlide() != null ? sh.getAbstractSlide().getTiming() : null;
        if (timing != null)
        {
            timingBackup = (Timing) timing.clone();
            QPUtils.setupEntranceAnimation(timing, shapeId, cursor.paragraph + 1, cursor.paragraph + 1);
        }
        sh.a(true);
        if (host.isEnabled())
        {
            ParagraphSplitRunnable ur = new ParagraphSplitRunnable(this, sh, uiActivity, activeSlide);
            uiActivity.runOnUiThread(ur);
        }
        return true;
    }

    @Override
    public final boolean undo()
    {
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape sh = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);
        TextEditor textEditor = getTextEditor(sh);
        textEditor.setTextDirty(false);
        if (timingBackup != null)
        {
            sh.getAbstractSlide().setTiming(timingBackup);
        }
        // Paragraph cursor.paragraph + 1 is the part the split created; merging it back rejoins
        // the text at the split offset.
        QPUtils.mergeWithPreviousParagraph(sh, cursor.paragraph + 1);
        activeSlide.e(false);
        sh.a(true);
        textEditor.loadParagraphText();
        // The caret returns to the exact split position.
        textEditor.setCursorCopy(cursor);
        host.getQuickpoint().refreshSlides();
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
            // A fresh position is created whenever json is non-null; any missing key leaves that
            // field as the no-argument constructor sets it.
            cursor = new ParagraphPosition();

            if (json.has("cursorPos"))
            {
                cursor.offset = json.getInt("cursorPos");
            }

            if (json.has("cursorPosParagraphId"))
            {
                cursor.paragraph = json.getInt("cursorPosParagraphId");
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
        // The offset is written under "cursorPos" and the paragraph index under
        // "cursorPosParagraphId", the keys restoreState reads.
        json.put("cursorPos", cursor.offset);
        json.put("cursorPosParagraphId", cursor.paragraph);
        return json;
    }
}
