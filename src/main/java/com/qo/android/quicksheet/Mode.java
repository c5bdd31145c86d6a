package com.qo.android.quicksheet;

/**
 * Represents the activity mode: view or edit
 */
public enum Mode {
    /**
     *  Edit mode
     */
    EDIT,
    /**
     *  View mode
     */
    VIEW
}
