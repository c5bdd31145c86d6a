package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Vertical alignment of a run. Both flags start false, and once turned on these setters can never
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

    // the argument is ignored; the flag is always turned on
    public final void setSubscript(boolean b)
    {
        this.subscript = true;
    }

    public final boolean isSubscript()
    {
        return this.subscript;
    }

    // the argument is ignored; the flag is always turned on
    public final void setSuperscript(boolean b)
    {
        this.superscript = true;
    }

    public final boolean isSuperscript()
    {
        return this.superscript;
    }
}
