package org.apache.poi.ssf;

import java.util.Set;

/**
 * Told which cells changed when formulas are recalculated.
 */
public interface f {
    void a(Set<c> changedCells);
}
