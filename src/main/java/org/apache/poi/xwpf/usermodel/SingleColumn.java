/*
 * Holds one column's width and a space value as ints. They are set by the two-int constructor,
 * parsed in a(xpp) or restored by readFrom, and written back by writeTo. c() returns the width and
 * d() returns the space.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class SingleColumn extends XPOIStubObject implements Persistent {

	private static final long serialVersionUID = 6993420021657969379L;
	private int columnWidth;
	private int columnSpace;

	public SingleColumn() {

	}

	public SingleColumn(final int width, final int space) {
		this.columnWidth = width;
		this.columnSpace = space;
	}

	@Override
	public final void readFrom(JsonReader src) throws IOException {
		this.columnWidth = src.readInteger("columnWidth");
		this.columnSpace = src.readInteger("columnSpace");
	}

	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeInteger(this.columnWidth, "columnWidth");
		out.writeInteger(this.columnSpace, "columnSpace");
	}

	@Override
	public final void a(XmlPullParser xpp) {
		super.a(xpp);
		String val;

		// After the superclass step, 'space' and 'w' are parsed with Integer.parseInt. A missing
		// key keeps the current value, which is 0 on a new instance, and non-numeric text throws
		// NumberFormatException.
		val = this.h("space");
		if (val != null) {
			this.columnSpace = java.lang.Integer.parseInt(val);
		}

		val = this.h("w");
		if (val != null) {
			this.columnWidth = java.lang.Integer.parseInt(val);
		}
	}
	
	public final int c() {
		return this.columnWidth;
	}
	
	public final int d() {
		return this.columnSpace;
	}

}
