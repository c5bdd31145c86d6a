/*
 * Video media timing node that keeps a full-screen flag and one CommonMediaNodeProperties child.
 * Targets and start time are read from and written to that child, and become null, 0 or no-ops
 * without it. As an AnimationElement, TimeNodeList drops it on a matching removal and keeps it
 * unchanged when duplicating.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Video extends AnimationNode implements AnimationElement {
	private Boolean fullScrn;
	private CommonMediaNodeProperties cMediaNode;

	public Video() {
		super(PmlElementNames.VIDEO);
	}

	public Video(final XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {
		if (child instanceof CommonMediaNodeProperties) {
			this.cMediaNode = (CommonMediaNodeProperties) child;
		}
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {

		if (key.equals("fullScrn")) {
			// Only "true" or "1" give true and any other value gives false; without the attribute
			// the field stays null and is not written.
			this.fullScrn = value.equals("true") || value.equals("1") ? true : false;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> attr = new Hashtable<>();
		if (this.fullScrn != null) {
			// Written back as "true" or "false", so a parsed "1" is written as "true".
			attr.put("fullScrn", this.fullScrn.toString());
		}
		return attr;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		final java.util.List<XPOIStubObject> childList = new ArrayList<>();
		if (this.cMediaNode != null) {
			childList.add(this.cMediaNode);
		}
		return childList;
	}

	@Override
	public final HashMap<Integer, ArrayList<Integer>> getTargetIds() {
		// Null when there is no media node.
		return this.cMediaNode != null ? this.cMediaNode.getTargetRangeMap() : null;
	}

	@Override
	public final void applyVariant(final int spid, final int paragraph, final int nextParagraph,
			final int max) {
	}

	@Override
	public final int getStartTime() {
		// The start time is read through getCTnValue and written through setCTnValue. It is 0
		// without a media node, and setting it then does nothing.
		return this.cMediaNode != null ? this.cMediaNode.getCTnValue() : 0;
	}

	@Override
	public final void setStartTime(final int startTime) {
		if (this.cMediaNode != null) {
			this.cMediaNode.setCTnValue(startTime);
		}

	}
}
