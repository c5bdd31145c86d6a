package unnamed;

/** Switches for debug output; all off in a release. */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isMenuDebugEnabled() {
        return false;
    }
}
