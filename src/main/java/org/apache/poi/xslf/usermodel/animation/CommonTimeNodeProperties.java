/*
 * Holds the attributes and child elements of a common time node. While parsing, storeAttribute and
 * storeChild fill the fields; getAttributes and getChildObjects write them back and skip unset
 * values and empty condition lists. Numbers are kept as Integer and flags as Boolean, while
 * duration, repeat and the other text attributes stay strings until a getter parses them. Several
 * methods hand work to the child time node list or the start condition list, and do nothing or
 * return a default when that list is absent. Parsing an id also registers it with Presentation.
 */
package org.apache.poi.xslf.usermodel.animation;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

public class CommonTimeNodeProperties extends AnimationNode {
    /**
     * Start conditions. getStCondDelay sums their delays, and setStCondDelay rewrites every finite
     * delay in them.
     */
    private ConditionsList stCondLst;
    private Integer id;
    private Integer presetID;
    private Integer presetSubtype;
    private ConditionsList endCondLst;
    /**
     * Filled from any Condition child, because storeChild tests for that type before it compares
     * element names.
     */
    private Condition endSync;
    private Iteration iterate;
    private Integer spd;
    private Integer accel;
    private Integer decel;
    private Integer bldLvl;
    private Integer grpId;
    private String presetClass;
    /**
     * Kept as text because it may be "indefinite"; getDur parses it on demand.
     */
    private String dur;
    /**
     * Either "indefinite" or a number that getRepeatCount divides by 1000.
     */
    private String repeatCount;
    private String repeatDur;
    private String restart;
    private String fill;
    private String syncBehavior;
    private String tmFilter;
    private String evtFilter;
    private String masterRel;
    private String nodeType;
    private Boolean autoRev;
    private Boolean nodePh;
    private Boolean display;
    private Boolean afterEffect;
    /**
     * Child time nodes. Building animations, target mapping, build-step removal, trigger
     * assignment and timing changes are all passed to this list.
     */
    private TimeNodeList childTnLst;
    private TimeNodeList subTnLst;

    public CommonTimeNodeProperties() {
        super(PmlElementNames.CTN);
    }

