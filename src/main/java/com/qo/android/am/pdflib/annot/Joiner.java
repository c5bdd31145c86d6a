package com.qo.android.am.pdflib.annot;

/**
 * Yields an empty string on the first toString() call and the separator on
 * every later one, so that it can be placed in front of each joined piece.
 */
public final class Joiner {
    private final String separator;
    private boolean first = true;


    public Joiner(char sep) {
        separator = String.valueOf(sep);
    }


    public Joiner(String sep) {
        separator = sep;
    }


    @Override
    public final String toString() {
        String res = "";

        if (!first) {
            res = separator;
        }
        else {
            first = false;
        }

        return res;
    }


    /**
     * Appends the pieces to the base, separated by separ, then appends stuff.
     * Returns an empty string when there are no pieces.
     */
    public static <T> String join(String base, String stuff, T[] pieces, String separ) {
        if (pieces.length != 0) {
            final Joiner joiner = new Joiner(separ);

            for (final T obj : pieces) {
                // String concatenation calls joiner.toString() once per piece, so only the first
                // piece has no separator: pieces {a,b} with "," give base + "a,b" + stuff. Null
                // pieces fail.
                base += joiner + obj.toString();
            }

            base = base + stuff;
        }
        else {
            base = "";
        }

        return base;
    }

}
