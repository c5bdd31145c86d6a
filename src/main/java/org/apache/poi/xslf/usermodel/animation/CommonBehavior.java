/*
 * Holds the timing, target and attribute-name data shared by behaviour animation elements.
 * storeChild keeps one time node, one target element and one attribute name list, and
 * storeAttribute keeps eight attributes as raw strings. The getters reduce the children to ids,
 * durations, ranges and names, giving 0, false, null or an empty list when a child is missing. The
 * setters pass changes to the same children and do nothing when they are absent.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class holds general attribute and timing data
 * for a behavioral animation element.
 */
public class CommonBehavior extends AnimationNode {
	
	/**
	 * Optional children; a later child of the same type replaces an earlier one, and
	 * getChildObjects writes them as time node, target, then attribute list.
	 */
	private CommonTimeNodeProperties cTn;
	private TargetElement tgtEl;
	private String rctx;
	private AttributeNameList attrNameLst;
	/**
	 * Kept as text with no parsing, so every value round-trips unchanged under its own key.
	 */
	private String by, to, from;
	private String xfrmType;
	private String override;
	private String additive, accumulate;

	/**
	 * Constructs an empty Common Behavior node
	 */
	public CommonBehavior() {
		super(PmlElementNames.CBHVR);
	}
	
	/**
	 * Constructs an instance of a Common Behavior from 
	 * XML data.
	 * 
	 * @param parser - passed the XML data
	 */
	public CommonBehavior(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Children of any other type are dropped and never written back.
		if (obj instanceof AttributeNameList)
			attrNameLst = (AttributeNameList) obj;
		else if (obj instanceof CommonTimeNodeProperties)
			cTn = (CommonTimeNodeProperties) obj;
		else if (obj instanceof TargetElement)
			tgtEl = (TargetElement) obj;
	}

	@Override
	protected final void storeAttribute(String key, String val, String string3) {
		if (key.equals("accumulate"))
			accumulate = val;
		else if (key.equals("additive"))
			additive = val;
		else if (key.equals("by"))
			by = val;
		else if (key.equals("from"))
			from = val;
		else if (key.equals("override"))
			override = val;
		else if (key.equals("rctx"))
			rctx = val;
		else if (key.equals("to"))
			to = val;
		else if (key.equals("xfrmType"))
			xfrmType = val;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (accumulate != null)
			props.put("accumulate", accumulate);
		if (additive != null)
			props.put("additive", additive);
		if (by != null)
			props.put("by", by);
		if (from != null)
			props.put("from", from);
		if (override != null)
			props.put("override", override);
		if (rctx != null)
			props.put("rctx", rctx);
		if (to != null)
			props.put("to", to);
		if (xfrmType != null)
			props.put("xfrmType", xfrmType);
		return props;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if(cTn != null)
			 objs.add(cTn);
		if (tgtEl != null)
			objs.add(tgtEl);
		if(attrNameLst != null)
			 objs.add(attrNameLst);
		
		return objs;
	}

	public final int getCTnTimeNodeId() {
		// Both this and the getters below return 0 when no time node or target was read, which
		// cannot be told apart from a real 0.
		return (cTn != null) ? cTn.getId() : 0;
	}

	public final int getTargetElementId() {
		return (tgtEl != null) ? tgtEl.getShapeId() : 0;
	}

	public final Integer[] getTargetSlideRange() {
		// Null when there is no target element.
		return (tgtEl != null) ? tgtEl.getShapeTextRange() : null;
	}

	public final boolean isShapeTarget() {
		// True only when a target element with a shape target exists and that target reports a
		// background.
		return (tgtEl != null && tgtEl.shapeTarget != null) ? tgtEl.shapeTarget.hasBackground() : false;
	}

	public final int getCTnDuration() {
		// Duration comes from the time node's dur value; 0 without a time node.
		return (cTn != null) ? cTn.getDur() : 0;
	}

	public final ArrayList<String> getAttributeNames() {
		// Collects names from the attribute name list in order, skipping null names; a missing
		// list gives an empty list, never null.
		ArrayList<String> attr = new ArrayList<String>();
		if (attrNameLst != null) {
			for (AttributeName attrName : attrNameLst.getAttrNameList()) {
				if (attrName.getAttributeName() != null)
					attr.add(attrName.getAttributeName());
			}
		}
		return attr;
	}
	
	public final CommonTimeNodeProperties getCTn() {
		return cTn;
	}
	
	public final boolean isCTnFlagged() {
		// False without a time node; otherwise the time node's autoRev setting.
		return (cTn != null) ? cTn.isAutoRev() : false;
	}
	
	public final void setTargetElementId(int newId) {
		// Passes the new id to the target's shiftRange; does nothing without a target.
		if (tgtEl != null)
			tgtEl.shiftRange(newId);
	}
	
	public final Integer getCTnRepeatCount() {
		// Boxed so that a missing time node gives null rather than 0.
		return (cTn != null) ? cTn.getRepeatCount() : null;
	}
	
	public final void setCTnValue(int value) {
		// Writes the value as the time node's start-condition delay.
		if (cTn != null)
			cTn.setStCondDelay(value);
	}
}
