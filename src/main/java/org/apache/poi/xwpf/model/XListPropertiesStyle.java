package org.apache.poi.xwpf.model;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class XListPropertiesStyle extends XListProperties {
    public XListPropertiesStyle(XmlPullParser parser) {
        a(parser);
    }

    public XListPropertiesStyle() {
        super();
    }

    /**
     * Passes this object to the paragraph properties before I() runs; the cast fails unless parent
     * holds an XParagraphProperties.
     */
    @Override
    public final void onChildrenRead() {
        ((XParagraphProperties)parent).applyListProperties((IListProperties) this);
        reset();
    }
}
