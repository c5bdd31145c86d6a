/*
 * Abstract base for time-node containers that keep their settings in a single
 * CommonTimeNodeProperties child, held in cTn. Almost every public method delegates to cTn and
 * returns 0, false, null or an empty map when it is absent. Subclasses may override storeChild,
 * getChildObjects, getTargetIds, addBuildSteps and accepts. The setters pair with getters on the
 * same cTn field: setStartTime with getStartTime through the start-condition delay, and setDelay
 * with getRestartDelay through the id.
 */
package org.apache.poi.xslf.usermodel.animation;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

public abstract class AnimationSequence extends AnimationNode implements TimeNode2 {

    /**
     * Filled by storeChild. A later CommonTimeNodeProperties child replaces the earlier one.
     */
    protected CommonTimeNodeProperties cTn;

    public AnimationSequence(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimationSequence(XPOIFullName fullName) {

        super(fullName);

    }

    /**
     * Children of any other type are not kept by this implementation.
     */
    @Override
    protected void storeChild(XPOIStubObject stubObject) {

        if (stubObject instanceof CommonTimeNodeProperties) {

            cTn = (CommonTimeNodeProperties) stubObject;

        }

    }

    /**
     * Every attribute on the element itself is discarded here.
     */
    @Override
    protected void storeAttribute(final String prefix, final String value, final String fullName) {

    }

    /**
     * Returns null, not an empty table, because no attributes are stored.
     */
    @Override
    public Hashtable<String, String> getAttributes() {

        return null;

    }

    @Override
    public List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cTn != null) {

            children.add(cTn);

        }

        return children;

    }

    /**
     * Reads the start-condition delay that setStartTime writes, so a set followed by a get returns
     * the same number when cTn exists.
     */
    @Override
    public final int getStartTime() {

        return cTn != null ? cTn.getStCondDelay() : 0;

    }

    public final Integer getPresetId() {

        return cTn != null ? cTn.getPresetID() : null;

    }

    public final Iteration getIteration() {

        return cTn != null ? cTn.getIterate() : null;

    }

    public final String getPresetClass() {

        return cTn != null ? cTn.getPresetClass() : null;

    }

    public final boolean isAutoReverse() {

        return cTn != null ? cTn.isAutoRev() : false;

    }

    public final String getNodeType() {

        return cTn != null ? cTn.getNodeType() : null;

    }

    /**
     * Reads the cTn id, the same field setDelay writes.
     */
    public final Integer getRestartDelay() {

        return cTn != null ? cTn.getId() : null;

    }

    public final ConditionsList getConditionList() {

        return cTn != null ? cTn.getStCondLst() : null;

    }

    /**
     * Does nothing when no cTn child was parsed. Otherwise the shape tree and animator are handed
     * to cTn unchanged.
     */
    public final void buildOn(ShapeTree shapeTree, com.qo.android.quickpoint.animation.AnimationNode animator) {

        if (cTn != null) {

            cTn.applyToTree(shapeTree, animator);

        }

    }

    /**
     * Without cTn, a new empty map is returned rather than null, so callers can iterate without a
     * null check.
     */
    @Override
    public HashMap<Integer, ArrayList<Integer>> getTargetIds() {

        return cTn != null ? cTn.getTargetMap() : new HashMap<Integer, ArrayList<Integer>>();

    }

    /**
     * The caller's steps list is passed straight to cTn.applyBuildList, and nothing is done when
     * cTn is absent.
     */
    public void addBuildSteps(final int buildType, final ArrayList<Integer> steps, final BuildList buildList) {

        if (cTn != null) {

            cTn.applyBuildList(buildType, steps, buildList);

        }

    }

    /**
     * Returns the child time-node count from cTn, or 0 without it.
     */
    public final int getGroupIndex() {

        return cTn != null ? cTn.getChildTnCount() : 0;

    }

    @Override
    public final void setStartTime(int time) {

        if (cTn != null) {

            cTn.setStCondDelay(time);

        }

    }

    public final TimeNodeList getTimeNodes() {

        return cTn != null ? cTn.getChildTnLst() : null;

    }

    public final Integer getRepeatCount() {

        return cTn != null ? cTn.getRepeatCount() : null;

    }

    /**
     * True only when cTn exists and reports a child time-node list.
     */
    public final boolean isInteractive() {

        return cTn != null ? cTn.hasChildTnLst() : false;

    }

    public final void applyFlags(boolean varFlag, boolean reverseFlag) {

        if (cTn != null) {

            cTn.setChildFlags(varFlag, reverseFlag);

        }

    }

    /**
     * Forwards all four variant arguments to cTn.setChildTiming unchanged.
     */
    @Override
    public final void applyVariant(int varId, int varFrom, int varTo, int varOp) {

        if (cTn != null) {

            cTn.setChildTiming(varId, varFrom, varTo, varOp);

        }

    }

    public final void setTiming(int varId, int timingFrom, int timingTo) {

        if (cTn != null) {

            cTn.setChildTimingRange(varId, timingFrom, timingTo);

        }

    }

    public final void setDelay(int timing) {

        if (cTn != null) {

            cTn.setId(timing);

        }

    }

    public final Integer getEndDelay() {

        return cTn != null ? cTn.getGrpId() : null;

    }

    public final String getTransitionName() {

        return cTn != null ? cTn.getFill() : null;

    }

    /**
     * The default rejects every build type. Subclasses override this method to accept specific
     * ones.
     */
    public boolean accepts(final int buildType) {

        return false;

    }

}
