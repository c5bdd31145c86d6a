/*
 * Deletes the slide at visibleSlideIndex, first adding a slide after it when it is the only one.
 * Each step goes through a runnable on the UI thread when the manager is enabled, or runs directly
 * on the document otherwise. undo returns false and changes nothing. Only the index is saved,
 * compared and hashed.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;

import org.json.JSONException;
import org.json.JSONObject;

/** AutosaveRestore action for Remove Slide operation. */
public class SlideRemoveAction implements Undoable {
    int visibleSlideIndex;

    /**
     * Gives access to the Quickpoint, its document and the enabled flag; marked transient, so it
     * is not serialized.
     */
    private transient UndoActionFactory autoSaveManager;

    /**
     * For restore; the index stays 0 until restoreState sets it.
     */
    public SlideRemoveAction(UndoActionFactory actionsManager) {
        this.autoSaveManager = actionsManager;
    }

    public SlideRemoveAction(UndoActionFactory actionsManager, int slideIndex) {
        this.autoSaveManager = actionsManager;
        this.visibleSlideIndex = slideIndex;
    }

    /**
     * With exactly one slide, insertSlideAfter on visibleSlideIndex runs first, directly or through
     * SlideRemoveRunnable2. After that the current page is set to the same index, directly or
     * through SlideRemoveRunnable. Always returns true.
     */
    @Override
    public final boolean execute() {
        final Quickpoint quickpoint = autoSaveManager.getQuickpoint();
        BaseSlideController document = quickpoint.getDocument();
        final int slideIndex = visibleSlideIndex;
        // The count is checked before any change. With one slide at index 0, a slide is inserted
        // after it and then index 0 is deleted, leaving the inserted slide as the only one.
        if (document.getSlideCount() == 1) {
            if (autoSaveManager.isEnabled()) {
                // When enabled, both runnables go to runOnUiThread in this order, so the insertion
                // is handed over before the removal.
                quickpoint.runOnUiThread(new SlideRemoveRunnable2(this, document));
            } else {
                document.insertSlideAfter(visibleSlideIndex);
            }
        }
        if (autoSaveManager.isEnabled()) {
            quickpoint.runOnUiThread(new SlideRemoveRunnable(this, document, slideIndex));
        } else {
            document.deleteSlide(slideIndex);
        }
        return true;
    }

    /**
     * Returns false without touching the document; no earlier state is kept to rebuild the slide.
     */
    @Override
    public final boolean undo() {
        return false;
    }

    /**
     * A null JSON object or a missing key keeps the current index.
     */
    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        if ((actionJSON != null) && actionJSON.has("visibleSlideIndex")) {
            visibleSlideIndex = actionJSON.getInt("visibleSlideIndex");
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("actionId", getClass().getCanonicalName());
        actionJSON.put("visibleSlideIndex", visibleSlideIndex);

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

        SlideRemoveAction that = (SlideRemoveAction) obj;

        if (visibleSlideIndex != that.visibleSlideIndex) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return visibleSlideIndex;
    }

    @Override
    public String toString() {
        return "SlideRemoveAction{" + "visibleSlideIndex=" + visibleSlideIndex + '}';
    }
}
