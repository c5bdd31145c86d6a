package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the locking attributes of a shape
 *
 */
public class Locks extends XSLFFullRoundtripContainer {

	/**
	 * noAdjustHandles
	 * (Disallow Shape Adjustment)
	 * 
	 * For a shape, this attribute specifies whether
	 * a shape can have its adjustment values changed.
	 */
	private String noAdjustHandles;

	/**
	 * noChangeArrowheads
	 * (Disallow Arrowhead Changes)
	 * 
	 * This attribute specifies whether a connector's
	 * arrowhead properties can be changed.
	 */
	private String noChangeArrowheads;

	/**
	 * noChangeAspect
	 * (Disallow Aspect Ratio Change)
	 * 
	 * This attribute specifies whether an object's
	 * aspect ratio should always be maintained.
	 */
	private String noChangeAspect;

	/**
	 * noChangeShapeType
	 * (Disallow Shape Type Change)
	 * 
	 * This attribute specifies whether a shape's
	 * shape type can be changed.
	 */
	private String noChangeShapeType;

	/**
	 * noEditPoints
	 * (Disallow Shape Point Editing)
	 * 
	 * This attribute specifies whether a shape can have
	 * its edit points changed.
	 */
	private String noEditPoints;

	/**
	 * noGrp
	 * (Disallow Shape Grouping)
	 * 
	 * This attribute specifies whether a shape can be grouped.
	 */
	private String noGrp;

	/**
	 * noMove
	 * (Disallow Shape Movement)
	 * 
	 * This attribute specifies whether a shape can be moved.
	 */
	private String noMove;

	/**
	 * noResize
	 * (Disallow Shape Resize)
	 * 
	 * This attribute specifies whether a shape can be resized.
	 */
	private String noResize;

	/**
	 * noRot
	 * (Disallow Shape Rotation)
	 * 
	 * This attribute specifies whether a shape can be rotated.
	 */
	private String noRot;

	/**
	 * noSelect
	 * (Disallow Shape Selection)
	 * 
	 * This attribute specifies whether a shape
	 * can be selected in the user interface.
	 */
	private String noSelect;

	/**
	 * noTextEdit
	 * (Disallow Shape Text Editing)
	 * 
	 * This attribute specifies whether a shape's text
	 * can be edited.
	 */
	private String noTextEdit;

	/**
	 * noCrop
	 * (Disallow Cropping)
	 * 
	 * This attribute specifies whether an image can be cropped.
	 */
	private String noCrop;

	/**
	 * noUngrp
	 * (Disallow Ungrouping)
	 * 
	 * This attribute specifies whether a group can be ungrouped.
	 */
	private String noUngrp;

	/**
	 * noDrilldown
	 * (Disallow Selection of Child Shapes)
	 * 
	 * This attribute specifies whether the shapes inside a group
	 * can be selected individually.
	 */
	private String noDrilldown;
	
	/** Child elements */
	private ExtLst extLst;

	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public Locks(XmlPullParser parser) {
		// This is the only constructor, so a Locks always comes from parsed XML and is never
		// created empty.
		super(parser);
	}

	/**
	 * Only one extLst is kept; a repeat replaces the earlier one, and other child types are not
	 * stored.
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof ExtLst) {
			this.extLst = (ExtLst) obj;
		}
	}

	/**
	 * All fourteen flags are kept as raw strings exactly as read, so values such as "1" or "true"
	 * round-trip unchanged. The namespace is ignored and unknown names are dropped.
	 */
	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		if (name.equals("noAdjustHandles")) {
			this.noAdjustHandles = value;
		} else if (name.equals("noChangeArrowheads")) {
			this.noChangeArrowheads = value;
		} else if (name.equals("noChangeAspect")) {
			this.noChangeAspect = value;
		} else if (name.equals("noChangeShapeType")) {
			this.noChangeShapeType = value;
		} else if (name.equals("noEditPoints")) {
			this.noEditPoints = value;
		} else if (name.equals("noGrp")) {
			this.noGrp = value;
		} else if (name.equals("noMove")) {
			this.noMove = value;
		} else if (name.equals("noResize")) {
			this.noResize = value;
		} else if (name.equals("noRot")) {
			this.noRot = value;
		} else if (name.equals("noSelect")) {
			this.noSelect = value;
		} else if (name.equals("noTextEdit")) {
			this.noTextEdit = value;
		} else if (name.equals("noCrop")) {
			this.noCrop = value;
		} else if (name.equals("noUngrp")) {
			this.noUngrp = value;
		} else if (name.equals("noDrilldown")) {
			this.noDrilldown = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Each flag is added only when set, because Hashtable rejects null values. A flag absent
		// on input therefore stays absent on output. The table does not keep the order the
		// attributes were parsed in.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (noAdjustHandles != null)
			ht.put("noAdjustHandles", noAdjustHandles);
		if (noChangeArrowheads != null)
			ht.put("noChangeArrowheads", noChangeArrowheads);
		if (noChangeAspect != null)
			ht.put("noChangeAspect", noChangeAspect);
		if (noChangeShapeType != null)
			ht.put("noChangeShapeType", noChangeShapeType);
		if (noEditPoints != null)
			ht.put("noEditPoints", noEditPoints);
		if (noGrp != null)
			ht.put("noGrp", noGrp);
		if (noMove != null)
			ht.put("noMove", noMove);
		if (noResize != null)
			ht.put("noResize", noResize);
		if (noRot != null)
			ht.put("noRot", noRot);
		if (noSelect != null)
			ht.put("noSelect", noSelect);
		if (noTextEdit != null)
			ht.put("noTextEdit", noTextEdit);
		if (noCrop != null)
			ht.put("noCrop", noCrop);
		if (noUngrp != null)
			ht.put("noUngrp", noUngrp);
		if (noDrilldown != null)
			ht.put("noDrilldown", noDrilldown);
		return ht;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Returns a new list holding at most the extLst; it is empty, never null, when no extLst
		// was parsed.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.extLst != null)
			list.add(this.extLst);
		return list;
	}

}
