/*
 * Reaches the VM runtime's external allocation counter and its soft-reference collection through
 * reflection, and does nothing when they are absent. A static initializer resolves the runtime
 * object and both methods once. The public methods check for null and return 0 or skip the call
 * when a lookup failed.
 */
package com.qo.android.utils;

import com.qo.logger.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VmRuntimeMemory {
    private static Method getExternalBytesAllocatedMethod;
    private static Method gcSoftReferencesMethod;
    private static Object runtime;

    public static long getExternalBytesAllocated() {
        long j = 0;
        // Null when the lookup failed, so callers such as ExternalMemoryReserve get 0 and treat
        // external memory as untracked.
        if (getExternalBytesAllocatedMethod == null) {
            return 0;
        }
        try {
            // Reflection returns a boxed Long. An invocation failure is logged and leaves the
            // result at 0.
            j = ((Long) getExternalBytesAllocatedMethod.invoke(runtime, new Object[0])).longValue();
        } catch (IllegalAccessException e) {
            Logger2.warning("getExternalBytesAllocated not available");
        } catch (InvocationTargetException e2) {
            Logger2.warning("getExternalBytesAllocated not available");
        }
        return j;
    }

    public static void gcSoftReferences() {
        // Does nothing if the method was not found.
        if (gcSoftReferencesMethod != null) {
            try {
                gcSoftReferencesMethod.invoke(runtime, new Object[0]);
            } catch (IllegalAccessException e) {
                Logger2.warning("gcSoftReferences not available");
            } catch (InvocationTargetException e2) {
                Logger2.warning("gcSoftReferences not available");
            }
        }
    }

    /** Asks the VM for a garbage collection (the editors call it once a document is shown). */
    public static void requestGc() {
        System.gc();
    }

    // Looks up the hidden VMRuntime methods by reflection.
    static {
        try {
            Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
            // getRuntime is static, so it is invoked with a null receiver.
            runtime = runtimeClass.getMethod("getRuntime", new Class[0]).invoke(null, new Object[0]);
            getExternalBytesAllocatedMethod = runtimeClass.getMethod("getExternalBytesAllocated");
            // The lookups run in order, so if only this one fails, the runtime and the
            // external-bytes method stay set and only gcSoftReferences is skipped.
            gcSoftReferencesMethod = runtimeClass.getMethod("gcSoftReferences");
        } catch (ClassNotFoundException e) {
            Logger2.warning("VMRuntime not available");
        } catch (NoSuchMethodException e2) {
            Logger2.warning("Required method in VMRuntime not available");
        } catch (InvocationTargetException e3) {
            Logger2.warning("getRuntime not available");
        } catch (IllegalAccessException e4) {
            Logger2.warning("getRuntime not available");
        }
    }
}
