package org.apache.poi.hslf.model;

import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.M;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * A master of a binary presentation: a main master or a title master. Its shapes are converted
 * once into the editor's shapes; new slides take its placeholders.
 */
public abstract class j extends t {

    private ShapeTree shapes;

    protected j(g slideShow, Sheet sheet) {
        super(slideShow, sheet);
    }

    /**
     * The shape of the master's placeholder of a type (1 title, 2 body, 3 centred title, 4
     * subtitle), or null.
     */
    public final AbstractShape getPlaceholderShape(int placeholderType) {
        for (Record shape : getShapes()) {
            if (getPlaceholderType(shape) == placeholderType) {
                return getSlideShow().convertMasterShape(shape);
            }
        }
        return null;
    }

    /** The master as a new slide takes it over. */
    public abstract M getMasterColors();

    /** The master's own shapes. */
    public final ShapeTree getShapeTree() {
        if (shapes == null) {
            shapes = getSlideShow().convertShapes(this);
        }
        return shapes;
    }
}
