/*
 * Models a shape transform element: flip flags, rotation and several other attributes, plus
 * offset, extent, child-offset and child-extent children. Parsed children are routed by type into
 * one field each, and attributes are kept as text except the two flips, which become Booleans.
 * Getters for child values return null when that child is absent, and setters create the child on
 * first use. setBounds and setScaledBounds fill the offset and extent from rectangle edges, and
 * setChildBounds fills the child offset and child extent the same way without scaling.
 */
package org.apache.poi.xslf.model.xfrm;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Ext;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Transform extends XSLFFullRoundtripContainer {
	private Off off;
	private ChExt chExt;
	private ChOff chOff;
	private Ext ext;

	/**
	 * Both flips start false, so a transform with no flip attributes reports no flip and writes
	 * none; no assignment in this class ever makes them null.
	 */
	private Boolean flipH = false;
	private Boolean flipV = false;
	/**
	 * Kept as raw text. Only rot has int accessors; kx through ty have none and are just written
	 * back unchanged.
	 */
	private String rot;
	private String kx;
	private String ky;
	private String sx;
	private String sy;
	private String tx;
	private String ty;

	public Transform() {
		super(DrawingMlNames.xfrmName);
	}

	public Transform(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Each child type has its own field, so a later child of the same type replaces the earlier
	 * one and any other type is dropped.
	 */
	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof Ext) {
			this.ext = (Ext) child;
		}

		if (child instanceof ChExt) {
			this.chExt = (ChExt) child;
		}

		if (child instanceof Off) {
			this.off = (Off) child;
		}

		if (child instanceof ChOff) {
			this.chOff = (ChOff) child;
		}

	}

	@Override
	protected final void storeAttribute(String attrName, String attrValue,
			String attrNS) {
		// Only "true" or "1" sets a flag; any other text, such as "0", "false" or "TRUE", clears
		// it.
		if (attrName.equals("flipV")) {
			flipV = (attrValue.equals("true") || attrValue.equals("1")) ? true
					: false;
		}

		if (attrName.equals("flipH")) {
			flipH = (attrValue.equals("true") || attrValue.equals("1")) ? true
					: false;
		}

		if (attrName.equals("rot")) {
			this.rot = attrValue;
		}

		if (attrName.equals("kx")) {
			this.kx = attrValue;
		}

		if (attrName.equals("ky")) {
			this.ky = attrValue;
		}

		if (attrName.equals("sx")) {
			this.sx = attrValue;
		}

		if (attrName.equals("sy")) {
			this.sy = attrValue;
		}

		if (attrName.equals("tx")) {
			this.tx = attrValue;
		}

		if (attrName.equals("ty")) {
			this.ty = attrValue;
		}

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// A flip is written only when true, as the text "true"; a false flip is omitted, so a
		// parsed "1" goes back out as "true".
		if (flipV != null && flipV) {
			attributes.put("flipV", flipV.toString());
		}
		if (flipH != null && flipH) {
			attributes.put("flipH", flipH.toString());
		}
		if (this.rot != null) {
			attributes.put("rot", this.rot);
		}
		if (this.kx != null) {
			attributes.put("kx", this.kx);
		}
		if (this.ky != null) {
			attributes.put("ky", this.ky);
		}
		if (this.sx != null) {
			attributes.put("sx", this.sx);
		}
		if (this.sy != null) {
			attributes.put("sy", this.sy);
		}
		if (this.tx != null) {
			attributes.put("tx", this.tx);
		}
		if (this.ty != null) {
			attributes.put("ty", this.ty);
		}
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Children are listed in the fixed order offset, extent, child offset, child extent,
		// whatever order they were read in.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

		if (this.off != null) {
			children.add(this.off);
		}

		if (this.ext != null) {
			children.add(this.ext);
		}

		if (this.chOff != null) {
			children.add(this.chOff);
		}

		if (this.chExt != null) {
			children.add(this.chExt);
		}
		return children;
	}

	public final int getRot() {
		// Returns 0 when rot is absent; non-numeric text throws NumberFormatException.
		return (this.rot != null) ? Integer.parseInt(rot) : 0;
	}

	public final void setRot(int rot) {
		this.rot = String.valueOf(rot);
	}

	/**
	 * Null means there is no offset child, unlike Off.getX, which gives 0 for an unset x inside an
	 * existing child.
	 */
	public final Integer getOffX() {
		return (off == null) ? null : off.getX();
	}

	/**
	 * Creates the offset child on first use. The other coordinate stays unset and is left out of
	 * the output until it is set too.
	 */
	public final void setOffX(int offX) {
		if (off == null) {
			off = new Off();
		}
		off.setX(offX);
	}

	public final Integer getOffY() {
		return (off == null) ? null : off.getY();
	}

	public final void setOffY(int offY) {
		if (off == null) {
			off = new Off();
		}
		off.setY(offY);
	}

	public final Integer getExtCx() {
		return (ext == null) ? null : ext.getCx();
	}

	public final void setExtCx(int extCx) {
		if (ext == null) {
			ext = new Ext();
		}
		ext.setCx(extCx);
	}

	public final Integer getExtCy() {
		return (ext == null) ? null : ext.getCy();
	}

	public final void setExtCy(int extCy) {
		if (ext == null) {
			ext = new Ext();
		}
		ext.setCy(extCy);
	}

	public final Integer getChOffX() {
		return (chOff == null) ? null : chOff.getX();
	}

	public final void setChOffX(int chOffX) {
		if (chOff == null) {
			chOff = new ChOff();
		}
		chOff.setX(chOffX);
	}

	public final Integer getChOffY() {
		return (chOff == null) ? null : chOff.getY();
	}

	public final void setChOffY(int chOffY) {
		if (chOff == null) {
			chOff = new ChOff();
		}
		chOff.setY(chOffY);
	}

	public final Integer getChExtCx() {
		return (chExt == null) ? null : chExt.getCx();
	}

	public final void setChExtCx(int chExtCx) {
		if (chExt == null) {
			chExt = new ChExt();
		}
		chExt.setCx(chExtCx);
	}

	public final Integer getChExtCy() {
		return (chExt == null) ? null : chExt.getCy();
	}

	public final void setChExtCy(int chExtCy) {
		if (chExt == null) {
			chExt = new ChExt();
		}
		chExt.setCy(chExtCy);
	}

	/**
	 * Sets flipH
	 */
	public final void setFlipH(boolean flipH) {
		this.flipH = flipH;
	}

	/**
	 * Returns flipH
	 */
	public final Boolean getFlipH() {
		// The null branch guarantees callers a non-null result.
		return flipH == null ? Boolean.FALSE : flipH;
	}

	/**
	 * Sets flipV
	 */
	public final void setFlipV(boolean flipV) {
		this.flipV = flipV;
	}

	/**
	 * Returns flipV
	 */
	public final Boolean getFlipV() {
		return flipV == null ? Boolean.FALSE : flipV;
	}

	/**
	 * The rectangle gives edges, not sizes; setScaledBounds turns them into width and height.
	 */
	public final void setBounds(Rect rect) {
		setBounds(rect.left, rect.top, rect.right, rect.bottom);
	}

	public final void setBounds(int left, int top, int right, int bottom) {
		setScaledBounds(left, top, right, bottom, 1, 1);
	}

	/**
	 * Offsets are stored as given and only width and height are scaled, then truncated toward
	 * zero. Example: left 10, right 110, scaleX 0.5 gives x 10 and cx (int)(100 * 0.5) = 50. A
	 * right edge left of the left edge gives a negative extent.
	 */
	public final void setScaledBounds(int left, int top, int right, int bottom, float scaleX, float scaleY) {

		if (off == null) {
			off = new Off();
		}
		off.setX(left);
		off.setY(top);

		if (ext == null) {
			ext = new Ext();
		}
		ext.setCx((int) ((right - left) * scaleX));
		ext.setCy((int) ((bottom - top) * scaleY));
	}

	/**
	 * Applies no scale, unlike setScaledBounds: the child extent is simply right minus left and
	 * bottom minus top, for example 0..200 gives cx 200.
	 */
	public final void setChildBounds(Rect rect) {
		int left = rect.left;
		int top = rect.top;
		int right = rect.right;
		int bottom = rect.bottom;
		if (chOff == null) {
			chOff = new ChOff();
		}
		chOff.setX(left);
		chOff.setY(top);

		if (chExt == null) {
			chExt = new ChExt();
		}
		chExt.setCx((int) (float) (right - left));
		chExt.setCy((int) (float) (bottom - top));

	}

	/**
	 * Absent children and attributes print as null.
	 */
	@Override
	public String toString() {
		return "Transform{" +
				"off=" + off +
				", chOff=" + chOff +
				", ext=" + ext +
				", chExt=" + chExt +
				", flipH='" + flipH + '\'' +
				", flipV='" + flipV + '\'' +
				", rot='" + rot + '\'' +
				", kx='" + kx + '\'' +
				", ky='" + ky + '\'' +
				", sx='" + sx + '\'' +
				", sy='" + sy + '\'' +
				", tx='" + tx + '\'' +
				", ty='" + ty + '\'' +
				'}';
	}
}
