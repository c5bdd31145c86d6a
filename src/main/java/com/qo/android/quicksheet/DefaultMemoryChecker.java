package com.qo.android.quicksheet;

import com.qo.android.utils.VmRuntimeMemory;

import org.apache.poi.ssf.util.Validatable;

final class DefaultMemoryChecker implements Validatable {
	// True once the used memory exceeds 80% of the heap limit.
	@Override
	public final boolean isOverMemoryLimit() {
		// Example: with maxMemory 512 MB the limit is 409.6 MB, so 400 MB reserved plus 20 MB
		// external returns true.
		return ((Runtime.getRuntime().totalMemory() + VmRuntimeMemory.getExternalBytesAllocated()) > (Runtime.getRuntime().maxMemory() * 0.8));
	}
}
