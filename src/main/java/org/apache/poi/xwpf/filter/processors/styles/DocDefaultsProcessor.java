/*
 * Handles the docDefaults element of the WordprocessingML main namespace by building a
 * DefaultStyle from the parser for each match, while finishing and storing the node are inherited
 * unchanged from StyleProcessor.finishNode.
 */
package org.apache.poi.xwpf.filter.processors.styles;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 * Default document styles
 */
public final class DocDefaultsProcessor extends StyleProcessor {
    @Override
    public final XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser,
            XPOIStubObject xpoiStubObject) {
        return new DefaultStyle(xmlPullParser);
    }
}
