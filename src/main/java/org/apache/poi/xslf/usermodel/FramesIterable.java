package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The frames of a group and, depth first, of the groups inside it, as one flat sequence: each
 * group comes before its own frames.
 */
final class FramesIterable implements Iterable<Frame> {
    private final AbstractShapeGroup group;

    FramesIterable(AbstractShapeGroup group) {
        this.group = group;
    }

    @Override
    public Iterator<Frame> iterator() {
        final List<Frame> frames = new ArrayList<Frame>();
        collect(group, frames);
        return frames.iterator();
    }

    private static void collect(AbstractShapeGroup group, List<Frame> frames) {
        for (final Frame frame : group.getFrames()) {
            frames.add(frame);
            if (frame instanceof AbstractShapeGroup) {
                collect((AbstractShapeGroup) frame, frames);
            }
        }
    }
}
