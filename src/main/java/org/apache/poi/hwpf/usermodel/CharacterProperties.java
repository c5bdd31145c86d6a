package org.apache.poi.hwpf.usermodel;

/**
 * Character properties (CHP) of the binary format, filled from a style and a run's sprms. A field
 * stays null until the style or the run sets it.
 */
public final class CharacterProperties implements Cloneable {

    private Short istd;
    private Boolean bold;
    private Boolean italic;
    private Boolean strike;
    private Boolean doubleStrike;
    private Boolean caps;
    private Boolean smallCaps;
    private Boolean outline;
    private Boolean shadow;
    private Boolean emboss;
    private Boolean imprint;
    private Boolean vanish;
    private Boolean boldBi;
    private Boolean italicBi;
    private Byte underline;
    private Integer size;
    private Integer sizeBi;
    private ColorRef color;
    private Byte colorIndex;
    private Byte highlight;
    private ShadingDescriptor shading;
    private Short fontAscii;
    private Short fontEastAsia;
    private Short fontOther;
    private Short fontBi;
    private Byte position;
    private Integer spacing;
    private Short lidBi;
    private Short lidEastAsia;
    private Short lidDefault;
    private Boolean rtl;
    private Boolean special;
    private Boolean ole2;
    private Boolean object;
    private Boolean data;
    private Integer pictureLocation;
    private Integer objectLocation;

    @Override
    public CharacterProperties clone() {
        try {
            return (CharacterProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The character style index. */
    public Short w() { return istd; }
    public void setIstd(short value) { istd = value; }

    public Boolean E() { return bold; }
    public void setBold(Boolean value) { bold = value; }

    public Boolean F() { return italic; }
    public void setItalic(Boolean value) { italic = value; }

    /** Bold and italic as the converter's unused reads take them. */
    public Boolean M() { return bold; }
    public Boolean G() { return italic; }

    public Boolean Q() { return strike; }
    public void setStrike(Boolean value) { strike = value; }

    public Boolean X() { return doubleStrike; }
    public void setDoubleStrike(Boolean value) { doubleStrike = value; }

    public Boolean K() { return caps; }
    public void setCaps(Boolean value) { caps = value; }

    public Boolean J() { return smallCaps; }
    public void setSmallCaps(Boolean value) { smallCaps = value; }

    public Boolean H() { return outline; }
    public void setOutline(Boolean value) { outline = value; }

    public Boolean S() { return shadow; }
    public void setShadow(Boolean value) { shadow = value; }

    public Boolean V() { return emboss; }
    public void setEmboss(Boolean value) { emboss = value; }

    public Boolean W() { return imprint; }
    public void setImprint(Boolean value) { imprint = value; }

    public Boolean L() { return vanish; }
    public void setVanish(Boolean value) { vanish = value; }

    public Boolean o() { return boldBi; }
    public void setBoldBi(Boolean value) { boldBi = value; }

    public Boolean p() { return italicBi; }
    public void setItalicBi(Boolean value) { italicBi = value; }

    /** The underline code (kul). */
    public Byte i() { return underline; }
    public void setUnderline(byte value) { underline = value; }

    /** The size in half points. */
    public Integer e() { return size; }
    public void f(short halfPoints) { size = Integer.valueOf(halfPoints); }

    /** The size of complex script text in half points. */
    public Integer f() { return sizeBi; }
    public void setSizeBi(int halfPoints) { sizeBi = halfPoints; }

    public ColorRef aa() { return color; }
    public void a(ColorRef value) { color = value; }

    /** The palette colour index (ico). */
    public Byte getColorIndex() { return colorIndex; }
    public void c(byte ico) { colorIndex = ico; }

    /** Whether a highlight is set, and its palette index. */
    public Boolean Z() { return highlight != null ? Boolean.TRUE : null; }
    public int Y() { return highlight != null ? highlight : 0; }
    public void setHighlight(byte ico) { highlight = ico; }

    public ShadingDescriptor C() { return shading; }
    public void setShading(ShadingDescriptor value) { shading = value; }

    /** Font indexes: ASCII, East Asian, other and complex script. */
    public Short a() { return fontAscii; }
    public void b(short font) { fontAscii = font; }
    public Short b() { return fontEastAsia; }
    public void setFontEastAsia(short font) { fontEastAsia = font; }
    public Short d() { return fontOther; }
    public void setFontOther(short font) { fontOther = font; }
    public Short c() { return fontBi; }
    public void setFontBi(short font) { fontBi = font; }

    /** 0 baseline, 1 superscript, 2 subscript. */
    public Byte h() { return position; }
    public void setPosition(byte value) { position = value; }

    /** The letter spacing in twips. */
    public Integer g() { return spacing; }
    public void setSpacing(int value) { spacing = value; }

    public Short n() { return lidBi; }
    public void setLidBi(short value) { lidBi = value; }
    public Short m() { return lidEastAsia; }
    public void setLidEastAsia(short value) { lidEastAsia = value; }
    public Short l() { return lidDefault; }
    public void setLidDefault(short value) { lidDefault = value; }

    /** Right-to-left text. */
    public Boolean D() { return rtl; }
    public void setRtl(Boolean value) { rtl = value; }

    /** The characters are special (pictures, objects, note marks, fields). */
    public Boolean q() { return special; }
    public void setSpecial(Boolean value) { special = value; }

    /** The position of the picture in the data stream. */
    public Integer T() { return pictureLocation; }
    public void setPictureLocation(int value) { pictureLocation = value; }

    /** The object is an embedded OLE2 object. */
    public Boolean r() { return ole2; }
    public void setOle2(Boolean value) { ole2 = value; }

    /** The character is an embedded object. */
    public Boolean O() { return object; }
    public void setObject(Boolean value) { object = value; }

    /** The character's field data is in the data stream. */
    public Boolean U() { return data; }
    public void setData(Boolean value) { data = value; }

    /** The position of the embedded object. */
    public Integer R() { return objectLocation; }
    public void setObjectLocation(int value) { objectLocation = value; }
}
