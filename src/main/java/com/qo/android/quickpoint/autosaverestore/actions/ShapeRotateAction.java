/*
 * Records one rotation of a slide frame so it can be replayed, undone and kept in autosave JSON.
 * The full constructor takes the new and old angles and bounds plus optional text positions. The
 * one-argument constructor leaves them empty for restoreState to fill from toJson output. execute
 * finds the frame by slideIndex and shapeId, sets the new angle and bounds, and posts a
 * ShapeRotateRunnable when the host is enabled. undo sets the old angle and bounds, puts back the
 * cursor or selection, and stores the frame's current box in savedFrameRect, which the next
 * execute uses once.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

/** AutoSave action for Rotating frame. */
public class ShapeRotateAction extends AbstractEditAction implements Undoable {

    /**
     * Bounds applied together with prevAngle by undo. Copied in the full constructor, so
     * later changes to the caller's rect do not alter this record.
     */
    private final Rect prevRect;

    /**
     * Bounds applied together with angle by execute, but only when no savedFrameRect is
     * pending.
     */
    private final RectF currRect;

    /**
     * Rotation set by execute; written to JSON as a double and cast back to float in restoreState.
     */
    private float angle;

    /**
     * Rotation set by undo, taken from the oldAngle constructor argument or the "prevAngle" key.
     */
    private float prevAngle;

    /**
     * Cursor and selection ends put back by undo on text shapes. Each may be null; a null
     * one is skipped and left out of the JSON.
     */
    ParagraphPosition cursorPosition;

    ParagraphPosition fromTextPosition;

    ParagraphPosition toTextPosition;

    /** Frame bounds saved by {@link #undo()} and reapplied by {@link #execute()}. */
    private transient Rect savedFrameRect;

    /**
     * Used for restore: both rects start with all sides 0, the angles are 0 and the positions are
     * null until restoreState overwrites them key by key.
     */
    public ShapeRotateAction(UndoActionFactory host) {
        super(host);
        currRect = new RectF();
        prevRect = new Rect();
    }

    /**
     * Takes a copy of currRect and a clone of each non-null text position, so reusing the caller's
     * RectF afterwards does not change this record.
     */
    public ShapeRotateAction(UndoActionFactory host, int slideIndex, int shapeId,
                             float angle, float oldAngle, RectF currRect, Rect prevRect,
                             ParagraphPosition cursorPosition,
                             ParagraphPosition fromTextPosition,
                             ParagraphPosition toTextPosition) {
        super(host, slideIndex, shapeId);
        this.angle = angle;
        this.prevAngle = oldAngle;

        this.currRect = new RectF(currRect);
        this.prevRect = new Rect(prevRect);
        // A null position stays null here, and undo then skips it.
        if (cursorPosition != null) {
            this.cursorPosition = (ParagraphPosition) cursorPosition.clone();
        }
        if (fromTextPosition != null) {
            this.fromTextPosition = (ParagraphPosition) fromTextPosition.clone();
        }
        if (toTextPosition != null) {
            this.toTextPosition = (ParagraphPosition) toTextPosition.clone();
        }
    }

    /**
     * Applies angle, then bounds. The bounds are the frame rect captured by the last undo
     * if one is pending, else currRect. A pending rect is used once and cleared, so a second call
     * falls back to currRect. Always returns true.
     */
    @Override
    public final boolean execute() {
        final Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final Frame frame = slide.getShapeTree().getFrameById(shapeId);
        // apply the rotation angle
        frame.setRotation(angle);

        // savedFrameRect is null on the first run and again after each execute clears it, so
        // currRect is used then; only an execute that directly follows an undo takes the other
        // branch.
        if (savedFrameRect == null) {
            frame.setBounds(currRect);
        } else {
            frame.setXfrmRect(savedFrameRect);
            // This is the same setXfrmRect and updateAncestorGroups pair that undo uses for
            // prevRect, so both directions update ancestor groups the same way.
            frame.updateAncestorGroups();

            savedFrameRect = null;
        }

        // With the host disabled, only the frame model is changed here and nothing is posted to
        // the UI thread.
        if (host.isEnabled()) {
            quickpoint.runOnUiThread(new ShapeRotateRunnable(this, frame, slide));
        }
        return true;
    }

