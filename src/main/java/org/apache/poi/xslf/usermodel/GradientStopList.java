/*
 * Collects a gradient's GradientStop children in parse order and returns them, in that order, as
 * its child objects.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class GradientStopList extends XSLFFullRoundtripContainer {
    
    /**
     * Handed out and replaced as is, so callers of getGradientStops share this list rather than a
     * copy.
     */
    private ArrayList<GradientStop> gradientStops = new ArrayList<GradientStop>();

    public GradientStopList() {
        super(org.apache.poi.xslf.drawingml.DrawingMlNames.gsLstName);
    }
    
    public GradientStopList(XmlPullParser pullParser) {
        super(pullParser);
    }
    
    @Override
    protected final void clearStore() {
        // Replaces the list instead of clearing it, so a list handed out earlier keeps its stops.
        gradientStops = new ArrayList<GradientStop>();
    }

    @Override
    protected final void storeChild(XPOIStubObject temp) {
        // Children of other types are not kept and so never appear in getChildObjects.
        if (temp instanceof GradientStop) {
            gradientStops.add((GradientStop) temp);
        }        
    }

    @Override
    protected final void storeAttribute(String attrName, String attrValue, String namespace) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }
    
    public final ArrayList<GradientStop> getGradientStops() {
        return gradientStops;
    }
    
    public final void setGradientStops(ArrayList<GradientStop> pGradientStops) {
        this.gradientStops = pGradientStops;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        children.addAll(gradientStops);
        return children;
    }

}
