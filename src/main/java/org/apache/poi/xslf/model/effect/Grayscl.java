package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * This element specifies that a grayscale effect is to be applied to the lowest element in the EffectContainer hierarchy.
 *
 * This is a flag element, if it is present, then it is turned on.
 */
public class Grayscl extends XSLFFullRoundtripContainer {
    public Grayscl() {
        super(DrawingMlNames.graysclName);
    }

    public Grayscl(XmlPullParser p) {
        super(p);
    }

	/**
	 * Presence alone carries the meaning, so children and attributes are all ignored.
	 */
	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
    }

    /**
     * Both this and getChildren return null, not empty collections, so callers must check for
     * null.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
