package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Preset Dash element
 *
 */
public class PresetDash extends XSLFFullRoundtripContainer {
    /** Preset dash value */
    private String val;
    
    /** Default constructor */
    public PresetDash() {
        // Builds the prstDash element from scratch. val stays null until setVal is called.
        super(DrawingMlNames.prstDashName);
    }

    /** Construct new object for the parser */
    public PresetDash(XmlPullParser parser) {
        super(parser);
    }
    
    /** Store the "val" attribute. */
    @Override
    protected final void storeAttribute(String name, String value, String rId) {
        // Only "val" survives parsing and serialization. Other attributes are not kept.
        if (name.equals("val")) {
            val = value;
        }
    }

    /** return the attributes for this FullRoundtripContainer */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // A null val writes the element with no attributes.
        if (val != null) {
            attrs.put("val", val);
        }
        return attrs;
    }

    /** we don't want children just throw them away. */
    @Override
    protected final void storeChild(XPOIStubObject object) {
    }

    /** This node has no children */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Null rather than an empty list, matching the fact that addChild never keeps anything.
        return null;
    }

    /**
     * Getter for property val.
     *
     * @return Value of property val.
     */
    public final String getVal() {
        return val;
    }

    /**
     * Setter for property val.
     *
     * @param val New value of property val.
     */
    public final void setVal(String val) {
        this.val = val;
    }
}
