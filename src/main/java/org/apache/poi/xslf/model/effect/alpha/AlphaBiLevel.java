/*
 * Models an element with one optional string attribute, thresh, which is kept as text and never
 * parsed. storeAttribute fills the field and getAttributes reads it back, so the value passes
 * through unchanged. Children are discarded on the way in and none are reported.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaBiLevel extends XSLFFullRoundtripContainer
{
	/**
	 * Null means no thresh attribute has been stored.
	 */
	private String thresh;
	
	public AlphaBiLevel() {
		super( DrawingMlNames.alphaBiLevelName );
	}
	
	public AlphaBiLevel( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeChild(XPOIStubObject pChild ) {}

	@Override
	protected final void storeAttribute(	String pName, 
									String pValue, 
									String pPrefix ) {
		if( pName.equals("thresh") ) {
			this.thresh = pValue;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		// Hashtable rejects null values, so an unset thresh is left out of the map instead of
		// being put.
		if( thresh != null ) {
			attributes.put( "thresh", thresh );
		} 
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
