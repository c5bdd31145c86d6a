/*
 * Wraps one XF record as a cell style, with most getters and setters passing straight through to
 * the record. Several setters first call one of its flag setters (b, c or d with true) before
 * writing. Colours given as ARGB become palette indices, adding a palette entry when no exact
 * match exists, and palette indices become ARGB again through the workbook's palette. copyFrom
 * copies another style's record and, across workbooks, registers its format string and font again
 * in this style's workbook. Equality and hashing depend on the XF record and the style index.
 */
package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.ar;
import org.apache.poi.ssf.IFont;

/**
 * Cell style over one XF record of a workbook. The colour palette is built from the workbook the
 * style is created for.
 */
public final class f implements org.apache.poi.ssf.d
{

    /**
     * Built in the constructor from the workbook's r() palette. paletteIndex and x() use it, while
     * argb reads workbook.r() on each call.
     */
    private org.apache.poi.ssf.k colorPalette = null;
    private ar xf;
    private short xfIndex;
    private org.apache.poi.hssf.a.o workbook;

    private f(short index, ar rec, org.apache.poi.hssf.a.o book)
    {
        xf = null;
        xfIndex = 0;
        workbook = null;
        workbook = book;
        xfIndex = index;
        xf = rec;
        if (colorPalette == null)
        {
            // Each style wraps the palette of its own workbook.
            colorPalette = new w(book.r());
        }
    }

    /**
     * The workbook stored is hssfWorkbook.i(), the same object that checkWorkbook compares
     * against.
     */
    protected f(short index, ar rec, M hssfWorkbook)
    {
        this(index, rec, hssfWorkbook.i());
    }

    public final ar getXf()
    {
        return xf;
    }

    public final short b()
    {
        return xfIndex;
    }

    public final void setFormatIndex(short formatIndex)
    {
        xf.b(formatIndex);
    }

    @Override
    public final short c()
    {
        return xf.e();
    }

    @Override
    public final String d()
    {
        return getFormatString(workbook);
    }

    public final String getFormatString(org.apache.poi.hssf.a.o book)
    {
        l nf = book.v();
        // Format index -1 always reads as "General" without a lookup; any other index is resolved
        // through book.v().
        return xf.e() == -1 ? "General" : nf.a(xf.e());
    }

    @Override
    public final void a(IFont font)
    {
        // The font must be an r, or the cast throws ClassCastException; xf.b(true) is set before
        // the font index is written.
        xf.b(true);
        short idx = ((r)font).d();
        xf.a(idx);
    }

    @Override
    public final IFont a(org.apache.poi.ssf.p book)
    {
        // The font comes from the workbook passed in, not from the one this style was built for.
        return book.getFontAt(xf.b());
    }

    @Override
    public final void b(short fp)
    {
        xf.c(true);
        xf.e(fp);
    }

    @Override
    public final short e()
    {
        return xf.f();
    }

    @Override
    public final void a(boolean locked)
    {
        xf.c(true);
        xf.a(locked);
    }

    @Override
    public final boolean f()
    {
        return xf.g();
    }

    @Override
    public final void c(short color)
    {
        xf.f(color);
    }

    @Override
    public final short g()
    {
        return xf.h();
    }

    @Override
    public final void d(short color)
    {
        xf.h((short)0);
    }

    @Override
    public final short h()
    {
        return xf.i();
    }

    /**
     * e, f, g and h each call xf.d(true) before their write.
     */
    @Override
    public final void e(short fontIndex)
    {
        xf.d(true);
        xf.j(fontIndex);
    }

    @Override
    public final short i()
    {
        return xf.j();
    }

    @Override
    public final void f(short bs)
    {
        xf.d(true);
        xf.k(bs);
    }

    @Override
    public final short j()
    {
        return xf.k();
    }

    @Override
    public final void g(short align)
    {
        xf.d(true);
        xf.l(align);
    }

    @Override
    public final short k()
    {
        return xf.l();
    }

    @Override
    public final void h(short align)
    {
        xf.d(true);
        xf.m(align);
    }

    @Override
    public final short l()
    {
        return xf.m();
    }

    @Override
    public final short m()
    {
        return xf.n();
    }

    @Override
    public final short n()
    {
        return xf.o();
    }

    @Override
    public final short o()
    {
        return xf.p();
    }

    @Override
    public final short p()
    {
        return xf.q();
    }

    public final void i(short level)
    {
        xf.t(level);
    }

    @Override
    public final short q()
    {
        return xf.r();
    }

