/*
 * Builds a new XCharacterProperties from one HWPF CharacterProperties, copying each attribute only
 * when its getter returns non-null, so absent values leave the result as the fresh object has
 * them. Font names come from two kinds of lookup through the document given to the constructor.
 * One resolves w() against the value returned by document.j(), with a fallback through
 * org.apache.poi.xwpf.model.e. The other resolves per-script font indices through document.B().
 * Numeric codes for several attributes are turned into the string names set on the result, and
 * shading is rebuilt as a Shading object; ListLevelConverter uses a fresh instance per list level.
 */
package org.apache.poi.xwpf.filter2003;

import org.apache.poi.hwpf.a;
import org.apache.poi.hwpf.model.Q;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Converts HWPF character properties into XCharacterProperties.
 *
 */
public final class CharacterPropertiesConverter {

    /**
     * Source of the j() and B() lookups used in every convert call; fixed at construction.
     */
    private final a document;

    public CharacterPropertiesConverter(a document) {
        this.document = document;
    }

    /**
     * @return XCharacterProperties instance
     */
    public final XCharacterProperties convert(CharacterProperties characterProperties) {
        XCharacterProperties properties = new XCharacterProperties();

        String fontname = null;
        R fontTable = document.j();
        // Starts at -1 so that when w() is null both the entry lookup and the fallback below are
        // skipped and fontname stays null.
        short rsid = ( short ) -1;
        Q font = null;
        if ( characterProperties.w() != null ) {
            rsid = (short) characterProperties.w();
            // Indices outside 0 to fontTable.a()-1 give no entry; for example a w() of 5 with
            // fontTable.a() returning 3 leaves font null and moves on to the fallback.
            if (rsid<0 || rsid>=fontTable.a()){
                font = null;
            } else {
            font = fontTable.a((int) rsid);
            }
        }
        // A found entry wins, named by the non-null result of e.a(k(), a()) or else by k() itself;
        // without an entry, an rsid inside the bounds of e.b selects a key from e.b that is looked
        // up in e.c, and a key missing from e.c yields null.
        if (font != null){
            fontname = (org.apache.poi.xwpf.model.e.a(font.k(), font.a())!=null)?
                    org.apache.poi.xwpf.model.e.a(font.k(), font.a()):font.k();
        } else if ( rsid>=0 && rsid<org.apache.poi.xwpf.model.e.b.length ) {
            fontname =  org.apache.poi.xwpf.model.e.c.get(org.apache.poi.xwpf.model.e.b[rsid]);
                }
        // Called even when no name was found, so null can be passed here.
        properties.k(fontname);

if ( characterProperties.E() != null ) {
            properties.a(characterProperties.E());
        }

        if (characterProperties.D() != null) {
            properties.l(characterProperties.D());
        }

        if(characterProperties.F() != null) {
            properties.b(characterProperties.F());
        }

        if(characterProperties.Q() != null) {
            properties.e(characterProperties.Q());
        }

        // Codes from i() map to names through n(): 0 none, 1 single, 3 double, 4 dotted, 6 thick,
        // 7 dash, 9 dotDash, 10 dotDotDash, 11 wave; any other code, such as 2 or 5, sets nothing.
        if (characterProperties.i() != null) {

            switch (characterProperties.i()) {
                case 0:
                    properties.n("none");
                    break;
                case 1:
                    properties.n("single");
                    break;
                case 4:
                    properties.n("dotted");
                    break;
                case 7:
                    properties.n("dash");
                    break;
                case 11:
                    properties.n("wave");
                    break;
                case 3:
                    properties.n("double");
                    break;
                case 9:
                    properties.n("dotDash");
                    break;
                case 10:
                    properties.n("dotDotDash");
                    break;
                case 6:
                    properties.n("thick");
                    break;
            }
        }

        if (characterProperties.e() != null) {
            // The short value is widened to float, so a value of 24 is stored as 24.0.
            properties.setFontSize(
                    (float) (characterProperties.e()).shortValue());
        }

        if (characterProperties.f() != null) {
            properties.setFontSizeBi(characterProperties.f().shortValue());
        }

        // set the color
        ColorRef colorRef = characterProperties.aa();
        if (colorRef != null) {

            // An automatic reference sets AUTO and ignores the stored value; otherwise f() is
            // formatted by ColorUtils.toHexColor with its flag true, unlike the shading colors
            // below, which pass false.
            if (colorRef.a()) {
                properties.p(XCharacterProperties.AUTO);
            } else {
                properties.p(org.apache.poi.xwpf.util.ColorUtils.toHexColor(colorRef.f(), true));
            }
        }

        // set the highlight color
        if (characterProperties.Z() != null) {
            String color;

            // Codes 1 to 16 map to the named colors below; 0 and any code above 16 fall to the
            // default and give auto.
            switch (characterProperties.Y()) {
                case 1:
                    color = "black";
                    break;
                case 2:
                    color = "blue";
                    break;
                case 3:
                    color = "cyan";
                    break;
                case 4:
                    color = "green";
                    break;
                case 5:
                    color = "magenta";
                    break;
                case 6:
                    color = "red";
                    break;
                case 7:
                    color = "yellow";
                    break;
                case 8:
                    color = "white";
                    break;
                case 9:
                    color = "darkBlue";
                    break;
                case 10:
                    color = "darkCyan";
                    break;
                case 11:
                    color = "darkGreen";
                    break;
                case 12:
                    color = "darkMagenta";
                    break;
                case 13:
                    color = "darkRed";
                    break;
                case 14:
                    color = "darkYellow";
                    break;
                case 15:
                    color = "darkGray";
                    break;
                case 16:
                    color = "lightGray";
                    break;
                default:
                    color =  "auto";
                    break;
            }

            properties.o(color);
        }

        // Shading is rebuilt only when C() exists and its a() flag is true.
        if ( characterProperties.C() != null && characterProperties.C().a() ) {
            // A d() of zero skips the conversion and leaves -1, which is handed to toHexColor as
            // is; any other d() is passed with the mask 0x00FFFFFF through
            // android.support.v4.content.a.a, as c() always is.
            int foreground = -1;
            if ( characterProperties.C().d() != 0 ) {
                foreground = ( android.support.v4.content.a.a ( characterProperties
                        .C ().d (), 0x00FFFFFF ) );
            }
            final int background = ( android.support.v4.content.a.a ( characterProperties
                    .C ().c (), 0x00FFFFFF ) );

            final Shading shd = new Shading ();

            // The converted d() value becomes the fill and the converted c() value the color,
            // while e() is written in decimal as the val, so 12 becomes "12".
            shd.setFill ( org.apache.poi.xwpf.util.ColorUtils.toHexColor ( foreground, false ) );
            shd.setVal ( Integer.toString ( characterProperties.C ().e () ) );
            shd.setColor ( org.apache.poi.xwpf.util.ColorUtils.toHexColor ( background, false ) );

            properties.a ( shd );
        }

        // set the font
        if (characterProperties.a() != null) {
            short font_index = (characterProperties.a()).shortValue();
            if ( font_index >= 0 ) {
                properties.setFontName ( document.B().a ( font_index ) );
            }
        }

        if ( characterProperties.b() != null ) {
            short fontIndex = ( characterProperties.b() ).shortValue();
            if ( fontIndex >= 0 ) {
                properties.setFontNameFe ( document.B().a ( fontIndex ) );
            }
        }

        if ( characterProperties.d() != null ) {
            short fontIndex = ( characterProperties.d() ).shortValue();
            if ( fontIndex >= 0 ) {
                properties.setFontNameOther ( document.B().a ( fontIndex ) );
            }
        }

        if ( characterProperties.c() != null ) {
            short fontIndex = ( characterProperties.c() ).shortValue();
            if ( fontIndex >= 0 ) {
                properties.setFontNameBi ( document.B().a ( fontIndex ) );
            }
        }

        // set the position
        if (characterProperties.h() != null) {
            // Only the byte value of h() is examined: 1 gives SUPERSCRIPT, 2 SUBSCRIPT, 0
            // BASELINE, and anything else leaves the position unset.
            int position = ( characterProperties.h()).byteValue();
            if (position == 1) {
                properties.q(XCharacterProperties.SUPERSCRIPT);
            }
            if (position == 2) {
                properties.q(XCharacterProperties.SUBSCRIPT);
            }
            if (position == 0) {
                properties.q(XCharacterProperties.BASELINE);
            }
        }

        if( characterProperties.K() != null) {
            properties.c(characterProperties.K());
        }
        if (characterProperties.V() != null) {
            properties.i(characterProperties.V());
        }

        if (characterProperties.M() != null) {
            boolean bold = characterProperties.M().booleanValue();
        }

        if (characterProperties.G() != null) {
             boolean italic = characterProperties.G ().booleanValue();
        }

        // The remaining attributes are copied one to one, each behind its own null check; g() is
        // narrowed to a short and then boxed as an Integer for a(Integer).
        if (characterProperties.W() != null) properties.j(Boolean.valueOf(characterProperties.W().booleanValue()));
        if (characterProperties.X() != null) properties.f(characterProperties.X());
        if (characterProperties.H() != null) properties.g(characterProperties.H());
        if (characterProperties.S() != null) properties.h(characterProperties.S());
        if (characterProperties.J() != null) properties.d(characterProperties.J());
        if (characterProperties.L() != null) properties.k(characterProperties.L());
        if (characterProperties.g() != null) properties.a(Integer.valueOf(characterProperties.g().shortValue()));
        if (characterProperties.n() != null) properties.setLidBi(characterProperties.n());
        if (characterProperties.m() != null) properties.setLidFe(characterProperties.m());
        if (characterProperties.l() != null) properties.setLidDefault(characterProperties.l());
        if (characterProperties.o() != null) properties.setBoldCs(characterProperties.o());
        if (characterProperties.p() != null) properties.setItalicCs(characterProperties.p());
        if (characterProperties.q() != null) properties.setFSpec(characterProperties.q());
        if (characterProperties.T() != null) properties.setPict(characterProperties.T());
        if (characterProperties.r() != null) properties.setFOle2(characterProperties.r());
        if (characterProperties.O() != null) properties.setFObj(characterProperties.O());
        if (characterProperties.U() != null) properties.setData(characterProperties.U());
        if (characterProperties.R() != null) properties.setFcObj(characterProperties.R());

        return properties;
    }
}
