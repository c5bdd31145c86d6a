package org.apache.poi.hslf.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Binary (.ppt) shape type numbers of the DrawingML preset names that are drawn as lines and
 * connectors.
 */
public final class ShapeTypes {

    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        TYPES.put("line", Integer.valueOf(20));
        TYPES.put("straightConnector1", Integer.valueOf(32));
        TYPES.put("bentConnector2", Integer.valueOf(33));
        TYPES.put("bentConnector3", Integer.valueOf(34));
        TYPES.put("bentConnector4", Integer.valueOf(35));
        TYPES.put("bentConnector5", Integer.valueOf(36));
        TYPES.put("curvedConnector2", Integer.valueOf(37));
        TYPES.put("curvedConnector3", Integer.valueOf(38));
        TYPES.put("curvedConnector4", Integer.valueOf(39));
        TYPES.put("curvedConnector5", Integer.valueOf(40));
    }

    private ShapeTypes() {
    }

    /** The type number of a preset name, 0 (not a primitive) for any other name. */
    public static int getShapeTypeId(String presetName) {
        final Integer type = TYPES.get(presetName);
        return type == null ? 0 : type.intValue();
    }
}
