package unnamed;

/**
 * Suffixes of the content provider authorities. Each build flavour registers its providers under
 * the base authority plus its suffix; this build has one flavour, so the suffixes are empty.
 */
public final class AppConstants {

    /** Suffix of the recent documents provider's authority. */
    public static final String authoritySuffix = "";

    /** Suffix of the multi-document state provider's authority. */
    public static final String packageSuffix = "";

    private AppConstants() {
    }
}
