package com.qo.android.quickword.editors;

/**
 * Listener events with pairs of boolean values. The semantics of each attribute (first or second)
 * depend on each listener.
 */
public interface BooleanListener {
    /**
     * New on/off state of the first attribute.
     */
    public void onFirst(boolean on);

    public void onSecond(boolean on);
}
