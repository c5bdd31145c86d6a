package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hssf.record.DrawingRecord;
import org.apache.poi.hssf.record.SheetDrawingRecords;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.ObjRecord;

/**
 * The drawing of a binary (.xls) sheet: the shapes (pictures, chart frames, text boxes, other
 * shapes) over its block of drawing records. The shapes of the file are read from the drawing
 * (Escher) records of its MSODRAWING records, each shape with the kind its OBJ record gives;
 * shapes put in with a(G) come after them.
 */
public final class y {
    /** Object kinds of z shapes: pictures and chart frames. */
    static final int PICTURE = 8;
    static final int CHART = 5;
    private static final short TXO = 0x1B6;

    final J a;
    private final SheetDrawingRecords block;
    private final List<G> shapes = new ArrayList<G>();
    private boolean read;

    y(J sheet, SheetDrawingRecords block) {
        this.a = sheet;
        this.block = block;
    }

    /** The block of drawing records. */
    public SheetDrawingRecords b() {
        return block;
    }

    // The shapes of the file, read once the block holds its records.
    private List<G> shapes() {
        if (!read && block != null && !block.c().isEmpty()) {
            read = true;
            List<EscherContainerRecord> containers = new ArrayList<EscherContainerRecord>();
            List<ObjRecord> objects = new ArrayList<ObjRecord>();
            java.util.Map<Integer, String> texts = new java.util.HashMap<Integer, String>();
            List<BiffRecord> records = block.c();
            // The drawing's containers span its MSODRAWING records: they are read as one.
            java.io.ByteArrayOutputStream drawing = new java.io.ByteArrayOutputStream();
            for (int k = 0; k < records.size(); k++) {
                BiffRecord record = records.get(k);
                if (record instanceof DrawingRecord) {
                    byte[] data = record.getData();
                    drawing.write(data, 0, data.length);
                } else if (record instanceof ObjRecord) {
                    objects.add((ObjRecord) record);
                } else if (record.getSid() == TXO && k + 1 < records.size() && records.get(k + 1).getSid() == BiffRecord.CONTINUE
                        && !objects.isEmpty()) {
                    // TXO: the character count at 10; the text follows in a CONTINUE record, after
                    // its option byte.
                    byte[] head = record.getData();
                    byte[] text = records.get(k + 1).getData();
                    int count = head.length >= 12 ? org.apache.poi.util.n.b(head, 10) : 0;
                    if (text.length > 0) {
                        texts.put(objects.size() - 1,
                                org.apache.poi.hssf.record.StringUtil.chars(text, 1, count, (text[0] & 1) != 0));
                    }
                }
            }
            byte[] data = drawing.toByteArray();
            shapeContainers(EscherRecord.readAll(data, 0, data.length), containers);
            List<G> found = new ArrayList<G>();
            for (int index = 0; index < containers.size() && index < objects.size(); index++) {
                G shape = shape(containers.get(index), objects.get(index).b());
                if (shape instanceof L && texts.containsKey(index)) {
                    ((L) shape).a(new C(texts.get(index)));
                }
                if (shape instanceof z) {
                    ((z) shape).a = this;
                }
                if (shape != null) {
                    found.add(shape);
                }
            }
            shapes.addAll(0, found);
        }
        return shapes;
    }

    // The shape containers (0xF004) with client data (0xF011), in order: one OBJ record each.
    private static void shapeContainers(List<EscherRecord> records, List<EscherContainerRecord> found) {
        for (EscherRecord record : records) {
            if (record instanceof EscherContainerRecord) {
                EscherContainerRecord container = (EscherContainerRecord) record;
                if (container.getRecordId() == (short) 0xF004 && container.getChildById((short) 0xF011) != null) {
                    found.add(container);
                } else {
                    shapeContainers(container.getChildRecords(), found);
                }
            }
        }
    }

