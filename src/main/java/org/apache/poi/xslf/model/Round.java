package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Round construct
 *
 */
public class Round extends XSLFFullRoundtripContainer {
    /** Default constructor */
    public Round() {
        // This element keeps no attributes and no children. Only its name survives a round trip.
        super(DrawingMlNames.roundName);
    }

    /** Construct new object for the parser */
    public Round(XmlPullParser parser) {
        super(parser);
    }
    
    /** This object has no attributes */
    @Override
    protected final void storeAttribute(String name, String value, String prefix) {
    }

    /** return the attributes for this FullRoundtripContainer */
    @Override
    public final Hashtable<String, String> getAttributes() {
        // Null rather than an empty table, because nothing was stored.
        return null;
    }

    /** we don't want children just throw them away. */
    @Override
    protected final void storeChild(XPOIStubObject child) {
    }

    /** This node has no children */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
