package com.qo.android.quickpoint.animation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Condition;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;

public abstract class AnimationNode {
    protected Integer id;
    private String nodeType;
    private ConditionsList conditions;

    protected ArrayList<NodeState> children;

    // Ids of the nodes that have been started
    public static Set<Integer> triggeredIds = new HashSet<Integer>();

    /**
     * Both this list and triggeredIds are static, shared by every node until they are cleared.
     */
    protected static ArrayList<Integer> pendingIds = new ArrayList<Integer>();

    public AnimationNode(Integer id, String nodeType, ConditionsList conditions) {
        this.id = id;
        this.nodeType = nodeType;
        this.conditions = conditions;
        this.children = new ArrayList<NodeState>();
    }

    public abstract boolean advance(long currentTime, int trigger, float x, float y);

    public abstract boolean trigger(Frame t, float x, float y);

    public abstract void reset();

    public final void addChild(AnimationNode child) {
        NodeState state = new NodeState(this, child);
        children.add(state);
    }

    /** Before an animation is reset: no node counts as started or pending any more. */
    public static void beginReset() {
        triggeredIds.clear();
        pendingIds.clear();
    }

    /** After an animation is reset: the nodes its reset queued are not started. */
    public static void endReset() {
        pendingIds.clear();
    }

    public static void clearPending() {
        pendingIds.clear();
    }

    public final boolean isMainSequence() {
        return "mainSeq".equals(nodeType);
    }

    /**
     * With no conditions the node can start at once. Otherwise, an onBegin condition that names an
     * already triggered node lets it start. Failing that, any condition whose delay is -1 keeps it
     * waiting.
     */
    protected final boolean conditionsMet() {
        if (conditions != null) {
            boolean hasDelay = false;
            for (Condition cond : conditions.getConditions()) {
                if (cond.getDelay() == -1) {
                    hasDelay = true;
                } else if (cond.getEvt() != null && "onBegin".equals(cond.getEvt())) {
                    // The referenced id must be a decimal integer, or parseInt throws.
                    int refId = Integer.parseInt(cond.getTn().getVal());
                    if (triggeredIds.contains(refId)) {
                        return true;
                    }
                }
            }
            return !hasDelay;
        }
        return true;
    }

    /**
     * Every condition's c() must have been reached by currentTime; a click skips the wait.
     */
    protected final boolean timeConditionMet(long currentTime, int trigger) {
        if (conditions != null) {
            for (Condition cond : conditions.getConditions()) {
                // trigger 1 is a click
                if (cond.getDelay() > currentTime && trigger != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    public abstract boolean isDone();

    public final ArrayList<NodeState> getChildren() {
        return children;
    }

    /**
     * A node without conditions matches any click, even one on null. Otherwise the click must be
     * on a frame passing getShapeTransform().isVisible() whose ae() equals some onClick target id.
     */
    public final boolean matchesClick(Frame t) {
        if (conditions == null) {
            return true;
        }
        if (t == null) {
            return false;
        }

        if (t instanceof AbstractShape && !((AbstractShape) t).getShapeTransform().isVisible()) {
            return false;
        }

        int idx = t.getShapeId();

        for (Iterator<Condition> i = conditions.getConditions().iterator(); i.hasNext();) {
            Condition cond = i.next();
            if ("onClick".equals(cond.getEvt()) && cond.getTgtEl() != null) {
                int tgtId = cond.getTgtEl().getShapeId();
                if (tgtId == idx) {
                    return true;
                }
            }
        }
        return conditions == null;
    }

    protected final long getStartDelay() {
        // No conditions means no delay.
        if (conditions == null) {
            return 0;
        } else {
            return conditions.getTotalDelay();
        }
    }

    public static void clearTriggered() {
        AnimationNode.triggeredIds.clear();
    }

    public abstract void finish();

}
