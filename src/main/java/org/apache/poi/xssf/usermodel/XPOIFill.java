/*
 * Describes a cell fill that can hold a gradient fill, a pattern fill, or both, and compares fills
 * by value over those two parts. A fill built with no arguments starts with a new pattern fill and
 * no gradient. A fill built from a parser starts with both parts null until the setters assign
 * them.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIFill extends XPOIStubObject {

    private XPOIGradientFill gradientFill;
    private XPOIPatternFill patternFill;

    public XPOIFill(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    public XPOIFill() {
        patternFill = new XPOIPatternFill();
    }

    /**
     * Получение заливки градиентом
     */
    public final XPOIGradientFill c() {
        return gradientFill;
    }

    /**
     * Получение заливки паттерном
     */
    public final XPOIPatternFill d() {
        return patternFill;
    }

    /**
     * Установка заливки паттерном
     *
     * @param patternFill паттерн
     */
    public final void a(XPOIPatternFill patternFill) {
        this.patternFill = patternFill;
    }

    /**
     * Установка заливки градиентом
     *
     * @param gradientFill заливка
     */
    public final void a(XPOIGradientFill gradientFill) {
        this.gradientFill = gradientFill;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XPOIFill that = (XPOIFill) o;

        // Two fills are equal only when both parts match, and two nulls count as a match. hashCode
        // combines the same two fields, so equal fills get equal hashes.
        if (gradientFill != null ? !gradientFill.equals(that.gradientFill) : that.gradientFill != null) return false;
        return !(patternFill != null ? !patternFill.equals(that.patternFill) : that.patternFill != null);
    }

    @Override
    public int hashCode() {
        // For example, with no gradient the result starts at 0, so the hash is 31 * 0 plus the
        // pattern hash, which is just the pattern hash.
        int result = gradientFill != null ? gradientFill.hashCode() : 0;
        result = 31 * result + (patternFill != null ? patternFill.hashCode() : 0);
        return result;
    }
}
