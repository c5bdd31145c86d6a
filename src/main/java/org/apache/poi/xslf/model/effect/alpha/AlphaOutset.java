/*
 * Models an element with one optional string attribute, rad, stored exactly as read and returned
 * unchanged by getAttributes. Children are ignored, and no child list is reported.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaOutset extends XSLFFullRoundtripContainer
{
	/**
	 * Null means no rad attribute has been stored.
	 */
	private String rad;
	
	public AlphaOutset() {
		super( DrawingMlNames.alphaOutsetName );
	}
	
	public AlphaOutset( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeChild(XPOIStubObject pChild ) {}

	@Override
	protected final void storeAttribute(	String pName, 
									String pValue, 
									String pPrefix ) {
		if( pName.equals("rad") ) {
			this.rad = pValue;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		// Hashtable cannot hold null, so an unset rad is simply not added.
		if( this.rad != null ) {
			attributes.put( "rad", this.rad );
		} 
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
