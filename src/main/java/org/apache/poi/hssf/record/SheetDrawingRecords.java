package org.apache.poi.hssf.record;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing records of a sheet taken together: its MSODRAWING, OBJ, TXO and NOTE records, with
 * their places in the sheet's record list, and the sheet's drawing that reads them.
 */
public final class SheetDrawingRecords {

    private Object drawing;
    private final List<DrawingRecord> objects = new ArrayList<DrawingRecord>();
    private final List<BiffRecord> records = new ArrayList<BiffRecord>();

    /** The sheet's drawing that reads this block. */
    public void a(Object owner) {
        drawing = owner;
    }

    public Object a() {
        return drawing;
    }

    /** Takes the MSODRAWING records of the block. */
    public void a(ArrayList<DrawingRecord> objectRecords) {
        objects.clear();
        objects.addAll(objectRecords);
    }

    /** The MSODRAWING records. */
    public List<DrawingRecord> b() {
        return objects;
    }

    /** Takes the drawing records out of the sheet's records at the indexes. */
    public void a(List<BiffRecord> sheetRecords, List<Integer> indexes) {
        records.clear();
        for (Integer index : indexes) {
            if (index >= 0 && index < sheetRecords.size()) {
                records.add(sheetRecords.get(index));
            }
        }
    }

    /** The drawing records, in order. */
    public List<BiffRecord> c() {
        return records;
    }
}
