package com.qo.android.utils;

/** The features of this edition of the program: it is the editing edition. */
public final class Features {

    private Features() {
    }

    /** Whether documents may be edited (the viewer-only edition answers false). */
    public static boolean isEditingEnabled() {
        return true;
    }
}
