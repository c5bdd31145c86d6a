/*
 * Sequence time container that adds concurrent, prevAc and nextAc attributes and next and previous
 * condition lists to what AnimationSequence stores. Children go to the superclass first, which
 * fills the inherited cTn, and then the condition lists are taken here by element name. The two
 * lists add their targets to the inherited target map and decide accepts.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class SequenceTimeNode extends AnimationSequence {
    private Boolean concurrent;
    private String prevAc;
    private String nextAc;
    private ConditionsList nextCondLst;
    private ConditionsList prevCondLst;

    public SequenceTimeNode() {
        super(PmlElementNames.SEQ);
    }

    public SequenceTimeNode(final XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void storeChild(final XPOIStubObject stubChild) {
        // The superclass sees every child first so that cTn is filled. The name checks below still
        // run afterwards.
        super.storeChild(stubChild);
        if (stubChild.getFullName().equals(PmlElementNames.NEXT_COND_LST)) {
            nextCondLst = (ConditionsList) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.PREV_COND_LST)) {
            prevCondLst = (ConditionsList) stubChild;
        }
    }

    @Override
    protected final void storeAttribute(final String aName, final String aValue,
            final String aNamespaceUri) {
        // These are separate ifs, but the three names differ, so at most one matches.
        if (aName.equals("concurrent")) {
            concurrent = aValue.equals("true") || aValue.equals("1");
        }
        if (aName.equals("prevAc")) {
            prevAc = aValue;
        }
        if (aName.equals("nextAc")) {
            nextAc = aValue;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> result = new Hashtable<String, String>();
        if (concurrent != null) {
            result.put("concurrent", concurrent.toString());
        }
        if (prevAc != null) {
            result.put("prevAc", prevAc);
        }
        if (nextAc != null) {
            result.put("nextAc", nextAc);
        }
        return result;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        // Writes cTn, then the previous conditions, then the next conditions. A list without
        // conditions is omitted.
        if (cTn != null) {
            result.add(cTn);
        }
        if (prevCondLst != null && prevCondLst.getConditions().size() > 0) {
            result.add(prevCondLst);
        }
        if (nextCondLst != null && nextCondLst.getConditions().size() > 0) {
            result.add(nextCondLst);
        }
        return result;
    }

    @Override
    public final HashMap<Integer, ArrayList<Integer>> getTargetIds() {
        // A null map from the superclass passes through unchanged, because collectTargetIds skips
        // null.
        HashMap<Integer, ArrayList<Integer>> ret = super.getTargetIds();
        if (nextCondLst != null) {
            nextCondLst.collectTargetIds(ret);
        }
        if (prevCondLst != null) {
            prevCondLst.collectTargetIds(ret);
        }
        return ret;
    }


    @Override
    public final void addBuildSteps(final int containingTimeNode,
            final ArrayList<Integer> preserved, final BuildList newAnimations) {
        super.addBuildSteps(containingTimeNode, preserved, newAnimations);
    }

    @Override
    public final boolean accepts(final int id) {
        // && binds tighter than ||, so the result is true when either list exists and has a
        // condition targeting the id.
        return nextCondLst != null && nextCondLst.hasTarget(id) || prevCondLst != null
                && prevCondLst.hasTarget(id);
    }
}
