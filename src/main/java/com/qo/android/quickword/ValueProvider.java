/*
 * Abstract pair of a name and an int measure computed from a CharsetDetector.
 */
package com.qo.android.quickword;

abstract class ValueProvider {
    abstract int measure(CharsetDetector detector);
    abstract String getName();
}
