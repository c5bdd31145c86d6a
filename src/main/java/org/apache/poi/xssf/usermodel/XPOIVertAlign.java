package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Vertical alignment of a run. Both flags start false, and these setters can turn them on or
 * clear them.
 */
public class XPOIVertAlign extends XPOIStubObject
{

    private boolean subscript;

    private boolean superscript;

    public XPOIVertAlign()
    {
    }

    public XPOIVertAlign(XmlPullParser xpp)
    {
        super(xpp);
    }

    // the flag takes the value of the argument
    public final void setSubscript(boolean b)
    {
        this.subscript = b;
    }

    public final boolean isSubscript()
    {
        return this.subscript;
    }

    // the flag takes the value of the argument
    public final void setSuperscript(boolean b)
    {
        this.superscript = b;
    }

    public final boolean isSuperscript()
    {
        return this.superscript;
    }
}
