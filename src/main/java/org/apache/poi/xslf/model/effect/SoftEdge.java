package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Soft Edges Effect
 */
public class SoftEdge extends XSLFFullRoundtripContainer {
    /**
     * Specifies the radius of fuzziness.
     * <p>
     * The left, top, right and bottom edges of the object are faded over the specified radius.
     */
    private String rad;

    public SoftEdge() {
        super(DrawingMlNames.softEdgeName);
    }

    public SoftEdge(XmlPullParser p) {
        super(p);
    }

	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // The radius is kept as raw text and only round-tripped. Other names are ignored.
        if (localName.equals("rad")) {
            rad = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        // Left out when absent, because Hashtable rejects null values.
        if (rad != null) a.put("rad", rad);
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Returns null, not an empty list. Child elements are dropped by addChild.
		return null;
	}
}
