/*
 * Keeps a VML fill element's color, opacity, on and type attributes as text. It stores every other
 * attribute and every child unchanged so they can be written back. getAttributes merges the known
 * values into the table of other attributes, and getChildObjects returns the stored children in
 * arrival order.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

import com.qo.logger.Logger2;

/**
 * Stub class to represent and transform incoming object.
 * 
 * 
 */
public class VmlFill extends XSLFFullRoundtripContainer {
    private final Hashtable<String, String> nonParcedAttributes;
    private String color;
    private String opacity;
    private String on;
    private String type;
    private ArrayList<XPOIStubObject> roundtrip;

    public VmlFill(XmlPullParser p) {
        super(p);
        this.nonParcedAttributes = new Hashtable<String, String>();
        this.roundtrip = new ArrayList<XPOIStubObject>();
    }

    @Override
    protected final void storeAttribute(String key, String value, String prefix) {
        // Names are matched without their namespace prefix, so a prefixed color still lands in the
        // color field and is written back without a prefix.
        if (key.equals("color")) {
            color = value;
        }
        else if (key.equals("opacity")) {
            opacity = value;
        }
        else if (key.equals("on")) {
            on = value;
        }
        else if (key.equals("type")) {
            type = value;
        }
        else {
            final Hashtable<String, String> nonParcedAttributes = this.nonParcedAttributes;
            final String attributePrefix = String.valueOf(SlideMarshaller.prefixOf(prefix));
            final String attributeName = String.valueOf(key);
            // The stored key is the prefix text from SlideMarshaller.prefixOf joined to the local
            // name, or the prefix text alone if the name is empty. A repeated key keeps only the
            // later value.
            nonParcedAttributes.put((attributeName.length() != 0) ? attributePrefix.concat(attributeName) : new String(attributePrefix), value);
            final String logPrefix = String.valueOf(SlideMarshaller.prefixOf(prefix));
            // The builder's initial size of 43 covers the two fixed texts, 32 characters for the
            // opening and 11 for " has value:", plus the lengths of the variable parts.
            Logger2.debug(new StringBuilder(43 + logPrefix.length() + String.valueOf(key).length() + String.valueOf(value).length()).append("VmlFill has notparced attribute:").append(logPrefix).append(key).append(" has value:").append(value).toString());
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // The known values are written into the same table that holds the other attributes, and
        // that table itself is returned, not a copy.
        final Hashtable<String, String> ret = this.nonParcedAttributes;
        if (color != null) {
            ret.put("color", color);
        }
        if (opacity != null) {
            ret.put("opacity", opacity);
        }
        if (on != null) {
            ret.put("on", on);
        }
        if (type != null) {
            ret.put("type", type);
        }
        return ret;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // A new list is returned on each call, so changing it does not alter the stored children.
        final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        children.addAll(this.roundtrip);
        return children;
    }

    @Override
    protected final void storeChild(final XPOIStubObject child) {
        if (this.roundtrip == null) {
            this.roundtrip = new ArrayList<XPOIStubObject>();
        }
        this.roundtrip.add(child);
    }

    public final String getOpacity() {
        return opacity;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getOn() {
        return this.on;
    }
}
