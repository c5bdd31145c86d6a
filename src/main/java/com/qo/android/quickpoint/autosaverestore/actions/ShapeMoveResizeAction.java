/*
 * Moves or resizes one frame on a slide as an undoable edit that can also be rebuilt after an
 * autosave restore. A live action applies currRect through setBounds on its first execute and
 * keeps the frame's resulting bounding box in asrClientRect, which toJson writes along with
 * prevRect and any text cursor or selection. undo stores the current box in redoRect, puts back
 * prevRect, and restores the text cursor and selection or the frame state; the next execute then
 * applies redoRect once. An action rebuilt through the one-argument constructor and restoreState
 * skips currRect and applies the saved asrClientRect on its first execute.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import com.qo.android.quickcommon.undoredo.Undoable;

/**
 * Action corresponding to the move/resize of the shape. This action supports ASR for moving from
 * Client Rect.
 * 
 * 
 */
public class ShapeMoveResizeAction extends AbstractEditAction implements Undoable
{
    /**
     * true when created by the one-argument constructor; the first redo then applies asrClientRect.
     */
    private transient boolean isAsr = false;

    /**
     * redo client Rect.
     */
    private transient Rect redoRect;

    /**
     * current rect info.
     */
    private transient RectF currRect;

    /**
     * previous rect info.
     */
    private final Rect prevRect;

    /**
     * asr client rect.
     */
    private Rect asrClientRect;

    /**
     * Text cursor and selection that undo restores in the shape's text editor. Each may be null,
     * and then toJson writes no keys for it.
     */
    ParagraphPosition cursorPosition;

    ParagraphPosition fromPosition;

    ParagraphPosition toPosition;

    /**
     * Used for restore: every rect starts empty at 0,0,0,0, and restoreState later fills
     * asrClientRect and prevRect. Setting isAsr makes the first execute apply asrClientRect, so
     * currRect stays empty and is never applied.
     */
    public ShapeMoveResizeAction(UndoActionFactory host)
    {
        super(host);
        currRect = new RectF();
        prevRect = new Rect();
        asrClientRect = new Rect();
        isAsr = true;
    }

    /**
     * @param currRect
     *            the rect of current shape
     * @param prevRect
     *            the rect of previous shape
     * @param cursorPosition
     *            the text cursor position
     * @param fromPosition
     *            the from position
     * @param toPosition
     *            the to position
     */
    public ShapeMoveResizeAction(UndoActionFactory host, int slideIndex, int shapeId, RectF currRect, Rect prevRect,
                                 ParagraphPosition cursorPosition, ParagraphPosition fromPosition, ParagraphPosition toPosition)
    {
        super(host, slideIndex, shapeId);
        // The rects are copied, so later changes to the caller's objects do not alter what execute
        // and undo apply.
        this.currRect = new RectF(currRect);
        this.prevRect = new Rect(prevRect);
        // Stays empty until execute records the applied box; a toJson call before any execute
        // writes 0 for left, top, right and bottom.
        asrClientRect = new Rect();
        if (cursorPosition != null)
        {
            this.cursorPosition = (ParagraphPosition) cursorPosition.clone();
        }
        if (fromPosition != null)
        {
            this.fromPosition = (ParagraphPosition) fromPosition.clone();
        }
        if (toPosition != null)
        {
            this.toPosition = (ParagraphPosition) toPosition.clone();
        }
    }

