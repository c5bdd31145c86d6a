/*
 * Shared base for the animation behavior classes. Each subclass's storeChild places its
 * CommonBehavior child in the protected cBhvr field. The accessors here then read timing, target
 * shape and slide range from that one object, falling back to 0, false or null when it was never
 * set. getTargetIds turns the shape id and range into a map, and applyVariant and setStartTime
 * write back into cBhvr.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public abstract class AnimationBehavior extends AnimationNode implements TimeNode2 {

    /**
     * Set only by subclass storeChild. It remains null for an element without a common behavior
     * child.
     */
    protected CommonBehavior cBhvr;

    public AnimationBehavior(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimationBehavior(XPOIFullName fullName) {

        super(fullName);

    }

    /**
     * Returns the common behavior's getCTnTimeNodeId value, or 0 when cBhvr is null.
     */
    public final int getRepeatCount() {

        return cBhvr != null ? cBhvr.getCTnTimeNodeId() : 0;

    }

    @Override
    public final int getStartTime() {

        return cBhvr != null ? cBhvr.getCTnDuration() : 0;

    }

    public final int getShapeId() {

        return cBhvr != null ? cBhvr.getTargetElementId() : 0;

    }

    public final Integer[] getRange() {

        return cBhvr != null ? cBhvr.getTargetSlideRange() : null;

    }

    public final boolean isAdditive() {

        return cBhvr.isShapeTarget();

    }

    public final CommonBehavior getCommonBehavior() {
        return cBhvr;
    }

    public final boolean isIgnoringTimes() {

        return cBhvr != null ? cBhvr.isCTnFlagged() : false;

    }

    public final Integer getCycleCount() {

        return cBhvr != null ? cBhvr.getCTnRepeatCount() : null;

    }

    /**
     * The map always holds exactly one entry, keyed by the shape id, which is 0 without cBhvr. For
     * example, a range of {2, 4} gives the list [2, 3, 4]. A null range, or a start above the end,
     * gives an empty list.
     */
    @Override
    public final HashMap<Integer, ArrayList<Integer>> getTargetIds() {

        HashMap<Integer, ArrayList<Integer>> targets = new HashMap<>();

        int id = getShapeId();

        ArrayList<Integer> items = new ArrayList<>();

        Integer[] range = getRange();

        if (range != null) {

            for (int k = range[0]; k <= range[1]; k++) {

                items.add(k);

            }

        }

        targets.put(id, items);

        return targets;

    }

    /**
     * The change applies only when varId equals the target element id and the slide range ends at
     * or after varFrom. For example, varFrom 3 and varTo 5 give adj 3. With varOp 0 this becomes
     * -3. The target element id is then replaced by adj.
     */
    @Override
    public final void applyVariant(int varId, int varFrom, int varTo, int varOp) {

        if (varId == cBhvr.getTargetElementId()) {

            Integer[] slideRange = cBhvr.getTargetSlideRange();

            if (slideRange != null && slideRange[1] >= varFrom) {

                int adj = (varTo - varFrom) + 1;

                if (varOp == 0) {

                    adj = -adj;

                }

                cBhvr.setTargetElementId(adj);
            }

        }

    }

    @Override
    public final void setStartTime(int time) {

        if (cBhvr != null) {

            cBhvr.setCTnValue(time);

        }

    }

}
