package com.google.common.a;

import com.google.common.base.Preconditions;

/**
 * Argument, state and null checks (the short names the code calls); each hands on to Guava's
 * Preconditions.
 */
public final class o {

    private o() {
    }

    /** checkNotNull */
    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** checkNotNull with a message */
    public static <T> T a(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    /** checkArgument */
    public static void a(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    /** checkArgument with a message */
    public static void a(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    /** checkArgument with a %s template */
    public static void a(boolean expression, String template, Object... args) {
        Preconditions.checkArgument(expression, template, args);
    }

    /** checkState */
    public static void b(boolean expression) {
        Preconditions.checkState(expression);
    }

    /** checkState with a message */
    public static void b(boolean expression, Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }

    /** checkState with a %s template */
    public static void b(boolean expression, String template, Object... args) {
        Preconditions.checkState(expression, template, args);
    }
}
