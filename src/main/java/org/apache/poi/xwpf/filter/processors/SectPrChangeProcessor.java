/*
 * Turns a sectPrChange under section properties into a RevisionSectPrChange built from the w:id,
 * author and date attributes, stores it with setRevision on those properties, and returns it as
 * the node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SectPrChangeProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sectPrChange");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject current)
    {
        XPOIStubObject result;
        // Only section-properties parents are handled; under any other parent no attribute is
        // read, nothing is built, and null is returned.
        if (current instanceof XSectionProperties) {
            RevisionSectPrChange pr = new RevisionSectPrChange(
                    "sectPrChange",
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date")
            );
            pr.a(p);
            ((XSectionProperties) current).setRevision(pr);
            result = pr;
        } else result = null;
        return result;
    }
}
