/*
 * Models a camera element with a preset name, optional integer field-of-view and zoom attributes,
 * and an optional Rot child. Values are stored as read, and getFov turns the stored field-of-view
 * into a float by dividing by 60000 for callers.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Camera extends XSLFFullRoundtripContainer {

    private Integer fov;
    private String prst;
    private Integer zoom;
    private Rot rot;


    public Camera() {
        super(DrawingMlNames.cameraName);
    }

    public Camera(XmlPullParser in) {
        super(in);
    }

    /**
     * Only a Rot child is kept, and a later one replaces an earlier one.
     */
    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof Rot) {
            rot = (Rot) n;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> result = new Hashtable<>();
        if (fov != null) {
            result.put("fov", this.fov.toString());
        }
        if (prst != null) {
            result.put("prst", this.prst);
        }
        if (zoom != null) {
            result.put("zoom", this.zoom.toString());
        }
        return result;
    }

    /**
     * fov and zoom go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException; the checks are separate ifs, but each name matches only one of them.
     */
    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        if (attribute.equals("fov")) {
            this.fov = Integer.parseInt(aValue);
        }
        if (attribute.equals("prst")) {
            this.prst = aValue;
        }
        if (attribute.equals("zoom")) {
            this.zoom = Integer.parseInt(aValue);
        }
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        if (rot != null) {
            aChildren.add(rot);
        }
        return aChildren;
    }

    public Rot getRot() {
        return rot;
    }

    /**
     * Divides the stored value by 60000 as a float, so 2700000 gives 45.0; returns null when no
     * fov attribute was read.
     */
    public Float getFov() {
        if (fov != null) {
            return fov / 60000.0F;
        } else {
            return null;
        }
    }

    public String getPrst() {
        return prst;
    }
}
