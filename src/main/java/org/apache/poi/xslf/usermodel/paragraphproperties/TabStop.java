/*
 * Holds one tab stop's alignment and position, read from the algn and pos attributes and returned
 * under the same names only when set, so an attribute missing on input stays missing in
 * getAttributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Leaf element with two optional attributes. It has no children, so getChildObjects() returns null.
 */
public class TabStop extends XSLFFullRoundtripContainer {
    private String alignment;
    private Integer pos;

    public TabStop() {
        super(DrawingMlNames.tabName);
    }

    public TabStop(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
    }

    @Override
    protected final void storeAttribute(String attName, String attrValue, String attrNameSpace) {
        // Any attribute other than algn and pos is skipped, and it is absent from the table
        // getAttributes returns.
        if (attName.equals("algn")) {
            alignment = attrValue;
        } else if (attName.equals("pos")) {
            // Integer.parseInt turns "914400" into 914400 but throws NumberFormatException for a
            // non-numeric value.
            pos = Integer.parseInt(attrValue);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> atts = new Hashtable<String, String>();

        // The keys match those read, so a stop read with algn "l" and pos "914400" returns exactly
        // those two pairs.
        if (alignment != null) {
            atts.put("algn", alignment);
        }
        if (pos != null) {
            atts.put("pos", pos.toString());
        }

        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
};
