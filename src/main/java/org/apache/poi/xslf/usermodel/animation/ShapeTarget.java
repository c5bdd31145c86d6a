/*
 * Models a shape target that is identified by a numeric spid and holds optional background,
 * sub-shape, text, graphic and OLE chart children. Each kind of child sits in its own field. The
 * text child's range can be read as a start/end pair or moved by an offset, and TargetElement
 * forwards its range calls here.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.apache.poi.xslf.usermodel.BackGround;
import org.apache.poi.xslf.usermodel.CharacterRange;
import org.xmlpull.v1.XmlPullParser;

public class ShapeTarget extends AnimationNode {

	private Integer spid;

	private BackGround bg;

	private SubShape subSp;

	private XSLFRoundtripObject graphicEl;

	private TextElement txEl;

	private XSLFRoundtripObject oleChartEl;

	public ShapeTarget() {
		super(PmlElementNames.SP_TGT);
	}

	public ShapeTarget(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
		// spid is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException.
		if (fullName.equals("spid"))
			spid = Integer.valueOf(a_value);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if (spid != null)
			attrs.put("spid", spid.toString());
		return attrs;
	}

	/**
	 * Typed children are matched by class. The graphic and OLE chart elements are told apart only
	 * by element name and are kept as generic roundtrip objects. A repeated child of one kind
	 * replaces the earlier one.
	 */
	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof BackGround)
			bg = (BackGround) child;
		else if (child instanceof SubShape)
			subSp = (SubShape) child;
		else if (child instanceof TextElement)
			txEl = (TextElement) child;
		else if (child.getFullName().equals(PmlElementNames.GRAPHIC_EL))
			graphicEl = (XSLFRoundtripObject) child;
		else if (child.getFullName().equals(PmlElementNames.OLE_CHART_EL))
			oleChartEl = (XSLFRoundtripObject) child;

	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// The order is fixed and does not follow the parse order: background, sub-shape, OLE
		// chart, text, graphic.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (bg != null)
			children.add(bg);
		if (subSp != null)
			children.add(subSp);
		if (oleChartEl != null)
			children.add(oleChartEl);
		if (txEl != null)
			children.add(txEl);
		if (graphicEl != null)
			children.add(graphicEl);
		return children;
	}

	public final Integer getSpid() {
		return spid;
	}

	public final Integer[] getTextRange() {
		Integer[] range = null;
		// Null when there is no text child or its range is a CharacterRange. Otherwise a range
		// with start 2 and end 5 gives {2, 5}.
		if (txEl != null && !(txEl.getRange() instanceof CharacterRange))
			range = new Integer[] { ((Range) txEl.getRange()).start, ((Range) txEl.getRange()).end };
		return range;
	}

	public final boolean hasBackground() {
		return bg != null;
	}

	public final void shiftRange(int shift) {
		// Moves both ends by the same amount, so a shift of 3 turns 2..5 into 5..8. Nothing
		// happens when there is no text child.
		if (txEl != null) {
			((Range) txEl.getRange()).start = ((Range) txEl.getRange()).start + shift;
			((Range) txEl.getRange()).end = ((Range) txEl.getRange()).end + shift;
		}
	}
}
