/*
 * Reads the evenAndOddHeaders element and passes the resulting flag to settings.d on the object
 * given at construction, then returns null instead of a node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class EvenAndOddHeadersProcessor extends org.apache.poi.commonxml.b.e
{
    private final org.apache.poi.xwpf.usermodel.e settings;

    public EvenAndOddHeadersProcessor(org.apache.poi.xwpf.usermodel.e settings)
    {
        this.settings = settings;
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "evenAndOddHeaders");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject lastModel)
    {
        String strVal = super.newNode(p, lastModel).h("val");
        boolean val = true;

        // A missing val counts as on; otherwise only 1, true or on, in any letter case, give true,
        // so False, 0 or yes all give false.
        if (strVal != null) {
            strVal = strVal.toLowerCase();
            val = "1".equals(strVal) || "true".equals(strVal) || "on".equals(strVal);
        }
        settings.d(val);
        return null;
    }
}
