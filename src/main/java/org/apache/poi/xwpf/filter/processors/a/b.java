/*
 * Handles the noEndnote element by setting the noEndnote flag on the enclosing section properties
 * instead of building a model object of its own.
 */
package org.apache.poi.xwpf.filter.processors.a;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes the noEndnote element and flags the parent section properties; no object is created.
 */
public final class b extends e
{

    public b()
    {
        this.m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noEndnote");
    }
    
    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        // Under any other kind of parent the element has no effect.
        if (parentObject instanceof XSectionProperties)
        {
            XSectionProperties sectionProperties = (XSectionProperties) parentObject;
            sectionProperties.setNoEndnote(true);
        }
        
        // Returning null means no object is created for this element.
        return null;
    }
}
