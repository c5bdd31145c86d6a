/*
 * Copies entries 0 to 3 of the source's z() array into the target's a() and its i() value into
 * e(), the first of AllBordersApplier's four steps.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

final class LeftTopBordersApplier implements BorderApplier
{
    private final d sheet;
    
    LeftTopBordersApplier(final d sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final void apply(final d currStyle) {
        final short[] values = this.sheet.z();
        currStyle.a(values[0], values[1], values[2], values[3]);
        currStyle.e(this.sheet.i());
    }
}
