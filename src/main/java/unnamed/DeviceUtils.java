package unnamed;

/**
 * Device helpers of the editors.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Frees what memory can be freed before a document is loaded. */
    public static void prepare() {
        System.gc();
    }
}