    /**
     * Sets prevAngle and prevRect, then restores the text state for a shape with an editor; frames
     * that are not AbstractShape go to restoreFrame instead. Always returns true.
     */
    @Override
    public final boolean undo() {
        final AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(slideIndex);
        final Frame frame = slide.getShapeTree().getFrameById(shapeId);

        // Taken before the angle and rect are reset, so it holds the box the frame had just before
        // undo; new Rect copies it, so later frame edits do not reach the saved value.
        savedFrameRect = new Rect(frame.getBoundingBox());
        // restore the previous angle and bounds
        frame.setRotation(prevAngle);
        frame.setXfrmRect(prevRect);
        frame.updateAncestorGroups();
        // Text positions are applied only to AbstractShape frames whose getTextEditor result is
        // non-null; other frames get restoreFrame and no text state.
        if (frame instanceof AbstractShape) {
            final TextEditor editor = getTextEditor((AbstractShape) frame);

            if (editor != null) {
                if (cursorPosition != null) {
                    editor.setCursorCopy(cursorPosition);
                }
                // A selection needs both ends; with only one saved, no selection is set, but the
                // cursor is still applied on its own.
                if ((fromTextPosition != null) && (toTextPosition != null)) {
                    editor.setSelection(fromTextPosition, toTextPosition);
                }
            }
        } else {
            restoreFrame(frame);
        }

        slide.e(false);
        return true;
    }

