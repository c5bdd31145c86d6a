/*
 * Moves one slide to a new position as an undoable, autosaved action. execute makes the move
 * through a SlideReorderRunnable on the UI thread when the manager is enabled, or directly on the
 * document otherwise. undo always runs directly and wraps the reverse move in view-listener
 * notices. Both indices are saved to JSON and make up equality and hashing.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;

import org.json.JSONException;
import org.json.JSONObject;

/** AutosaveRestore action for Reorder Slide operation. */
public class SlideReorderAction implements Undoable {
    /**
     * Indices passed to moveSlide. execute moves fromSlideIndex to toSlideIndex, and
     * undo moves it back. For example, with 1 and 4, slide 1 goes to 4 and then returns
     * from 4 to 1.
     */
    int fromSlideIndex;

    int toSlideIndex;

    /**
     * Gives access to the Quickpoint, its document and the enabled flag; marked transient, so it
     * is not serialized.
     */
    private transient UndoActionFactory autoSaveManager;

    /**
     * For restore; both indices stay 0 until restoreState sets them.
     */
    public SlideReorderAction(UndoActionFactory actionsManager) {
        this.autoSaveManager = actionsManager;
    }

    public SlideReorderAction(UndoActionFactory actionsManager, int fromIndex, int toIndex) {
        this.autoSaveManager = actionsManager;
        this.fromSlideIndex = fromIndex;
        this.toSlideIndex = toIndex;
    }

    @Override
    public final boolean execute() {
        final Quickpoint quickpoint = autoSaveManager.getQuickpoint();
        BaseSlideController document = quickpoint.getDocument();
        if (autoSaveManager.isEnabled()) {
            quickpoint.runOnUiThread(new SlideReorderRunnable(this, document));
        } else {
            document.moveSlide(fromSlideIndex, toSlideIndex);
        }
        return true;
    }

    /**
     * Tells the listener that the range changed before moving, then reports the move after it. All
     * three calls take the indices in reversed order, so with from 1 and to 4 each gets (4, 1).
     * Always returns true.
     */
    @Override
    public final boolean undo() {
        BaseSlideController document = autoSaveManager.getQuickpoint().getDocument();
        document.getViewListener().onRangeChanged(toSlideIndex, fromSlideIndex);
        document.moveSlide(toSlideIndex, fromSlideIndex);
        document.getViewListener().onPagesMoved(toSlideIndex, fromSlideIndex);
        return true;
    }

    /**
     * The keys are read independently, so a missing one keeps its current value while the other is
     * still restored.
     */
    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        if (actionJSON != null) {
            if (actionJSON.has("toSlideIndex")) {
                toSlideIndex = actionJSON.getInt("toSlideIndex");
            }

            if (actionJSON.has("fromSlideIndex")) {
                fromSlideIndex = actionJSON.getInt("fromSlideIndex");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("actionId", getClass().getCanonicalName());
        actionJSON.put("toSlideIndex", toSlideIndex);
        actionJSON.put("fromSlideIndex", fromSlideIndex);

        return actionJSON;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SlideReorderAction that = (SlideReorderAction) obj;

        if (fromSlideIndex != that.fromSlideIndex) {
            return false;
        }
        if (toSlideIndex != that.toSlideIndex) {
            return false;
        }

        return true;
    }

    /**
     * From 1 and to 4 give 31*1+4 = 35, while the reverse move gives 31*4+1 = 125, so a move and
     * its reverse hash apart.
     */
    @Override
    public int hashCode() {
        int result = fromSlideIndex;
        result = 31 * result + toSlideIndex;

        return result;
    }

    @Override
    public String toString() {
        return "SlideReorderAction{" + "fromSlideIndex=" + fromSlideIndex + ", toSlideIndex=" +
                   toSlideIndex + '}';
    }
}