    /**
     * Keeps xf.s() and xf.t() paired. When s() is 64 and t() is not 65, j(65) is
     * called. When t() is 65 but s() is not 64, j(64) is called.
     */
    private void normalizeAlignment()
    {
        if (xf.s() == 64)
        {
            if (xf.t() != 65)
            {
                j((short)65);
            }
        }
        else
            if (xf.t() == 65 && xf.s() != 64)
            {
                j((short)64);
            }
    }

    /**
     * j writes xf.w and k writes xf.v; each then runs normalizeAlignment, which may call j again
     * with 64 or 65.
     */
    public final void j(short align)
    {
        xf.w(align);
        normalizeAlignment();
    }

    public final void k(short align)
    {
        xf.v(align);
        normalizeAlignment();
    }

    @Override
    public final short r()
    {
        return xf.s();
    }

    @Override
    public final void a(org.apache.poi.ssf.d objectOther)
    {
    }

    @Override
    public void a(int a, int r, int g, int b)
    {
        xf.o(paletteIndex(r, g, b));
    }

    @Override
    public void b(int a, int r, int g, int b)
    {
        xf.p(paletteIndex(r, g, b));
    }

    @Override
    public void c(int a, int r, int g, int b)
    {
        xf.r(paletteIndex(r, g, b));
    }

    @Override
    public void d(int a, int r, int g, int b)
    {
        xf.s(paletteIndex(r, g, b));
    }

    /**
     * An existing palette entry with this RGB is preferred; b() is asked only when none matches.
     * The setters' alpha argument is unused. Casting to byte keeps the low 8 bits, so 300
     * becomes 44.
     */
    private short paletteIndex(int r, int g, int b)
    {
        org.apache.poi.hssf.util.f c = ((w)colorPalette).a((byte)r, (byte)g, (byte)b);
        if (c == null)
        {
            c = ((w)colorPalette).b((byte)r, (byte)g, (byte)b);
        }
        return c.a();
    }

    /**
     * Expects {alpha, r, g, b}. A null array is ignored, an array shorter than four throws
     * ArrayIndexOutOfBoundsException, and the called setter drops alpha.
     */
    @Override
    public void a(short colors[])
    {
        if (colors != null)
        {
            a(colors[0], colors[1], colors[2], colors[3]);
        }
    }

    @Override
    public void b(short colors[])
    {
        if (colors != null)
        {
            b(colors[0], colors[1], colors[2], colors[3]);
        }
    }

    @Override
    public void c(short colors[])
    {
        if (colors != null)
        {
            c(colors[0], colors[1], colors[2], colors[3]);
        }
    }

    @Override
    public void d(short colors[])
    {
        if (colors != null)
        {
            d(colors[0], colors[1], colors[2], colors[3]);
        }
    }

    @Override
    public short[] z()
    {
        return argb(xf.n());
    }

    @Override
    public short[] A()
    {
        return argb(xf.o());
    }

    @Override
    public short[] B()
    {
        return argb(xf.p());
    }

    @Override
    public short[] C()
    {
        return argb(xf.q());
    }

    /**
     * Returns {alpha, r, g, b} of a palette index with alpha always 255. Palette bytes are widened
     * unsigned, so byte -1 gives 255. With no palette entry the result is {255, 0, 0, 0}.
     */
    private short[] argb(short index)
    {
        byte colors[] = workbook.r().a(index);
        short rgb[];
        if (colors != null)
        {
            rgb = new short[colors.length];
            for (int i = 0; i < colors.length; i++)
            {
                rgb[i] = (short)(colors[i] & 0xff);
            }

        } else
        {
            rgb = new short[3];
        }
        return (new short[] {
            255, rgb[0], rgb[1], rgb[2]
        });
    }

    @Override
    public short[] s()
    {
        return null;
    }

    /**
     * Unlike equals, this compares only the XF records, so two styles at different indices with
     * equal records match.
     */
    public boolean sameAs(f otherStyle)
    {
        if (this == otherStyle)
            return true;
        if (otherStyle == null)
            return false;
        else
            return xf.equals(otherStyle.xf);
    }

    public void setXfIndex(short idx)
    {
        xfIndex = idx;
    }

    public void checkWorkbook(M book)
    {
        // An identity check: the style belongs only to the exact object its constructor took from
        // i().
        if (book.i() != workbook)
            throw new IllegalArgumentException("This Style does not belong to the supplied Workbook. Are you trying to assign a style from one workbook to the cell of a differnt workbook?");
        else
            return;
    }