    /**
     * Each key is optional, and a missing key leaves the current value; on a fresh instance the
     * rect sides and angles stay 0 and the positions stay null.
     */
    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        if (actionJSON != null) {
            if (actionJSON.has("slideIndex")) {
                slideIndex = actionJSON.getInt("slideIndex");
            }

            if (actionJSON.has("shapeId")) {
                shapeId = actionJSON.getInt("shapeId");
            }

            if (actionJSON.has("angle")) {
                angle = (float) actionJSON.getDouble("angle");
            }

            if (actionJSON.has("prevAngle")) {
                prevAngle = (float) actionJSON.getDouble("prevAngle");
            }

            // getInt truncates a fractional side that toJson wrote from the float RectF, so a
            // saved left of 12.75 comes back as 12.
            if (actionJSON.has("left")) {
                currRect.left = actionJSON.getInt("left");
            }

            if (actionJSON.has("top")) {
                currRect.top = actionJSON.getInt("top");
            }

            if (actionJSON.has("right")) {
                currRect.right  = actionJSON.getInt("right");
            }

            if (actionJSON.has("bottom")) {
                currRect.bottom = actionJSON.getInt("bottom");
            }

            // prevRect is a final Rect filled in place; its sides are ints, so these values
            // round-trip exactly.
            if (actionJSON.has("prevLeft")) {
                prevRect.left = actionJSON.getInt("prevLeft");
            }

            if (actionJSON.has("prevTop")) {
                prevRect.top = actionJSON.getInt("prevTop");
            }

            if (actionJSON.has("prevRight")) {
                prevRect.right  = actionJSON.getInt("prevRight");
            }

            if (actionJSON.has("prevBottom")) {
                prevRect.bottom = actionJSON.getInt("prevBottom");
            }

            // Each position is rebuilt only when both its paragraph key and its offset key are
            // present; if only one of the pair is present, the field is left unchanged.
            if (actionJSON.has("cursorPosParagraphId") && actionJSON.has("cursorPos")) {
                cursorPosition = new ParagraphPosition(actionJSON.getInt("cursorPosParagraphId"),
                                                         actionJSON.getInt("cursorPos"));
            }

            if (actionJSON.has("fromParagraphIndex") && actionJSON.has("fromCursorPos")) {
                fromTextPosition = new ParagraphPosition(actionJSON.getInt("fromParagraphIndex"),
                                                             actionJSON.getInt("fromCursorPos"));
            }

            if (actionJSON.has("toParagraphIndex") && actionJSON.has("toCursorPos")) {
                toTextPosition = new ParagraphPosition(actionJSON.getInt("toParagraphIndex"),
                                                           actionJSON.getInt("toCursorPos"));
            }
        }
    }

    /**
     * The key names must match those read by restoreState; "actionId" carries the canonical class
     * name and is not read back by this class.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("actionId", getClass().getCanonicalName());

        actionJSON.put("slideIndex", slideIndex);
        actionJSON.put("shapeId", shapeId);
        actionJSON.put("angle", angle);
        actionJSON.put("prevAngle", prevAngle);
        actionJSON.put("left", currRect.left);
        actionJSON.put("top", currRect.top);
        actionJSON.put("right", currRect.right);
        actionJSON.put("bottom", currRect.bottom);

        actionJSON.put("prevLeft", prevRect.left);
        actionJSON.put("prevTop", prevRect.top);
        actionJSON.put("prevRight", prevRect.right);
        actionJSON.put("prevBottom", prevRect.bottom);

        // A null position is left out entirely, and restoreState treats its absence as "keep the
        // current value".
        if (cursorPosition != null) {
            actionJSON.put("cursorPos", cursorPosition.offset);
            actionJSON.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromTextPosition != null) {
            actionJSON.put("fromCursorPos", fromTextPosition.offset);
            actionJSON.put("fromParagraphIndex", fromTextPosition.paragraph);
        }
        if (toTextPosition != null) {
            actionJSON.put("toCursorPos", toTextPosition.offset);
            actionJSON.put("toParagraphIndex", toTextPosition.paragraph);
        }

        return actionJSON;
    }

    /**
     * Returns true unconditionally, including right after execute has only posted a runnable.
     */
    @Override
    public final boolean isFinished() {
        return true;
    }

    /**
     * Equality covers the two angles, both rects and the three positions, but not slideIndex or
     * shapeId.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        ShapeRotateAction that = (ShapeRotateAction) obj;

        // Float.compare tells 0.0f apart from -0.0f and treats NaN as equal to itself, unlike ==.
        if (Float.compare(that.angle, angle) != 0) {
            return false;
        }
        if (Float.compare(that.prevAngle, prevAngle) != 0) {
            return false;
        }
        if (currRect != null ? !currRect.equals(that.currRect) :
            that.currRect != null) {
            return false;
        }

        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) :
            that.cursorPosition != null) {
            return false;
        }

        if (fromTextPosition != null ? !fromTextPosition.equals(that.fromTextPosition) :
            that.fromTextPosition != null) {
            return false;
        }

        if (prevRect != null ? !prevRect.equals(that.prevRect) :
            that.prevRect != null) {
            return false;
        }

        if (toTextPosition != null ? !toTextPosition.equals(that.toTextPosition) :
            that.toTextPosition != null) {
            return false;
        }

        return true;
    }

    /**
     * Chains the same fields as equals with the usual multiplier of 31. An angle of 0.0f or -0.0f
     * adds 0 because -0.0f != +0.0f is false, so those two angles hash alike while equals still
     * tells them apart.
     */
    @Override
    public int hashCode() {
        int result = (angle != +0.0f ? Float.floatToIntBits(angle) : 0);
        result = 31 * result + (prevAngle != +0.0f ? Float.floatToIntBits(prevAngle) : 0);
        result = 31 * result + (currRect != null ? currRect.hashCode() : 0);
        result = 31 * result + (prevRect != null ? prevRect.hashCode() : 0);

        result = 31 * result + ((cursorPosition != null) ? cursorPosition.hashCode() : 0);
        result = 31 * result + ((fromTextPosition != null) ? fromTextPosition.hashCode() : 0);
        result = 31 * result + ((toTextPosition != null) ? toTextPosition.hashCode() : 0);

        return result;
    }

    /**
     * Prints angle under the label currAngle; slideIndex and shapeId are not shown.
     */
    @Override
    public String toString() {
        final String d = ", ";

        return "ShapeRotateAction{" + "currAngle=" + angle + d + "prevAngle=" + prevAngle + d +
                   "currRect=" + currRect + d + "prevRect=" + prevRect + d + "cursorPosition=" +
                   cursorPosition + d + "fromTextPosition=" + fromTextPosition + d +
                   "toTextPosition=" + toTextPosition + '}';
    }
}
