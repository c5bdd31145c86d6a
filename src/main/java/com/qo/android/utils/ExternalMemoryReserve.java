/*
 * Holds a bitmap as a reserve of external memory that can be released later to give headroom. Both
 * reserve and release act only when VmRuntimeMemory reports a nonzero external allocation, so on
 * VMs without that counter they do nothing.
 */
package com.qo.android.utils;

import android.graphics.Bitmap;

import com.qo.logger.Logger2;

public final class ExternalMemoryReserve {
    private static Bitmap reservedBitmap = null;

    public static void reserveExternalMemory() {
        if (VmRuntimeMemory.getExternalBytesAllocated() != 0) {
            Bitmap.Config config = Bitmap.Config.RGB_565;
            try {
                // 256 x 512 pixels at 2 bytes each in RGB_565 is 262144 bytes.
                ExternalMemoryReserve.reservedBitmap = Bitmap.createBitmap(256, 512, config);
            } catch (OutOfMemoryError e) {
                ExternalMemoryReserve.reservedBitmap = null;
                // The field is cleared before rethrowing so that a later release does not recycle
                // a stale bitmap.
                throw e;
            }
            if (reservedBitmap != null) {
                Logger2.info("External memory reserved");
            } else {
                Logger2.info("Failed to reserve external memory");
            }
        }
    }

    public static void releaseExternalMemory() {
        if (VmRuntimeMemory.getExternalBytesAllocated() != 0 && reservedBitmap != null) {
            // Recycling releases the pixel memory before the explicit collection and the size
            // readings logged below.
            reservedBitmap.recycle();
            reservedBitmap = null;

            System.gc();

            Logger2.info("External memory released");

            long availableMemory = Runtime.getRuntime().freeMemory();
            Logger2.info(new StringBuilder(43)
                    .append("Available memory size: ")
                    .append(availableMemory).toString());

            long totalMemory = Runtime.getRuntime().totalMemory();
            Logger2.info(new StringBuilder(39)
                    .append("Total memory size: ")
                    .append(totalMemory).toString());

            long externalMemory = VmRuntimeMemory.getExternalBytesAllocated();
            Logger2.info(new StringBuilder(44)
                    .append("ExternalBytesAllocated: ")
                    .append(externalMemory).toString());
        }
    }
}
