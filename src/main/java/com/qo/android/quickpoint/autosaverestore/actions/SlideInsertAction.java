/*
 * Inserts a new slide with a given layout type and theme right after visibleSlideIndex, and undoes
 * this by deleting that slide. When the host is enabled, execute hands the insert to a
 * SlideInsertRunnable on the UI thread; otherwise it inserts directly and calls notifyFinished.
 * The index, layout type and theme are saved to JSON and make up equality and hashing.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.dialogs.ProgressDialogWrapper;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;

import org.json.JSONException;
import org.json.JSONObject;

/** AutosaveRestore action for Insert Slide operation. */
public class SlideInsertAction extends AbstractAction {
    /**
     * Index of the slide the new one follows; the insert goes to this plus one, so 0 inserts at 1.
     */
    private int visibleSlideIndex;

    /**
     * Layout type and theme passed to insertSlideWithLayout. Both take part in equality, hashing and the JSON.
     */
    int slideType;

    String themeName;

    transient ProgressDialogWrapper dataHelper;

    /**
     * For restore; the index and slideType stay 0 and themeName stays null until restoreState
     * fills them.
     */
    public SlideInsertAction(UndoActionFactory actionsManager) {
        this.host = actionsManager;
    }

    public SlideInsertAction(UndoActionFactory actionsManager, int slideIndex, int slideType,
                             String themeName) {
        this.host = actionsManager;
        this.visibleSlideIndex = slideIndex;
        this.slideType = slideType;
        this.themeName = themeName;
    }

    @Override
    public final boolean execute() {
        final Quickpoint quickpoint = host.getQuickpoint();
        BaseSlideController document = quickpoint.getDocument();
        final int insertedAt = visibleSlideIndex + 1;
        if (host.isEnabled()) {
            quickpoint.runOnUiThread(new SlideInsertRunnable(this, quickpoint, document, insertedAt));
        } else {
            // The slide is inserted now and notifyFinished follows; on the enabled path this
            // method calls neither.
            document.insertSlideWithLayout(themeName, insertedAt, slideType);

            notifyFinished();
        }
        return true;
    }

    /**
     * Exits shape edit if a shape on the new slide is being resized, then deletes the slide at
     * visibleSlideIndex + 1. The update notice goes to visibleSlideIndex, the slide before it, so
     * with 2 slide 3 is deleted and slide 2 updated.
     */
    @Override
    public final boolean undo() {
        BaseSlideController document = host.getQuickpoint().getDocument();
        final int insertedAt = visibleSlideIndex + 1;
        if (host.getQuickpoint().isResizing() &&
                host.getQuickpoint().getSelectedSlideIndex() == insertedAt) {
            host.getQuickpoint().exitShapeEdit();
        }
        document.getViewListener().onPageInserted(insertedAt);
        document.deleteSlide(insertedAt);
        document.getViewListener().onPageUpdated(visibleSlideIndex);
        return true;
    }

    @Override
    public final void restoreState(JSONObject actionJSON) throws JSONException {
        // A null JSON object or missing keys keep the current values, so a theme absent from the
        // JSON leaves themeName null on a fresh instance.
        if (actionJSON != null) {
            if (actionJSON.has("visibleSlideIndex")) {
                visibleSlideIndex = actionJSON.getInt("visibleSlideIndex");
            }

            if (actionJSON.has("slideType")) {
                slideType = actionJSON.getInt("slideType");
            }

            if (actionJSON.has("themeName")) {
                themeName = actionJSON.getString("themeName");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("actionId", getClass().getCanonicalName());
        actionJSON.put("visibleSlideIndex", visibleSlideIndex);
        actionJSON.put("slideType", slideType);
        // JSONObject.put with a null value removes the key instead of storing it, so a null
        // themeName is simply absent from the output.
        actionJSON.put("themeName", themeName);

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

        SlideInsertAction that = (SlideInsertAction) obj;

        if (visibleSlideIndex != that.visibleSlideIndex) {
            return false;
        }
        if (slideType != that.slideType) {
            return false;
        }
        // themeName is compared null-safely, so two actions with null themes and the same numbers
        // are equal.
        if (themeName != null ? !themeName.equals(that.themeName) : that.themeName != null) {
            return false;
        }

        return true;
    }

    /**
     * With index 1, type 2 and a null theme the result is (31*1+2)*31+0 = 1023.
     */
    @Override
    public int hashCode() {
        int result = visibleSlideIndex;
        result = 31 * result + slideType;
        result = 31 * result + ((themeName != null) ? themeName.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "SlideInsertAction{" + "visibleSlideIndex=" + visibleSlideIndex + ", slideType=" +
                   slideType + ", themeName='" + themeName + '\'' + '}';
    }
}
