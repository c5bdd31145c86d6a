/*
 * Indexes the parsed TableStyle children by style id for lookup with getStyle.
 */
package org.apache.poi.xslf.model;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class TableStyleList extends XSLFRootObject {
    private final HashMap<String, TableStyle> styles;

    public TableStyleList(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        this.styles = new HashMap<String, TableStyle>();
    }

    @Override
    public final void onLoaded() {
        for (final XPOIStubObject next : this) {
            if (next instanceof TableStyle) {
                // A repeated style id keeps the last style, and a style with a null id is stored
                // under HashMap's null key.
                this.styles.put(((TableStyle)next).getStyleId(), (TableStyle)next);
            }
        }
    }

    public final TableStyle getStyle(final String key) {
        // Returns null for an unknown id or before onLoaded has run.
        final TableStyle style = this.styles.get(key);
        return (style == null) ? null : style;
    }
}
