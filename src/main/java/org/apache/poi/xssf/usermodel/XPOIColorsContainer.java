/*
 * After its children are read, this class creates one XPOIMRUColors for each mruColors child, but
 * only when P_().b() equals the SpreadsheetML main namespace URI. It then calls reset.
 * getIndexedColors returns the shared XPOIIndexedColors instance that XPOIColor.b() reads indexed
 * colors from.
 */
package org.apache.poi.xssf.usermodel;

import java.util.Iterator;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Container element for the color definitions of a workbook.
 */
public class XPOIColorsContainer extends XPOIStubObject {
    public XPOIColorsContainer(XmlPullParser parser) {
        super(parser);
    }
    
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        String namespace = this.P_().b();
        if ((namespace.equals("http://schemas.openxmlformats.org/spreadsheetml/2006/main")) && this.children != null) {
            Iterator<XPOIStubObject> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                XPOIStubObject obj = iterator.next();
                if (!obj.P_().a().equals("indexedColors") &&
                        obj.P_().a().equals("mruColors")) {
                    new XPOIMRUColors((byte) 0);
                }
            }
        }
        // reset runs whether or not the namespace matched.
        this.reset();
    }

    public static XPOIIndexedColors getIndexedColors() {
        return XPOIIndexedColors.getInstance();
    }
}
