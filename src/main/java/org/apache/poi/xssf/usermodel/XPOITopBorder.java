/*
 * Models the top edge of a cell border as a style name plus a color. An instance is built either
 * directly from a style and a color, or from a parser, which reads the style and then registers
 * the border with its owning borders object. On the parser path the color is still null at
 * registration and is filled in later through a(XPOIColor).
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.g;
import org.apache.poi.ssf.StyleSource;
import org.xmlpull.v1.XmlPullParser;

public class XPOITopBorder extends XPOIStubObject implements StyleSource, a
{

    /**
     * The parser constructor keeps "none" when the element has no style attribute; the other
     * constructor overwrites it with whatever it is given.
     */
    private String borderStyle = "none";

    private XPOIColor borderColor;

    /**
     * Returns the same object as getBorderColor, declared with the interface's return type.
     */
    @Override
    public final g getColor()
    {
        return borderColor;
    }

    public XPOITopBorder(
                    String borderStyle, XPOIColor borderColor)
    {
        this.borderStyle = borderStyle;
        this.borderColor = borderColor;
    }

    public XPOITopBorder(
                    XmlPullParser xpp, XPOICellBorders origin)
    {
        // Java requires super(xpp) to run first, so the style attribute is read only after it.
        super(xpp);

        String value = getAttributeValue("style");
        if (value != null)
        {
            this.borderStyle = value;
        }// if

        // finish construction now
        origin.setTopBorder(this);
    }// XPOITopBorder()

    // Getters, setters for the attributes

    public final String getBorderStyle()
    {
        return borderStyle;
    }

    public final void setBorderStyle(String bs)
    {
        this.borderStyle = bs;
    }

    public final XPOIColor getBorderColor()
    {
        return borderColor;
    }

    /**
     * The only way the color is set on the parser path, because that constructor never assigns it.
     */
    @Override
    public final void a(XPOIColor borderColor)
    {
        this.borderColor = borderColor;
    }

}// class XPOITopBorder
