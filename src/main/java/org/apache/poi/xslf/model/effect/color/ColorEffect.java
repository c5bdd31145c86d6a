/*
 * Serves as the shared base for color effect elements that carry one optional integer attribute,
 * val. The value is parsed on the way in and written back as text on the way out, and children are
 * ignored. Most subclasses in this package just supply an element name. storeAttribute and
 * getAttributes are not final, so a subclass such as Lum can add attributes and defer to these for
 * val.
 */
package org.apache.poi.xslf.model.effect.color;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class ColorEffect extends XSLFFullRoundtripContainer
{
	/**
	 * Protected so subclasses can reach it directly. Null means no val has been stored or set.
	 */
	protected Integer val;
	
	public ColorEffect( XPOIFullName pName ) {
		super( pName );
	}
	
	public ColorEffect( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected void storeChild( XPOIStubObject pChild ) { }

	@Override
	protected void storeAttribute( String pName, String pValue, String pPrefix ) {
		if( pName.equals("val") ) {
			// Text that is not an integer makes Integer.parseInt throw NumberFormatException.
			this.val = Integer.parseInt( pValue );
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		// A new table is built on each call, so changing it does not affect this object.
		if( this.val != null ) {
			attributes.put( "val", this.val.toString() );
		} 
		return attributes;
	}

	@Override
	public List<XPOIStubObject> getChildObjects() {
		return null;
	}

	public final Integer getVal() {
		return this.val;
	}

	public final void setVal( Integer pVal ) {
		this.val = pVal;
	}
}
