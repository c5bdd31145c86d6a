/*
 * Paragraph build entry: besides the attributes from Build it keeps advAuto, animBg,
 * autoUpdateAnimBg, build, bldLvl and rev, plus an optional template-list child held as an opaque
 * round-trip object. Parsing and writing mirror each other, so each attribute read in is emitted
 * again under the same key.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class BuildParagraph extends Build {

	private XSLFRoundtripObject tmplLst; //data do not stored as attributes
	private String advAuto, animBg, autoUpdateAnimBg, build;
	/**
	 * bldLvl uses Integer.parseInt, so non-numeric text throws NumberFormatException; rev is true
	 * only for "true" or "1".
	 */
	private Integer bldLvl;
	private Boolean rev;

	public BuildParagraph(XmlPullParser parser) {
		super(parser);
	}

	public BuildParagraph() {
		super(PmlElementNames.BLD_P);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Only the template list is kept, cast to XSLFRoundtripObject; every other child is
		// dropped.
		if(obj.P_().equals(PmlElementNames.TMPL_LST))
			tmplLst = (XSLFRoundtripObject) obj;
	}
	

	@Override
	protected final void storeAttribute(String key, String val, String string3) {
		// Separate ifs rather than else-if: every check runs for each key, and Build then handles
		// the shared keys last.
		if(key.equals("advAuto"))
			advAuto = val;
		if(key.equals("animBg"))
			animBg = val;
		if(key.equals("autoUpdateAnimBg"))
			autoUpdateAnimBg = val;
		if(key.equals("bldLvl"))
			bldLvl = Integer.parseInt(val);
		if(key.equals("build"))
			build = val;
		if(key.equals("rev"))
			rev = val.equals("true") || val.equals("1");
		super.storeAttribute(key, val, string3);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if(advAuto != null)
			props.put("advAuto", advAuto);
		if(animBg != null)
			props.put("animBg", animBg);
		if(autoUpdateAnimBg != null)
			props.put("autoUpdateAnimBg", autoUpdateAnimBg);
		if(bldLvl != null)
			props.put("bldLvl", bldLvl.toString());
		if(build != null)
			props.put("build", build);
		if(rev != null)
			props.put("rev", rev.toString());
		// Build's shared keys are merged after this class's own; the two sets do not overlap.
		props.putAll(super.getAttributes());
		return props;
	} 
	
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if (tmplLst != null)
			objs.add(tmplLst);
		
		return objs;
	}
}
