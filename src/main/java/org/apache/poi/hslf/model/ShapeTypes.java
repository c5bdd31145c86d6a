/*
 * Maps DrawingML preset names to binary shape type numbers through one static table, read both
 * ways: by name with a map lookup and by number with a linear scan of its entries.
 */
package org.apache.poi.hslf.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Binary (.ppt) shape type numbers of DrawingML preset names: the common shapes, lines and
 * connectors.
 */
public final class ShapeTypes {

    /**
     * Filled only by the static initializer below; no method adds to or removes from it.
     */
    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        TYPES.put("rect", Integer.valueOf(1));
        TYPES.put("roundRect", Integer.valueOf(2));
        TYPES.put("ellipse", Integer.valueOf(3));
        TYPES.put("diamond", Integer.valueOf(4));
        TYPES.put("triangle", Integer.valueOf(5));
        TYPES.put("rtTriangle", Integer.valueOf(6));
        TYPES.put("parallelogram", Integer.valueOf(7));
        TYPES.put("trapezoid", Integer.valueOf(8));
        TYPES.put("hexagon", Integer.valueOf(9));
        TYPES.put("octagon", Integer.valueOf(10));
        TYPES.put("plus", Integer.valueOf(11));
        TYPES.put("star5", Integer.valueOf(12));
        TYPES.put("rightArrow", Integer.valueOf(13));
        TYPES.put("homePlate", Integer.valueOf(15));
        TYPES.put("cube", Integer.valueOf(16));
        TYPES.put("arc", Integer.valueOf(19));
        TYPES.put("can", Integer.valueOf(22));
        TYPES.put("donut", Integer.valueOf(23));
        TYPES.put("chevron", Integer.valueOf(55));
        TYPES.put("pentagon", Integer.valueOf(56));
        TYPES.put("leftArrow", Integer.valueOf(66));
        TYPES.put("downArrow", Integer.valueOf(67));
        TYPES.put("upArrow", Integer.valueOf(68));
        TYPES.put("leftRightArrow", Integer.valueOf(69));
        TYPES.put("upDownArrow", Integer.valueOf(70));
        TYPES.put("heart", Integer.valueOf(74));
        TYPES.put("smileyFace", Integer.valueOf(96));
        // The line and connector numbers are exactly the ones isLine accepts: 20 and 32 through
        // 40.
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

    /** The preset name of a type number, or null when it has none here. */
    public static String getPresetName(int typeId) {
        // Each number appears only once in the table, so the HashMap's iteration order cannot
        // change the answer; a number absent from the table, such as 14, returns null.
        for (Map.Entry<String, Integer> entry : TYPES.entrySet()) {
            if (entry.getValue().intValue() == typeId) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Whether the type is drawn as a line or connector. */
    public static boolean isLine(int typeId) {
        // Tests the number alone, without consulting the table.
        return typeId == 20 || (typeId >= 32 && typeId <= 40);
    }

    /** The type number of a preset name, 0 (not a primitive) for any other name. */
    public static int getShapeTypeId(String presetName) {
        // Unknown names and null both fall to 0; "star5" gives 12.
        final Integer type = TYPES.get(presetName);
        return type == null ? 0 : type.intValue();
    }
}
