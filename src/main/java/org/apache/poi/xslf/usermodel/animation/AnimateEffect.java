/*
 * Holds one parsed effect animation. The filter, prLst and transition attributes are kept as
 * strings, and the common behavior and progress children are kept as objects. The progress child
 * stays a generic roundtrip object rather than a typed value. getAttributes and getChildObjects
 * rebuild only what was set.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class AnimateEffect extends AnimationBehavior {

    private XSLFRoundtripObject progress;
    /**
     * Raw text as read. No parsing or validation is done.
     */
    private String transition;
    private String filter;
    private String prLst;

    public AnimateEffect() {

        super(PmlElementNames.ANIM_EFFECT);

    }

    public AnimateEffect(XmlPullParser pullParser) {

        super(pullParser);

    }

    /**
     * The progress child is matched by name against PmlElementNames.PROGRESS and cast to XSLFRoundtripObject. Children
     * with other names are not kept.
     */
    @Override
    protected final void storeChild(XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        } else if (stubObject.P_().equals(PmlElementNames.PROGRESS)) {

            progress = (XSLFRoundtripObject) stubObject;

        }

    }

    /**
     * Matches on the exact attribute name. Unmatched names are dropped, and a repeated name keeps
     * the last value.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("filter")) {

            filter = value;

        } else if (prefix.equals("prLst")) {

            prLst = value;

        } else if (prefix.equals("transition")) {

            transition = value;

        }

    }

    /**
     * Null fields are left out, since Hashtable does not accept null values.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (filter != null) {

            attributes.put("filter", filter);

        }

        if (prLst != null) {

            attributes.put("prLst", prLst);

        }

        if (transition != null) {

            attributes.put("transition", transition);

        }

        return attributes;

    }

    /**
     * cBhvr is emitted before progress, whichever came first in the input.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cBhvr != null) {

            children.add(cBhvr);

        }

        if (progress != null) {

            children.add(progress);

        }

        return children;

    }

    public final String getFilter() {
        return filter;
    }

    public final String getTransition() {
        return transition;
    }

}
