/*
 * Duplicates the slide at visibleSlideIndex so that the copy lands at the next index, and undoes
 * this by deleting the copy. When the host is enabled, execute hands the work to a
 * SlideDuplicateRunnable on the UI thread; otherwise it duplicates directly and calls
 * notifyFinished. Only visibleSlideIndex is saved to JSON, compared and hashed.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.dialogs.ProgressDialogWrapper;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;

import org.json.JSONException;
import org.json.JSONObject;

/** AutosaveRestore action for Duplicate Slide operation. */
public class SlideDuplicateAction extends AbstractAction {
    /**
     * Index of the slide being copied; the copy's index is always this plus one, so 2 gives 3.
     */
    private int visibleSlideIndex;
    transient ProgressDialogWrapper dataHelper;

    /**
     * For restore; visibleSlideIndex stays 0 until restoreState reads it.
     */
    public SlideDuplicateAction(UndoActionFactory actionsManager) {
        this.host = actionsManager;
    }

    public SlideDuplicateAction(UndoActionFactory actionsManager, int slideIndex) {
        this.host = actionsManager;
        this.visibleSlideIndex = slideIndex;
    }

    @Override
    public final boolean execute() {
        final Quickpoint quickpoint = host.getQuickpoint();
        BaseSlideController document = quickpoint.getDocument();
        final int duplicateIndex = visibleSlideIndex + 1;
        if (host.isEnabled()) {
            quickpoint.runOnUiThread(new SlideDuplicateRunnable(this, quickpoint, document,
                                                                    duplicateIndex));
        } else {
            // The copy is made here and notifyFinished follows at once; on the enabled path this
            // method calls neither.
            document.duplicateSlide(duplicateIndex);

            notifyFinished();
        }
        return true;
    }

    /**
     * If a shape on the copy is being resized, shape edit is exited before that slide is deleted.
     * onPageInserted, deleteSlide and onPageUpdated then all take duplicateIndex, so a source of 2
     * removes and reports slide 3.
     */
    @Override
    public final boolean undo() {
        BaseSlideController document = host.getQuickpoint().getDocument();
        final int duplicateIndex = visibleSlideIndex + 1;
        if (host.getQuickpoint().isResizing() &&
                host.getQuickpoint().getSelectedSlideIndex() == duplicateIndex) {
            host.getQuickpoint().exitShapeEdit();
        }
        document.getViewListener().onPageInserted(duplicateIndex);
        document.deleteSlide(duplicateIndex);
        document.getViewListener().onPageUpdated(duplicateIndex);
        return true;
    }

    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        // A null JSON object or a missing key keeps the current index.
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

        SlideDuplicateAction that = (SlideDuplicateAction) obj;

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
        return "SlideDuplicateAction{" + "visibleSlideIndex=" + visibleSlideIndex + '}';
    }
}
