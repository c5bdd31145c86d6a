/*
 * Graphic build entry that keeps up to two opaque round-trip children, chosen by element name, and
 * writes them back in a fixed order; its attributes come entirely from Build.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class BuildGraphics extends Build {

	private XSLFRoundtripObject bldSub, bldAsOne;

	public BuildGraphics(XmlPullParser parser) {
		super(parser);
	}
	
	public BuildGraphics() {
		super(PmlElementNames.BLD_GRAPHIC);
	}


	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Children are matched on P_() against the two element names and then cast to
		// XSLFRoundtripObject; any other child is ignored.
		if(obj.P_().equals(PmlElementNames.BLD_AS_ONE))
			bldAsOne = (XSLFRoundtripObject) obj;
		else if(obj.P_().equals(PmlElementNames.BLD_SUB))
			bldSub = (XSLFRoundtripObject) obj;
	}
	
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// bldAsOne is always listed before bldSub, whatever order they were read in.
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if (bldAsOne != null)
			objs.add(bldAsOne);
		if (bldSub != null)
			objs.add(bldSub);
		
		return objs;
	}
}
