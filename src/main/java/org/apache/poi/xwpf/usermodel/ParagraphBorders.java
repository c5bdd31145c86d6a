/*
 * Holds up to six paragraph borders (bar, between, bottom, left, right and top), each as a
 * BorderProperties or null. onChildrenRead builds one BorderProperties per child whose P_() equals
 * one of the six names in the WordprocessingML main namespace, then calls reset(). readFrom and
 * writeTo persist the six borders as tagged values under the field names, and getters expose them.
 * The class declares no setters, so only these two paths assign the borders.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class ParagraphBorders extends XPOIStubObject implements Persistent {

	private static final long serialVersionUID = 1939498825282729113L;
	private BorderProperties bar;
	private BorderProperties between;
	private BorderProperties bottom;
	private BorderProperties left;
	private BorderProperties right;
	private BorderProperties top;

	public ParagraphBorders() {
	}

	@Override
	public final void onChildrenRead() {
		final XPOIFullName BAR = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"bar");
		final XPOIFullName BETWEEN = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"between");
		final XPOIFullName BOTTOM = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"bottom");
		final XPOIFullName LEFT = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"left");
		final XPOIFullName RIGHT = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"right");
		final XPOIFullName TOP = XPOIFullName.a(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"top");

		if (children != null) {
			// Children matching none of the six names are ignored, and for a repeated name the
			// last child wins. If children is null, every border keeps its previous value, which
			// is null on a new instance.
			for (final XPOIStubObject s : children) {
				if (BAR.equals(s.P_())) {
					bar = new BorderProperties(s);
				} else if (BETWEEN.equals(s.P_())) {
					between = new BorderProperties(s);
				} else if (BOTTOM.equals(s.P_())) {
					bottom = new BorderProperties(s);
				} else if (LEFT.equals(s.P_())) {
					left = new BorderProperties(s);
				} else if (RIGHT.equals(s.P_())) {
					right = new BorderProperties(s);
				} else if (TOP.equals(s.P_())) {
					top = new BorderProperties(s);
				}
			}
		}

		// reset() comes only after the loop, once every matching child has been turned into a
		// BorderProperties.
		this.reset();
	}

	/**
	 * @return the bar
	 */
	public final BorderProperties getBar() {
		return bar;
	}

	/**
	 * @return the between
	 */
	public final BorderProperties getBetween() {
		return between;
	}

	/**
	 * @return the bottom
	 */
	public final BorderProperties getBottom() {
		return bottom;
	}

	/**
	 * @return the left
	 */
	public final BorderProperties getLeft() {
		return left;
	}

	/**
	 * @return the right
	 */
	public final BorderProperties getRight() {
		return right;
	}

	/**
	 * @return the top
	 */
	public final BorderProperties getTop() {
		return top;
	}

	@Override
	public final void readFrom(JsonReader src) throws IOException {
		// A tagged value that is not a BorderProperties makes the cast throw ClassCastException.
		// The keys must stay the same as in writeTo.
		this.bar = (BorderProperties) src.readTagged("bar");
		this.between = (BorderProperties) src.readTagged("between");
		this.bottom = (BorderProperties) src.readTagged("bottom");
		this.left = (BorderProperties) src.readTagged("left");
		this.right = (BorderProperties) src.readTagged("right");
		this.top = (BorderProperties) src.readTagged("top");

	}

	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeTagged(this.bar, "bar");
		out.writeTagged(this.between, "between");
		out.writeTagged(this.bottom, "bottom");
		out.writeTagged(this.left, "left");
		out.writeTagged(this.right, "right");
		out.writeTagged(this.top, "top");
	}

}
