package org.apache.poi.xslf.usermodel;

import android.graphics.RectF;

import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.presentation.ImageCache;
import com.qo.logger.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Group of frames; frames are written after any content part and the inherited children. A group
 * left holding a single frame dissolves into its parent.
 */
public abstract class AbstractShapeGroup extends AbstractShape
{
    private ArrayList<Frame> frames = new ArrayList<Frame>();
    private XSLFRoundtripObject contentPart;
    public boolean patriarch; // true if 2003 shapetree

    public AbstractShapeGroup(XPOIFullName id)
    {
        super(id);
    }

    public AbstractShapeGroup(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();
    }

    /**
     * A content part child is kept in its own field so getChildren can put it first; it is also
     * passed to the superclass.
     */
    @Override
    protected final void storeChild(XPOIStubObject child)
    {
        super.storeChild(child);
        if (child.getFullName().equals(PmlElementNames.CONTENT_PART))
        {
            contentPart = (XSLFRoundtripObject) child;
        }
    }

    /**
     * All attributes are dropped, and getAttributes returns null.
     */
    @Override
    protected final void storeAttribute(String attName, String value, String namespace)
    {
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        return null;
    }

    /**
     * Output order is the content part, then the inherited children, then the frames.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        List<XPOIStubObject> wholeList = new ArrayList<XPOIStubObject>();
        if (contentPart != null)
        {
            wholeList.add(contentPart);
        }
        wholeList.addAll(super.getChildObjects());
        wholeList.addAll(frames);
        return wholeList;
    }

    /**
     * Only the frame list is cleared; the content part is kept.
     */
    @Override
    protected final void clearStore()
    {
        frames = new ArrayList<Frame>();
    }

    /**
     * Ratio of outer width to child width, each cut to an int first. For example, width 200 and
     * child width 100 give 2.0. A zero child width gives Infinity or NaN rather than an exception.
     */
    public final float getScaleX()
    {
        float x = getShapeProperties().getTransform().getChExtCx().intValue();
        return getShapeProperties().getTransform().getExtCx().intValue() / x;
    }

    public final float getScaleY()
    {
        float y = getShapeProperties().getTransform().getChExtCy().intValue();
        return getShapeProperties().getTransform().getExtCy().intValue() / y;
    }

    /**
     * Union of the bounding boxes of the group's frames, in the group's child coordinates.
     */
    public final android.graphics.Rect computeBounds()
    {
        android.graphics.Rect result = null;
        for (Frame frame : frames)
        {
            if (result == null)
            {
                result = frame.getBoundingBox();
            }
            else
            {
                result.union(frame.getBoundingBox());
            }
        }
        return result != null ? result : new android.graphics.Rect();
    }

    /**
     * Returns the contents of the group.
     */
    public final List<Frame> getFrames()
    {
        return frames;
    }

    @Override
    public final void setExtensions(Set<String> filterSet)
    {
        for (Frame frame : frames)
        {
            frame.setExtensions(filterSet);
        }
    }

    // ============================== Frame management
    // ==============================================

    public final void addFrame(Frame frame)
    {
        insertFrame(frame, frames.size());
    }

    /**
     * Throws if the frame is already in this group. The frame's shape ID is registered before it
     * is inserted. The group and parent links are set afterwards.
     */
    public final void insertFrame(Frame frame, int index)
    {
        if (frames.contains(frame))
        {
            throw new IllegalArgumentException("Can't put a frame into the group twice.");
        }
        Presentation.updateShapeIdMax(frame.getShapeId());
        frames.add(index, frame);
        frame.setShapeGroup(this);
        frame.setParent(this);
    }

    /**
     * Remove a frame from the group.
     * 
     * @param forReal - if true, this event is a result of not wanting to be in
     *            the group. Side effects such as ungrouping will occur. If
     *            false, we are just updating group linkages.
     */
    public void removeFrame(Frame frame, boolean forReal)
    {
        if (!frames.contains(frame))
            Logger.debug("Group doesn't have a frame you tried to remove." + toString());
        frames.remove(frame);

        if (forReal)
        {
            // unneeded group
            if (frames.size() == 1)
            {
                ungroup();
            }
            // cascade up the chain
            frame.updateAncestorGroups();
        }
        attachToSlide(frame);
    }

