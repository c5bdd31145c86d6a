/*
 * Holds seven page margin values as nullable Integers. a(xpp) runs the superclass step, then
 * parses each value that h returns under the short keys bottom, footer, gutter, header, left,
 * right and top into the matching field. onChildrenRead only calls reset(). readFrom and writeTo
 * carry the same seven values under the field names, and plain setters and getters change or
 * expose them.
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
 * This class holds all page margin information.
 */
public class PageMarginsInfo extends XPOIStubObject implements Persistent,
		Serializable {
	private static final long serialVersionUID = 144267677L;

	/**
	 * Being Integer, an absent margin stays null and can be told apart from an explicit 0.
	 */
	private Integer bottomMargin;
	private Integer leftMargin;
	private Integer rightMargin;
	private Integer topMargin;
	private Integer footer;
	private Integer gutter;
	private Integer header;

	public PageMarginsInfo() {

	}

	// ///////////////////the persistence
	// handlers/////////////////////////////////////////////////////////////////

	@Override
	public final void readFrom(JsonReader src) throws IOException {
		// The keys here are the field names, not the short keys used in a(xpp).
		this.bottomMargin = src.readInteger("bottomMargin");
		this.leftMargin = src.readInteger("leftMargin");
		this.rightMargin = src.readInteger("rightMargin");
		this.topMargin = src.readInteger("topMargin");
		this.footer = src.readInteger("footer");
		this.gutter = src.readInteger("gutter");
		this.header = src.readInteger("header");
	}

	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeInteger(this.bottomMargin, "bottomMargin");
		out.writeInteger(this.leftMargin, "leftMargin");
		out.writeInteger(this.rightMargin, "rightMargin");
		out.writeInteger(this.topMargin, "topMargin");
		out.writeInteger(this.footer, "footer");
		out.writeInteger(this.gutter, "gutter");
		out.writeInteger(this.header, "header");

	}

	@Override
	public final void a(XmlPullParser xpp) {
		super.a(xpp);
		String val;

		// The keys differ from the field names: 'bottom' fills bottomMargin, 'left' fills
		// leftMargin and so on, while footer, gutter and header keep their names. Each value goes
		// through Integer.parseInt, so '1440' becomes 1440. A non-numeric or decimal value such as
		// '1440.5' throws NumberFormatException and stops the remaining lookups.
		val = this.h("bottom");
		if (val != null) {
			this.bottomMargin = java.lang.Integer.parseInt(val);
		}

		val = this.h("footer");
		if (val != null) {
			this.footer = java.lang.Integer.parseInt(val);
		}

		val = this.h("gutter");
		if (val != null) {
			this.gutter = java.lang.Integer.parseInt(val);
		}

		val = this.h("header");
		if (val != null) {
			this.header = java.lang.Integer.parseInt(val);
		}

		val = this.h("left");
		if (val != null) {
			this.leftMargin = java.lang.Integer.parseInt(val);
		}

		val = this.h("right");
		if (val != null) {
			this.rightMargin = java.lang.Integer.parseInt(val);
		}

		val = this.h("top");
		if (val != null) {
			this.topMargin = java.lang.Integer.parseInt(val);
		}
	}

	@Override
	public final void onChildrenRead() {
		this.reset();
	}

	public final void setBottomMargin(Integer bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public final void setLeftMargin(Integer leftMargin) {
		this.leftMargin = leftMargin;
	}

	public final void setRightMargin(Integer rightMargin) {
		this.rightMargin = rightMargin;
	}

	public final void setTopMargin(Integer topMargin) {
		this.topMargin = topMargin;
	}

	public final void setFooter(Integer footer) {
		this.footer = footer;
	}

	public final void setGutter(Integer gutter) {
		this.gutter = gutter;
	}

	public final void setHeader(Integer header) {
		this.header = header;
	}

	public final Integer getBottomMargin() {
		return bottomMargin;
	}

	public final Integer getLeftMargin() {
		return leftMargin;
	}

	public final Integer getRightMargin() {
		return rightMargin;
	}

	public final Integer getTopMargin() {
		return topMargin;
	}

	public final Integer getFooter() {
		return footer;
	}

	public final Integer getGutter() {
		return gutter;
	}

	public final Integer getHeader() {
		return header;
	}

	@Override
	public String toString() {
		// Each field goes on its own line, and an unset one prints as null, for example
		// 'bottomMargin=1440' followed by ', leftMargin=null'.
		return "PageMarginsInfo" + '{' + "\n" + "bottomMargin="
				+ bottomMargin + "\n" + ", leftMargin=" + leftMargin + "\n"
				+ ", rightMargin=" + rightMargin + "\n" + ", topMargin="
				+ topMargin + "\n" + ", footer=" + footer + "\n" + ", gutter="
				+ gutter + "\n" + ", header=" + header + "\n" + '}';
	}
}
