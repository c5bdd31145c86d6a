/*
 * Keeps a VML stroke element's color, opacity, on, filltype, weight, miterlimit and joinstyle
 * attributes as text. Any other attribute and every child are stored unchanged so the element can
 * be written back. Attribute handling matches VmlFill: known names are matched by local name only,
 * and unknown ones are kept under a prefixed key and logged at debug level. getAttributes writes
 * the known values into the unparsed-attribute table and returns that table. getChildObjects
 * returns a fresh list of the children in arrival order.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

import com.qo.logger.Logger2;

public class VmlStroke extends XSLFFullRoundtripContainer {
    private final Hashtable<String, String> nonParcedAttributes;
    private String color;
    private String opacity;
    private String on;
    private String fillType;
    private String miterLimit;
    private String joinStyle;
    private String weight;
    private ArrayList<XPOIStubObject> roundtrip;

    public VmlStroke(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        this.nonParcedAttributes = new Hashtable<String, String>();
        this.roundtrip = new ArrayList<XPOIStubObject>();
    }

    @Override
    protected final void storeAttribute(final String key, final String value, final String prefix) {
        if (key.equals("color")) {
            this.color = value;
        }
        else if (key.equals("opacity")) {
            this.opacity = value;
        }
        else if (key.equals("on")) {
            this.on = value;
        }
        else if (key.equals("filltype")) {
            this.fillType = value;
        }
        else if (key.equals("weight")) {
            this.weight = value;
        }
        else if (key.equals("miterlimit")) {
            this.miterLimit = value;
        }
        else if (key.equals("joinstyle")) {
            this.joinStyle = value;
        }
        else {
            final Hashtable<String, String> nonParcedAttributes = this.nonParcedAttributes;
            final String attributePrefix = String.valueOf(SlideMarshaller.prefixOf(prefix));
            final String attributeName = String.valueOf(key);
            // The key is the prefix text joined to the local name, or the prefix alone for an
            // empty name. Two unknown attributes with the same prefix and name therefore keep only
            // the later value.
            nonParcedAttributes.put((attributeName.length() != 0) ? attributePrefix.concat(attributeName) : new String(attributePrefix), value);
            final String logPrefix = String.valueOf(SlideMarshaller.prefixOf(prefix));
            // The initial builder size of 45 is the 34 characters of the opening text plus the 11
            // of " has value:".
            Logger2.debug(new StringBuilder(45 + logPrefix.length() + String.valueOf(key).length() + String.valueOf(value).length()).append("VmlStroke has notparced attribute:").append(logPrefix).append(key).append(" has value:").append(value).toString());
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Known values go back under the same names they were read with, such as filltype and
        // miterlimit. The table returned is the stored one, so the added entries remain in it
        // after the call.
        final Hashtable<String, String> nonParcedAttributes = this.nonParcedAttributes;
        if (this.color != null) {
            nonParcedAttributes.put("color", this.color);
        }
        if (this.opacity != null) {
            nonParcedAttributes.put("opacity", this.opacity);
        }
        if (this.on != null) {
            nonParcedAttributes.put("on", this.on);
        }
        if (this.fillType != null) {
            nonParcedAttributes.put("filltype", this.fillType);
        }
        if (this.weight != null) {
            nonParcedAttributes.put("weight", this.weight);
        }
        if (this.miterLimit != null) {
            nonParcedAttributes.put("miterlimit", this.miterLimit);
        }
        if (this.joinStyle != null) {
            nonParcedAttributes.put("joinstyle", this.joinStyle);
        }
        return nonParcedAttributes;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // A copy is returned, so adding to or removing from it leaves roundtrip unchanged.
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        list.addAll(this.roundtrip);
        return list;
    }

    @Override
    protected final void storeChild(final XPOIStubObject child) {
        // The list is created here if it is still null, so adding a child never meets a null list.
        if (this.roundtrip == null) {
            this.roundtrip = new ArrayList<XPOIStubObject>();
        }
        this.roundtrip.add(child);
    }

    public final String getColor() {
        return this.color;
    }

    public final String getOn() {
        return this.on;
    }

    public final String getWeight() {
        return this.weight;
    }
}
