/*
 * Builds the PDF objects for a composite (Type0) appearance font that uses Droid Sans Fallback
 * with a Japanese or Korean CMap. writeFontData writes one of four indirect objects by index,
 * using the number and generation from this.refs. Index 0 is the Type0 font, 1 the descendant CID
 * font, 2 the font descriptor and 3 the /W widths array. The build methods take a mode: 1 inlines
 * child objects, and any other value links them through this.refs. The encoding string alone
 * chooses both the CID ordering and the width table.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PdfValue;
import com.qo.android.am.pdflib.render.RenderKey;

import java.io.DataOutputStream;
import java.io.IOException;

final class CidFont
        extends AppearanceFont
{
    // glyph widths in /W array syntax: start CID followed by a bracketed list of widths
    private static String jisWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 " +
            "867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304] 62[304 " +
            "531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] " +
            "97[375] 101[269] 107[550] 117[269] 126[425] 129[410] 134[207] 139[851 332] 142[742] 144[351 832] 148[578] 150[601 320] 154[832] " +
            "157[332 332] 160[332 738 738 738] 179[683] 192[578 531 531] 200[535 535 535] 204[257 257] 208[578] 210[578 578] 216[589 589] 219[589] " +
            "221[585] 645[578] 647[578] 694[550 550 550] 707[429] 720[484] 778[656]";

    /**
     * Width table used for every encoding other than UniJIS-UCS2-H, in the same /W syntax as
     * jisWidths.
     */
    private static String otherWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 " +
            "867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304 375 304 531 410 578 531 " +
            "585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] " +
            "107[578] 130[550 550 550] 138[429] 155[484] 199[578] 206[207] 208[269 425] 214[550] 244[656] 666[851 683 332] 673[742] 675[351 578] " +
            "748[738] 751[738 738] 757[832] 759[578] 766[578] 768[601 585] 842[332 332 332]";

    CidFont(String name, float size, int style, String encoding, PdfPageRenderer renderer)
    {
        super(name, size, style, encoding, renderer);
    }

    CidFont(RenderKey key, PdfPageRenderer renderer)
    {
        super(key, renderer);
    }

    @Override
    final String getFontName()
    {
        // Joining baseName and encoding with a dash gives distinct names, such as
        // "X-UniJIS-UCS2-H", for the same base font under two CMaps; FontCache.findFont checks for
        // the encoding inside this name.
        return this.baseName + "-" + this.encoding;
    }

    @Override
    final int getLeading(int index)
    {
        // Leading equals the font size, whatever index is passed.
        return getFontSize();
    }

    @Override
    public final int getNumRefs()
    {
        // Four indirect objects (Type0 font, CID font, descriptor, widths) must match the four
        // indexes handled in writeFontData.
        return 4;
    }

    @Override
    protected final void writeFontData(int index, DataOutputStream stream)
            throws IOException
    {
        Object object = null;
        // Mode 2 is passed so that the dictionaries link to each other through this.refs instead
        // of nesting copies.
        if (index == 0) {
            object = getFontDict(2);
        } else if (index == 1) {
            object = buildCidFont(2);
        } else if (index == 2) {
            object = buildFontDescriptor();
        } else if (index == 3) {
            object = buildWidths();
        }
        // Writes the "num gen obj" header from the same ref that the other objects use to point
        // here, so the cross-references agree.
        stream.writeBytes(Integer.toString(this.refs.get(index).getNum()));
        stream.write(32);
        stream.writeBytes(Integer.toString(this.refs.get(index).getGen()));
        stream.writeBytes(" obj\n");
        stream.writeBytes(object.toString());
        stream.writeBytes("\nendobj\n");
    }

    @Override
    protected final PDFDict getFontDict(int mode)
    {
        PDFDict dict = new PDFDict(null);
        PdfValue value = new PdfValue();

        value.type = 5;
        value.value = "/Font";
        dict.putValue("/Type", value);

        value.value = "/Type0";
        dict.putValue("/Subtype", value);

        value.value = "/DroidSansFallback";
        dict.putValue("/BaseFont", value);

        value.value = ("/" + this.encoding);
        dict.putValue("/Encoding", value);

        PdfArray descendants = new PdfArray(null);
        // With mode 1 the whole CID font is nested in the array; otherwise the array holds a
        // reference to object 1.
        descendants.add(mode == 1 ? buildCidFont(1) : this.refs.get(1));
        putEntry(dict, "/DescendantFonts", descendants);

        return dict;
    }

    private PDFDict buildCidFont(int mode)
    {
        PDFDict dict = new PDFDict(null);
        PdfValue value = new PdfValue();

        value.type = 5;
        value.value = "/Font";
        dict.putValue("/Type", value);

        value.value = "/CIDFontType0";
        dict.putValue("/Subtype", value);

        value.value = "/DroidSansFallback";
        dict.putValue("/BaseFont", value);

        // Type 1 holds an integer value; /DW 1000 is the default width for any CID not listed in
        // /W.
        value.type = 1;
        value.intValue = 1000;
        dict.putValue("/DW", value);

        PDFDict systemInfo = new PDFDict(null);
        value.intValue = 4;
        systemInfo.putValue("/Supplement", value);

        value.type = 6;
        // Only the exact string "UniJIS-UCS2-H" selects the Japan1 ordering; any other encoding,
        // including an unknown one, gets Korea1.
        if (this.encoding.equals("UniJIS-UCS2-H")) {
            value.value = new PDFString("Japan1");
        } else {
            value.value = new PDFString("Korea1");
        }
        systemInfo.putValue("/Ordering", value);

        value.value = new PDFString("Adobe");
        systemInfo.putValue("/Registry", value);

        value.type = 8;
        value.value = systemInfo;
        dict.putValue("/CIDSystemInfo", value);

        // Mode 1 nests the descriptor and widths directly, while any other mode links to objects 2
        // and 3.
        putEntry(dict, "/FontDescriptor", mode == 1 ? buildFontDescriptor() : this.refs.get(2));
        putEntry(dict, "/W", mode == 1 ? buildWidths() : this.refs.get(3));
        return dict;
    }

    private PDFDict buildFontDescriptor()
    {
        PDFDict dict = new PDFDict(null);
        PdfValue value = new PdfValue();

        value.type = 5;
        value.value = "/FontDescriptor";
        dict.putValue("/Type", value);

        // The font name comes from getName(), not from getFontName(), so the encoding suffix is
        // left out.
        value.value = ("/" + getName());
        dict.putValue("/FontName", value);

        value.value = "/Normal";
        dict.putValue("/FontStretch", value);

        value.type = 6;
        value.value = "(Droid Sans Fallback)";
        dict.putValue("/FontFamily", value);

        value.type = 1;
        value.intValue = 60;
        dict.putValue("/StemV", value);

        value.intValue = 400;
        dict.putValue("/FontWeight", value);

        value.intValue = 32;
        dict.putValue("/Flags", value);

        value.intValue = -265;
        dict.putValue("/Descent", value);

        value.intValue = 1042;
        dict.putValue("/Ascent", value);

        value.intValue = 535;
        dict.putValue("/XHeight", value);

        value.intValue = 714;
        dict.putValue("/CapHeight", value);

        value.intValue = 0;
        dict.putValue("/ItalicAngle", value);

        PdfArray bbox = new PdfArray(null);
        bbox.add(Integer.valueOf(-207));
        bbox.add(Integer.valueOf(-265));
        bbox.add(Integer.valueOf(1218));
        bbox.add(Integer.valueOf(1042));

        value.type = 7;
        value.value = bbox;
        dict.putValue("/FontBBox", value);

        return dict;
    }

    // parses the width string into a /W array of start CIDs and nested width arrays
    private PdfArray buildWidths()
    {
        PdfArray widths = new PdfArray(null);
        // Uses the same encoding test as buildCidFont, so the widths always match the ordering
        // chosen there.
        String source = this.encoding.equals("UniJIS-UCS2-H") ? jisWidths : otherWidths;

        // current points either at the top-level array (for start CIDs) or at the open bracketed
        // list (for widths); the format allows only one level of brackets.
        PdfArray current = widths;
        int i = 0;
        while (i < source.length())
        {
            char c = source.charAt(i);
            if (c == '[')
            {
                current = new PdfArray(null);
                i++;
            }
            else if (c == ']')
            {
                // Closing a bracket appends the finished list after its start CID; for "97[375]",
                // widths gets 97 and then the array [375].
                widths.add(current);
                current = widths;
                i++;
            }
            else if (c == ' ')
            {
                i++;
            }
            else
            {
                // A number ends at the nearest space, '[' or ']', so "304]" parses as 304 and
                // "62[" as 62; the end of the string counts when none of them follows.
                int end = source.indexOf(' ', i);
                if (end == -1) {
                    end = source.length();
                }
                int openIndex = source.indexOf('[', i);
                if (openIndex == -1) {
                    openIndex = source.length();
                }
                int closeIndex = source.indexOf(']', i);
                if (closeIndex == -1) {
                    closeIndex = source.length();
                }
                end = Math.min(end, Math.min(openIndex, closeIndex));
                current.add(Integer.valueOf(Integer.parseInt(source.substring(i, end))));
                i = end;
            }
        }
        return widths;
    }
}
