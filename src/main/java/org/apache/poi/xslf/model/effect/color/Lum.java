/*
 * Extends the val-only color effect with two more optional integer attributes, bright and
 * contrast. Its storeAttribute claims those two names and passes any other name to ColorEffect.
 * Its getAttributes merges its own entries with the base table, so val still round-trips. A getter
 * and setter exist for bright only.
 */
package org.apache.poi.xslf.model.effect.color;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Lum extends ColorEffect
{
	private Integer bright;
	private Integer contrast;

	public Lum() {
		super( DrawingMlNames.lumName );
	}

	public Lum( XmlPullParser pParser ) {
		super( pParser );
	}

	@Override
	protected final void storeAttribute( String pName, String pValue, String pPrefix ) {
		if( pName.equals("bright") ) {
			// Non-integer text throws NumberFormatException here, just as for val in the base
			// class.
			this.bright = Integer.parseInt( pValue );
		} else if( pName.equals("contrast") ) {
			this.contrast = Integer.parseInt( pValue );
		} else {
			// Delegating lets ColorEffect still pick up val. Any other name is dropped there.
			super.storeAttribute( pName, pValue, pPrefix );
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<>();
		if( this.bright != null ) {
			attributes.put( "bright", this.bright.toString() );
		} 
		if( this.contrast != null ) {
			attributes.put( "contrast",this.contrast.toString() );
		} 
		// The keys never overlap, so putAll adds val without replacing bright or contrast. For
		// example, bright=10 and val=3 give {bright=10, val=3}.
		attributes.putAll( super.getAttributes() );
		return attributes;
	}

	public final Integer getBright() {
		return this.bright;
	}

	public final void setBright(Integer pBright) {
		this.bright = pBright;
	}
}
