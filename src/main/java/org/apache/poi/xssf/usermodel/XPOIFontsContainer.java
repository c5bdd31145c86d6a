/*
 * Keeps one list of fonts in static state, so every caller shares the same fonts whether or not it
 * holds the single instance returned by c(). Fonts are appended with a(XPOIFont), found by
 * position with a(int) or by equality with b(XPOIFont), counted with e(), and all dropped at once
 * with d().
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIFontsContainer extends XPOIStubObject {

    private static XPOIFontsContainer b = null;

    private static ArrayList<XPOIFont> a = new ArrayList<XPOIFont>();


    public static XPOIFontsContainer c() {
        if (b == null) {
            b = new XPOIFontsContainer();
        }
        return b;
    }

    private XPOIFontsContainer() {
        super();
    }

    /**
     * Получить шрифт по индексу
     */
    public static XPOIFont a(int i) {
        XPOIFont result;
        if (a.size() == 0) {
            result = new XPOIFont();
        } else {
            // An empty list, or an index outside 0 to size-1, gives a new default font that is not
            // added to the list; for example, a(-1) and a(size()) both do this.
            result = (i >= 0 && i < a.size()) ? a.get(i) : (new XPOIFont());
        }
        return result;
    }

    /**
     * Метод добавления шрифта
     */
    public static void a(XPOIFont font) {
        a.add(font);
    }

    /**
     * Удаление всех шрифтов
     */
    public static void d() {
        a.clear();
    }

    /**
     * Получение числа имеющихся шрифтов
     */
    public static int e() {
        return a.size();
    }

    /**
     * Получение индекса для шрифта
     */
    public static int b(XPOIFont font) {
        // Returns the first index whose font is equal under XPOIFont.equals, or -1 if none is.
        // When duplicates exist, the earliest position is reported.
        int result = -1;

        for (int i = 0; i < a.size(); i++) {
            XPOIFont consistedFont = a.get(i);
            if (consistedFont.equals(font)) {
                result = i;
                break;
            }
        }

        return result;
    }

}
