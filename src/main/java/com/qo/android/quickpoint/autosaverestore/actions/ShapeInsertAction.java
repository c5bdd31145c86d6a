/*
 * Inserts a shape of the type named by shapeType at the centre of a slide as an undoable edit that
 * can be saved and restored. The first execute creates the frame and keeps it in insertedFrame.
 * Each later execute adds that same frame object back to the shape tree and the slide, so redo
 * brings back the original frame rather than a new one. undo finds the frame by the id recorded
 * during execute and then refreshes the slide views. toJson writes only slideIndex and shapeType,
 * so an action rebuilt by restoreState has no frame, and its first execute creates a new shape.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import com.qo.android.quickcommon.undoredo.Undoable;

/**
 * This action inserts a new shape into a slide.
 * 
 * 
 */
public class ShapeInsertAction implements Undoable
{
    // --- Persistence
    int slideIndex; // index of edited slide in the document
    /**
     * Persisted under "shapeType" and passed to slide.createShape when no frame exists yet.
     */
    private String shapeType;

    // --- Transient
    private transient int insertedFrameId; // the ID of the inserted shape
    /**
     * Null until the first execute; once set, execute re-adds this frame instead of creating one.
     */
    Frame insertedFrame; // the inserted shape
    transient UndoActionFactory host;

    /**
     * Constructs an instance of Undo edit shape action
     * 
     * @param slideIndex
     *            is index of edited slide in the document
     * @param shapeType
     *            is the type of the inserted shape
     */
    public ShapeInsertAction(UndoActionFactory host, int slideIndex, String shapeType)
    {
        this.host = host;
        this.slideIndex = slideIndex;
        this.shapeType = shapeType;
    }

    /**
     * Creates an action whose state is set later by {@link #restoreState(JSONObject)}.
     */
    public ShapeInsertAction(UndoActionFactory host)
    {
        this.host = host;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#execute()
     */
    @Override
    public final boolean execute()
    {
        final Quickpoint quickpoint = host.getQuickpoint();
        final BaseSlideController controller = quickpoint.getDocument();
        final AbstractSlide slide = controller.getSlide(slideIndex);
        // The slide centre is cast to int before createShape, so a centre x of 400.7 becomes 400;
        // the float values go unchanged to ShapeInsertRunnable.
        float centerX = controller.getSlideBounds().centerX();
        float centerY = controller.getSlideBounds().centerY();

        // Null on a first run and on any run after restoreState, since restoreState never sets the
        // frame.
        if (insertedFrame == null)
        {
            insertedFrame = slide.createShape(shapeType, (int) centerX, (int) centerY);
        }
        else
        {
            slide.getShapeTree().addFrame(insertedFrame);
            slide.insertFrame(insertedFrame);
        }
        // Refreshed on every run. undo finds the frame by this value, not through
        // insertedFrame.
        insertedFrameId = insertedFrame.getShapeId();

        // The model change above happens even when the host is disabled; only the UI update is
        // skipped.
        if (this.host.isEnabled())
        {
            this.host.getQuickpoint().runOnUiThread(new ShapeInsertRunnable(this, slide, centerX, centerY));
        }

        return true;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
     */
    @Override
    public final boolean undo()
    {
        this.host.getQuickpoint().exitShapeEdit();
        final BaseSlideController controller = this.host.getQuickpoint().getDocument();
        final AbstractSlide slide = controller.getSlide(slideIndex);

        // The lookup uses the id saved by the latest execute, so undo needs execute to have run
        // first in the same session.
        Frame frame = slide.getShapeTree().getFrameById(insertedFrameId);
        AbstractSlide.updateFrameImages(frame);
        frame.getShapeGroup().updateAncestorGroups();
        slide.e(false);
        host.getQuickpoint().invalidateSlides();

        // Tablets refresh the slide's thumbnail, while other screens scroll the list and bring the
        // slide view into sight.
        if (ScreenSizeUtils.isTablet(host.getQuickpoint().getResources()))
        {
            host.getQuickpoint().getSlideList().updateThumbnail(slideIndex);
        }
        else
        {
            SlideView slideView = host.getQuickpoint().getSlideView(slideIndex);
            host.getQuickpoint().scrollListToSlide(slideIndex);
            host.getQuickpoint().scrollSlideIntoView(slideView);
        }
        return true;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
     */
    @Override
    public final void restoreState(final JSONObject savedState) throws JSONException
    {
        // A null state leaves slideIndex and shapeType as they were.
        if (savedState == null)
        {
            return; // avoid NPE
        }
        if (savedState.has("slideIndex"))
        {
            this.slideIndex = savedState.getInt("slideIndex");
        }
        if (savedState.has("shapeType"))
        {
            this.shapeType = savedState.getString("shapeType");
        }
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        final JSONObject json = new JSONObject();
        // The canonical class name is stored with the fields.
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("slideIndex", this.slideIndex);
        json.put("shapeType", this.shapeType);

        return json;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#isFinished()
     */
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

        ShapeInsertAction that = (ShapeInsertAction) o;

        // Only slideIndex and shapeType are compared, so two actions that insert the same type on
        // the same slide are equal whatever frame each created; hashCode uses the same two fields.
        if (slideIndex != that.slideIndex)
            return false;
        if (shapeType != null ? !shapeType.equals(that.shapeType) : that.shapeType != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = slideIndex;
        result = 31 * result + (shapeType != null ? shapeType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ShapeInsertAction{" + "slideIndex=" + slideIndex + ", shapeType='" + shapeType + '\'' + ", insertedFrameId=" + insertedFrameId + '}';
    }
}
