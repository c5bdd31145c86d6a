/*
 * Models an element that holds at most one Color child and no attributes. storeChild keeps a child
 * only if it is a Color, and getChildObjects returns that child in a fresh list, so the color
 * round-trips while any other child is dropped.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class AlphaInv extends XSLFFullRoundtripContainer
{
	private Color color;
	
	public AlphaInv() {
		super( DrawingMlNames.alphaInvName );
	}
	
	public AlphaInv( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeChild(XPOIStubObject pChild ) {
		// Other child types are ignored. A second Color replaces the first, so only the last one
		// is kept.
		if( pChild instanceof Color ) {
			this.color = (Color)pChild;
		}
	}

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
		List<XPOIStubObject> children = new ArrayList<>();
		// With no color the result is an empty list, not null.
		if( this.color != null ) {
			children.add( this.color );
		}
		return children;
	}
}
