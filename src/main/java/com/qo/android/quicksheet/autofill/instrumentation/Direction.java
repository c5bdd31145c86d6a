package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * The way an autofill grows from its source range; NONE while the drag has not left it.
 * The ordinal is saved with the autofill action.
 */
public enum Direction {
    NONE, UP, DOWN, LEFT, RIGHT
}
