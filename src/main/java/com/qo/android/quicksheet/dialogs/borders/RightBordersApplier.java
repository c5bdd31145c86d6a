/*
 * Copies entries 0 to 3 of the source's A() array into the target's b() and its j() value into
 * f(), the third of AllBordersApplier's four steps.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

final class RightBordersApplier implements BorderApplier
{
    private final d sheet;
    
    RightBordersApplier(final d sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final void apply(final d currStyle)
    {
        final short[] values = this.sheet.A();
        currStyle.b(values[0], values[1], values[2], values[3]);
        currStyle.f(this.sheet.j());
    }
}
