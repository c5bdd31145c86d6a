/*
 * Pairs the text of one paragraph run with its formatting object, which reads its attributes only
 * when this class is its parent.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIParagraph$XPOITextRun extends XPOIStubObject
{
    private String textString;
    private XPOIParagraph$XPOITextRun$XPOITextRunProperties textRunProperties;

    public XPOIParagraph$XPOITextRun(final XmlPullParser xpp) {
        super(xpp);
        // Starts as an empty string, so getTextString returns null only after setTextString(null).
        // The properties stay null until set.
        this.textString = new String();
    }

    public final void setTextString(final String textString) {
        this.textString = textString;
    }

    public final String getTextString() {
        return this.textString;
    }

    public final void setTextRunProperties(final XPOIParagraph$XPOITextRun$XPOITextRunProperties textRunProperties) {
        this.textRunProperties = textRunProperties;
    }

    public final XPOIParagraph$XPOITextRun$XPOITextRunProperties getTextRunProperties() {
        return this.textRunProperties;
    }
}
