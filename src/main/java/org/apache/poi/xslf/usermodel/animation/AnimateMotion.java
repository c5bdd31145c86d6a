/*
 * Holds one parsed motion animation. Five attributes (origin, path, pathEditMode, rAng, ptsTypes)
 * are stored as strings. The by, from, to and rCtr children are stored as objects, plus the common
 * behavior. storeChild fills the slots while parsing, and getAttributes and getChildObjects read
 * the same slots back for output. Only getPath exposes a value directly. The other values reach
 * callers only through the attribute table, the child list or the inherited AnimationBehavior
 * accessors.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class AnimateMotion extends AnimationBehavior {

    private By by;
    private String origin;
    private String path;
    private String pathEditMode;
    private String rAng;
    private String ptsTypes;
    private From from;
    private To to;
    private XSLFRoundtripObject rCtr;

    public AnimateMotion() {

        super(PmlElementNames.ANIM_MOTION);

    }

    public AnimateMotion(XmlPullParser pullParser) {

        super(pullParser);

    }

    /**
     * Branches are tested in order: first the CommonBehavior type, then P_() against BY, FROM, TO
     * and RCTR. The first match wins, and the stored object is cast to the slot's type. A child
     * matching no branch is not kept. A second child of the same kind replaces the first.
     */
    @Override
    protected final void storeChild(XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.BY)) {

            by = (By) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.FROM)) {

            from = (From) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.TO)) {

            to = (To) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.RCTR)) {

            rCtr = (XSLFRoundtripObject) stubObject;

        }

    }

    /**
     * by, from and to are not attributes here; they arrive as children through storeChild. Names
     * other than the five listed are ignored.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("origin")) {

            origin = value;

        } else if (prefix.equals("path")) {

            path = value;

        } else if (prefix.equals("pathEditMode")) {

            pathEditMode = value;

        } else if (prefix.equals("rAng")) {

            rAng = value;

        } else if (prefix.equals("ptsTypes")) {

            ptsTypes = value;

        }

    }

    /**
     * Only the attributes that were set are added. Hashtable keeps no insertion order, so the
     * output order is not fixed.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (origin != null) {

            attributes.put("origin", origin);

        }

        if (path != null) {

            attributes.put("path", path);

        }

        if (pathEditMode != null) {

            attributes.put("pathEditMode", pathEditMode);

        }

        if (rAng != null) {

            attributes.put("rAng", rAng);

        }

        if (ptsTypes != null) {

            attributes.put("ptsTypes", ptsTypes);

        }

        return attributes;

    }

    /**
     * The output order is fixed as cBhvr, by, from, to, rCtr, and missing children are skipped.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cBhvr != null) {

            children.add(cBhvr);

        }

        if (by != null) {

            children.add(by);

        }

        if (from != null) {

            children.add(from);

        }

        if (to != null) {

            children.add(to);

        }

        if (rCtr != null) {

            children.add(rCtr);

        }

        return children;

    }

    /**
     * The raw path text, or null when the attribute was absent.
     */
    public final String getPath() {
        return path;
    }

}
