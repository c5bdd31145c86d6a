package com.qo.android.pdflib.pdf;

import android.graphics.Path;

import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

/**
 * The part of the graphics state that the display list keeps: the clip (a rectangle and any clip
 * paths), the state flags and the soft mask group, saved and restored with q and Q.
 */
final class ClipState {
	XYRect clipRect;
	Path[] clipPaths;
	int flags;
	Vector<RenderObject> groupElements;
	ClipState parent;

	/** The clip paths, or null when the clip is the rectangle alone. */
	Path[] getPaths() {
		return clipPaths;
	}

	/** Adds a clip path (1 winding, 5 even-odd, 2 outline); the fill type follows the rule. */
	void addPath(Path path, short rule) {
		path.setFillType(rule == 5 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
		int n = clipPaths == null ? 0 : clipPaths.length;
		Path[] paths = new Path[n + 1];
		if (n > 0) {
			System.arraycopy(clipPaths, 0, paths, 0, n);
		}
		paths[n] = path;
		clipPaths = paths;
	}
}
