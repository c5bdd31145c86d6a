/*
 * Translates the app's page attributes into android.print types: media sizes through a fixed
 * lookup table, with landscape produced by rotating the platform size, and margins by copying the
 * four values into PrintAttributes.Margins. The table is filled once in a static initializer and
 * only read afterwards. The API level 19 target matches where these print classes are present.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.annotation.TargetApi;
import android.print.PrintAttributes;

import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.android.apps.docs.lormelio.printing.PageMargins;

import java.util.HashMap;
import java.util.Map;

@TargetApi(19)
public final class MediaSizeConverter {
    /**
     * Keyed by the app's own media size enum and filled with 39 entries: ISO A0 to A10, B0 to B10
     * and C0 to C10, plus six North American sizes. A size with no entry here looks up as null.
     */
    private static Map<PageAttributes.MediaSize, android.print.PrintAttributes.MediaSize> MEDIA_SIZE_MAP;

    static {
        // Each app size maps to the platform size of the same name, with ISO sizes gaining the
        // ISO_ prefix, so a new size needs both an enum constant and a line below.
        MEDIA_SIZE_MAP = new HashMap<>();
        // A series, A0 through A10, eleven entries.
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A0, android.print.PrintAttributes.MediaSize.ISO_A0);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A1, android.print.PrintAttributes.MediaSize.ISO_A1);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A2, android.print.PrintAttributes.MediaSize.ISO_A2);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A3, android.print.PrintAttributes.MediaSize.ISO_A3);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A4, android.print.PrintAttributes.MediaSize.ISO_A4);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A5, android.print.PrintAttributes.MediaSize.ISO_A5);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A6, android.print.PrintAttributes.MediaSize.ISO_A6);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A7, android.print.PrintAttributes.MediaSize.ISO_A7);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A8, android.print.PrintAttributes.MediaSize.ISO_A8);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A9, android.print.PrintAttributes.MediaSize.ISO_A9);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.A10, android.print.PrintAttributes.MediaSize.ISO_A10);
        // B series, B0 through B10, eleven entries in the same pattern.
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B0, android.print.PrintAttributes.MediaSize.ISO_B0);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B1, android.print.PrintAttributes.MediaSize.ISO_B1);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B2, android.print.PrintAttributes.MediaSize.ISO_B2);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B3, android.print.PrintAttributes.MediaSize.ISO_B3);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B4, android.print.PrintAttributes.MediaSize.ISO_B4);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B5, android.print.PrintAttributes.MediaSize.ISO_B5);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B6, android.print.PrintAttributes.MediaSize.ISO_B6);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B7, android.print.PrintAttributes.MediaSize.ISO_B7);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B8, android.print.PrintAttributes.MediaSize.ISO_B8);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B9, android.print.PrintAttributes.MediaSize.ISO_B9);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.B10, android.print.PrintAttributes.MediaSize.ISO_B10);
        // C series, C0 through C10, eleven entries in the same pattern.
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C0, android.print.PrintAttributes.MediaSize.ISO_C0);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C1, android.print.PrintAttributes.MediaSize.ISO_C1);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C2, android.print.PrintAttributes.MediaSize.ISO_C2);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C3, android.print.PrintAttributes.MediaSize.ISO_C3);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C4, android.print.PrintAttributes.MediaSize.ISO_C4);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C5, android.print.PrintAttributes.MediaSize.ISO_C5);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C6, android.print.PrintAttributes.MediaSize.ISO_C6);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C7, android.print.PrintAttributes.MediaSize.ISO_C7);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C8, android.print.PrintAttributes.MediaSize.ISO_C8);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C9, android.print.PrintAttributes.MediaSize.ISO_C9);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.C10, android.print.PrintAttributes.MediaSize.ISO_C10);
        // The six North American sizes use the same names on both sides, without a prefix.
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_LETTER, android.print.PrintAttributes.MediaSize.NA_LETTER);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_GOVT_LETTER, android.print.PrintAttributes.MediaSize.NA_GOVT_LETTER);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_LEGAL, android.print.PrintAttributes.MediaSize.NA_LEGAL);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_JUNIOR_LEGAL, android.print.PrintAttributes.MediaSize.NA_JUNIOR_LEGAL);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_LEDGER, android.print.PrintAttributes.MediaSize.NA_LEDGER);
        MEDIA_SIZE_MAP.put(PageAttributes.MediaSize.NA_TABLOID, android.print.PrintAttributes.MediaSize.NA_TABLOID);
    }

    public static android.print.PrintAttributes.MediaSize toPrintMediaSize(PageAttributes.MediaSize size, PageAttributes.Orientation orientation) {
        // For a size with no table entry this is null; a portrait request then returns null, while
        // a landscape request throws NullPointerException on asLandscape.
        android.print.PrintAttributes.MediaSize printMediasize = MEDIA_SIZE_MAP.get(size);
        // Any orientation other than LANDSCAPE, including null, returns the stored platform size
        // unchanged; asLandscape returns a size whose height is the smaller side.
        if (orientation == PageAttributes.Orientation.LANDSCAPE) {
            return printMediasize.asLandscape();
        }
        return printMediasize;
    }

    public static PrintAttributes.Margins toPrintMargins(PageMargins pageMargins) {
        // Values pass through unchanged in left, top, right, bottom order; the platform
        // constructor takes mils, so the PageMargins getters are used as mils with no scaling.
        return new PrintAttributes.Margins(pageMargins.getLeft(), pageMargins.getTop(), pageMargins.getRight(), pageMargins.getBottom());
    }
}
