package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the st (start time) element
 * 
 *
 */
public class St extends XSLFFullRoundtripContainer {

	/**
	 * time
	 * (Time)
	 * 
	 * This attribute specifies the approximate time of the specific
	 * point within the audio CD track.
	 */
	private String time;

	/**
	 * track
	 * (Track Number)
	 * 
	 * This attribute specifies the track number of the specific
	 * point.
	 */
	private String track;

	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public St(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Creates an empty class
	 */
	public St() {
		super(PmlElementNames.ST);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
	}

	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		// time and track are kept as raw strings with no numeric check. Other names are ignored.
		if (name.equals("time")) {
			this.time = value;
		} else if (name.equals("track")) {
			this.track = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Hashtable cannot store null, so only set values are added.
		if (time != null)
			ht.put("time", time);
		if (track != null)
			ht.put("track", track);
		return ht;
	}

	/**
	 * Returns null, not an empty list; addChild keeps nothing.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

}
