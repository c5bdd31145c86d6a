/*
 * Groups vector paths into one layout item whose bounds, width, height and area come from a single
 * path. With the first constructor that is the path passed in, clipped when it has a clip
 * rectangle; with the second it is element 0 of the vector, unclipped. Width and height are raised
 * to at least 1, so a degenerate box still gets area 1. addPaths appends paths without changing
 * any of these measurements.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.PathObject;

import java.util.Vector;

public final class PathGroup {
    public Vector<PathObject> paths;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    boolean closed;
    boolean flipped;
    public int index;
    public int width;
    public int height;
    public int area;
    boolean stroked;
    boolean selected;

    public PathGroup(PathObject path, boolean dummy0, boolean dummy1, int dummy2) {
        this.paths = new Vector(25, 15);
        this.paths.addElement(path);
        // Use the intersection with the clip rectangle when one is present
        if (path.clipBounds != null) {
            this.minX = Math.max(path.bounds.x, path.clipBounds.x);
            this.minY = Math.max(path.bounds.y, path.clipBounds.y);
            this.maxX = Math.min(path.bounds.x + path.bounds.width, path.clipBounds.x + path.clipBounds.width);
            this.maxY = Math.min(path.bounds.y + path.bounds.height, path.clipBounds.y + path.clipBounds.height);
        } else {
            this.minX = path.bounds.x;
            this.minY = path.bounds.y;
            this.maxX = path.bounds.x + path.bounds.width;
            this.maxY = path.bounds.y + path.bounds.height;
        }

        this.closed = dummy0;
        this.flipped = dummy1;
        this.index = dummy2;
        // A clip that misses the path leaves maxX below minX, and width is then forced to 1. For
        // example, a path at x 0..10 clipped to x 20..30 gets minX 20, maxX 10 and width 1.
        this.width = this.maxX - this.minX;
        if (this.width <= 0) {
            this.width = 1;
        }

        this.height = this.maxY - this.minY;
        if (this.height <= 0) {
            this.height = 1;
        }

        this.area = this.width * this.height;
        // The group is marked stroked when flag bit 1 is set and either bit 4 is clear or the
        // stroke width is at most 5. Flags 5 with width 3 qualifies; flags 5 with width 8 does
        // not.
        if ((path.flags & 1) != 0) {
            if ((path.flags & 4) == 0) {
                this.stroked = true;
            } else if (path.strokeWidth <= 5) {
                this.stroked = true;
            }
        }

        this.selected = false;
    }

    /**
     * The vector must hold at least one path, because elementAt(0) throws otherwise. closed,
     * flipped and index take fixed values, and the dummy arguments are ignored.
     */
    public PathGroup(Vector<PathObject> paths, boolean dummy0, boolean dummy1, int dummy2) {
        this.paths = paths;
        PathObject path = this.paths.elementAt(0);
        this.minX = path.bounds.x;
        this.minY = path.bounds.y;
        this.maxX = path.bounds.x + path.bounds.width;
        this.maxY = path.bounds.y + path.bounds.height;
        this.closed = false;
        this.flipped = false;
        this.index = 0;
        this.width = this.maxX - this.minX;
        if (this.width <= 0) {
            this.width = 1;
        }

        this.height = this.maxY - this.minY;
        if (this.height <= 0) {
            this.height = 1;
        }

        this.area = this.width * this.height;
        if ((path.flags & 1) != 0) {
            if ((path.flags & 4) == 0) {
                this.stroked = true;
            } else if (path.strokeWidth <= 5) {
                this.stroked = true;
            }
        }

        this.selected = false;
    }

    public final void addPaths(Vector<PathObject> paths) {
        this.paths.addAll(paths);
    }
}
