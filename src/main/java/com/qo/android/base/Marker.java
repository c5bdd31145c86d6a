/*
 * Empty interface with no members; the gesture engine's target field has this type.
 */
package com.qo.android.base;

public interface Marker {
}
