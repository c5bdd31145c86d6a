/*
 * Copies entries 0 to 3 of the source's C() array into the target's d() and its l() value into
 * h(), the last of AllBordersApplier's four steps.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

final class BottomRightBordersApplier implements BorderApplier
{
    private final d sheet;
    
    BottomRightBordersApplier(final d sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final void apply(final d currStyle)
    {
        final short[] values = this.sheet.C();
        currStyle.d(values[0], values[1], values[2], values[3]);
        currStyle.h(this.sheet.l());
    }
}
