package com.qo.android.quicksheet;

/**
 * Listens for changes of an index.
 */
public interface OnIndexChangedListener {

    /**
     * Called with the new index.
     */
    public void onIndexChanged(int index);
}
