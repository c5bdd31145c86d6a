package com.qo.android.quickpoint.animation;

/**
 * Pairs a child node with its sequence progress: PENDING, then IN_PROGRESS, then DONE, or RETIRED
 * when a click cuts it short.
 */
public final class NodeState {
    public static final int STATE_PENDING = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_RETIRED = 3;

    public AnimationNode node;

    public int state;

    public NodeState(AnimationNode parent, AnimationNode node) {
        this.node = node;
        this.state = STATE_PENDING;
    }
}
