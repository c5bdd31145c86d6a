/*
 * Represents a flat text element whose only kept data is its z attribute, held as an integer.
 * Children are dropped and none are written back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class FlatText extends XSLFFullRoundtripContainer {
    private Integer zOrder;

    public FlatText() {
        super(DrawingMlNames.flatTxName);
    }

    public FlatText(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        if (fullName.equals("z")) {
            // Integer.parseInt throws NumberFormatException on text that is not a whole number. A
            // value such as "05" is kept as 5 and written back as "5".
            this.zOrder = Integer.valueOf(Integer.parseInt(value));
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable();
        if (this.zOrder != null) {
            ht.put("z", this.zOrder.toString());
        }
        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
