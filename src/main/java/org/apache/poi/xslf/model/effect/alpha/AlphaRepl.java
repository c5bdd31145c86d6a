/*
 * Models an element whose single optional attribute is named "a" in the markup but held in the
 * field alpha. The string is copied in by storeAttribute and out by getAttributes under the same
 * "a" key.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaRepl extends XSLFFullRoundtripContainer
{
	private String alpha;
	
	public AlphaRepl() {
		super( DrawingMlNames.alphaReplName );
	}
	
	public AlphaRepl( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeChild(XPOIStubObject pChild ) {}

	@Override
	protected final void storeAttribute(	String pName, 
									String pValue, 
									String pPrefix ) {
		// Only the name "a" is matched; any other attribute is ignored.
		if( pName.equals("a") ) {
			this.alpha = pValue;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		// Skipped when unset, because Hashtable refuses null values.
		if( this.alpha != null ) {
			attributes.put( "a", this.alpha );
		} 
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
