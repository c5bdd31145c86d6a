/*
 * Toggles a slide's hidden flag as an undoable, autosaved action. execute and undo both start with
 * prepareSlideAt on visibleSlideIndex. undo then calls hideSlide directly. execute instead posts a
 * SlideHideRunnable when the manager is enabled. Only the index is saved, compared and hashed,
 * under the JSON key "slideIndex".
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

import org.apache.poi.xslf.usermodel.Slide;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideHideAction implements Undoable {
    private int visibleSlideIndex;

    /**
     * Gives access to the Quickpoint, its document and slide list, and the enabled flag; marked
     * transient, so it is not serialized.
     */
    private transient UndoActionFactory autoSaveManager;

    /**
     * For restore; the index stays 0 until restoreState sets it.
     */
    public SlideHideAction(UndoActionFactory actionsManager) {
        this.autoSaveManager = actionsManager;
    }

    public SlideHideAction(UndoActionFactory actionsManager, int slideIndex) {
        this.autoSaveManager = actionsManager;
        this.visibleSlideIndex = slideIndex;
    }

    /**
     * removeSlideState runs first here and in undo. With the manager disabled, only the
     * slide index is set and no SlideHideRunnable is posted. Always returns true.
     */
    @Override
    public final boolean execute() {
        removeSlideState();
        if (autoSaveManager.isEnabled()) {
            autoSaveManager.getQuickpoint().runOnUiThread(new SlideHideRunnable(this));
        }
        return true;
    }

    /**
     * Runs hideSlide on the calling thread with no enabled check and no runnable. Always returns
     * true.
     */
    @Override
    public final boolean undo() {
        removeSlideState();
        hideSlide();
        return true;
    }

    /**
     * Package-private. Refreshes and invalidates the slide-list entry before hiding the document
     * slide, or showing it again when it is hidden (the undo).
     */
    final void hideSlide() {
        // The slide-list entry is refreshed and invalidated before the document flag changes.
        autoSaveManager.getQuickpoint().getSlideList().refreshSlide(visibleSlideIndex);
        autoSaveManager.getQuickpoint().getSlideList().invalidateSlide(visibleSlideIndex);
        final Slide slide = (Slide) autoSaveManager.getQuickpoint().getDocument().getSlide(visibleSlideIndex);
        slide.setHidden(!slide.X());
    }

    private void removeSlideState() {
        autoSaveManager.getQuickpoint().getDocument().prepareSlideAt(visibleSlideIndex);
    }

    /**
     * The key here is "slideIndex", not the "visibleSlideIndex" used by the other slide actions,
     * so saved data for this action must use this name.
     */
    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        if ((actionJSON != null) && actionJSON.has("slideIndex")) {
            visibleSlideIndex = actionJSON.getInt("slideIndex");
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("actionId", getClass().getCanonicalName());
        actionJSON.put("slideIndex", visibleSlideIndex);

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

        SlideHideAction that = (SlideHideAction) obj;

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
        return "SlideHideAction{" + "slideIndex=" + visibleSlideIndex + '}';
    }
}
