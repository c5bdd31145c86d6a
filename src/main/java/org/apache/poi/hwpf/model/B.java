package org.apache.poi.hwpf.model;

/**
 * The override of one level in a list instance (LFOLVL): a new start number and, with
 * formatting, a level of its own.
 */
public final class B {

    private final int level;
    private int start;
    private boolean startOverride;
    private C format;

    public B(int level, boolean formatting) {
        this.level = level;
        if (formatting) {
            format = new C();
        }
    }

    B(int level, int start, boolean startOverride, C format) {
        this.level = level;
        this.start = start;
        this.startOverride = startOverride;
        this.format = format;
    }

    /** The level's own definition, or null. */
    public C a() {
        return format;
    }

    /** The start number. */
    public int e() {
        return start;
    }

    public void a(int start) {
        this.start = start;
        startOverride = true;
    }

    public int getLevel() {
        return level;
    }

    public boolean isStartOverride() {
        return startOverride;
    }
}
