package com.qo.android.quicksheet.autofill.instrumentation;

import com.qo.android.quicksheet.SheetController2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.util.b;

/**
 * Merged areas of an autofill source range and how they repeat over the target range. The source
 * is valid when every merged area that touches it lies wholly inside it. Filling repeats the
 * source block, and with it its merged areas, in the fill direction.
 */
public final class MergedCellsHelper
{

    /**
     * How the merged areas of the target fit those the source would repeat there.
     */
    public enum Compatibility
    {
        UNKNOWN, NO_MERGED_CELLS_AT_ALL, TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS, TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS,
        TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS
    }

    private final SheetController2 sheet;
    private final b source;

    /** Merged areas wholly inside the source, in the order found. */
    private final List<b> sourceAreas = new ArrayList<b>();

    private boolean collected;
    private boolean valid = true;

    public MergedCellsHelper(SheetController2 sheet, b source)
    {
        this.sheet = sheet;
        this.source = new b(source);
    }

    public void collectMergedAreas()
    {
        sourceAreas.clear();
        valid = true;
        for (b region : sheet.getMergedRangesIn(source.j()))
        {
            if (!source.b(region))
            {
                continue;
            }
            if (!source.a(region))
            {
                // a merged area cut by the source border cannot be repeated
                valid = false;
                continue;
            }
            sourceAreas.add(region);
        }
        collected = true;
    }

    /**
     * @return false when a merged area lies partly inside the source range
     */
    public boolean isValid()
    {
        if (!collected)
        {
            collectMergedAreas();
        }
        return valid;
    }

    public boolean hasMergedCells()
    {
        if (!collected)
        {
            collectMergedAreas();
        }
        return !sourceAreas.isEmpty();
    }

    /**
     * @return the last column a fill may reach on the sheet
     */
    public int getMaxColumn()
    {
        return sheet.getMaxColumns();
    }

    /**
     * @return the last row a fill may reach on the sheet
     */
    public int getMaxRow()
    {
        return sheet.getMaxRows();
    }

    public Compatibility getCompatibility(b target, Direction direction)
    {
        if (!collected)
        {
            collectMergedAreas();
        }
        List<b> targetAreas = new ArrayList<b>();
        for (b region : sheet.getMergedRangesIn(source.j()))
        {
            if (target.b(region))
            {
                targetAreas.add(region);
            }
        }
        if (targetAreas.isEmpty())
        {
            return sourceAreas.isEmpty() ? Compatibility.NO_MERGED_CELLS_AT_ALL
                : Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS;
        }
        Set<b> expected = new HashSet<b>(getRepeatedAreas(target, direction));
        Set<b> found = new HashSet<b>();
        for (b region : targetAreas)
        {
            if (!target.a(region))
            {
                return Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
            }
            found.add(new b(region.d(), region.e(), region.f(), region.i(), source.j()));
        }
        return expected.equals(found) ? Compatibility.TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS
            : Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
    }

    /**
     * Merges in the target the areas the source repeats there, unless the target already holds
     * merged areas.
     */
    public void applyMerges(b target, Direction direction)
    {
        if (getCompatibility(target, direction) != Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS)
        {
            return;
        }
        for (b area : getRepeatedAreas(target, direction))
        {
            sheet.addMergedRegion(area, source.j());
        }
    }

    /**
     * The source merged areas moved by whole source blocks into the target, those that fit it.
     * Example: source rows 0..1 with area A1:B1 filled down over rows 2..5 gives A3:B3 and A5:B5.
     */
    List<b> getRepeatedAreas(b target, Direction direction)
    {
        List<b> result = new ArrayList<b>();
        int height = source.g();
        int width = source.h();
        boolean vertical = direction == Direction.UP || direction == Direction.DOWN;
        int span = vertical ? target.g() : target.h();
        int step = vertical ? height : width;
        int copies = (span + step - 1) / step;
        int sign = (direction == Direction.UP || direction == Direction.LEFT) ? -1 : 1;
        for (int copy = 1; copy <= copies; copy++)
        {
            int shift = sign * copy * step;
            for (b area : sourceAreas)
            {
                b moved = vertical
                    ? new b(area.d() + shift, area.e(), area.f() + shift, area.i(), source.j())
                    : new b(area.d(), area.e() + shift, area.f(), area.i() + shift, source.j());
                if (target.a(moved))
                {
                    result.add(moved);
                }
            }
        }
        return result;
    }
}
