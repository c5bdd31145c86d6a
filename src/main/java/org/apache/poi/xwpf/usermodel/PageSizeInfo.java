/*
 * Keeps a page's width and height in twips, its orientation string and an integer paper code.
 * a(xpp) fills them from the h values for w, h, orient and code after the superclass step. Width
 * and height go through setters that ignore values not above zero. readFrom and writeTo persist
 * the four fields, and equals and hashCode compare all four, so equal page sizes hash alike.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class holds all page size information.
 */
public class PageSizeInfo extends XPOIStubObject implements Persistent,
		Serializable {
	private static final long serialVersionUID = 156777222L;

	// default values are 8.5" x 11", in twips.
	private int width = 12240;
	private int height = 15840;

	private String orientation;
	private int paperCode;

	public PageSizeInfo() {

	}

	// ///////////////////the persistence
	// handlers/////////////////////////////////////////////////////////////////
	@Override
	public final void readFrom(JsonReader src) throws IOException {
		// Unlike a(xpp), readFrom assigns width and height directly, so a stored 0 or negative
		// size is taken as it is.
		this.width = src.readInteger("width");
		this.height = src.readInteger("height");
		this.orientation = src.readString("orientation");
		this.paperCode = src.readInteger("paperCode");
	}

	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeInteger(this.width, "width");
		out.writeInteger(this.height, "height");
		out.writeString(this.orientation, "orientation");
		out.writeInteger(this.paperCode, "paperCode");
	}

	@Override
	public final void a(XmlPullParser xpp) {
		super.a(xpp);
		String val = this.h("w");
		if (val != null) {
			// Goes through setWidth(int) so that "0" or a negative value keeps the previous width.
			// Non-integer text throws NumberFormatException.
			this.setWidth(java.lang.Integer.parseInt(val));
		}

		val = this.h("h");
		if (val != null) {
			this.setHeight(java.lang.Integer.parseInt(val));
		}

		val = h("orient");
		if (val == null) {
			// After parsing, orientation is never null. Only setOrientation(String) or readFrom can
			// set it to null.
			val = "portrait"; // default
		}
		this.orientation = val;

		val = h("code");
		if (val != null) {
			// Unlike w and h, the code is stored with no range check. A missing code leaves
			// paperCode unchanged, which is 0 on a new instance.
			this.paperCode = java.lang.Integer.parseInt(val);
		}
	}

	@Override
	public final void onChildrenRead() {
		this.reset();
	}

	/**
	 * Zero and negative widths are dropped silently, so the width stays positive unless readFrom
	 * set it.
	 */
	public final void setWidth(int pageWidth) {
		if (pageWidth > 0) {
			this.width = pageWidth;
		}
	}

	public final void setHeight(int pageHeight) {
		if (pageHeight > 0) {
			this.height = pageHeight;
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public final String getOrientation() {
		return this.orientation;
	}

	public final void setPaperCode(int paperCode) {
		this.paperCode = paperCode;
	}

	public final int getPaperCode() {
		return this.paperCode;
	}

	@Override
	public boolean equals(final Object obj) {
		// getClass() is compared exactly, so an instance of a subclass never equals a
		// PageSizeInfo.
		if (obj == null || obj.getClass() != PageSizeInfo.class) {
			return false;
		}

		final PageSizeInfo that = (PageSizeInfo) obj;

		return this.width == that.width && this.height == that.height
				&& (this.orientation == null ? that.orientation == null : this.orientation.equals(that.orientation))
				&& this.paperCode == that.paperCode;
	}

	@Override
	public int hashCode() {
		// With the defaults 12240 by 15840, null orientation and code 0, the steps give 12240,
		// then 31*12240+15840 = 395280, then 12253680, then 379864080.
		int result = this.width;
		result = 31 * result + this.height;
		result = 31 * result + (this.orientation == null ? 0 : this.orientation.hashCode());
		result = 31 * result + this.paperCode;
		return result;
	}
}