    public CommonTimeNodeProperties(final XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void storeChild(final XPOIStubObject stubChild) {
        // The type test comes first, so a Condition child with any element name ends up here.
        // Children that match no branch are dropped and are not written back.
        if (stubChild instanceof Condition) {
            endSync = (Condition) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.CHILD_TN_LST)) {
            // Each cast relies on the element name matching the expected type; a mismatch throws
            // ClassCastException.
            childTnLst = (TimeNodeList) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.SUB_TN_LST)) {
            subTnLst = (TimeNodeList) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.END_COND_LST)) {
            endCondLst = (ConditionsList) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.ST_COND_LST)) {
            stCondLst = (ConditionsList) stubChild;
        } else if (stubChild.getFullName().equals(PmlElementNames.ITERATE)) {
            iterate = (Iteration) stubChild;
        }
    }

    @Override
    protected final void storeAttribute(final String aName, final String aValue,
            final String aNamespaceUri) {
        if (aName.equals("id")) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, and the same holds
            // for every integer attribute below.
            id = Integer.valueOf(aValue);
            // Every id read from the document is registered. setId does not register.
            Presentation.registerTimeNodeId(id);
        } else if (aName.equals("presetID")) {
            presetID = Integer.valueOf(aValue);
        } else if (aName.equals("presetSubtype")) {
            presetSubtype = Integer.valueOf(aValue);
        } else if (aName.equals("spd")) {
            spd = Integer.valueOf(aValue);
        } else if (aName.equals("accel")) {
            accel = Integer.valueOf(aValue);
        } else if (aName.equals("decel")) {
            decel = Integer.valueOf(aValue);
        } else if (aName.equals("bldLvl")) {
            bldLvl = Integer.valueOf(aValue);
        } else if (aName.equals("grpId")) {
            grpId = Integer.valueOf(aValue);
        } else if (aName.equals("presetClass")) {
            presetClass = aValue;
        } else if (aName.equals("dur")) {
            dur = aValue;
        } else if (aName.equals("repeatCount")) {
            repeatCount = aValue;
        } else if (aName.equals("repeatDur")) {
            repeatDur = aValue;
        } else if (aName.equals("restart")) {
            restart = aValue;
        } else if (aName.equals("fill")) {
            fill = aValue;
        } else if (aName.equals("syncBehavior")) {
            syncBehavior = aValue;
        } else if (aName.equals("tmFilter")) {
            tmFilter = aValue;
        } else if (aName.equals("evtFilter")) {
            evtFilter = aValue;
        } else if (aName.equals("masterRel")) {
            masterRel = aValue;
        } else if (aName.equals("nodeType")) {
            nodeType = aValue;
        } else if (aName.equals("autoRev")) {
            // Only "1" or "true" give true. Any other text, such as "0", still stores FALSE, so
            // the attribute is written back as "false".
            autoRev = "1".equals(aValue) || "true".equals(aValue);
        } else if (aName.equals("display")) {
            display = "1".equals(aValue) || "true".equals(aValue);
        } else if (aName.equals("afterEffect")) {
            afterEffect = "1".equals(aValue) || "true".equals(aValue);
        } else if (aName.equals("nodePh")) {
            nodePh = "1".equals(aValue) || "true".equals(aValue);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> result = new Hashtable<String, String>();
        // Unset fields are left out. Booleans are written as "true" or "false" even when they were
        // read as "1" or "0".
        if (id != null) {
            result.put("id", id.toString());
        }
        if (presetID != null) {
            result.put("presetID", presetID.toString());
        }
        if (presetSubtype != null) {
            result.put("presetSubtype", presetSubtype.toString());
        }
        if (spd != null) {
            result.put("spd", spd.toString());
        }
        if (accel != null) {
            result.put("accel", accel.toString());
        }
        if (decel != null) {
            result.put("decel", decel.toString());
        }
        if (bldLvl != null) {
            result.put("bldLvl", bldLvl.toString());
        }
        if (grpId != null) {
            result.put("grpId", grpId.toString());
        }
        if (presetClass != null) {
            result.put("presetClass", presetClass);
        }
        if (dur != null) {
            result.put("dur", dur);
        }
        if (repeatCount != null) {
            result.put("repeatCount", repeatCount);
        }
        if (repeatDur != null) {
            result.put("repeatDur", repeatDur);
        }
        if (restart != null) {
            result.put("restart", restart);
        }
        if (fill != null) {
            result.put("fill", fill);
        }
        if (syncBehavior != null) {
            result.put("syncBehavior", syncBehavior);
        }
        if (tmFilter != null) {
            result.put("tmFilter", tmFilter);
        }
        if (evtFilter != null) {
            result.put("evtFilter", evtFilter);
        }
        if (masterRel != null) {
            result.put("masterRel", masterRel);
        }
        if (nodeType != null) {
            result.put("nodeType", nodeType);
        }
        if (autoRev != null) {
            result.put("autoRev", autoRev.toString());
        }
        if (nodePh != null) {
            result.put("nodePh", nodePh.toString());
        }
        if (display != null) {
            result.put("display", display.toString());
        }
        if (afterEffect != null) {
            result.put("afterEffect", afterEffect.toString());
        }
        return result;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        // The output order is fixed: start conditions, end conditions, endSync, iterate, child
        // list, then sub list. A condition list with no conditions is omitted.
        if (stCondLst != null && stCondLst.getConditions().size() > 0) {
            result.add(stCondLst);
        }
        if (endCondLst != null && endCondLst.getConditions().size() > 0) {
            result.add(endCondLst);
        }
        if (endSync != null) {
            result.add(endSync);
        }
        if (iterate != null) {
            result.add(iterate);
        }
        if (childTnLst != null) {
            result.add(childTnLst);
        }
        if (subTnLst != null) {
            result.add(subTnLst);
        }
        return result;
    }

    public final int getDur() {
        // "indefinite" maps to -1; any other value is parsed. An unset dur reaches
        // Integer.parseInt(null) and throws NumberFormatException, so callers need dur present.
        return "indefinite".equals(dur) ? -1 : Integer.parseInt(dur);
    }

    public final int getStCondDelay() {
        // Returns 0 when there is no start condition list. Returns -1 when any start condition is
        // indefinite.
        return stCondLst != null ? stCondLst.getTotalDelay() : 0;
    }

    public final Integer getRepeatCount() {
        // For example, "3000" gives 3 and "2500" gives 2 by integer division. "indefinite" gives
        // -1 and an unset value gives null.
        return repeatCount != null && !"indefinite".equals(repeatCount) ? Integer.valueOf(Integer
                .parseInt(repeatCount) / 1000) : "indefinite".equals(repeatCount) ? Integer
                .valueOf(-1) : null;
    }

    public final String getTmFilter() {
        return tmFilter;
    }

    public final Iteration getIterate() {
        return iterate;
    }

    public final String getPresetClass() {
        return presetClass;
    }

    public final boolean isAutoRev() {
        // An absent autoRev counts as false.
        return autoRev != null ? autoRev.booleanValue() : false;
    }

    public final String getNodeType() {
        return nodeType;
    }

    public final Integer getId() {
        return id;
    }

    public final ConditionsList getStCondLst() {
        return stCondLst;
    }

    public final void applyToTree(final ShapeTree shapes,
            com.qo.android.quickpoint.animation.AnimationNode parentAnimationElement14) {
        if (childTnLst != null) {
            childTnLst.buildAnimations(shapes, parentAnimationElement14);
        }
    }

    public final HashMap<Integer, ArrayList<Integer>> getTargetMap() {
        // When there is no child list, ret stays null and collectTargetIds skips a null map.
        // Condition targets are therefore only added on top of the child list's map, and the final
        // check ensures a map is always returned.
        HashMap<Integer, ArrayList<Integer>> ret = null;
        if (childTnLst != null) {
            ret = childTnLst.getTargetMap();
        }
        if (stCondLst != null) {
            stCondLst.collectTargetIds(ret);
        }
        if (endCondLst != null) {
            endCondLst.collectTargetIds(ret);
        }
        if (ret == null) {
            ret = new HashMap<Integer, ArrayList<Integer>>();
        }
        return ret;
    }


    public final void applyBuildList(final int containingTimeNode,
            final ArrayList<Integer> preserved, final BuildList newAnimations) {
        if (childTnLst != null) {
            childTnLst.removeBuildSteps(containingTimeNode, preserved, newAnimations);
        }
    }

    public final int getChildTnCount() {
        // Returns 0 when there is no child list.
        return childTnLst != null ? childTnLst.getNodeCount() : 0;
    }

    public final void setStCondDelay(final int delayMs) {
        // Has no effect without start conditions. Conditions with an indefinite delay keep it.
        if (stCondLst != null) {
            stCondLst.setDelay(delayMs);
        }
    }

    public final Integer getPresetID() {
        return presetID;
    }

    public final boolean hasChildTnLst() {
        // Requires the child list to report sequences; the list merely existing is not enough.
        return childTnLst != null ? childTnLst.hasSequences() : false;
    }

    public final TimeNodeList getChildTnLst() {
        return childTnLst;
    }

    public final Integer getSpd() {
        return spd == null ? null : spd;
    }

    public final void setNodeType(final String value) {
        nodeType = value;
    }

    public final void setChildFlags(final boolean value, final boolean assignSequences) {
        if (childTnLst != null) {
            childTnLst.assignTriggers(value, assignSequences);
        }
    }

    public final void setChildTiming(final int durMultiplier, final int repeat, final int startTime,
            final int endTime) {
        if (childTnLst != null) {
            childTnLst.applyVariant(durMultiplier, repeat, startTime, endTime);
        }
    }

    public final void setChildTimingRange(final int durMultiplier, final int startTime,
            final int endTime) {
        if (childTnLst != null) {
            childTnLst.duplicateSequences(durMultiplier, startTime, endTime);
        }
    }

    public final void setId(final int value) {
        id = value;
    }

    public final Integer getGrpId() {
        // When the child list has sequences, its first delay replaces the stored grpId.
        // getAttributes still writes the stored grpId.
        return hasChildTnLst() ? childTnLst.getFirstDelay() : grpId;
    }

    public final String getFill() {
        return fill;
    }
}
