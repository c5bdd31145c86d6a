package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.IFont;
import org.xmlpull.v1.XmlPullParser;

public class XPOIFont extends XPOIStubObject
        implements IFont, a, b {

    private boolean bold;
    private double size;
    private boolean strike;
    private boolean italic;
    private boolean underline;
    private String fontName;
    private int charset;
    private String scheme;
    private int fontFamily;

    private XPOIVertAlign vertAlign;

    private XPOIColor color = new XPOIColor("FF000000");
    private boolean isColorDefined = false;
    private boolean isFontFamilyDefined = false;

    public XPOIFont() {
        super();
        size = 10;
        fontName = "Carlito";
    }

    /**
     * The copy gets a new XPOIColor only when the source color reports exactly four components;
     * otherwise it keeps the default color. scheme is reset to "", and isFontFamilyDefined to
     * false even though fontFamily is copied. The copy therefore equals the source only if the
     * source scheme is also "".
     */
    public XPOIFont(XPOIFont source) {
        super();
        fontName = source.fontName;
        fontFamily = source.fontFamily;
        bold = source.bold;
        italic = source.italic;
        size = source.size;
        strike = source.strike;
        underline = source.underline;
        charset = source.charset;

        XPOIColor clr = source.color;
        if (clr != null) {
            short[] indColors = clr.c();
            if (indColors != null && indColors.length == 4) {
                color = new XPOIColor(indColors[0], indColors[1], indColors[2], indColors[3]);
            }
        }

        scheme = "";

        isColorDefined = source.isColorDefined;
        isFontFamilyDefined = false;
        vertAlign = source.vertAlign;
    }

    public XPOIFont(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    public final XPOIVertAlign d() {
        return vertAlign;
    }

    /**
     * @param vertAlign значение vertAlign
     */
    public final void a(XPOIVertAlign vertAlign) {
        this.vertAlign = vertAlign;
    }

    @Override
    public final boolean a() {
        return vertAlign != null && (vertAlign.isSubscript());
    }

    @Override
    public final boolean b() {
        return vertAlign != null && (vertAlign.isSuperscript());
    }

    /**
     * Возвращает толщину шрифта: 700 для жирного, иначе 400
     *
     * @return short значение толщины
     */
    @Override
    public final short k() {
        return bold ? (short) 700 : (short) 400;
    }

    /**
     * Получение состояния bold
     *
     * @return boolean значение bold
     */
    public final boolean l() {
        return bold;
    }

    /**
     * Возвращает индекс цвета
     *
     * @return short индекс цвета
     */
    @Override
    public final short i() {
        return color.getIndex();
    }

    /**
     * Высота шрифта
     *
     * @return short размер в 1/20 пункта
     */
    @Override
    public final short e() {
        // Height in twentieths of a point: 10 gives 200 and 10.5 gives 210. The cast truncates,
        // and sizes above about 1638 points no longer fit in a short.
        // A font read without a size (see s()) has the default size of a new font.
        return (short) (20 * (size > 0 ? size : 10));
    }

    /**
     * Возвращает размер шрифта в пунктах
     *
     * @return short значение размера
     */
    @Override
    public final short f() {
        // Truncates toward zero, so 10.5 gives 10.
        return (short) (size > 0 ? size : 10);
    }


    /**
     * Возвращает имя шрифта
     *
     * @return String значение fontName
     */
    @Override
    public final String c() {
        return fontName;
    }

    /**
     * Получение состояния italic
     *
     * @return boolean значение italic
     */
    @Override
    public final boolean g() {
        return italic;
    }

    /**
     * Получение состояния strike
     *
     * @return boolean значение strike
     */
    @Override
    public final boolean h() {
        return strike;
    }

    /**
     * Возвращает тип подчёркивания
     *
     * @return byte 1, если текст подчёркнут, иначе 0
     */
    @Override
    public final byte m() {
        // Any underline style is reported as 1.
        return (byte) (underline ? 1 : 0);
    }

    /**
     * Установка имени шрифта
     *
     * @param name значение имени
     */
    @Override
    public final void a(String name) {
        fontName = name;
    }

    /**
     * Кодировка шрифта
     *
     * @return Кодировка шрифта
     */
    public final byte n() {
        // Narrowed to byte, so charset values above 127 come back negative; 204 is returned as
        // -52.
        return (byte) charset;
    };

    /**
     * Возвращает массив цветов RGB
     *
     * @return короткий массив значений RGB
     * @see XPOIColor#b()
     */
    @Override
    public final short[] j() {
        return color.b();
    }


    /**
     * Возвращает цвет
     *
     * @return значение color
     */
    public final XPOIColor o() {
        return color;
    }


    /**
     * Установка состояния bold
     *
     * @param bold значение состояния bold
     */
    @Override
    public final void a(boolean bold) {
        this.bold = bold;
    }

    /**
     * Установка состояния italic
     *
     * @param italic значение состояния italic
     */
    @Override
    public final void b(boolean italic) {
        this.italic = italic;
    }

    @Override
    public final void a(double size) {
        this.size = size;
    }

    @Override
    public final void a_(boolean strike) {
        this.strike = strike;
    }

    public final void e(boolean value) {
        underline = value;
    }

    /**
     * Устанавливает кодировку шрифта
     *
     * @param value значение кодировки
     */
    @Override
    public final void a(int value) {
        charset = value;
    }

    /**
     * Установка цвета
     *
     * @param value значение цвета
     */
    @Override
    public final void a(XPOIColor value) {
        color = value;
        isColorDefined = true;
    }

    /**
     * Field setter для поля fontFamily
     */
    @Override
    public final void b(int fontFamily) {
        this.fontFamily = fontFamily;
        isFontFamilyDefined = true;
    }

    @Override
    public final void b(String value) {
        // "none" and the empty string turn underline off; any other non-null value turns it on.
        if (value != null && (value == null || value.equals("none") || value.equals(""))) {
            underline = false;
        } else {
            underline = true;
        }
    }

    public final int p() {
        return fontFamily;
    }

    @Override
    public final void c(String value) {
        scheme = value;
    }

    public final String q() {
        return scheme;
    }

    public final boolean r() {
        return isColorDefined;
    }

    public final boolean s() {
        return size > 0;
    }

    public final boolean t() {
        return fontName != null && !fontName.isEmpty();
    }

    public final boolean u() {
        return isFontFamilyDefined;
    }


    /**
     * Возвращает цвет шрифта в виде ARGB
     *
     * @param workbook не используется
     * @return значение цвета ARGB
     */
    @Override
    @Deprecated
    public final int a(org.apache.poi.ssf.p workbook) {
        // Packs full alpha with the first three entries of b(). 255, 0, 0 gives 0xFFFF0000, which
        // is negative as an int. Each entry must lie in 0 to 255, or it spills into the
        // neighbouring bytes.
        short[] rgb = color.b();
        int index = 255 << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];

        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XPOIFont xpoiStyleFont = (XPOIFont) o;

        // vertAlign, isColorDefined and isFontFamilyDefined are not compared. Fonts that differ
        // only there are equal, and XPOIFontsContainer.b returns the same index for them.
        if (bold != xpoiStyleFont.bold) return false;
        if (charset != xpoiStyleFont.charset) return false;
        if (fontFamily != xpoiStyleFont.fontFamily) return false;
        if (italic != xpoiStyleFont.italic) return false;
        if (Double.compare(xpoiStyleFont.size, size) != 0) return false;
        if (strike != xpoiStyleFont.strike) return false;
        if (underline != xpoiStyleFont.underline) return false;
        if (color != null ? !color.equals(xpoiStyleFont.color) : xpoiStyleFont.color != null) return false;
        if (fontName != null ? !fontName.equals(xpoiStyleFont.fontName) : xpoiStyleFont.fontName != null) return false;
        return !(scheme != null ? !scheme.equals(xpoiStyleFont.scheme) : xpoiStyleFont.scheme != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = fontName != null ? fontName.hashCode() : 0;
        result = 31 * result + fontFamily;
        result = 31 * result + (bold ? 1 : 0);
        result = 31 * result + (italic ? 1 : 0);
        // Both +0.0 and -0.0 hash to 0L. This stays consistent with equals, which tells them
        // apart, because it only merges hash values. The fields hashed are the same ones equals
        // compares.
        temp = size != +0.0d ? Double.doubleToLongBits(size) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (strike ? 1 : 0);
        result = 31 * result + (underline ? 1 : 0);
        result = 31 * result + charset;
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
        return result;
    }
}
