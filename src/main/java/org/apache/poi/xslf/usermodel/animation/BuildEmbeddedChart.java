/*
 * Embedded chart build entry that keeps bld and animBg as raw text alongside the attributes
 * handled by Build.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class BuildEmbeddedChart extends Build {

	private String bld, animBg;
	
	public BuildEmbeddedChart(XmlPullParser parser) {
		super(parser);
	}

	public BuildEmbeddedChart() {
		super(PmlElementNames.BLD_OLE_CHART);
	}


	@Override
	protected final void storeAttribute(String key, String val, String string3) {
		// Build handles grpId, spid and uiExpand; the two keys below are only ever stored here.
		super.storeAttribute(key, val, string3);
		
		if(key.equals("bld"))
			bld = val;
		else if(key.equals("animBg"))
			animBg = val;
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (bld != null)
			props.put("bld", bld);
		if (animBg != null)
			props.put("animBg", animBg);
		// The returned table joins this class's keys with Build's; since the sets are disjoint,
		// putAll replaces none of them.
		props.putAll(super.getAttributes());
		return props;
	}
}
