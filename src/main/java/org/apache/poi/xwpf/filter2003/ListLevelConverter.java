/*
 * Fills one XListLevel from a list level record C. It rewrites the level-text placeholders and
 * copies the start and restart values. It decodes the record's paragraph and character sprm data
 * with org.apache.poi.hwpf.sprm.a.a and passes the results through ParagraphPropertiesConverter
 * and CharacterPropertiesConverter. Justification and number-format codes are mapped to names
 * through the NumberFormatter tables. Callers must call createListLevel before each run, because
 * run writes into the listLevel field that createListLevel sets; NumberingConverter does this once
 * per level with one shared converter, and ListLevelRecordConverter overwrites the start value
 * after run.
 */
package org.apache.poi.xwpf.filter2003;

import org.apache.poi.hwpf.model.C;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.xwpf.base.AbstractHwpfBase;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import com.qo.logger.Logger2;

/**
 * Converts a single list level, used by {@link org.apache.poi.xwpf.filter2003.NumberingConverter}.
 *
 */
public class ListLevelConverter extends AbstractHwpfBase<C> {

    /**
     * List level that is currently filled
     */
    protected XListLevel listLevel;

    /**
     * @param x WDocument
     * @param d HWPF Document
     */
    public ListLevelConverter(org.apache.poi.xwpf.interfaces.a x,
            org.apache.poi.hwpf.a d) {
        super(x, d);
    }

    @Override
    public final void run(C rec) {
        // A null record leaves the current level untouched; a non-null record requires
        // createListLevel to have been called first.
        if (rec != null) {
            final XListLevel il = listLevel;
            //  convert the number format, level placeholders become %n
            String numberFormat = rec.e();
            String utf8NumberFormat = "";

            // Consumes the format one char at a time: any char below 9 is a level placeholder and
            // becomes % followed by its value plus one, and other chars are copied, so char code
            // 0, '.', char code 1, ')' become "%1.%2)".
            while (numberFormat.length() > 0) {
                if (numberFormat.charAt(0) < 9) {
                    int tmp = numberFormat.charAt(0) + 1;
                    utf8NumberFormat = utf8NumberFormat + "%" + tmp;
                }
                else {
                    utf8NumberFormat = utf8NumberFormat + numberFormat
                            .charAt(0);
                }
                numberFormat = numberFormat.substring(1, numberFormat.length());
            }

            il.setText(utf8NumberFormat);
            il.setStart(rec.a());
            il.setRestart(rec.b());

            // The paragraph sprms from f() are decoded from offset 0 with no base, and the result
            // feeds both the paragraph converter and, through its a() value, the character
            // decoding below.
            final g openOfficeParagraphProperties =
                    org.apache.poi.hwpf.sprm.a.a(rec.f(), + 0, null);

            final ParagraphPropertiesConverter propertiesConverter=new ParagraphPropertiesConverter(this.hwpfDocument);

            final XParagraphProperties paragraphProperties =
                propertiesConverter.convert ( openOfficeParagraphProperties );
            il.setParagraphProperties(paragraphProperties);

            // apply character properties
            final CharacterProperties openOfficeCharacterProperties =
                    org.apache.poi.hwpf.sprm.a.a(
                            openOfficeParagraphProperties.a() != null?
                                    openOfficeParagraphProperties.a().intValue():-1, rec.g(), + 0,
                                                              this.hwpfDocument.j());

            // The character sprms from g() are decoded on top of the paragraph's a() value, or -1
            // when that is null, together with the document's j() result, and a fresh converter
            // turns them into the level's XCharacterProperties.
            CharacterPropertiesConverter converter=new CharacterPropertiesConverter(this.hwpfDocument);
            XCharacterProperties characterProperties=converter.convert(openOfficeCharacterProperties);

            il.setCharacterProperties(characterProperties);

            //  apply indentation
            final IndentationProperties indentationProperties =
                    ParagraphPropertiesConverter.buildIndentation(openOfficeParagraphProperties);

            // buildIndentation returns null when no indent value is present, and the level's
            // indentation is then left unchanged.
            if ( indentationProperties != null ) {
                il.setIndentation(indentationProperties);
            }

            // apply justification
            final int justification = rec.d();
            // Linear search over rows that pair an Integer code with a String name; the first
            // matching row sets the name, and an unmatched code only logs an error and leaves
            // justification unset.
            boolean ok = false;
            for ( int i = 0; i < org.apache.poi.commonxml.model.NumberFormatter.getAlignmentNames().length; i++ ) {
                if ( justification == ((Integer) org.apache.poi.commonxml.model.NumberFormatter.getAlignmentNames()[i][0] )
                        .intValue() ) {
                    il.setJustification((String) org.apache.poi.commonxml.model.NumberFormatter.getAlignmentNames()[i][1]);
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                Logger2.error("POIListLevelFilter.convert: unknown justification "+justification);
            }

            // apply format
            final int numberFormatCode = rec.c();
            // The same search for rec.c() over getNumberFormatNames(); ok is reset so that the
            // earlier match cannot hide a miss here.
            ok = false;
            for ( int i = 0; i < org.apache.poi.commonxml.model.NumberFormatter.getNumberFormatNames().length; i++ ) {
                if ( numberFormatCode ==
                        ((Integer) org.apache.poi.commonxml.model.NumberFormatter.getNumberFormatNames()[i][0] ).intValue() ) {
                    il.setFormat((String) org.apache.poi.commonxml.model.NumberFormatter.getNumberFormatNames()[i][1]);
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                Logger2.error("POIListLevelFilter.convert: unknown numberFormat "+numberFormatCode);
            }

            // set font size
            if(openOfficeCharacterProperties.e() != null){
                // Besides the full character properties set above, font size, color and font name
                // are also copied onto the level's own fields.
                il.setFontSize(openOfficeCharacterProperties.e().shortValue());
            }

            // set the color
            ColorRef colorRef = openOfficeCharacterProperties.aa ();
            if ( colorRef != null )  {
                if ( colorRef.a() )
                {
                    il.setFontColor(XCharacterProperties.AUTO);
                } else {

                    int color= colorRef.f();

                    // A raw value of -1 gives "auto"; any other value is written by colorToString.
                    il.setFontColor( color==-1?"auto":colorToString(color) );
                }

            }

            // apply font name
            if(openOfficeCharacterProperties.a() != null){
                short font_index = openOfficeCharacterProperties.a();
                // Negative indices are skipped; others are resolved through hwpfDocument.B().a.
                if ( font_index>=0) {
                    il.setFontName(this.hwpfDocument.B().a ( font_index ));
                }
            }

        }
    }

    /**
     * Writes the three low bytes as hex from least to most significant, so 0x00FF8040 becomes
     * "4080FF"; the top byte is dropped.
     */
    private static String colorToString(int color){
       return new StringBuilder(0)
       .append(String.format("%02X",(color      ) & 0xFF))
       .append(String.format("%02X",(color >>> 8) & 0xFF))
       .append(String.format("%02X",(color >>>16) & 0xFF))
       .toString();
    }

    /**
     * Replaces the level being filled with a fresh XListLevel and returns it, so the caller holds
     * the object the next run call fills.
     */
    public XListLevel createListLevel() {
        listLevel = new XListLevel();
        return listLevel;
    }
}