    // The shape of a container of the kind of its OBJ record; null for a kind shown otherwise.
    private G shape(EscherContainerRecord container, int kind) {
        EscherRecord anchorRecord = container.getChildById(EscherClientAnchorRecord.RECORD_ID);
        if (!(anchorRecord instanceof EscherClientAnchorRecord)) {
            return null;
        }
        j anchor = new j((EscherClientAnchorRecord) anchorRecord);
        switch (kind) {
            case CHART:
                return new z(null, anchor, (short) CHART);
            case PICTURE:
                z picture = new z(null, anchor, (short) PICTURE);
                picture.a(blipIndex(container));
                return picture;
            case 6:
                L box = new L(null, anchor);
                box.container = container;
                return box;
            case 25:
                return null;
            default:
                K shape = new K(null, anchor);
                shape.c_(kind);
                shape.container = container;
                return shape;
        }
    }

    // The picture's index in the workbook's pictures, from 1 (property 0x104), or 0.
    private static int blipIndex(EscherContainerRecord container) {
        for (EscherRecord record : container.getChildRecords()) {
            if (record instanceof EscherOptRecord) {
                for (EscherProperty property : ((EscherOptRecord) record).getEscherProperties()) {
                    if (property.getPropertyNumber() == 0x104) {
                        return property.getPropertyValue();
                    }
                }
            }
        }
        return 0;
    }

    /** Adds a shape. */
    public void a(G shape) {
        shapes.add(shape);
        if (shape instanceof z) {
            ((z) shape).a = this;
        }
    }

    /** The pictures of the drawing. */
    static void a(y drawing, List<org.apache.poi.ssf.l> pictures) {
        for (G shape : drawing.shapes()) {
            if (shape instanceof z && shape.e() == PICTURE) {
                pictures.add((z) shape);
            }
        }
    }

    /** The chart frames of the drawing, in order. */
    static void b(y drawing, List<org.apache.poi.ssf.l> anchors) {
        for (G shape : drawing.shapes()) {
            if (shape instanceof z && shape.e() == CHART) {
                anchors.add((z) shape);
            }
        }
    }

    /** The shapes of the drawing whose class is one of the types. */
    static void a(y drawing, List<org.apache.poi.ssf.n> objects, List<Class> types) {
        for (G shape : drawing.shapes()) {
            if (types.contains(shape.getClass())) {
                objects.add(shape);
            }
        }
    }

    /**
     * Gives the shapes of the file their flips (shape record flags 0x40, 0x80) and line ends
     * (options 0x1D0 start, 0x1D1 end: 0 none, else an arrowhead), fill (0x1BF fFilled) and
     * outline (0x1FF fLine).
     */
    static void a(List<org.apache.poi.ssf.n> objects) {
        for (org.apache.poi.ssf.n object : objects) {
            if (!(object instanceof K) || ((K) object).container == null) {
                continue;
            }
            K shape = (K) object;
            for (EscherRecord record : shape.container.getChildRecords()) {
                if (record instanceof org.apache.poi.ddf.EscherSpRecord && shape.i() instanceof j) {
                    int flags = ((org.apache.poi.ddf.EscherSpRecord) record).getFlags();
                    ((j) shape.i()).b((flags & 0x40) != 0);
                    ((j) shape.i()).a((flags & 0x80) != 0);
                } else if (record instanceof EscherOptRecord) {
                    for (EscherProperty property : ((EscherOptRecord) record).getEscherProperties()) {
                        if (property.getPropertyNumber() == 0x1D0) {
                            shape.b(property.getPropertyValue());
                        } else if (property.getPropertyNumber() == 0x1D1) {
                            shape.g(property.getPropertyValue());
                        } else if (property.getPropertyNumber() == 0x1BF) {
                            shape.filled = (property.getPropertyValue() & 0x10) != 0 ? 1 : 0;
                        } else if (property.getPropertyNumber() == 0x1FF) {
                            shape.lined = (property.getPropertyValue() & 0x08) != 0 ? 1 : 0;
                        }
                    }
                }
            }
        }
    }
}