    public void copyFrom(f fromStyle)
    {
        if (fromStyle == null)
            return;
        // The record is copied first; when both styles share a workbook, nothing else changes.
        xf.a(fromStyle.xf);
        if (workbook != fromStyle.workbook)
        {
            // Across workbooks, the format index is resolved again from the source style's format
            // string in this workbook. The source font is copied into a new font record, added
            // here, and applied by its new index.
            setFormatIndex(workbook.b(fromStyle.d()));
            FontRecord font = workbook.d();
            font.a(fromStyle.workbook.a(fromStyle.xf.b()));
            int idx = workbook.a(font);
            a(new r((short)idx, font));
        }
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals. Example: xf hash 7 and xfIndex 3 give 31*(31+7)+3 =
        // 1181.
        int result = 1;
        result = 31 * result + (xf != null ? xf.hashCode() : 0);
        result = 31 * result + xfIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (obj instanceof f)
        {
            f other = (f)obj;
            if (xf == null)
            {
                if (other.xf != null)
                {
                    return false;
                }
            }
            else if (!xf.equals(other.xf))
            {
                return false;
            }
            
            if (xfIndex != other.xfIndex)
            {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int a(short color, int colorValue, org.apache.poi.ssf.p book)
    {
        int value = colorValue;
        // Colour 64 returns colorValue unchanged, as does an index with no palette entry.
        // Otherwise the entry's RGB becomes opaque ARGB, so {255, 0, 0} gives 0xFFFF0000.
        if (color != 64)
        {
            org.apache.poi.ssf.g palette = book.getPalette().a(color);
            if (palette != null)
            {
                short rgb[] = palette.b();
                value = rgbToArgb(255, rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff);
            }
        }
        return value;
    }

    @Override
    public int a(org.apache.poi.ssf.p book, short color, int colorValue, boolean isBack)
    {
        int value = colorValue;
        // For backgrounds, 64 keeps colorValue and 0 yields 0. Foregrounds always try the palette,
        // falling back to colorValue.
        if (color != 64 || !isBack)
        {
            if (color == 0 && isBack)
            {
                value = 0;
            }
            else
            {
                org.apache.poi.ssf.g palette = book.getPalette().a(color);
                if (palette != null)
                {
                    short rgb[] = palette.b();
                    value = rgbToArgb(255, rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff);
                }
            }
        }
        return value;
    }

    // the alpha argument is ignored; the result is always fully opaque
    private static int rgbToArgb(int a, int r, int g, int b)
    {
        // Example: r 0x12, g 0x34, b 0x56 gives 0xFF123456. Components above 255 would spill into
        // neighbouring bytes, so callers mask them with 0xff.
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * t through w report whether the matching xf value is nonzero.
     */
    @Override
    public boolean t()
    {
        return xf.j() != 0;
    }

    @Override
    public boolean u()
    {
        return xf.k() != 0;
    }

    @Override
    public boolean v()
    {
        return xf.l() != 0;
    }

    @Override
    public boolean w()
    {
        return xf.m() != 0;
    }

    @Override
    public int y()
    {
        // Returns 15 when no XF record is attached; otherwise returns the stored index.
        return xf != null ? (int)xfIndex : 15;
    }

    @Override
    public void a(String theString)
    {
        // The workbook maps the format string to an index through b(), and that index is stored in
        // the record.
        setFormatIndex(workbook.b(theString));
    }

    @Override
    public org.apache.poi.ssf.g x()
    {
        short index;
        // When xf.r() is 1, the colour index comes from xf.s(); otherwise it comes from xf.t(),
        // where 65 is read as 64.
        if (xf.r() == 1)
        {
            index = xf.s();
        }
        else
        {
            index = xf.t();
            if (index == 65)
            {
                index = 64;
            }
        }
        return (org.apache.poi.hssf.util.f)colorPalette.a(index);
    }

    @Override
    public void a(org.apache.poi.ssf.p book, int theColor, int r, int g, int b)
    {
        // Colour 0 sets all three values to 0. Any other colour finds or adds a palette entry and
        // rewrites it with the exact RGB; it then calls i(1) and sets the index through k and j.
        // If no entry is obtained, index 0 is used.
        if (theColor == 0)
        {
            i((short)0);
            k((short)0);
            j((short)0);
        }
        else
        {
            w palette = (w)book.getPalette();
            org.apache.poi.hssf.util.f color = palette.a((byte)r, (byte)g, (byte)b);
            if (color == null)
            {
                color = palette.b((byte)r, (byte)g, (byte)b);
            }
            short idx = 0;
            if (color != null)
            {
                idx = color.a();
                palette.a(idx, (byte)r, (byte)g, (byte)b);
            }
            i((short)1);
            k(idx);
            j(idx);
        }
    }
}
