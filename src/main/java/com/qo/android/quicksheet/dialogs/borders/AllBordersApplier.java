/*
 * Copies border settings from a source object onto a target style in one call, doing in order the
 * same four steps as LeftTopBordersApplier, TopBordersApplier, RightBordersApplier and
 * BottomRightBordersApplier.
 */
package com.qo.android.quicksheet.dialogs.borders;

import org.apache.poi.ssf.d;

final class AllBordersApplier implements BorderApplier
{
    private final d sheet;
    
    AllBordersApplier(final d sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final void apply(final d currStyle)
    {
        // Each array read here needs at least four entries; a shorter one throws
        // ArrayIndexOutOfBoundsException midway and leaves the target partly updated.
        final short[] leftTopValues = this.sheet.z();
        currStyle.a(leftTopValues[0], leftTopValues[1], leftTopValues[2], leftTopValues[3]);
        currStyle.e(this.sheet.i());
        final short[] topValues = this.sheet.B();
        currStyle.c(topValues[0], topValues[1], topValues[2], topValues[3]);
        currStyle.g(this.sheet.k());
        final short[] rightValues = this.sheet.A();
        currStyle.b(rightValues[0], rightValues[1], rightValues[2], rightValues[3]);
        currStyle.f(this.sheet.j());
        final short[] bottomRightValues = this.sheet.C();
        currStyle.d(bottomRightValues[0], bottomRightValues[1], bottomRightValues[2], bottomRightValues[3]);
        currStyle.h(this.sheet.l());
    }
}
