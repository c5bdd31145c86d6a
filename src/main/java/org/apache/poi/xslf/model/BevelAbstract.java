/*
 * Shared base for the two bevel elements, keeping an optional integer height and width and a
 * preset name string. Subclasses only supply the element name or the parser; attribute storage and
 * reporting live here, and children are ignored.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class BevelAbstract extends XSLFFullRoundtripContainer {

    private Integer h;
    private String prst;
    private Integer w;

    public BevelAbstract(XPOIFullName fullName) {
        super(fullName);
    }

    public BevelAbstract(XmlPullParser in) {
        super(in);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        // no children
    }

    /**
     * Only set fields appear, and the integers are written back in plain decimal form.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> result = new Hashtable<>();
        if (h != null) {
            result.put("h", h.toString());
        }
        if (prst != null) {
            result.put("prst", prst);
        }
        if (w != null) {
            result.put("w", w.toString());
        }
        return result;
    }

    /**
     * Height and width go through Integer.valueOf, so a non-numeric value throws
     * NumberFormatException; the else-if chain means each call sets at most one field.
     */
    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        if (attribute.equals("h")) {
            h = Integer.valueOf(aValue);
        } else if (attribute.equals("prst")) {
            prst = aValue;
        } else if (attribute.equals("w")) {
            w = Integer.valueOf(aValue);
        }
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
