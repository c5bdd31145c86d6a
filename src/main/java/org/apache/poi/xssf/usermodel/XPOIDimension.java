package org.apache.poi.xssf.usermodel;

import org.apache.poi.ssf.util.ValueFormatter;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Хранит и определяет размер области данных, предоставляя функциональность
 * для её изменения.
 */
public class XPOIDimension extends XPOIStubObject {

    /**
     * Индекс ячейки в левом верхнем углу
     */
    private String leftTopValue;
    /**
     * Индекс ячейки в правом нижнем углу
     */
    private String rightBottomValue;

    private int left;
    private int right;
    private int bottom;
    private int top;

    /**
     * Parsing leaves both cell strings null and the bounds at 0, so f() and g() return 1 until a
     * setter is called.
     */
    public XPOIDimension(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
    }

    /**
     * Инициализация значений по умолчанию
     */
    private XPOIDimension() {
        // The defaults go through the setters, so left, top, right and bottom are derived from
        // "A1" and "H32" rather than left at 0.
        leftTopValue = "A1";
        rightBottomValue = "H32";
        a(leftTopValue);
        b(rightBottomValue);
    }

    /**
     * Создание Dimension со стандартной шириной и высотой
     */
    public static XPOIDimension c() {
        return new XPOIDimension();
    }

    /**
     * Возвращает индекс ячейки в левом верхнем углу
     */
    public final String d() {
        // Rebuilt from the numeric top and left, not from the stored leftTopValue string.
        return ValueFormatter.toCellName(top, left);
    }

    /**
     * Устанавливает индекс ячейки в левом верхнем углу
     *
     * @param value Задаваемое значение
     */
    public final void a(String value) {
        leftTopValue = value;
        left = ValueFormatter.columnNameToIndex(leftTopValue);
        top = ValueFormatter.rowNameToIndex(leftTopValue);
    }

    /**
     * Возвращает значение индекса ячейки в правом нижнем углу
     */
    public final String e() {
        return ValueFormatter.toCellName(bottom, right);
    }

    /**
     * Устанавливает значение индекса ячейки в правом нижнем углу
     *
     * @param value - Задаваемое значение
     */
    public final void b(String value) {
        rightBottomValue = value;
        right = ValueFormatter.columnNameToIndex(rightBottomValue);
        bottom = ValueFormatter.rowNameToIndex(rightBottomValue);
    }

    /**
     * Возвращает количество строк
     */
    public final int f() {
        // Reads the stored string rather than bottom. A null string, or a parsed value of 0 or
        // less, gives 1, so the result is never below 1.
        int result = 1;
        if (rightBottomValue != null) {
            int indexk = ValueFormatter.rowNameToIndex(rightBottomValue);
            result = (indexk > 0) ? indexk : 1;
        }

        return result;
    }

    /**
     * Возвращает количество столбцов
     */
    public final int g() {
        int result = 1;
        if (rightBottomValue != null) {
            int index0 = ValueFormatter.columnNameToIndex(rightBottomValue);
            result = (index0 > 0) ? index0 : 1;
        }

        return result;
    }

    /**
     * @param value - Задаваемое количество столбцов
     */
    public final void a(int value) {
        // Keeps rightBottomValue in step with the numeric bounds, so f(), g() and e() agree after
        // this call.
        right = value;
        rightBottomValue = ValueFormatter.toCellName(bottom, right);
    }

    /**
     * Устанавливает строку для ячейки в правом нижнем углу
     */
    public final void b(int value) {
        bottom = value;
        rightBottomValue = ValueFormatter.toCellName(bottom, right);
    }

}
