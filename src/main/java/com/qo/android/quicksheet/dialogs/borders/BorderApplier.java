/*
 * Single-method contract each border applier implements to copy its settings onto the passed
 * object.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

interface BorderApplier
{
    void apply(d style);
}
