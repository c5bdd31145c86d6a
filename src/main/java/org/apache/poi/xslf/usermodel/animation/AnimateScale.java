/*
 * Holds one parsed scale animation. The by, from and to children and the common behavior are kept
 * as objects, and the single zoomContents attribute is reduced to a Boolean. getAttributes and
 * getChildObjects return only what was present.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class AnimateScale extends AnimationBehavior {

    private By by;
    private From from;
    private To to;
    /**
     * Null means the attribute was absent. Otherwise it holds the parsed flag.
     */
    private Boolean zoomContents;

    public AnimateScale() {

        super(PmlElementNames.ANIM_SCALE);

    }

    public AnimateScale(XmlPullParser pullParser) {

        super(pullParser);

    }

    /**
     * by and from are chosen by comparing P_() with the PmlElementNames constants, but to is
     * chosen by its class being To. A later child of the same kind replaces the earlier one, and
     * unmatched children are dropped.
     */
    @Override
    protected final void storeChild(XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.BY)) {

            by = (By) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.FROM)) {

            from = (From) stubObject;

        } else if (stubObject instanceof To) {

            to = (To) stubObject;

        }

    }

    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("zoomContents")) {

            // Only the exact strings "true" and "1" yield true. "TRUE" or "0" yield false.
            zoomContents = value.equals("true") || value.equals("1");

        }

    }

    /**
     * The flag is written as Boolean.toString, so an input of "1" comes back as "true" and "0" as
     * "false".
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (zoomContents != null) {

            attributes.put("zoomContents", zoomContents.toString());

        }

        return attributes;

    }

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

        return children;

    }

    public final By getBy() {
        return by;
    }

    public final From getFrom() {
        return from;
    }

    public final To getTo() {
        return to;
    }

}
