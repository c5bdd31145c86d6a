/*
 * Replaces the paragraphs in one slide's notes body with a stored list, for replay and JSON
 * auto-save restore. execute casts the slide to Slide, installs clones of the stored paragraphs in
 * the notes body's TextBody and calls b(true) on the frame. While the host is enabled it also
 * posts a NotesSlideRunnable to the UI thread. restoreState and toJson carry the slide index and
 * the paragraphs, serialized to a string under "newParagraphByteArray".
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextBody;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesEditAction extends AbstractEditAction implements Undoable {

    /**
     * Paragraphs to install; execute puts clones made with clone() into the document, not these
     * objects.
     */
    private List<Paragraph> paragraphs;

    /**
     * Slide index of the notes; serialized under "slideIndex".
     */
    private int slideIndex2;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up in execute,
     * toJson, equals and hashCode.
     */
    public NotesEditAction(UndoActionFactory actionFactory, int index, List<Paragraph> paragraphs) {
        super(actionFactory);

        this.slideIndex2 = index;
        this.paragraphs = paragraphs;
    }

    public NotesEditAction(UndoActionFactory actionFactory) {
        super(actionFactory);
    }

    @Override
    public final boolean execute() {
        final AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(slideIndex2);

        // The slide must be a Slide at runtime, otherwise the cast throws ClassCastException.
        final AbstractShape frame = ((Slide) slide).getNotesBodyShape();
        final TextBody textBody = frame.getTextBody();

        //set new paragraphs
        final List<Paragraph> paragraphClones = new ArrayList<>();
        for (Paragraph par : paragraphs) {
            paragraphClones.add((Paragraph) par.clone());
        }
        textBody.setParagraphs(paragraphClones);
        frame.b(true);

        // The notes text is changed whether or not the host is enabled; only the UI refresh
        // depends on it.
        if (host.isEnabled()) {
            host.getQuickpoint().runOnUiThread(new NotesSlideRunnable(this, slide));
        }

        return true;
    }

    @Override
    public final boolean undo() {
        return true;
    }

    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("slideIndex")) { //$NON-NLS-1$
                slideIndex2 = jsonObject.getInt("slideIndex"); //$NON-NLS-1$
            }

            // A missing key leaves paragraphs as it is, which is null for an action built with the
            // one-argument constructor.
            if (jsonObject.has("newParagraphByteArray")) { //$NON-NLS-1$
                paragraphs = deserializeParagraphs(jsonObject.getString("newParagraphByteArray")); //$NON-NLS-1$
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("actionId", getClass().getCanonicalName()); //$NON-NLS-1$
        json.put("slideIndex", slideIndex2); //$NON-NLS-1$
        json.put("shapeId", shapeId); //$NON-NLS-1$

        // Paragraphs are written only when present, so a null list leaves the key out.
        if (paragraphs != null) {
            json.put("newParagraphByteArray", serializeParagraphs(paragraphs)); //$NON-NLS-1$
        }
        return json;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    /**
     * Two actions match when the slide index matches and the paragraph lists are equal element by
     * element through Paragraph.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final NotesEditAction that = (NotesEditAction) o;

        if (slideIndex2 != that.slideIndex2) {
            return false;
        }
        if (paragraphs != null ? !paragraphs.equals(that.paragraphs) : that.paragraphs != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = slideIndex2;
        result = 31 * result + (paragraphs != null ? paragraphs.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("NotesEditAction{") //$NON-NLS-1$
                .append("slideIndex=") //$NON-NLS-1$
                .append(slideIndex2)
                .append(", newParagraphs=") //$NON-NLS-1$
                .append(paragraphs)
                .append("}") //$NON-NLS-1$
                .toString();
    }
}
