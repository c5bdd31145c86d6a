/*
 * Turns a tcPrChange under table cell properties into a RevisionTcPrChange built from the w:id,
 * author and date attributes, stores it with setPropRevision, and returns it as the node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionTcPrChange;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TcPrChangeProcessor  extends  org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPrChange");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject current)
    {
        XPOIStubObject result;
        // Only table-cell-properties parents are handled; under any other parent no attribute is
        // read, nothing is built, and null is returned.
        if (current instanceof TableCellProperties) {
            RevisionTcPrChange pr = new RevisionTcPrChange(
                    "tcPrChange",
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
                    p.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date")
            );
            pr.a(p);
            ((TableCellProperties) current).setPropRevision(pr);
            result = pr;
        } else result = null;
        return result;
    }
}
