/*
 * Marker for fields, kept at runtime so reflection can find it.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IActionSerialData {
}
