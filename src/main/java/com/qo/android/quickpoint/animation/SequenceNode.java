/*
 * Runs child nodes one after another, changing at most one child per advance() call. A click
 * retires the running child and starts the next one. Otherwise the running child advances with
 * time measured from startTime, or the first pending child starts once its conditions hold.
 * trigger() handles a click, first rewinding a finished sequence that is not the main sequence. A
 * true result means nothing is running now or the sequence has finished.
 */
package com.qo.android.quickpoint.animation;

import java.util.Iterator;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;

import com.qo.logger.Logger2;

public final class SequenceNode extends AnimationNode {
    private Long startTime = null;

    public SequenceNode(Integer id, String nodeType, ConditionsList conditions) {
        super(id, nodeType, conditions);
    }

    @Override
    public final boolean advance(long currentTime, int trigger, float x, float y) {
        // trigger 1 is a click
        if (startTime == null && trigger != 1) {
            return true;
        }

        // Marks this node as started, so onBegin conditions that name it are met.
        triggeredIds.add(id);

        for (Iterator<NodeState> i = children.iterator(); i.hasNext();) {
            NodeState state = i.next();

            if (state.state == NodeState.STATE_RETIRED) {
                continue;
            }

            if (state.state == NodeState.STATE_IN_PROGRESS && trigger == 1) {
                state.node.advance(-1, trigger, x, y);
                state.state = NodeState.STATE_RETIRED;
                if (i.hasNext()) {
                    // Consuming the next element here starts it without checking its conditions,
                    // and the method then returns.
                    NodeState next = i.next();
                    next.state = NodeState.STATE_IN_PROGRESS;
                    startTime = AnimationClock.elapsed();
                }
                return false;
            }

            if (state.state == NodeState.STATE_IN_PROGRESS) {
                // Child time is relative to its own start; for example a clock of 5000 with
                // startTime 3000 gives 2000.
                boolean done = state.node.advance(currentTime - startTime, trigger, x, y);
                if (done) {
                    Logger2.verbose("TESTPOINT: animation block is finished " + state.node.id);
                    state.state = NodeState.STATE_DONE;
                }
                return done;
            } else if (state.state == NodeState.STATE_PENDING && trigger == 1) {
                state.state = NodeState.STATE_IN_PROGRESS;
                startTime = AnimationClock.elapsed();
                return false;
            } else if (state.state == NodeState.STATE_PENDING) {
                if (state.node.conditionsMet()) {
                    state.state = NodeState.STATE_IN_PROGRESS;
                    startTime = AnimationClock.elapsed();
                    return false;

                } else {
                    // A pending child still waiting on its conditions ends the pass, so the
                    // children after it wait too.
                    return true;
                }

            }
        }

        // Reached only when every child is DONE or RETIRED, or when there are no children.
        return true;
    }

    @Override
    public final void reset() {
        if (isMainSequence()) {
            // Only the main sequence gets a start time on reset, so it can run without a click;
            // other sequences stay idle until one arrives.
            this.startTime = AnimationClock.elapsed();
        }
        for (Iterator<NodeState> i = children.iterator(); i.hasNext();) {
            i.next().node.reset();
        }
    }

    @Override
    public final boolean isDone() {
        if (!isMainSequence()) {
            return true;
        }

        return allChildrenDone();
    }

    @Override
    public final boolean trigger(Frame t, float x, float y) {
        // A finished main sequence consumes the click by returning true.
        if (isMainSequence() && allChildrenDone()) {
            return true;
        }

        if (!isMainSequence() && allChildrenDone()) {
            // Rewinds each child to PENDING, resets it and finishes it, and clears startTime, so
            // the sequence starts over on the click below.
            for (NodeState state : children) {
                state.state = NodeState.STATE_PENDING;
                AnimationNode.clearPending();
                state.node.reset();
                state.node.finish();
            }
            this.startTime = null;
        }

        advance(-1, 1, x, y);
        return false;
    }

    private boolean allChildrenDone() {

        // An empty child list counts as done.
        for (Iterator<NodeState> i = children.iterator(); i.hasNext();) {
            NodeState state = i.next();
            if (state.state == NodeState.STATE_IN_PROGRESS ||
                state.state == NodeState.STATE_PENDING) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void finish() {
        for (Iterator<NodeState> i = children.iterator(); i.hasNext();) {
            NodeState state = i.next();
            state.node.finish();
        }
    }

}
