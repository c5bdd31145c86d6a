package org.apache.poi.xslf.usermodel;

import java.util.HashMap;

/**
 * Style of a shape read from a binary (.ppt) slide: its Escher properties and what the converter
 * and the painter read from them.
 */
public final class g {

    // Escher properties by id, of the shape and of its tertiary option record
    public HashMap<Short, Object> properties = new HashMap<Short, Object>();
    public HashMap<Short, Object> b = new HashMap<Short, Object>();

    // shape type and adjust values
    public int shapeType;
    public int[] adjustValues;

    // geometry of the shape type
    public com.qo.android.drawingml.shapes.PresetGeometry geometry;

    // whether the shape is a text placeholder
    public boolean g;

    // index of the master style the shape refers to, -1 for none
    public int h = -1;

    // shape id
    public int i;

    // media the shape plays, if any
    public Integer j;

    // fill: whether it is on, its type, texture picture index
    public boolean k;
    public Integer l;
    public Integer textureIndex;

    // picture index in the image cache
    public Integer pictureIndex;

    // id of the shape a connector is joined to
    public Integer p;
}