    /**
     * Does nothing without a slide. A 2003 shape only has its picture released from the image
     * cache. Any other frame is attached to the slide.
     */
    protected final void attachToSlide(Frame frame)
    {
        if (abstractSlide != null)
        {
            if (frame instanceof AbstractShape && frame.isFrame2003())
            {
                ImageCache pictureCache = abstractSlide.getDocument().getImageCache();
                AbstractShape oldFrame = (AbstractShape) frame;
                XBlipFill oldPicture = oldFrame.getPictureBlipFill();
                if (oldPicture != null && oldPicture.getImageProvider() != null)
                {
                    pictureCache.releaseImage(oldPicture.getImageProvider().getUrl());
                }
            }
            else
            {
                abstractSlide.attachFrame(frame, abstractSlide);
            }
            abstractSlide.setDirty(true);
        }
    }

    /**
     * Remove this group and promote it's children.
     */
    private void ungroup()
    {
        if (!(this instanceof ShapeTree))
        {
            updateChildren();
            // get the parent
            AbstractShapeGroup parent = this.getShapeGroup();

            for (Frame child : this.frames)
            {
                // updateChildren() above has already folded this group's transform into the
                // child, so the child keeps its place once it is outside the group.
                // put them where this group was
                parent.insertFrame(child, parent.frames.indexOf(this));
                child.setShapeGroup(parent);
                child.setParent(parent);
                if (isFrame2003() && parent instanceof ShapeTree && child instanceof ShapeGroup)
                {
                    // that is a 2003 shapetree.
                    ((ShapeGroup) child).patriarch = true;
                }
            }
            // Cleared before the removal so this group holds no frames once the parent drops it.
            this.frames.clear();

            // the parent should no longer contain the group.
            parent.removeFrame(this, true);
        }
    }

    /**
     * Marks the group dirty and passes the flag on to all children.
     */
    @Override
    public final void setDirty(boolean dirty)
    {
        super.setDirty(true); // always true for groups
        for (Frame frame : frames)
        {
            frame.setDirty(dirty);
        }
    }

    /**
     * Makes a copy of the group. The children are cloned and relinked to the
     * copy.
     * 
     * @return a copy of the object with links in place.
     */
    @Override
    public Object clone()
    {
        AbstractShapeGroup copy = (AbstractShapeGroup) super.clone();
        copy.frames = new ArrayList<Frame>();
        for (Frame frame : this.frames)
        {
            Frame clonedFrame = (Frame) frame.clone();
            clonedFrame.setParent(copy);
            clonedFrame.onChildrenRead();
        }
        return copy;
    }

    @Override
    public final RectF getLogicalBounds()
    {
        // Starts from the group's own bounds and widens them to cover each frame. Each frame's
        // logical size is placed at the top-left corner of its geometry bounds. For example, a
        // 10x5 frame with its geometry at (3,4) covers 3..13 by 4..9.
        RectF maxBounds = super.getLogicalBounds();
        for (Frame frame : frames)
        {
            RectF frameBounds = frame.getLogicalBounds();
            RectF intBounds = frame.getGeometryBounds();
            frameBounds.set(intBounds.left, intBounds.top, intBounds.left
                            + frameBounds.width(), intBounds.top + frameBounds.height());
            if (frameBounds.top < maxBounds.top)
            {
                maxBounds.top = frameBounds.top;
            }
            if (frameBounds.left < maxBounds.left)
            {
                maxBounds.left = frameBounds.left;
            }
            if (frameBounds.right > maxBounds.right)
            {
                maxBounds.right = frameBounds.right;
            }
            if (frameBounds.bottom > maxBounds.bottom)
            {
                maxBounds.bottom = frameBounds.bottom;
            }
        }

        return maxBounds;
    }
}
