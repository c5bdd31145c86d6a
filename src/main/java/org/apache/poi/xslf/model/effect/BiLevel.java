/*
 * Effect element that keeps only its thresh attribute and has no children.
 */
package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BiLevel extends XSLFFullRoundtripContainer {
    private String thresh;

    public BiLevel() {
        super(DrawingMlNames.biLevelName);
    }

    public BiLevel(XmlPullParser parser) {
        super(parser);
    }
    @Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
        // The prefix is not checked; any other attribute is dropped and is not written back.
        if (name.equals("thresh")) {
            thresh = value;
        }
    }
    
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

        // An unset attribute is left out rather than written empty.
        if (thresh != null) {
            ht.put("thresh", thresh);
        }


        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // No children; null rather than an empty list, which clone treats as none.
        return null;
    }
}
