/*
 * Stands for an element that holds no data. Parsed attributes and children are discarded, and both
 * attribute and child queries return null, so only the element named DrawingMlNames.buSzTxName is
 * kept when built without a reader.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuSzTx extends XSLFFullRoundtripContainer {
    public BuSzTx() {
        super(DrawingMlNames.buSzTxName);
    }

    public BuSzTx(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
        // ignore
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
