/*
 * Collects condition children in document order and answers queries about them for the time nodes:
 * the total delay, rewriting delays, and whether any condition targets a shape id. The list has no
 * attributes, so getAttributes returns null instead of an empty table. clearStore replaces the
 * list with a new empty one.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class ConditionsList extends AnimationNode {
    private LinkedList<Condition> conditions = new LinkedList<Condition>();

    public ConditionsList(final XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    protected final void storeChild(final XPOIStubObject stubChild) {
        // Non-Condition children are ignored.
        if (stubChild instanceof Condition) {
            conditions.add((Condition) stubChild);
        }
    }

    @Override
    protected final void storeAttribute(final String aName, final String aValue,
            final String aNamespaceUri) {}

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        if (conditions != null) {
            result.addAll(conditions);
        }
        return result;
    }

    @Override
    protected final void clearStore() {
        conditions = new LinkedList<Condition>();
    }

    /** @return sum of the condition delays, or -1 if any of them is indefinite */
    public final int getTotalDelay() {
        // Delays 500 and 250 give 750. Delays 500, indefinite and 250 give -1, and the loop stops
        // at the second condition. An empty list gives 0.
        int result = 0;
        for (final Condition condition : conditions) {
            final int conditionsDelay = condition.getDelay();
            if (conditionsDelay == -1) {
                result = -1;
                break;
            }
            result += conditionsDelay;
        }
        return result;
    }

    public final LinkedList<Condition> getConditions() {
        return conditions;
    }

    public final void setDelay(final int delayMs) {
        for (final Condition condition : conditions) {
            // Only finite delays are overwritten; indefinite ones stay as they are.
            if (condition.getDelay() != -1) {
                condition.setDelay(delayMs);
            }
        }
    }

    /** Adds an empty entry for every condition target not yet in the map. */
    public final void collectTargetIds(final HashMap<Integer, ArrayList<Integer>> inHash) {
        // A null map is left alone. Keys already present keep their lists, each new target shape
        // id gets an empty list, and conditions without a target are skipped.
        if (inHash != null) {
            for (final Condition condition : conditions) {
                final TargetElement target = condition.getTgtEl();
                if (target != null && !inHash.containsKey(target.getShapeId())) {
                    inHash.put(target.getShapeId(), new ArrayList<Integer>());
                }
            }
        }
    }

    public final boolean hasTarget(final int id) {
        boolean result = false;
        // Stops at the first condition whose target shape id matches. An empty list gives false.
        for (final Iterator<Condition> itr = conditions.listIterator(); itr.hasNext();) {
            final Condition condition = itr.next();
            final TargetElement target = condition.getTgtEl();
            if (target != null && target.getShapeId() == id) {
                result = true;
                break;
            }
        }
        return result;
    }
}
