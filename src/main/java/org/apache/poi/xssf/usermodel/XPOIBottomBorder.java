/*
 * Describes a cell's bottom border as a style name and a color, with "none" as the style until
 * another is given.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.StyleSource;
import org.xmlpull.v1.XmlPullParser;

public class XPOIBottomBorder extends XPOIStubObject implements StyleSource, a{
	private String borderStyle = "none";
	private XPOIColor borderColor;
	
	@Override
	public final org.apache.poi.ssf.g getColor(){
		return borderColor;
	}
	
	public XPOIBottomBorder(String borderSty, XPOIColor borderCol)
	{
		borderStyle = borderSty;
		borderColor = borderCol;
	}
	
	/**
	 * The parser form registers itself as bordersContainer's bottom border, so bordersContainer
	 * must not be null. The color is not read here and stays null until a(XPOIColor) sets it.
	 */
	public XPOIBottomBorder(XmlPullParser p, XPOICellBorders bordersContainer)
	{
		super(p);
		String s = h("style");
		if( s != null )
		  borderStyle = s;
        bordersContainer.setBottomBorder(this);
	}

	public final String getBorderStyle() {
		return borderStyle;
	}

	public final void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}

	public final XPOIColor getBorderColor() {
		return borderColor;
	}

	@Override
	public final void a(XPOIColor borderColor) {
		this.borderColor = borderColor;
	}
		
}
