/*
 * Builds a run's w:rPr element from a set of character properties. writeRunProperties collects the
 * child elements in a fixed order into an in-memory buffer and emits only properties that are set,
 * meaning non-null, non-empty, non-zero or true depending on the property. It then copies the
 * buffer to the real stream inside w:rPr tags, but only if something was collected, so an empty
 * property set produces no output. writeShading emits a w:shd element with whichever attributes
 * are present and is reused for the run's shading. The generic write method and the deprecated
 * writeCharacterProperties both delegate to writeRunProperties.
 */
package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;

import com.qo.android.filesystem.ExposedByteArrayOutputStream;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.util.XmlElement;

public final class RunPropertiesWriter extends BasePartWriter {
    @Override
    public final void write(final Object content, final OutputStream ioStream) throws IOException {
        writeRunProperties((XCharacterProperties) content, ioStream);
    }

    /**
     * Encodes with the platform default charset through String.getBytes().
     */
    private static void writeString(final ExposedByteArrayOutputStream byteArrayOutputStream, final String str) throws IOException {
        byteArrayOutputStream.write(str.getBytes());
    }

    /**
     * Alias kept for existing callers; it does nothing beyond writeRunProperties.
     */
    @Deprecated
    public static void writeCharacterProperties(final XCharacterProperties ActiveProperties, final OutputStream ioStream) throws IOException {
        writeRunProperties(ActiveProperties, ioStream);
    }

