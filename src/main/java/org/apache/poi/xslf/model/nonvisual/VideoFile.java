/*
 * Models a video-file element with a link attribute, written back as r:link, and an optional
 * extension-list child, which is the only child it keeps. setLink sets the link without parsing.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class VideoFile extends XSLFFullRoundtripContainer {

	private String link;
	private ExtLst extLst;

	public VideoFile() {
		super(DrawingMlNames.videoFileName);
	}

	public VideoFile(XmlPullParser par) {
		super(par);
	}

	@Override
	protected final void storeChild(XPOIStubObject xPOIStubObject) {
		// Any child other than an ExtLst is dropped, and a second ExtLst replaces the first.
		if (xPOIStubObject instanceof ExtLst) {
			extLst = (ExtLst) xPOIStubObject;
		}
	}

	@Override
	protected final void storeAttribute(String name, String value, String namespace) {
		if (name.equals("link")) {
			this.link = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (this.link != null) {
			attributes.put("r:link", this.link);
		}
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Builds a fresh list on each call, empty when no ExtLst was stored, rather than returning
		// null.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (this.extLst != null) {
			children.add(this.extLst);
		}
		return children;
	}

	/**
	 * Replaces any parsed link; passing null drops r:link from the attribute table.
	 */
	public final void setLink(String link) {
		this.link = link;
	}

}
