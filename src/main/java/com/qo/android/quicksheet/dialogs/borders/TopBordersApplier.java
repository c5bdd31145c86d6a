/*
 * Copies entries 0 to 3 of the source's B() array into the target's c() and its k() value into
 * g(), the second of AllBordersApplier's four steps.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

final class TopBordersApplier implements BorderApplier
{
    private final d sheet;
    
    TopBordersApplier(final d sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final void apply(final d currStyle)
    {
        final short[] values = this.sheet.B();
        currStyle.c(values[0], values[1], values[2], values[3]);
        currStyle.g(this.sheet.k());
    }
}
