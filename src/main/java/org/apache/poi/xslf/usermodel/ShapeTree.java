/*
 * Top-level shape group with flat access to its frames. ungroup walks the nested groups through
 * FramesIterable, and the id lookups, the state reset in aw and removeAllFrames all iterate that
 * flat sequence.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

import com.qo.logger.Logger2;

public class ShapeTree extends AbstractShapeGroup {
    public ShapeTree() {
        super(PmlElementNames.SP_TREE);
    }

    public ShapeTree(XmlPullParser parser) {
        super(parser);
    }

    /** Breaks hierarchical drawing into plain list of frames.
     * */
    public final Iterable<Frame> ungroup() {
        return new FramesIterable(this);
    }

    // the frames drop what animations left on them (position, size, turn, fill, visibility)
    public final void aw() {
        for (Frame frame : ungroup()) {
            frame.getFrameTransform().resetState();
        }
    }

    public final void removeAllFrames() {
        for (Frame frame : ungroup()) {
            // Each frame is handed to its own transform's detachFrame.
            frame.getFrameTransform().detachFrame(frame);
        }
    }

    public final Frame findFrameById(int id) {
        for (Frame frame : ungroup()) {
            // Frames that are themselves a ShapeTree are skipped even when their id matches. The
            // first matching frame in traversal order wins.
            if (frame.getShapeId() == id && !(frame instanceof ShapeTree)) {
                return frame;
            }
        }
        return null;
    }

    public final Frame getFrameById(int id) {
        Frame result = findFrameById(id);
        // Unlike findFrameById, which returns null, a missing id here is reported by throwing.
        if (result == null) {
            throw new IndexOutOfBoundsException();
        }
        return result;
    }

    @Override
    public final void removeFrame(Frame frame, boolean isGroupShape) {
        // A frame this group does not hold is only logged. The remove call and attachToSlide still
        // run for it.
        if (!getFrames().contains(frame)) {
            Logger2.debug("Group doesn't have a frame you tried to remove.".concat(toString()));
        }
        getFrames().remove(frame);
        attachToSlide(frame);
    }

}
