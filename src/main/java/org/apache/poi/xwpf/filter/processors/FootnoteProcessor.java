/*
 * Creates an XFootnote for each footnote element, sets its id and type attributes on it, and hands
 * it to the document object given at construction before returning it.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.xmlpull.v1.XmlPullParser;

public final class FootnoteProcessor extends org.apache.poi.commonxml.b.e
{
    private final org.apache.poi.xwpf.usermodel.e document;

    public FootnoteProcessor(org.apache.poi.xwpf.usermodel.e document)
    {
        this.document = document;
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnote");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        document.a(true);

        String type = xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        // id is required: a missing id passes null to Integer.parseInt, and a non-numeric id is
        // rejected, in both cases with a NumberFormatException.
        int id = Integer.parseInt(xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
        XFootnote note = new XFootnote(xmlParser, document);
        note.setId(Integer.valueOf(id));
        note.setType(type);
        document.K().a(note);
        return note;
    }
}
