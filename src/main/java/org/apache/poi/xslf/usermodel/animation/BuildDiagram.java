/*
 * Diagram build entry that adds a bld attribute to the grpId, spid and uiExpand handling inherited
 * from Build.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class BuildDiagram extends Build {
	
	private String bld;

	public BuildDiagram(XmlPullParser parser) {
		super(parser);
	}
	
	public BuildDiagram() {
		super(PmlElementNames.BLD_DGM);
	}

	@Override
	protected final void storeAttribute(String key, String val, String string3) {
		// Build parses the shared keys first; bld is not among them, so both checks run for each
		// key.
		super.storeAttribute(key, val, string3);
		
		if(key.equals("bld"))
			bld = val;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		
		if (bld != null)
			props.put("bld", bld);
		// Inherited keys are merged after bld; the key sets do not overlap, so nothing is
		// overwritten.
		props.putAll(super.getAttributes());
		return props;
	}

}
