package com.qo.android.quicksheet.dialogs.borders;

import java.util.Set;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.p;

final class BorderOperation
{
    private final b border;
    private BorderEditor owner;
    private final Set<BorderInfo> targets;
    private final int borderIndex;
    
    public BorderOperation(final BorderEditor owner, final Set<BorderInfo> borderChecked, final b border, final int borderIndex)
    {
        this.owner = owner;
        this.border = border;
        this.borderIndex = borderIndex;
        this.targets = borderChecked;
    }
    
    /**
     * Whole-column selections are checked before whole-row selections, so when both flags are set
     * only the column styles are set. Merged or auto-merged ranges are applied through their top-left cell.
     * Anything else is applied as a single cell.
     */
    public final void apply()
    {
        final p ssWorkbook = this.owner.spreadsheet.getWorkbook();
        if (this.border.u() || this.border.t())
        {
            if (this.border.u())
            {
                this.owner.applyBordersToColumns(ssWorkbook, this.targets, this.border, this.borderIndex);
            }
            else if (this.border.t())
            {
                this.owner.applyBordersToRows(ssWorkbook, this.targets, this.border, this.borderIndex);
            }
        }
        else if (this.border.c() || this.owner.isMergedRange(this.border))
        {
            this.owner.applyBordersToCell(this.targets, new a(this.border.d(), this.border.e(), this.borderIndex), this.borderIndex);
        }
        else
        {
            this.owner.applyBordersToRange(this.targets, this.border, this.borderIndex);
        }
    }
}
