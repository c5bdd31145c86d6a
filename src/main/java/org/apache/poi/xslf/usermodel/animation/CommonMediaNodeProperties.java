/*
 * Holds properties common to media nodes: volume, mute, slide count and show-when-stopped
 * attributes, plus an optional time node and target element. Audio reads its start time and target
 * ranges through this class. The getters turn the time node's start-condition delay and the
 * target's shape id and text range into plain values, falling back to 0 or an empty range when a
 * child is missing.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
* This class holds common data for all media nodes. 
*/
public class CommonMediaNodeProperties extends AnimationNode {
	
	/**
	 * vol is kept as text; mute and showWhenStopped are true for "true" or "1"; numSld uses
	 * Integer.valueOf, which throws NumberFormatException on non-numeric text.
	 */
	private String vol;
	private Boolean mute, showWhenStopped;
	private CommonTimeNodeProperties cTn;
	private TargetElement tgtEl;
	private Integer numSld;

	public CommonMediaNodeProperties() {
		super(PmlElementNames.CMEDIA_NODE);
	}

	public CommonMediaNodeProperties(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Only these two child types are kept; others are dropped and not written back.
		if (obj instanceof CommonTimeNodeProperties)
			cTn = (CommonTimeNodeProperties) obj;
		else if (obj instanceof TargetElement)
			tgtEl = (TargetElement) obj;
	}

	@Override
	protected final void storeAttribute(String key, String value, String string3) {
		if (key.equals("vol"))
			vol = value;
		else if (key.equals("mute"))
			mute = value.equals("true") || value.equals("1");
		else if (key.equals("numSld"))
			numSld = Integer.valueOf(value);
		else if (key.equals("showWhenStopped"))
			showWhenStopped = value.equals("true") || value.equals("1");
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (vol != null)
			props.put("vol", vol);
		if (mute != null)
			props.put("mute", mute.toString());
		if (numSld != null)
			props.put("numSld", numSld.toString());
		if (showWhenStopped != null)
			props.put("showWhenStopped", showWhenStopped.toString());
		return props;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if(cTn != null)
			objs.add(cTn);
		if (tgtEl != null)
			objs.add(tgtEl);
		
		return objs;
	}
	
	/**
	 * Always returns a one-entry map from the target's shape id to each index of its text range,
	 * both ends included. Shape 5 with range [2,4] gives {5=[2,3,4]}; without a target the map is
	 * {0=[]}.
	 */
	public final HashMap<Integer, ArrayList<Integer>> getTargetRangeMap() {
		HashMap<Integer, ArrayList<Integer>> ranges = new HashMap<Integer, ArrayList<Integer>>();
		int shapeId = (tgtEl != null) ? tgtEl.getShapeId() : 0;
		Integer[] range = (tgtEl != null) ? tgtEl.getShapeTextRange() : null;
		ArrayList<Integer> rangeArrayList = new ArrayList<Integer>();
		if (range != null) {
			// Both bounds are inclusive; if range[0] exceeds range[1] the list stays empty.
			for(int i = range[0]; i <= range[1]; i++)
				rangeArrayList.add(i);
		}
		ranges.put(shapeId, rangeArrayList);
		return ranges;
	}
	
	public final int getCTnDuration() {
		return (cTn != null) ? cTn.getDur() : 0;
	}

	public final int getCTnValue() {
		// Reads the start-condition delay that setCTnValue writes, so the pair works as the
		// start-time accessor Audio uses.
		return (cTn != null) ? cTn.getStCondDelay() : 0;
	}
	
	public final void setCTnValue(int value) {
		if (cTn != null)
			cTn.setStCondDelay(value);
	}
}
