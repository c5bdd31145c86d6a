package org.apache.poi.xssf.usermodel;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * A colour given by its preset name (prstClr val="black"); toColor() gives it opaque, or null for
 * a name not in the table.
 */
public class XPOIPresetColor extends XPOIColorSchemeColor
{

    private static final Map<String, String> PRESETS = new HashMap<String, String>();

    static
    {
        PRESETS.put("black", "000000");
        PRESETS.put("white", "FFFFFF");
        PRESETS.put("red", "FF0000");
        PRESETS.put("green", "008000");
        PRESETS.put("lime", "00FF00");
        PRESETS.put("blue", "0000FF");
        PRESETS.put("yellow", "FFFF00");
        PRESETS.put("cyan", "00FFFF");
        PRESETS.put("magenta", "FF00FF");
        PRESETS.put("gray", "808080");
        PRESETS.put("silver", "C0C0C0");
        PRESETS.put("maroon", "800000");
        PRESETS.put("navy", "000080");
        PRESETS.put("olive", "808000");
        PRESETS.put("purple", "800080");
        PRESETS.put("teal", "008080");
        PRESETS.put("orange", "FFA500");
    }

    private XPOIColor value;

    public XPOIPresetColor(XmlPullParser xpp)
    {
        super(xpp);
        final String name = getAttributeValue("val");
        final String hex = name == null ? null : PRESETS.get(name);
        if (hex != null)
        {
            value = new XPOIColor("FF" + hex);
        }
    }

    @Override
    public final XPOIColor toColor()
    {
        return value;
    }
}
