package org.apache.poi.hslf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.PowerPointFile;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.e;

/**
 * A slide, master or notes page of a binary presentation: its container record, the shapes of its
 * drawing (Office drawing shape containers), their texts, anchors and properties, and its colour
 * scheme.
 */
public class Sheet {

    public static final int SP_GROUP_CONTAINER = 0xF003;
    public static final int SP_CONTAINER = 0xF004;
    public static final int SP = 0xF00A;
    public static final int OPT = 0xF00B;
    public static final int CHILD_ANCHOR = 0xF00F;
    public static final int CLIENT_ANCHOR = 0xF010;
    public static final int CLIENT_DATA = 0xF011;
    public static final int CLIENT_TEXTBOX = 0xF00D;
    public static final int PLACEHOLDER_ATOM = 0x0BC3;

    private final PowerPointFile file;
    private final Record container;
    // the texts of the slide list that outline references of this slide point at
    private final List<C> outlineTexts;

    public Sheet(PowerPointFile file, Record container, List<C> outlineTexts) {
        this.file = file;
        this.container = container;
        this.outlineTexts = outlineTexts == null ? new ArrayList<C>() : outlineTexts;
    }

    /** The same sheet, seen through a subclass. */
    protected Sheet(Sheet sheet) {
        this(sheet.file, sheet.container, sheet.outlineTexts);
    }

    /** The texts of the slide list that belong to this sheet. */
    public final List<C> getOutlineTexts() {
        return outlineTexts;
    }

    /** The background shape of the drawing (the shape container beside the shape group), or null. */
    public final Record getBackgroundShape() {
        final Record drawing = container.find(PowerPointFile.PPDRAWING);
        if (drawing != null) {
            for (Record dg : drawing.getChildren()) {
                final Record shape = dg.find(SP_CONTAINER);
                if (shape != null) {
                    return shape;
                }
            }
        }
        return null;
    }

    public final PowerPointFile getFile() {
        return file;
    }

    public final Record getRecord() {
        return container;
    }

    /** The slide atom: layout, master id, notes id and the follow-master flags. */
    private byte[] slideAtom() {
        final Record atom = container.find(PowerPointFile.SLIDE_ATOM);
        return atom == null ? new byte[24] : atom.getData();
    }

    /** The id of the master the sheet follows (0 for a master). */
    public final int getMasterId() {
        final byte[] atom = slideAtom();
        return atom.length >= 16 ? Record.i32(atom, 12) : 0;
    }

    /** The layout geometry of the slide atom. */
    public final int getLayout() {
        final byte[] atom = slideAtom();
        return atom.length >= 4 ? Record.i32(atom, 0) : 0;
    }

    /** Whether the sheet shows the master's shapes. */
    public final boolean followsMasterObjects() {
        final byte[] atom = slideAtom();
        return atom.length < 22 || (Record.u16(atom, 20) & 1) != 0;
    }

    /** Whether the sheet takes the master's colour scheme. */
    public final boolean followsMasterScheme() {
        final byte[] atom = slideAtom();
        return atom.length < 22 || (Record.u16(atom, 20) & 2) != 0;
    }

    /** The colour scheme in force on the sheet (its own, instance 1), or null. */
    public e getColorScheme() {
        for (Record atom : container.findAll(PowerPointFile.COLOR_SCHEME)) {
            if (atom.getInstance() == 1) {
                return new e(atom);
            }
        }
        final Record atom = container.find(PowerPointFile.COLOR_SCHEME);
        return atom == null ? null : new e(atom);
    }

    /** The shape group of the drawing, or null. */
    public final Record getShapeGroup() {
        final Record drawing = container.find(PowerPointFile.PPDRAWING);
        if (drawing == null) {
            return null;
        }
        for (Record dg : drawing.getChildren()) {
            final Record group = dg.find(SP_GROUP_CONTAINER);
            if (group != null) {
                return group;
            }
        }
        return null;
    }

