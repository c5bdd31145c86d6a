package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The relOff element specifies how the fill is to be offset in relation to the edges of the shape being filled.
 */
public class RelOff extends XSLFFullRoundtripContainer {
    /** Specifies the relative tx offset */
    private String tx;

    /** Specifies the relative ty offset */
    private String ty;

    public RelOff() {
        super(DrawingMlNames.relOffName);
    }

    public RelOff(XmlPullParser p) {
        super(p);
    }

	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // Offsets are kept as raw text and round-tripped without parsing. Other names are ignored.
        if (localName.equals("tx")) {
            tx = value;
        } else if (localName.equals("ty")) {
            ty = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only offsets that were read are written back, since Hashtable rejects null values.
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (tx != null) a.put("tx", tx);
        if (ty != null) a.put("ty", ty);
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Returns null, not an empty list. Child elements are dropped by addChild.
		return null;
	}
}
