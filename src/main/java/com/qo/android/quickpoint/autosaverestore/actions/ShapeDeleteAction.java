package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

import com.qo.android.quickcommon.undoredo.Undoable;

/**
 * This action deletes a shape from a slide.
 * 
 * 
 */
public class ShapeDeleteAction implements Undoable
{
    // --- Persistence
    private int slideIndex; // index of edited slide in the document
    private int shapeId; // ID of the deleted shape
    private Timing savedTiming;

    // --- Transient
    private transient int groupIndex;
    /**
     * These transient fields are assigned only by execute and are never persisted.
     * undo dereferences removedFrame, so it needs execute to have run first in the
     * same session.
     */
    private transient Frame removedFrame; // the removed shape
    private transient ShapeProperties otherProperties = null;
    private transient Transform otherTransform = null;
    private transient int removedIndex;
    /**
     * Set only when the deleted frame's group had exactly two children. It is the sibling that
     * remains.
     */
    private transient Frame otherFrame; // the remaining frame in group
    private transient UndoActionFactory host;

    /**
     * Constructs an instance of Undo edit shape action
     * 
     * @param slideIndex
     *            is index of edited slide in the document
     * @param shapeId
     *            is the ID of the deleted shape
     */
    public ShapeDeleteAction(UndoActionFactory host, int slideIndex, int shapeId)
    {
        this.host = host;
        this.slideIndex = slideIndex;
        this.shapeId = shapeId;
    }

    /**
     * Creates an action whose state is set later by {@link #restoreState(JSONObject)}.
     */
    public ShapeDeleteAction(UndoActionFactory host)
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
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final Frame frame = slide.getShapeTree().getFrameById(shapeId);
        final AbstractShapeGroup shapeGroup = frame.getShapeGroup();

        if (shapeGroup instanceof ShapeGroup)
        {
            // Position of the group inside its own parent. undo reinserts the group at this
            // position.
            groupIndex = shapeGroup.getShapeGroup().getFrames().indexOf(shapeGroup);

            // With two children, removing one leaves a single sibling, so that sibling's state is
            // cloned. An AbstractShape keeps its shape properties; a GraphicFrame keeps the
            // transform from k().
            if (shapeGroup.getFrames().size() == 2)
            {
                if (shapeGroup.getFrames().get(0).equals(frame))
                {
                    otherFrame = shapeGroup.getFrames().get(1);
                }
                else
                {
                    otherFrame = shapeGroup.getFrames().get(0);
                }
                if (otherFrame instanceof AbstractShape)
                {
                    otherProperties = (ShapeProperties) ((AbstractShape) otherFrame).getShapeProperties().clone();
                }
                else if (otherFrame instanceof GraphicFrame)
                {
                    otherTransform = (Transform) otherFrame.getTransform().clone();
                }
            }
        }

        removedFrame = frame;
        removedFrame.a(shapeGroup);
        // Read before AbstractSlide.updateFrameImages(frame) is called, so it is the frame's index within the
        // group before that call. undo reinserts the frame at this index.
        removedIndex = shapeGroup.getFrames().indexOf(frame);
        AbstractSlide.updateFrameImages(frame);

        // delete timing info for animated shape
        savedTiming = null;
        final Timing timing = slide.getTiming();
        if (timing != null)
        {
            // The clone is taken before the timing is changed. undo hands it back through
            // slide.setTiming(savedTiming).
            savedTiming = (Timing) timing.clone();
            // In the two-child case the timing entry for the group's key is cleared, not the one
            // for the deleted shape's ID.
            if (otherFrame == null)
            {
                timing.removeTarget(shapeId, null);
            }
            else
            {
                timing.removeTarget(shapeGroup.getShapeId(), null);
            }
            timing.applyClickTrigger();
        }

        if (this.host.isEnabled())
        {
            quickpoint.runOnUiThread(new ShapeDeleteRunnable(this, quickpoint, slide));
        }

        return true;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
     */
    @Override
    public final boolean undo()
    {
        final BaseSlideController controller = this.host.getQuickpoint().getDocument();
        final AbstractSlide slide = controller.getSlide(slideIndex);
        final AbstractShapeGroup shapeGroup = removedFrame.getShapeGroup();

        //Restore the remained frame
        if (otherFrame != null)
        {
            otherFrame.getShapeGroup().removeFrame(otherFrame, false);
            // Only one of otherProperties and otherTransform is set, depending on the sibling's
            // type.
            if (otherProperties != null)
            {
                ((AbstractShape) otherFrame).setShapeProperties(otherProperties);
            }
            if (otherTransform != null)
            {
                otherFrame.setTransform(otherTransform);
            }
            shapeGroup.addFrame(otherFrame);
            shapeGroup.insertFrame(removedFrame, removedIndex);
            AbstractShapeGroup parentGroup = shapeGroup.getShapeGroup();
            parentGroup.insertFrame(shapeGroup, groupIndex);
            slide.b(shapeGroup);
        }
        else
        {
            shapeGroup.insertFrame(removedFrame, removedIndex);
            slide.b(removedFrame);
        }

        removedFrame.updateAncestorGroups();
        slide.setTiming(savedTiming);

        slide.e(false);
        host.getQuickpoint().invalidateSlides();

        // Thumbnails are refreshed only on tablets.
        if (ScreenSizeUtils.isTablet(host.getQuickpoint().getResources()))
        {
            host.getQuickpoint().getSlideList().updateThumbnail(slideIndex);
        }
        float centerX = controller.getSlideBounds().centerX();
        float centerY = controller.getSlideBounds().centerY();
        host.getQuickpoint().enterShapeEdit(slideIndex, removedFrame, centerX, centerY);

        return true;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
     */
    @Override
    public final void restoreState(final JSONObject savedState) throws JSONException
    {
        if (savedState == null)
        {
            return; // avoid NPE
        }
        if (savedState.has("slideIndex"))
        {
            this.slideIndex = savedState.getInt("slideIndex");
        }
        if (savedState.has("shapeId"))
        {
            this.shapeId = savedState.getInt("shapeId");
        }
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        // Only slideIndex and shapeId are persisted. The removed frame, the group layout and the
        // timing are not.
        final JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("slideIndex", this.slideIndex);
        json.put("shapeId", this.shapeId);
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

        ShapeDeleteAction that = (ShapeDeleteAction) o;

        // Equality uses only the persisted fields.
        if (shapeId != that.shapeId)
            return false;
        return !(slideIndex != that.slideIndex);
    }

    @Override
    public int hashCode()
    {
        int result = slideIndex;
        result = 31 * result + shapeId;
        return result;
    }

    @Override
    public String toString()
    {
        return "ShapeDeleteAction{" + "slideIndex=" + slideIndex + ", shapeId=" + shapeId + ", frame=" + removedFrame + ", otherFrame=" + otherFrame
               + ", otherFrameTransform=" + (otherProperties != null ? otherProperties.getTransform() : null) + '}';
    }
}