    /**
     * The shapes of the drawing in drawing order: shape containers and nested group containers.
     * The group's own first shape (the patriarch) is left out.
     */
    public final List<Record> getShapes() {
        final List<Record> shapes = new ArrayList<Record>();
        final Record group = getShapeGroup();
        if (group != null) {
            final List<Record> children = group.getChildren();
            for (int i = 1; i < children.size(); i++) {
                shapes.add(children.get(i));
            }
        }
        return shapes;
    }

    /** The shape type of a shape container (the instance of its shape record). */
    public static int getShapeType(Record shape) {
        final Record sp = shape.find(SP);
        return sp == null ? 0 : sp.getInstance();
    }

    /** The shape id of a shape container. */
    public static int getShapeId(Record shape) {
        final Record sp = shape.find(SP);
        return sp == null || sp.getData().length < 4 ? 0 : Record.i32(sp.getData(), 0);
    }

    /** A drawing property of the shape (number without flags), or null. */
    public static Integer getProperty(Record shape, int propertyNumber) {
        final Record opt = shape.find(OPT);
        if (opt == null) {
            return null;
        }
        final byte[] data = opt.getData();
        final int count = opt.getInstance();
        for (int i = 0; i < count && i * 6 + 6 <= data.length; i++) {
            if ((Record.u16(data, i * 6) & 0x3FFF) == propertyNumber) {
                return Integer.valueOf(Record.i32(data, i * 6 + 2));
            }
        }
        return null;
    }

    /** The blip store index (1-based) of a picture shape, 0 when it shows none. */
    public static int getPictureIndex(Record shape) {
        final Integer blip = getProperty(shape, 0x0104);
        return blip == null ? 0 : blip.intValue();
    }

    /**
     * The bounds of a shape in master units (576 an inch): left, top, right, bottom; from its
     * client anchor, or its child anchor inside a group.
     */
    public static int[] getAnchor(Record shape) {
        final Record holder = shape.getType() == SP_GROUP_CONTAINER && !shape.getChildren().isEmpty()
                ? shape.getChildren().get(0) : shape;
        final Record client = holder.find(CLIENT_ANCHOR);
        if (client != null && client.getData().length >= 8 && client.getData().length < 16) {
            final byte[] d = client.getData();
            return new int[] {Record.s16(d, 2), Record.s16(d, 0), Record.s16(d, 4), Record.s16(d, 6)};
        }
        if (client != null && client.getData().length >= 16) {
            final byte[] d = client.getData();
            return new int[] {Record.i32(d, 4), Record.i32(d, 0), Record.i32(d, 8), Record.i32(d, 12)};
        }
        final Record child = holder.find(CHILD_ANCHOR);
        if (child != null && child.getData().length >= 16) {
            final byte[] d = child.getData();
            return new int[] {Record.i32(d, 0), Record.i32(d, 4), Record.i32(d, 8), Record.i32(d, 12)};
        }
        return new int[4];
    }

    /** The placeholder type of a shape (its placeholder atom), -1 when it is no placeholder. */
    public static int getPlaceholderType(Record shape) {
        final Record data = shape.find(CLIENT_DATA);
        final Record atom = data == null ? null : data.find(PLACEHOLDER_ATOM);
        return atom == null || atom.getData().length < 5 ? -1 : atom.getData()[4] & 0xFF;
    }

    /**
     * The text of a shape: the one in its text box, or the one of the slide list that its outline
     * reference names; null when it has none.
     */
    public final C getText(Record shape) {
        final Record box = shape.find(CLIENT_TEXTBOX);
        if (box == null) {
            return null;
        }
        final Record ref = box.find(C.OUTLINE_TEXT_REF);
        if (ref != null && ref.getData().length >= 4) {
            final int index = Record.i32(ref.getData(), 0);
            return index >= 0 && index < outlineTexts.size() ? outlineTexts.get(index) : null;
        }
        final List<C> texts = C.findAll(box.getChildren());
        return texts.isEmpty() ? null : texts.get(0);
    }
}
