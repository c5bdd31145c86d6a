/*
 * Reads a color given as hue, saturation and luminance attributes and divides each by a fixed
 * divisor. It builds an XPOIColor only when all three attributes are present. toColor returns that
 * color after first passing it to a(...), or returns a fresh XPOIColor when any attribute was
 * missing.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParser;

/**
 * Класс, хранящий в себе значения цвета в палитре
 * HSL
 */
public class XPOIHSLColor extends XPOIColorSchemeColor {

    // Делители
    private static double a = 60000.0;
    private static double b = 1000.0;

    private boolean hueFound = false;
    private boolean saturationFound = false;
    private boolean luminanceFound = false;

    private double hue;
    private double saturation;
    private double luminance;

    private XPOIColor color;

    /**
     * Создание HSL цвета на основе xml-парсера
     *
     * @param xmlModel Входной xml-парсер
     */
    public XPOIHSLColor(XmlPullParser xmlModel) {
        super(xmlModel);
        String v = h("hue");
        if (v != null) {
            hueFound = true;
            // For example, a hue of "5400000" becomes 90.0 and a sat of "50000" becomes 50.0. A
            // value that is not a number throws NumberFormatException from this constructor.
            hue = Double.parseDouble(v) / a;
        }
        v = h("sat");
        if (v != null) {
            saturationFound = true;
            saturation = Double.parseDouble(v) / b;
        }
        v = h("lum");
        if (v != null) {
            luminanceFound = true;
            luminance = Double.parseDouble(v) / b;
        }

        if (hueFound && saturationFound && luminanceFound) {
            color = new XPOIColor(hue, saturation, luminance);
        }
    }

    /**
     * Перевод HslColor в XPOIColor
     *
     * @return Обычный цвет
     */
    @Override
    public final XPOIColor toColor() {
        if (color != null) {
            a(color);
            return color;
        }

        // This fallback is a new object on every call and is never passed to a(...).
        return new XPOIColor();
    }
}