    public static void writeRunProperties(final XCharacterProperties ActiveProperties, final OutputStream ioStream) throws IOException {
        // Buffering lets the method decide after all checks whether a w:rPr wrapper is needed at
        // all.
        final ExposedByteArrayOutputStream byteArrayOutputStream = new ExposedByteArrayOutputStream();

        // ab() is written as the run style value only when it is non-null and non-empty.
        if (ActiveProperties.ab() != null && ActiveProperties.ab().length() > 0) {
            writeString(byteArrayOutputStream, String.valueOf("<w:rStyle w:val=\"").concat(String.valueOf(ActiveProperties.ab())).concat(String.valueOf("\"/>")));
        }

        // A non-null getBold() means bold was set explicitly; isBold() then picks 1 or 0, so an
        // explicit off is written as val 0 instead of being omitted. Italic follows the same rule.
        if (ActiveProperties.getBold() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:b w:val=\"").concat(String.valueOf(ActiveProperties.isBold() ? "1" : "0")).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getItalic() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:i w:val=\"").concat(String.valueOf(ActiveProperties.isItalic() ? "1" : "0")).concat(String.valueOf("\"/>")));
        }

        // o() supplies the underline value.
        if (ActiveProperties.o() != null && ActiveProperties.o().length() > 0) {
            writeString(byteArrayOutputStream, String.valueOf("<w:u w:val=\"").concat(String.valueOf(ActiveProperties.o())).concat(String.valueOf("\"/>")));
        }

        final String verticalAlign = ActiveProperties.U();

        if (verticalAlign != null && verticalAlign.length() > 0) {
            writeString(byteArrayOutputStream, String.valueOf("<w:vertAlign w:val=\"").concat(String.valueOf(verticalAlign)).concat(String.valueOf("\"/>")));
        }

        // Zero means unset and is skipped. The size is written as a whole number of half-points,
        // so 24f becomes "24".
        if (ActiveProperties.getFontSize() != 0.0f) {
            writeString(byteArrayOutputStream, String.valueOf("<w:sz w:val=\"").concat(String.valueOf(Math.round(ActiveProperties.getFontSize()))).concat(String.valueOf("\"/>")));
        }

        // The complex-script size follows the same rule as w:sz: zero is skipped, and Math.round
        // turns 11.5f into "12".
        if (ActiveProperties.getFontSizeBi() != 0.0f) {
            writeString(byteArrayOutputStream, String.valueOf("<w:szCs w:val=\"").concat(String.valueOf(Math.round(ActiveProperties.getFontSizeBi()))).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getFontColor() != null && ActiveProperties.getFontColor().length() > 0) {
            writeString(byteArrayOutputStream, String.valueOf("<w:color w:val=\"").concat(String.valueOf(ActiveProperties.getFontColor())).concat(String.valueOf("\"/>")));
        }

        // The five font attributes share one w:rFonts tag, and the tag is written only if at least
        // one of them was set.
        final XmlElement element = new XmlElement("w", "rFonts");

        if (ActiveProperties.getFontName() != null && ActiveProperties.getFontName().length() > 0) {
            element.setAttribute("w", "ascii", ActiveProperties.getFontName());
        }

        if (ActiveProperties.getFontNameBi() != null && ActiveProperties.getFontNameBi().length() > 0) {
            element.setAttribute("w", "cs", ActiveProperties.getFontNameBi());
        }

        if (ActiveProperties.getFontNameFe() != null && ActiveProperties.getFontNameFe().length() > 0) {
            element.setAttribute("w", "eastAsia", ActiveProperties.getFontNameFe());
        }

        if (ActiveProperties.getFontNameOther() != null && ActiveProperties.getFontNameOther().length() > 0) {
            element.setAttribute("w", "hAnsi", ActiveProperties.getFontNameOther());
        }

        final String stringFontTypeHint = ActiveProperties.getStringFontTypeHint();

        if (stringFontTypeHint != null && stringFontTypeHint.length() > 0) {
            element.setAttribute("w", "hint", stringFontTypeHint);
        }

        if (element.hasAttributes()) {
            // This element is encoded as UTF-8 explicitly, while the other elements use the
            // platform default charset.
            byteArrayOutputStream.write(element.toXmlString().getBytes("UTF-8"));
        }

        // These toggles, through vanish, are written as bare empty elements only when true; false
        // writes nothing.
        if (ActiveProperties.isCaps()) {
            byteArrayOutputStream.write("<w:caps/>".getBytes());
        }

        if (ActiveProperties.isSmallCaps()) {
            byteArrayOutputStream.write("<w:smallCaps/>".getBytes());
        }

        if (ActiveProperties.isStrike()) {
            byteArrayOutputStream.write("<w:strike/>".getBytes());
        }

        if (ActiveProperties.isDoubleStrike()) {
            byteArrayOutputStream.write("<w:dstrike/>".getBytes());
        }

        if (ActiveProperties.isOutline()) {
            byteArrayOutputStream.write("<w:outline/>".getBytes());
        }

        // The bare form is used only when no explicit shadow value exists; otherwise the w:val
        // form below is written instead, so w:shadow never appears twice.
        if (ActiveProperties.isShadow() && ActiveProperties.getShadow() == null) {
            byteArrayOutputStream.write("<w:shadow/>".getBytes());
        }

        if (ActiveProperties.isEmboss()) {
            byteArrayOutputStream.write("<w:emboss/>".getBytes());
        }

        // Engrave is written as the w:imprint element.
        if (ActiveProperties.isEngrave()) {
            byteArrayOutputStream.write("<w:imprint/>".getBytes());
        }

        if (ActiveProperties.isVanish()) {
            byteArrayOutputStream.write("<w:vanish/>".getBytes());
        }

        // T() supplies the highlight value.
        if (ActiveProperties.T() != null && ActiveProperties.T().length() > 0) {
            writeString(byteArrayOutputStream, String.valueOf("<w:highlight w:val=\"").concat(String.valueOf(ActiveProperties.T())).concat(String.valueOf("\"/>")));
        }

        // String.valueOf writes any non-null spacing value in its string form.
        if (ActiveProperties.X() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:spacing w:val=\"").concat(String.valueOf(ActiveProperties.X())).concat(String.valueOf("\"/>")));
        }

        // An explicit shadow setting is written with isShadow() choosing 1 or 0.
        if (ActiveProperties.getShadow() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:shadow w:val=\"").concat(String.valueOf(ActiveProperties.isShadow() ? "1" : "0")).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.isRtl()) {
            writeString(byteArrayOutputStream, "<w:rtl/>");
        }

        // One w:lang element carries up to three attributes. Each Locale is written as its language
        // tag, so a Locale of en_US gives w:val="en-US".
        if (ActiveProperties.getLocale() != null || ActiveProperties.getLocaleBidi() != null || ActiveProperties.getLocaleEastAsia() != null) {
            byteArrayOutputStream.write("<w:lang".getBytes());

            if (ActiveProperties.getLocale() != null) {
                byteArrayOutputStream.write((" w:val=\"" + String.valueOf(ActiveProperties.getLocale().toLanguageTag()) + "\"").getBytes());
            }

            if (ActiveProperties.getLocaleBidi() != null) {
                byteArrayOutputStream.write((" w:bidi=\"" + String.valueOf(ActiveProperties.getLocaleBidi().toLanguageTag()) + "\"").getBytes());
            }

            if (ActiveProperties.getLocaleEastAsia() != null) {
                byteArrayOutputStream.write((" w:eastAsia=\"" + String.valueOf(ActiveProperties.getLocaleEastAsia().toLanguageTag()) + "\"").getBytes());
            }

            // The element closes after whichever attributes are present; the enclosing check
            // guarantees at least one.
            byteArrayOutputStream.write("/>".getBytes());
        }

        // The character scale is written as the w:w element.
        if (ActiveProperties.getScale() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:w w:val=\"").concat(String.valueOf(ActiveProperties.getScale())).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getPosition() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:position w:val=\"").concat(String.valueOf(ActiveProperties.getPosition())).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getKerning() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w:kern w:val=\"").concat(String.valueOf(ActiveProperties.getKerning())).concat(String.valueOf("\"/>")));
        }

        // Ligature, number spacing and number form values are written in their string form under
        // the w14 prefix.
        if (ActiveProperties.getLigature() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w14:ligatures w14:val=\"").concat(String.valueOf(ActiveProperties.getLigature())).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getNumSpacing() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w14:numSpacing w14:val=\"").concat(String.valueOf(ActiveProperties.getNumSpacing())).concat(String.valueOf("\"/>")));
        }

        if (ActiveProperties.getNumForm() != null) {
            writeString(byteArrayOutputStream, String.valueOf("<w14:numForm w14:val=\"").concat(String.valueOf(ActiveProperties.getNumForm())).concat(String.valueOf("\"/>")));
        }

        // Each id becomes one w14:styleSet child, so {1, 3} gives ids 1 and 3; an empty array
        // still writes an empty w14:stylisticSets wrapper.
        if (ActiveProperties.getStylisticSets() != null) {
            writeString(byteArrayOutputStream, "<w14:stylisticSets>");
            int[] stylisticSets2;

            // The array is fetched once, and its length is cached for the loop.
            for (int length = (stylisticSets2 = ActiveProperties.getStylisticSets()).length, k = 0; k < length; ++k) {
                final int i = stylisticSets2[k];
                writeString(byteArrayOutputStream, new StringBuilder("<w14:styleSet w14:id=\"").append(i).append("\"/>").toString());
            }

            writeString(byteArrayOutputStream, "</w14:stylisticSets>");
        }

        // Presence turns the feature on; an explicit off is written with val 0.
        if (ActiveProperties.getContextualAlternates() != null) {
            writeString(byteArrayOutputStream, ActiveProperties.getContextualAlternates().booleanValue() ? "<w14:cntxtAlts/>" : "<w14:cntxtAlts w14:val=\"0\"/>");
        }

        // This check always passes here, because a null argument would already have failed on the
        // first getter call above.
        if (ActiveProperties instanceof XCharacterProperties) {
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoGlow(), byteArrayOutputStream);
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoShadow(), byteArrayOutputStream);
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoReflection(), byteArrayOutputStream);
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoTextOutline(), byteArrayOutputStream);
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoTextFill(), byteArrayOutputStream);
            org.apache.poi.xwpf.c.q.a(ActiveProperties.getRtoProps3D(), byteArrayOutputStream);
        }

        // Shading is written into the buffer, so it counts toward the non-empty check below.
        writeShading(ActiveProperties.aa(), byteArrayOutputStream);

        // When present, aB(), aD() and aC() each write themselves into the buffer, in that order.
        if (ActiveProperties.aB() != null) {
            ActiveProperties.aB().writeTo(byteArrayOutputStream);
        }

        if (ActiveProperties.aD() != null) {
            ActiveProperties.aD().writeTo(byteArrayOutputStream);
        }

        if (ActiveProperties.aC() != null) {
            ActiveProperties.aC().writeTo(byteArrayOutputStream);
        }

        // Only the first size() bytes of the buffer are copied; with nothing collected, no w:rPr
        // is written at all.
        if (byteArrayOutputStream.size() > 0) {
            ioStream.write("<w:rPr>".getBytes());
            ioStream.write(byteArrayOutputStream.getBuffer(), 0, byteArrayOutputStream.size());
            ioStream.write("</w:rPr>".getBytes());
        }
    }

    /**
     * Null shading writes nothing. Otherwise a w:shd tag is always emitted, even with no
     * attributes, and each attribute is added only when non-null and non-empty. For example, val
     * "clear" and fill "FFFF00" give <w:shd w:val="clear" w:fill="FFFF00"/>.
     */
    public static void writeShading(final Shading shading, final OutputStream ioStream) throws IOException {
        if (shading != null) {
            ioStream.write("<w:shd".getBytes());

            if (shading.getVal() != null && shading.getVal().length() > 0) {
                ioStream.write((" w:val=\"" + String.valueOf(shading.getVal()) + "\"").getBytes());
            }

            if (shading.getColor() != null && shading.getColor().length() > 0) {
                ioStream.write((" w:color=\"" + String.valueOf(shading.getColor()) + "\"").getBytes());
            }

            if (shading.getFill() != null && shading.getFill().length() > 0) {
                ioStream.write((" w:fill=\"" + String.valueOf(shading.getFill()) + "\"").getBytes());
            }

            if (shading.getThemeColor() != null && shading.getThemeColor().length() > 0) {
                ioStream.write((" w:themeColor=\"" + String.valueOf(shading.getThemeColor()) + "\"").getBytes());
            }

            if (shading.getThemeFill() != null && shading.getThemeFill().length() > 0) {
                ioStream.write((" w:themeFill=\"" + String.valueOf(shading.getThemeFill()) + "\"").getBytes());
            }

            if (shading.getThemeFillShade() != null && shading.getThemeFillShade().length() > 0) {
                ioStream.write((" w:themeFillShade=\"" + String.valueOf(shading.getThemeFillShade()) + "\"").getBytes());
            }

            if (shading.getThemeFillTint() != null && shading.getThemeFillTint().length() > 0) {
                ioStream.write((" w:themeFillTint=\"" + String.valueOf(shading.getThemeFillTint()) + "\"").getBytes());
            }

            if (shading.getThemeShade() != null && shading.getThemeShade().length() > 0) {
                ioStream.write((" w:themeShade=\"" + String.valueOf(shading.getThemeShade()) + "\"").getBytes());
            }

            ioStream.write("/>".getBytes());
        }
    }
}
