/*
 * Handles the picture-namespace blipFill element: the constructor stores its full name in
 * m_FullName, and newNode builds a BlipFill from the parser whatever the parent model is.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.BlipFill;
import org.xmlpull.v1.XmlPullParser;

public final class BlipFillProcessor extends org.apache.poi.commonxml.b.e
{
    public BlipFillProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/picture", "blipFill");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject lastModel)
    {
        return new BlipFill(p);
    }
}
