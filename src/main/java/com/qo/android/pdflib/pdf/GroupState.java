package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.render.GroupObject;
import com.qo.android.am.pdflib.render.RenderObject;

import java.util.Vector;

/**
 * One open transparency group: the elements drawn into it and the list it interrupted.
 */
final class GroupState {
	Vector<RenderObject> elements;
	Vector<RenderObject> savedElements;
	GroupObject group;
	GroupState parent;
	boolean active;
}
