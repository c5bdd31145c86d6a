package android.support.v4.content;

/**
 * Static helpers of the whole program kept in one class: I/O, platform checks, units, colours,
 * preset shape path commands and per-editor helpers. Overloads are told apart by their argument
 * types; each part keeps its helpers in its own section.
 */
public final class a {

    private a() {
    }

    // ---- shared: I/O, platform, units, colours, URIs ----
    // ---- end shared ----

    // ---- home and file manager ----
    // ---- end home and file manager ----

    // ---- presentation: preset shape paths ----
    // ---- end presentation ----

    // ---- word ----
    // ---- end word ----

    // ---- spreadsheet ----
    // ---- end spreadsheet ----

    // ---- pdf ----
    // ---- end pdf ----

    // ---- help and stand-ins ----
    // ---- end help and stand-ins ----
}
