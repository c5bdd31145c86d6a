/*
 * Shared base for build entries: it parses and re-emits the grpId, spid and uiExpand attributes,
 * which subclasses extend by calling storeAttribute and getAttributes through super. getSpid and
 * getGrpId expose the two ids that BuildList filters on.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class Build extends AnimationNode {

	/**
	 * Null until parsed; Integer.parseInt throws NumberFormatException for non-numeric text.
	 */
	private Integer spid, grpId;
	private Boolean uiExpand;
	
    public Build(XmlPullParser parser) {
    	super(parser);
    }
    
    public Build (XPOIFullName name) {
    	super(name);
    }

	@Override
	protected void storeChild(XPOIStubObject obj) {}

	@Override
	protected void storeAttribute(String key, String val, String string3) {
		// Keys other than these three are ignored here so subclasses can handle them.
		if(key.equals("grpId"))
    		grpId = Integer.parseInt(val);
		else if(key.equals("spid"))
			spid = Integer.parseInt(val);
		else if(key.equals("uiExpand"))
			uiExpand = val.equals("true") || val.equals("1");
	}

	@Override
	public Hashtable<String, String> getAttributes() {
    	Hashtable<String, String> props = new Hashtable<String, String>();
    	
    	if (grpId != null)
    		props.put("grpId", grpId.toString());
    	if (spid != null)
    		props.put("spid", spid.toString());
    	if(uiExpand != null)
    		props.put("uiExpand", uiExpand.toString());
    	
    	return props;
    } 
	
	@Override
	public List<XPOIStubObject> getChildObjects() {
		// Returns null rather than an empty list; BuildGraphics and BuildParagraph override it to
		// return their children.
		return null;
	}

	/**
	 * @return the spid
	 */
	public final Integer getSpid() {
		return spid;
	}

	/**
	 * @return the grpId
	 */
	public final int getGrpId() {
		return grpId;
	}
}
