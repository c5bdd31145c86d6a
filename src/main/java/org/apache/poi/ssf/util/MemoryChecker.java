package org.apache.poi.ssf.util;

import com.qo.android.utils.VmRuntimeMemory;

/**
 * Reports whether more than 90% of the maximum heap is in use.
 */
public final class MemoryChecker implements Validatable {

    /* (non-Javadoc)
      * @see org.apache.poi.ssf.util.Validatable#isOverMemoryLimit()
      */
    @Override
    public final boolean isOverMemoryLimit() {
        // External allocations count toward use: 60 MB heap plus 35 MB external against a 100 MB
        // maximum gives true.
        final long cTotalMemory = Runtime.getRuntime().totalMemory() +
                VmRuntimeMemory.getExternalBytesAllocated();
        final long cMaxMemory = Runtime.getRuntime().maxMemory();
        return cTotalMemory > 0.9f * cMaxMemory;
    }
}
