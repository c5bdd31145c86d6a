/*
 * Turns a tab element under XParagraphProperties into a Tab holding pos, val and leader, and adds
 * it to those properties. Under any other parent it returns a plain XPOIStubObject instead.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TabProcessor extends org.apache.poi.commonxml.b.e
{
    public TabProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        XPOIStubObject result = null;
        if (parent instanceof XParagraphProperties)
        {
            XPOIStubObject stub = super.newNode(xmlParser, parent);
            Tab tab = new Tab();
            // pos is optional. When present it is parsed as an integer, and a non-numeric value
            // throws NumberFormatException.
            String tmp = stub.h("pos");
            if (tmp != null)
            {
                int offset = Integer.parseInt(tmp);
                tab.setPositionTw(offset);
            }
            tab.setValue(stub.h("val"));
            tab.setLeader(stub.h("leader"));

            ((XParagraphProperties) parent).a(tab);
        }
        else
            result = new XPOIStubObject(xmlParser);

        // This is null under paragraph properties, because the tab is stored on the parent rather
        // than returned.
        return result;
    }
}
