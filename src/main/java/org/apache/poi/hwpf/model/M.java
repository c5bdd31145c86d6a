package org.apache.poi.hwpf.model;

/**
 * One section of the document: where it ends and its property sprms (SEPX).
 */
public final class M {

    private byte[] sprms;
    private int end;

    public M(int end, byte[] sprms) {
        this.end = end;
        this.sprms = sprms;
    }

    /** Sets the section's sprms. */
    public void a(byte[] sprms) {
        this.sprms = sprms != null ? sprms : new byte[0];
    }

    /** Sets the position after the section's last character. */
    public void b(int end) {
        this.end = end;
    }

    public byte[] getSprms() {
        return sprms;
    }

    public int getEnd() {
        return end;
    }
}
