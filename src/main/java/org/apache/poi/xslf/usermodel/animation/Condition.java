/*
 * Holds one trigger condition: delay and evt text attributes, plus at most one each of a runtime
 * node, a target element and a time node child, matched by element name. Children are written back
 * in that order. The delay stays text so that "indefinite" survives a round trip; getDelay
 * converts it to a number, using -1 and 0 as special values.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class Condition extends AnimationNode {
	private String delay;
	private String evt;

	private TimeNode tn;
	private TargetElement tgtEl;
	private XSLFRoundtripObject rtn;

	public Condition(final XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	protected final void storeChild(final XPOIStubObject stubChild) {
		// Children with any other element name are dropped.
		if (stubChild.getFullName().equals(PmlElementNames.RTN)) {
			rtn = (XSLFRoundtripObject) stubChild;
		} else if (stubChild.getFullName().equals(PmlElementNames.TGT_EL)) {
			tgtEl = (TargetElement) stubChild;
		} else if (stubChild.getFullName().equals(PmlElementNames.TN)) {
			tn = (TimeNode) stubChild;
		}
	}

	@Override
	protected final void storeAttribute(final String aName, final String aValue,
			final String aNamespaceUri) {
		if (aName.equals("delay")) {
			delay = aValue;
		} else if (aName.equals("evt")) {
			evt = aValue;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> result = new Hashtable<String, String>();
		if (delay != null) {
			result.put("delay", delay);
		}
		if (evt != null) {
			result.put("evt", evt);
		}
		return result;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
		if (rtn != null) {
			result.add(rtn);
		}
		if (tgtEl != null) {
			result.add(tgtEl);
		}
		if (tn != null) {
			result.add(tn);
		}
		return result;
	}

	/** @return the delay, -1 if indefinite, 0 if not set */
	public final int getDelay() {
		// For example, "500" gives 500. Any other non-numeric text throws NumberFormatException.
		return delay == null ? 0 : "indefinite".equals(delay) ? -1 : Integer.parseInt(delay);
	}

	public final String getEvt() {
		return evt;
	}

	public final TargetElement getTgtEl() {
		return tgtEl;
	}

	public final TimeNode getTn() {
		return tn;
	}

	/** sets delay
	 * @param delay the new delay
	 */
	public final void setDelay(final int delay) {
		// Stored as decimal text, so setDelay(-1) is written out as "-1" but getDelay reads it the
		// same way as "indefinite".
		this.delay = String.valueOf(delay);
	}
}
