package org.apache.poi.ddf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing record that holds other records.
 */
public class EscherContainerRecord extends EscherRecord {

    private final List<EscherRecord> children = new ArrayList<EscherRecord>();

    public EscherContainerRecord() {
        setOptions((short) 0x0F);
    }

    @Override
    public List<EscherRecord> c() {
        return children;
    }

    /** Adds a child record. */
    public void a(EscherRecord child) {
        children.add(child);
    }

    @Override
    protected byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (EscherRecord child : children) {
            child.write(out);
        }
        return out.toByteArray();
    }
}
