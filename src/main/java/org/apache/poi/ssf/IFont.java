package org.apache.poi.ssf;

/**
 * A font of either format.
 */
public interface IFont {
    /** Superscript. */
    boolean a();

    /** Subscript. */
    boolean b();

    /** Font name. */
    String c();

    /** Height in twips. */
    short e();

    /** Size in points. */
    short f();

    boolean g();

    /** Struck out. */
    boolean h();

    /** Colour index. */
    short i();

    /** Colour as red, green and blue. */
    short[] j();

    /** Weight: 400 normal, 700 bold. */
    short k();

    /** Underline: 0 none, 1 single. */
    byte m();

    /** The colour as one ARGB value. */
    int a(p workbook);

    /** The font properties a text format change affects; autosaved actions keep them as ordinals. */
    enum AFFECTED_PROPS {
        BOLD, ITALIC, UNDERLINE, STRIKE, FONTFACE, FONTSIZE, FONTCOLOR, FILLCOLOR
    }
}
