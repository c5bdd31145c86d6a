/*
 * Keeps the char attribute of a character bullet. storeAttribute reads it, getAttributes writes it
 * back, and getChar and setChar expose it.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuChar extends XSLFFullRoundtripContainer {
    private String _char;

    public BuChar() {
        super(DrawingMlNames.buCharName);
    }

    public BuChar(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
        // Other attribute keys are ignored.
        if (key.equals("char")) {
            _char = val;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> h = new Hashtable<String, String>();

        // With no char set the map is empty, so the attribute is omitted when written.
        if (_char != null) {
            h.put("char", _char);
        }

        return h;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // The element has no children and returns null rather than an empty list.
        return null;
    }

    public final String getChar() {
        return _char;
    }

    public final void setChar(String _char) {
        this._char = _char;
    }
}
