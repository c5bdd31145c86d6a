package com.qo.android.quicksheet;

/**
 * Listens for a dismissal.
 */
public interface OnDismissListener {

    /**
     * Called after a dismissal, with no detail about what was dismissed.
     */
    public void onDismiss();

}
