/*
 * Models an element with one optional integer attribute, amt. storeAttribute parses it from text,
 * getAttributes turns it back into text, and the getter and setter let callers read or replace it
 * in between. Children are ignored.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaModFix extends XSLFFullRoundtripContainer
{
	/**
	 * Null means the attribute is absent, and getAttributes then leaves it out.
	 */
	private Integer amt;

	public AlphaModFix() {
		super( DrawingMlNames.alphaModFixName );
	}
	
	public AlphaModFix( XmlPullParser pParser ) {
		super( pParser );
	}
	
	@Override
	protected final void storeChild( XPOIStubObject pChild ) {}

	@Override
	protected final void storeAttribute( String pName, String pValue, String pPrefix ) {
		if( pName.equals("amt") ) {
			// Integer.parseInt throws NumberFormatException for text such as "50.5", leaving the
			// field unchanged. Text such as "+050" parses to 50 and is written back as "50".
			this.amt = Integer.parseInt( pValue );
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		// The null check keeps Hashtable from rejecting a null value and omits an unset amt.
		if( this.amt != null ) {
			attributes.put( "amt", this.amt.toString() );
		} 
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	public final Integer getAmt() {
		return this.amt;
	}

	public final void setAmt(Integer pAmt) {
		this.amt = pAmt;
	}
}
