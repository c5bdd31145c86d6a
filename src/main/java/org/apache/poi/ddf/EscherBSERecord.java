package org.apache.poi.ddf;

import org.apache.poi.util.n;

/**
 * A blip store entry: one picture of the drawing group and how many shapes refer to it.
 */
public class EscherBSERecord extends EscherRecord {

    @Override
    protected void decode() {
    }

    /** How many shapes refer to the picture. */
    public int getRef() {
        return data.length >= 28 ? n.c(data, 24) : 0;
    }

    public void setRef(int count) {
        if (data.length >= 28) {
            n.c(data, 24, count);
        }
    }
}
