/*
 * Wraps the picture of a picture bullet. storeChild keeps the Blip child read during parsing, and
 * getChildObjects hands it back for writing; the element itself carries no attributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuBlip extends XSLFFullRoundtripContainer {

    private Blip blip;
    /**
     * Stays -1 until setPictureIndex is called. Neither getAttributes nor getChildObjects includes
     * it.
     */
    private int pictureIndex = -1;

    public BuBlip() {
        super(DrawingMlNames.buBlipName);
    }

    public BuBlip(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
        // Other child types are discarded, and a later Blip replaces an earlier one.
        if (obj instanceof Blip) {
            blip = (Blip) obj;
        }
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Builds a new list on each call; the list is empty when no Blip was stored.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (blip != null) {
            children.add(blip);
        }

        return children;
    }

    public final int getPictureIndex() {
        return pictureIndex;
    }

    public final void setPictureIndex(int pictureIndex) {
        this.pictureIndex = pictureIndex;
    }
}
