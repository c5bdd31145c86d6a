package org.apache.poi.hslf.record;

/**
 * The automatic numbering of one indent level of a master text style: whether it numbers, the
 * numbering scheme and the number it starts from.
 */
public final class AutoNumberLevel {

    private final boolean numbered;
    private final int scheme;
    private final int startAt;

    public AutoNumberLevel(boolean numbered, int scheme, int startAt) {
        this.numbered = numbered;
        this.scheme = scheme;
        this.startAt = startAt;
    }

    /** Whether the level is numbered. */
    public boolean isNumbered() {
        return numbered;
    }

    /** The number of the first paragraph. */
    public int getStartAt() {
        return startAt;
    }

    /** The numbering scheme (arabic, roman, letters, with period or parentheses...). */
    public int getScheme() {
        return scheme;
    }
}
