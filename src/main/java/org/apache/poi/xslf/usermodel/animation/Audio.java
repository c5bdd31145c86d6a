/*
 * Models an audio node of slide animation. storeAttribute and storeChild capture the narration
 * flag and the common media properties child, and getAttributes and getChildObjects rebuild those
 * values for writing back. Start time and target ranges are delegated to the stored
 * CommonMediaNodeProperties, which yields 0, null or no action when that child was never read.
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
 * This class represents audio effects for slides.
 */
public class Audio extends AnimationNode implements AnimationElement {

	/**
	 * Null until an isNarration attribute is read, so getAttributes omits it; "true" or "1" give
	 * true, any other text false.
	 */
	private Boolean isNarration;
	private CommonMediaNodeProperties cMediaNode;

	public Audio(XmlPullParser parser) {
		super(parser);
	}

	public Audio() {
		super(PmlElementNames.AUDIO);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Children of any other type are dropped here and so never reappear in getChildObjects.
		if (obj instanceof CommonMediaNodeProperties)
			cMediaNode = (CommonMediaNodeProperties) obj;
	}

	@Override
	protected final void storeAttribute(String key, String value, String string3) {
		if (key.equals("isNarration"))
			isNarration = value.equals("true") || value.equals("1");
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (isNarration != null)
			props.put("isNarration", isNarration.toString());
		return props;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		
		if (cMediaNode != null)
			children.add(cMediaNode);
		
		return children;
	}

	@Override
	public final HashMap<Integer, ArrayList<Integer>> getTargetIds() {
		// Without a media child this returns null, not an empty map.
		HashMap<Integer, ArrayList<Integer>> ranges = (cMediaNode != null) ? 
				cMediaNode.getTargetRangeMap() : null;
		return ranges;
	}

	/**
	 * Left empty: audio nodes ignore the new id, group, shape and slide count.
	 */
	@Override
	public final void applyVariant(int newId, int grpId, int shapeId,
			int numSlides) {
	}

	@Override
	public final int getStartTime() {
		// Start time is the start-condition delay of the media node's time node; 0 without a media
		// child.
		return (cMediaNode != null) ? cMediaNode.getCTnValue() : 0;
	}

	@Override
	public final void setStartTime(int value) {
		if (cMediaNode != null)
			cMediaNode.setCTnValue(value);
	}
}
