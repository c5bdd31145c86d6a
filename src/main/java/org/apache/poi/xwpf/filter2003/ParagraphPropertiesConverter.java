/*
 * Builds a new XParagraphProperties from an HWPF paragraph properties object g, covering tabs,
 * font, alignment, spacing, line spacing, indentation, shading and several flags. Values whose
 * getters return null are skipped, so the result carries only what the source sets. The document
 * passed to the constructor is used only to resolve the font index through document.j().
 * buildIndentation is static, so ListLevelConverter reuses it on the same input without an
 * instance.
 */
package org.apache.poi.xwpf.filter2003;

import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.hwpf.a;
import org.apache.poi.hwpf.model.Q;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Converts HWPF paragraph properties into XParagraphProperties.
 *
 */
public final class ParagraphPropertiesConverter {

    private final a document;

    public ParagraphPropertiesConverter(a document) {
        this.document = document;
    }

    /**
     * @return XParagraphProperties instance
     */
    public final XParagraphProperties convert(g paragraphProperties) {
        XParagraphProperties properties = new XParagraphProperties();

        // tab clearing
        int clearedTabs[] = paragraphProperties.ab();

        // Every cleared position becomes a Tab with value clear, added before any set tabs.
        if ( clearedTabs != null ) {
            for ( int i = 0; i < clearedTabs.length; i++ ) {
                Tab tab = new Tab();
                tab.setValue( "clear" );
                tab.setPositionTw( clearedTabs[i] );

                properties.a(tab);
            }
        }

        int[] tabPositions = paragraphProperties.aa();

        if ( tabPositions != null ) {
            byte[] tabSpecs = paragraphProperties.ac();

            // Set tabs are added only when the spec bytes exist and have one entry per position;
            // otherwise every set tab is dropped while the cleared tabs stay.
            if ( tabSpecs != null &&
                    tabSpecs.length == tabPositions.length )
            {
                for ( int c = 0; c < tabPositions.length; c++ ) {
                    Tab tab = new Tab();
                    // Each spec byte packs justification in bits 0 to 2 and leader in bits 3 and
                    // 4; for example 0x0A gives justification 2, set as right, and leader 1, set
                    // as dot.
                    int justification = tabSpecs[c] & 7;
                    int leader = ( tabSpecs[c] >> 3 ) & 3;

                    // Codes 5 and 7 fall to the default and are set as left.
                    switch ( ( byte ) justification )
                    {
                    case 0:
                        tab.setValue ( "left" );
                        break;

                    case 2:
                        tab.setValue ( "right" );
                        break;

                    case 1:
                        tab.setValue ( "center" );
                        break;

                    case 3:
                        tab.setValue ( "decimal" );
                        break;

                    case 4:
                        tab.setValue ( "bar" );
                        break;

                    case 6:
                        tab.setValue ( "list" );
                        break;

                    default:
                        tab.setValue ( "left" );
                        break;
                    }

                    // A leader of 0 sets no leader at all.
                    switch ( ( byte ) leader )
                    {
                    case 1:
                        tab.setLeader ( "dot" );
                        break;

                    case 2:
                        tab.setLeader ( "hyphen" );
                        break;

                    case 3:
                        tab.setLeader ( "underscore" );
                        break;
                    }

                    tab.setPositionTw ( tabPositions[c] );

                    properties.a(tab);
                }
            }
        }

        String font = null;
        // An index with no entry gives null, which is still passed to k(); a found entry uses the
        // non-null name from e.a(k(), a()) or else k().
        if ( paragraphProperties.a() != null ) {
            R fontTable = document.j();

            Q fontDescriptor1 = fontTable
                    .a ( (int) paragraphProperties.a() );
            font = fontDescriptor1 != null ?
              (org.apache.poi.xwpf.model.e.a(fontDescriptor1.k(), fontDescriptor1.a())!=null)?
                org.apache.poi.xwpf.model.e.a(fontDescriptor1.k(), fontDescriptor1.a()):fontDescriptor1.k()
                    : null;
            properties.k ( font );
        }

        if ( paragraphProperties.b() != null ) {
            // Code 0 and any unknown code both give left.
            switch ( paragraphProperties.b().intValue() ) {
            case 1:
                properties.s ( "center" );
                break;
            case 2:
                properties.s ( "right" );
                break;
            case 3:
                properties.s ( "both" );
                break;
            case 0:
            default:
                properties.s ( "left" );
                break;
            }
        }

        if ( paragraphProperties.v() != null ) {
            properties.setSpacingAfter(paragraphProperties.v().intValue ());
        }

        if ( paragraphProperties.u() != null ) {
            properties.setSpacingBefore(paragraphProperties.u().intValue ());
        }
        // These two flags are only ever set to TRUE, when the byte is 1; other values leave them
        // unset rather than false.
        if ( paragraphProperties.al() != null
                && paragraphProperties.al().byteValue () == 1 ) {
            properties.y ( Boolean.TRUE );
        }
        if ( paragraphProperties.ak() != null
                && paragraphProperties.ak().byteValue () == 1 ) {
            properties.x ( Boolean.TRUE );
        }
        if ( paragraphProperties.W() != null ) {
            properties.w(paragraphProperties.W ().toString ());
        }
        if ( paragraphProperties.t() != null ) {
            org.apache.poi.hwpf.usermodel.c lineSpacing = paragraphProperties.t();
            int distance = lineSpacing.b();
            int maultiple = lineSpacing.c();

            // With c() equal to 0, a negative b() gives an exact height of its absolute value, so
            // -240 gives 240 exact, and a non-negative b() gives atLeast; c() of 1 gives auto, and
            // any other c() sets no line spacing.
            if ( maultiple == 0 ) {
                if ( distance < 0 ) {
                    properties.setSpacingLine ( -distance );
                    properties.setSpacingLineRule ( "exact" );
                } else {
                    properties.setSpacingLine ( distance );
                    properties.setSpacingLineRule ( "atLeast" );
                }
            } else if ( maultiple == 1 ) {
                properties.setSpacingLine(distance);
                properties.setSpacingLineRule ( "auto" );
            }
        }
        IndentationProperties indentationProperties = buildIndentation(paragraphProperties);
        if ( indentationProperties != null ) {
            properties.setIndentation(indentationProperties);
        }

        final ShadingDescriptor shd = paragraphProperties.T();
        final ShadingDescriptor2000 shd2000 = paragraphProperties.U();

        // shd2000 takes precedence when present with a() true, and its c() flag then chooses
        // between b() as the color and no shading at all; otherwise shd's d() is passed with mask
        // 0x00FFFFFF through android.support.v4.content.a.a, and with neither there is no shading.
        int color = -1;
        boolean hasShading = true;

        if ( shd2000 != null && shd2000.a() ) {
            if ( shd2000.c() ) {
                color = shd2000.b();
            } else {
                hasShading = false;
            }
        } else if ( shd != null ) {
            color = ( android.support.v4.content.a.a ( shd
                    .d (), 0x00FFFFFF ) );
        } else {
            hasShading = false;
        }

        if ( hasShading ) {
            // A Shading already on properties is reused and only its fill changes.
            Shading shading = properties.getShading();
            if ( shading == null ) {
                shading = new Shading();
                properties.setShading(shading);
            }

            shading.setFill( org.apache.poi.xwpf.util.ColorUtils.toHexColor ( color, false ) );
        }

        // Unlike the flags above, u() receives false as well as true, depending on whether the
        // byte is 1.
        if(paragraphProperties.aj()  != null){
            properties.u(paragraphProperties.aj().byteValue()==1);
        }
        // Any positive byte, not just 1, sets t to TRUE.
        if(paragraphProperties.X()  != null
                && paragraphProperties.X().byteValue()>0){
            properties.t(Boolean.TRUE);
        }
        return properties;
    }

    /**
     * Left, right and first-line values are taken from o(), n() and p() and then from q(), s() and
     * r(); the later three are set afterwards, so when both of a pair exist the second wins. The
     * counter only records whether anything was set, and with all six null the method returns null
     * instead of an empty object.
     */
    public static IndentationProperties buildIndentation(g paragraphProperties) {
        final IndentationProperties indentationProperties = new IndentationProperties();
        int i = 0;
        if(paragraphProperties.o() != null){
            indentationProperties.setLeft(paragraphProperties.o());
            i++;
        }
        if(paragraphProperties.n() != null){
            indentationProperties.setRight(paragraphProperties.n());
            i++;
        }
        if(paragraphProperties.p() != null){
            indentationProperties.setFirstLine(paragraphProperties.p());
            i++;
        }
        if(paragraphProperties.q() != null){
            indentationProperties.setLeft(paragraphProperties.q());
            i++;
        }
        if(paragraphProperties.s() != null){
            indentationProperties.setRight(paragraphProperties.s());
            i++;
        }
        if(paragraphProperties.r() != null){
            indentationProperties.setFirstLine(paragraphProperties.r());
            i++;
        }
        return i>0?indentationProperties:null;
    }

}
