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
    public List<EscherRecord> getChildRecords() {
        return children;
    }

    /** The first child with the given record id, or null. */
    public EscherRecord getChildById(short recordId) {
        for (EscherRecord child : children) {
            if (child.getRecordId() == recordId) {
                return child;
            }
        }
        return null;
    }

    /** The child at index. */
    public EscherRecord getChild(int index) {
        return children.get(index);
    }

    /** The length of the container's data, its children as written. */
    public int e() {
        return encode().length;
    }

    /**
     * Length to write for the container. The length is worked out from the children when the
     * container is written, so it follows the children removed or added, whatever is set here.
     */
    public void a(int length) {
    }

    /** Puts these records in place of the children. */
    public void setChildRecords(List<EscherRecord> records) {
        if (records != children) {
            children.clear();
            children.addAll(records);
        }
    }

    /** Adds a child record. */
    public void addChildRecord(EscherRecord child) {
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
