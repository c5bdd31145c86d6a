/*
 * Keeps the number of one spacing child, read from its val attribute and returned as an attribute
 * only when set; the element name given by the owning Spacing decides whether the number is
 * percent or points.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Leaf element carrying a single integer attribute val. It has no children, so getChildObjects() returns null
 * rather than an empty list.
 */
public class SpacingVal extends XSLFFullRoundtripContainer {
    public Integer val;

    public SpacingVal(XPOIFullName fullname) {
        super(fullname);
    }

    public SpacingVal(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
    }

    @Override
    protected final void storeAttribute(String attName, String attrValue, String attrNameSpace) {
        if (attName.equals("val")) {
            // Integer.parseInt throws NumberFormatException for a non-integer value, so reading
            // stops at a malformed val.
            val = Integer.parseInt(attrValue);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> atts = new Hashtable<String, String>();

        // An unset val gives an empty table rather than null, unlike the parent Spacing, whose
        // attribute table is null.
        if (val != null) {
            atts.put("val", val.toString());
        }

        return atts;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
