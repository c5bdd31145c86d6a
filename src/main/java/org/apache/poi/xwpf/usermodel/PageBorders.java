/*
 * Collects page border settings: three strings (display, offsetFrom and zOrder) and one
 * BorderProperties per side. onChildrenRead fills the strings from the value h returns for each
 * key. It fills the sides from child objects whose P_() matches a side name in the
 * WordprocessingML main namespace, then calls reset(). readFrom and writeTo persist the same seven
 * values under fixed keys. The one-letter getters expose them: c through e return the strings, and
 * f through i return the left, right, top and bottom borders.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class PageBorders extends XPOIStubObject implements Persistent,
		Serializable {
	private static final long serialVersionUID = 1;
	private String display;
	private String offsetFrom;
	private String zOrder;
	BorderProperties bottomBorder;
	BorderProperties leftBorder;
	BorderProperties rightBorder;
	BorderProperties topBorder;

	public PageBorders() {

	}

	// //////////// functions ////////////////

	public final String c() {
		return display;
	}

	public final String d() {
		return offsetFrom;
	}

	public final String e() {
		return zOrder;
	}

	public final BorderProperties f() {
		return leftBorder;
	}

	public final BorderProperties g() {
		return rightBorder;
	}

	public final BorderProperties h() {
		return topBorder;
	}

	public final BorderProperties i() {
		return bottomBorder;
	}

	// ///////////////////the persistence
	// handlers/////////////////////////////////////////////////////////////////

	@Override
	public final void readFrom(JsonReader src) throws IOException {
		this.display = src.readString("display");
		this.offsetFrom = src.readString("offsetFrom");
		this.zOrder = src.readString("zOrder");
		// The cast throws ClassCastException if the tagged value under a key is not a
		// BorderProperties.
		leftBorder = (BorderProperties) src.readTagged("leftBorder");
		rightBorder = (BorderProperties) src.readTagged("rightBorder");
		topBorder = (BorderProperties) src.readTagged("topBorder");
		bottomBorder = (BorderProperties) src.readTagged("bottomBorder");
	}

	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeString(this.display, "display");
		out.writeString(this.offsetFrom, "offsetFrom");
		out.writeString(this.zOrder, "zOrder");
		out.writeTagged(this.leftBorder, "leftBorder");
		out.writeTagged(this.rightBorder, "rightBorder");
		out.writeTagged(this.topBorder, "topBorder");
		out.writeTagged(this.bottomBorder, "bottomBorder");
	}

	/**
	 * Adds nothing to the superclass step; the fields here are filled only in onChildrenRead.
	 */
	@Override
	public final void a(XmlPullParser xpp) {

		super.a(xpp);
	}

	@Override
	public final void onChildrenRead() {
		final XPOIFullName bottom = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"bottom");
		final XPOIFullName left = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"left");
		final XPOIFullName right = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"right");
		final XPOIFullName top = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"top");

		String value = null;

		// A null value leaves the field as it was, so display, offsetFrom and zOrder keep any
		// earlier setting rather than turning null.
		value = this.h("display");
		if (value != null) {
			this.display = value;
		}

		value = this.h("offsetFrom");
		if (value != null) {
			this.offsetFrom = value;
		}

		value = this.h("zOrder");
		if (value != null) {
			this.zOrder = value;
		}

		if (this.children != null) {
			// Each child is checked against the four side names, and other children are skipped.
			// If a side appears twice, the later child replaces the earlier one. With null
			// children, all four borders keep their previous values.
			for (final XPOIStubObject s : this.children) {
				if (left.equals(s.P_())) {
					this.leftBorder = new BorderProperties(
							s);
				} else if (right.equals(s.P_())) {
					this.rightBorder = new BorderProperties(
							s);
				} else if (bottom.equals(s.P_())) {
					this.bottomBorder = new BorderProperties(
							s);
				} else if (top.equals(s.P_())) {
					this.topBorder = new BorderProperties(
							s);
				}
			}
		}

		this.reset();

	}

}