    @Override
    public final boolean execute()
    {
        final Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final Frame frame = slide.getShapeTree().getFrameById(shapeId);
        // Only the first run of a restored action takes this branch. Clearing isAsr sends every
        // later run, each of which follows an undo, to the redoRect path.
        if (isAsr)
        {
            frame.setXfrmRect(asrClientRect);
            frame.updateAncestorGroups();
            isAsr = false;
        }
        else
        {
            // A rect captured by undo takes precedence over currRect. It is used once and
            // then cleared.
            if (redoRect != null)
            {
                // redoRect holds the box captured by the last undo, so redo restores the exact
                // integer box rather than recomputing it from currRect.
                frame.setXfrmRect(redoRect);
                frame.updateAncestorGroups();
                redoRect = null;
                asrClientRect = new Rect(frame.getBoundingBox());
            }
            else
            {
                // First live run: the float rect is applied, and asrClientRect is then read back
                // from the frame, so what gets persisted is the frame's own resulting bounding box
                // and not currRect itself.
                frame.setBounds(currRect);
                asrClientRect = new Rect(frame.getBoundingBox());
            }
        }

        // The model change is done above even when the host is disabled; only the UI refresh
        // depends on it.
        if (this.host.isEnabled())
        {
            quickpoint.runOnUiThread(new ShapeMoveResizeRunnable(this, frame, slide));
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        final Quickpoint quickpoint = this.host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final Frame frame = slide.getShapeTree().getFrameById(shapeId);

        // Captured before prevRect is applied, so the following execute can return the frame to
        // the moved or resized box.
        redoRect = new Rect(frame.getBoundingBox());
        // prevRect comes from the full constructor or from restoreState, and undo always applies
        // it whichever path execute took.
        frame.setXfrmRect(prevRect);
        frame.updateAncestorGroups();

        // Text state is restored only for shapes that have a non-null text editor; any other kind
        // of frame goes through restoreFrame instead.
        if (frame instanceof AbstractShape)
        {
            final TextEditor textEditor = getTextEditor((AbstractShape) frame);
            if (textEditor != null)
            {
                if (cursorPosition != null)
                {
                    textEditor.setCursorCopy(cursorPosition);
                }

                if (fromPosition != null && toPosition != null)
                {
                    textEditor.setSelection(fromPosition, toPosition);
                }
            }
        }
        else
        {
            restoreFrame(frame);
        }

        slide.e(false);
        return true;
    }

    @Override
    public final void restoreState(final JSONObject savedState) throws JSONException
    {
        if (savedState == null)
        {
            return;
        }
        if (savedState.has("slideIndex"))
        {
            slideIndex = savedState.getInt("slideIndex");
        }
        if (savedState.has("shapeId"))
        {
            shapeId = savedState.getInt("shapeId");
        }
        // Each side is read on its own, so a state missing one key leaves that side at 0 from the
        // one-argument constructor, e.g. only "left" and "right" present gives a rect with top and
        // bottom both 0.
        if (savedState.has("left"))
        {
            asrClientRect.left = savedState.getInt("left");
        }
        if (savedState.has("top"))
        {
            asrClientRect.top = savedState.getInt("top");
        }
        if (savedState.has("right"))
        {
            asrClientRect.right = savedState.getInt("right");
        }
        if (savedState.has("bottom"))
        {
            asrClientRect.bottom = savedState.getInt("bottom");
        }
        // prevRect is final, but its sides are assigned in place here; this works because the
        // one-argument constructor has already created it.
        if (savedState.has("prevLeft"))
        {
            prevRect.left = savedState.getInt("prevLeft");
        }
        if (savedState.has("prevTop"))
        {
            prevRect.top = savedState.getInt("prevTop");
        }
        if (savedState.has("prevRight"))
        {
            prevRect.right = savedState.getInt("prevRight");
        }
        if (savedState.has("prevBottom"))
        {
            prevRect.bottom = savedState.getInt("prevBottom");
        }

        // A position is rebuilt only when both of its keys are present; when one is missing, the
        // field keeps its earlier value.
        if (savedState.has("cursorPosParagraphId") && savedState.has("cursorPos"))
        {
            this.cursorPosition = new ParagraphPosition(savedState.getInt("cursorPosParagraphId"), savedState
                    .getInt("cursorPos"));
        }

        if (savedState.has("fromParagraphIndex") && savedState.has("fromCursorPos"))
        {
            this.fromPosition = new ParagraphPosition(savedState.getInt("fromParagraphIndex"), savedState.getInt("fromCursorPos"));
        }

        if (savedState.has("toParagraphIndex") && savedState.has("toCursorPos"))
        {
            this.toPosition = new ParagraphPosition(savedState.getInt("toParagraphIndex"), savedState.getInt("toCursorPos"));
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        final JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("slideIndex", slideIndex);
        json.put("shapeId", shapeId);

        // Both constructors set asrClientRect, so its four sides are written, holding the box from
        // the latest execute or zeros before any.
        if (asrClientRect != null)
        {
            json.put("left", asrClientRect.left);
            json.put("top", asrClientRect.top);
            json.put("right", asrClientRect.right);
            json.put("bottom", asrClientRect.bottom);
        }
        // prevRect is always written, so a restored action always has a box for undo to apply.
        json.put("prevLeft", prevRect.left);
        json.put("prevTop", prevRect.top);
        json.put("prevRight", prevRect.right);
        json.put("prevBottom", prevRect.bottom);
        if (cursorPosition != null)
        {
            json.put("cursorPos", cursorPosition.offset);
            json.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromPosition != null)
        {
            json.put("fromCursorPos", fromPosition.offset);
            json.put("fromParagraphIndex", fromPosition.paragraph);
        }
        if (toPosition != null)
        {
            json.put("toCursorPos", toPosition.offset);
            json.put("toParagraphIndex", toPosition.paragraph);
        }
        return json;
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;

        ShapeMoveResizeAction that = (ShapeMoveResizeAction) o;

        // Equality covers asrClientRect, prevRect and the three text positions; slideIndex,
        // shapeId, currRect, redoRect and isAsr are not compared. Since execute replaces
        // asrClientRect, an action can compare differently before and after it runs.
        if (asrClientRect != null ? !asrClientRect.equals(that.asrClientRect) : that.asrClientRect != null)
            return false;
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null)
            return false;
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null)
            return false;
        if (prevRect != null ? !prevRect.equals(that.prevRect) : that.prevRect != null)
            return false;
        return !(toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null);
    }

    @Override
    public int hashCode()
    {
        // Built from the same fields that equals compares, so equal actions get equal hashes; the
        // hash also changes when execute replaces asrClientRect.
        int result = prevRect != null ? prevRect.hashCode() : 0;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + (asrClientRect != null ? asrClientRect.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ShapeMoveResizeAction{" + "currRect=" + currRect + ", prevRect=" + prevRect + ", redoRect=" + redoRect + ", cursorPosition="
               + cursorPosition + ", fromTextPosition=" + fromPosition + ", toTextPosition=" + toPosition + ", isASR=" + isAsr + ", asrClientRect="
               + asrClientRect + '}';
    }
}
