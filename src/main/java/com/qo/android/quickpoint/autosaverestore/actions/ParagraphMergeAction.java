/*
 * Joins one paragraph of a text shape onto the end of the paragraph before it, and splits it back
 * on undo. execute finds the shape by slide index and shape id and backs up the slide's animation
 * timing before adjusting it. It then records where the previous paragraph ends, merges, and marks
 * the shape changed; a ParagraphMergeRunnable updates the UI only when the host is enabled. undo
 * puts back the timing backup and splits at the recorded position. toJson and restoreState carry
 * only the slide index, shape id and paragraph index.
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
 * Merges paragraph newParagraphIndex into the one before it; execute performs the change and
 * undo reverses it.
 */
public class ParagraphMergeAction extends AbstractEditAction implements Undoable
{
    /**
     * Index of the paragraph that is removed into its predecessor; execute reads paragraph
     * newParagraphIndex - 1, so it must be at least 1.
     */
    private int newParagraphIndex;
    /* end of the previous paragraph, where the merge takes place */
    ParagraphPosition cursor;

    /**
     * Copy of the slide timing from before execute changed it; it stays null when the slide has no
     * timing, and undo then leaves timing alone.
     */
    private Timing timingBackup;

    public ParagraphMergeAction(UndoActionFactory undoActionFactory, int slideIndex, int shapeId, int newParagraphIndex)
    {
        super(undoActionFactory, slideIndex, shapeId);
        this.newParagraphIndex = newParagraphIndex;
    }

    /**
     * Used when restoring; the indices are filled in afterwards by restoreState.
     */
    public ParagraphMergeAction(UndoActionFactory undoActionFactory)
    {
        super(undoActionFactory);
    }

    @Override
    public final boolean execute()
    {
        Quickpoint uiActivity = host.getQuickpoint();
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);

        /* adjust animation timing */
        Timing timing = shape.getAbstractSlide() != null ? shape.getAbstractSlide().getTiming() : null;
        if (timing != null)
        {
            // The clone is taken before setupRevealAnimation edits timing, so undo can reinstall
            // the unchanged copy.
            timingBackup = (Timing) timing.clone();
            QPUtils.setupRevealAnimation(timing, shapeId, newParagraphIndex, newParagraphIndex);
        }

        // This must run before the merge, while the previous paragraph still holds only its own
        // text: merging paragraph 3 into a paragraph 2 of "Hello" gives cursor (2, 5), the join
        // point.
        cursor = new ParagraphPosition(newParagraphIndex - 1, shape.a(newParagraphIndex - 1).getText().length());
        QPUtils.mergeWithPreviousParagraph(shape, newParagraphIndex);
        shape.a(true);

        // When the host is disabled, only the document model changes and no UI work is posted.
        if (host.isEnabled())
        {
            ParagraphMergeRunnable ur = new ParagraphMergeRunnable(this, shape, uiActivity, activeSlide);
            uiActivity.runOnUiThread(ur);
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        AbstractSlide activeSlide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) activeSlide.getShapeTree().getFrameById(shapeId);
        TextEditor textEditor = getTextEditor(shape);

        // The text editor's dirty flag is cleared before the paragraphs change under it.
        textEditor.setTextDirty(false);
        if (timingBackup != null)
        {
            shape.getAbstractSlide().setTiming(timingBackup);
        }
        // Splitting at the saved cursor recreates paragraph newParagraphIndex; cursor comes only
        // from an earlier execute call, since it is not kept in JSON.
        QPUtils.splitParagraphAtCursor(shape, cursor);
        shape.a(true);
        activeSlide.e(false);
        textEditor.loadParagraphText();
        // The caret goes to the start of the recreated paragraph, one index after the join point
        // at offset 0.
        textEditor.setCursorCopy(new ParagraphPosition(cursor.paragraph + 1, 0));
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
            if (json.has("newParagraphIndex"))
            {
                newParagraphIndex = json.getInt("newParagraphIndex");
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
        json.put("newParagraphIndex", newParagraphIndex);
        return json;
    }
}
