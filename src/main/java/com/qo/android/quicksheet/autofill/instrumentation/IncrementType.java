package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * How a series step is applied: repeat the source, add a number, add months to a date,
 * add milliseconds to a date or time, or a step of its own kind (names of days and months).
 */
public enum IncrementType {
    UNKNOWN, DUPLICATE, SIMPLE_ADD, MONTH, MSECOND, SPECIAL
}
