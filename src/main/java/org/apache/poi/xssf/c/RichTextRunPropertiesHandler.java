/*
 * Creates an XPOIRunProperties for each spreadsheet rPr element, passes it the parser through a,
 * and attaches it to the enclosing rich text run.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class RichTextRunPropertiesHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rPr");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        XPOIRunProperties runProperties = new XPOIRunProperties();
        runProperties.a(xmlPullParser);

        // The parent is cast to XPOIRichTextRun, so any non-null parent must be one; with no
        // parent the properties are returned unattached.
        if (parent != null)
        {
            ((XPOIRichTextRun) parent).a(runProperties);
        }

        return runProperties;
    }
}
