package com.qo.android.quicksheet;

import com.qo.android.utils.VmRuntimeMemory;

import org.apache.poi.ssf.util.Validatable;

final class HssfMemoryChecker implements Validatable {
	HssfMemoryChecker(final HssfWorkbookLoader loader) {
	}
	
	// True once the used memory exceeds 80% of the heap limit.
	@Override
	public final boolean isOverMemoryLimit() {
        // totalMemory counts the whole reserved heap, including free space. Example: max 256 MB
        // gives a limit of 204.8 MB, and 180 MB plus 30 MB external gives 210 MB, so this returns
        // true.
        return ((Runtime.getRuntime().totalMemory() + VmRuntimeMemory.getExternalBytesAllocated()) > (Runtime.getRuntime().maxMemory() * 0.8));
	}
}
