/*
 * Represents an element with nothing to carry. Attributes and children passed to the store hooks
 * are thrown away, and both getters return null.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaMod extends XSLFFullRoundtripContainer
{
	public AlphaMod() {
		super( DrawingMlNames.alphaModName );
	}
	
	public AlphaMod( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeChild(XPOIStubObject pChild ) {}


	@Override
	protected final void storeAttribute(	String pName, 
									String pValue, 
									String pPrefix ) {}


	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
