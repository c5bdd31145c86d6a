/*
 * Holds one vector of render objects; RenderKey can keep 256 of these in its shapeTable.
 */
package com.qo.android.am.pdflib.render;

import java.util.Vector;

public final class ShapeList
{
	//
	// Members:
	//

	public Vector<RenderObject> items;

	//
	// Constructors:
	//

	public ShapeList(Vector<RenderObject> items)
	{
		this.items = items;
	}

}
