package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.am;

/**
 * The drawing of a binary (.xls) sheet: the shapes (pictures, chart anchors, text boxes, other
 * shapes) over its block of drawing records. The shapes are those put in with a(G); shapes
 * stored in the file's Escher records are not read into it.
 */
public final class y {
    /** Object kinds of z shapes: pictures and chart frames. */
    static final int PICTURE = 8;
    static final int CHART = 5;

    final J a;
    private final am block;
    private final List<G> shapes = new ArrayList<G>();

    y(J sheet, am block) {
        this.a = sheet;
        this.block = block;
    }

    /** The block of drawing records. */
    public am b() {
        return block;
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
        for (G shape : drawing.shapes) {
            if (shape instanceof z && shape.e() == PICTURE) {
                pictures.add((z) shape);
            }
        }
    }

    /** The chart frames of the drawing, in order. */
    static void b(y drawing, List<org.apache.poi.ssf.l> anchors) {
        for (G shape : drawing.shapes) {
            if (shape instanceof z && shape.e() == CHART) {
                anchors.add((z) shape);
            }
        }
    }

    /** The shapes of the drawing whose class is one of the types. */
    static void a(y drawing, List<org.apache.poi.ssf.n> objects, List<Class> types) {
        for (G shape : drawing.shapes) {
            if (types.contains(shape.getClass())) {
                objects.add(shape);
            }
        }
    }

    /** Numbers the shapes in list order. */
    static void a(List<org.apache.poi.ssf.n> objects) {
        for (int index = 0; index < objects.size(); index++) {
            org.apache.poi.ssf.n object = objects.get(index);
            if (object instanceof G) {
                ((G) object).b(index);
            }
        }
    }
}
