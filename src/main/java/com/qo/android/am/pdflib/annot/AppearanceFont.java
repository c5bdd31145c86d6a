/*
 * Abstract base for fonts used when generating appearance content; it ties a renderer RenderKey to
 * the PDF font references that output needs. An instance either adopts a font the document already
 * holds (mode 1) or builds a new PDFFont from the subclass's font dictionary and marks it embedded
 * (mode 2). The static factories lookupFont, createFont and fromRenderFont pick a subclass and
 * register the result in one static FontCache shared by all instances. Subclasses supply the font
 * dictionary, the reference count and the bytes written by toBytes. The measuring helpers take the
 * size from the RenderKey width and the rest from the font's metrics.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.fofi.FontProgram;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFFont;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PdfValue;
import com.qo.android.pdflib.pdf.CMap;
import com.qo.android.pdflib.pdf.Type3Font;
import com.qo.android.pdflib.pdf.XrefTable;
import com.qo.android.am.pdflib.render.RenderKey;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base class for fonts used in generated PDF content.
 */
public abstract class AppearanceFont
{
    /**
     * Rendering key for this font. Its width serves as the size in render units, and its height is
     * compared with the 24-bit colour when fonts are matched.
     */
    protected RenderKey renderFont;
    /**
     * Object references for this font. Index 0 is what getFirstRef returns, and entries can be
     * added or cleared through addRef and clearRefs.
     */
    protected ArrayList<PDFRef> refs = new ArrayList<PDFRef>();

    /** Font cache. */
    private static FontCache fontCache = new FontCache();
    protected String encoding;
    protected String baseName;
    /**
     * 1 when an existing document font is reused and 2 when a new font is built here; read through
     * getMode.
     */
    private int mode;
    /**
     * Computed lazily by getAverageWidth and reused once non-zero.
     */
    private float averageWidth;
    private boolean embedded;
    private PdfPageRenderer document;

    /**
     * Adopts an existing render key as is, in mode 1, recording its font reference and original
     * base name. Embedded stays false.
     */
    AppearanceFont(RenderKey rkx, PdfPageRenderer document)
    {
        this.baseName = rkx.settings.getOriginalBaseFont();
        refs.add(rkx.settings.getRef());
        this.document = document;
        this.renderFont = rkx;
        mode = 1;
    }

    AppearanceFont(String name, float points, int color, String encoding,
            PdfPageRenderer document)
    {
        this.baseName = name;
        this.document = document;
        this.encoding = encoding;
        // Converts the point size to a render width, rounding to nearest: 12 points gives
        // (int)(49.999998+0.5) = 50.
        int renderWidth = (int) (4.1666665F * points + 0.5F);
        RenderKey rkx = this.document.findFontByName(this.getFontName());
        boolean compatible = false;
        if (rkx != null)
        {
            // An existing font is reused only when its width is within 2 units, its height equals
            // the colour and its resource name matches the font name exactly.
            compatible = Math.abs(rkx.width - renderWidth) <= 2
                    && rkx.height == color;
            if (compatible)
            {
                if (!getFontName().equals(rkx.settings.resourceName))
                {
                    compatible = false;
                }
            }
        }
        if (compatible)  // font already loaded with matching size and color
        {
            mode = 1;
            embedded = false;
        }
        else
        {
            // new font, need to create
            mode = 2;
            embedded = true;
            // Otherwise a font is built from the subclass's dictionary with no xref or reference,
            // and a new RenderKey is made with the cache code computed from the same arguments.
            PDFFont s = PDFFont.createFont(null, "/" + getFontName(), null, getFontDict(1));
            prepareEncoding(s);
            int code = RenderKey.computeCacheKey(renderWidth, color, true, false,
                                                    0, 0, 100, 0, 0, 100, s);
            rkx = new RenderKey(renderWidth, color, true, false,
                                      0, 0, 100, 0, 0, 100, 0, s, code);
        }
        renderFont = rkx;
        // A newly built font may have no reference, in which case refs stays empty and getFirstRef
        // returns null.
        if (renderFont.settings.getRef() != null)
            refs.add(renderFont.settings.getRef());
    }

    /**
     * Resolves a font by name for a page in three steps. First it tries a loaded document font
     * with the same colour, a width within 2 units and a matching base or resource name. Next it
     * tries a reference in the page's /Font resources, loaded through the xref. Last it falls back
     * to createFont. The colour is masked to 24 bits first, so 0xFF336699 matches keys with height
     * 0x336699.
     */
    static AppearanceFont lookupFont(String fontName, float ptSize, int hexColor,
            int pageNumber, PdfPageRenderer document)
    {
        AppearanceFont fontObject;
        PDFRef fref = null;
        int hclr = hexColor & 0xffffff;
        int renderSize = (int) (4.1666665F * ptSize + 0.5F);
        Object font = null;
        for (RenderKey key : document.getFonts())
        {
            if (key.height == hclr && Math.abs(key.width - renderSize) <= 2)
            {
                PDFFont settings = key.settings;
                if (settings != null)
                {
                    if (settings.getOriginalBaseFont().equals(fontName) || settings.resourceName.equals(fontName))
                    {
                        font = key;
                        break;
                    }
                }
            }
        }
        if (font == null)
        {
            // Only a dictionary resource is searched and only a reference entry is used; anything
            // else falls through to createFont.
            Object fontsDict = document.getPageInfo(pageNumber).getResources().getResolved("/Font");
            if (fontsDict instanceof PDFDict)
            {
                font = ((PDFDict) fontsDict).getRaw("/" + fontName);
                if (font instanceof PDFRef)
                {
                    fref = (PDFRef)font;
                }
            }
        }
        if (font instanceof RenderKey)
        {
            fontObject = fromRenderFont((RenderKey) font, document);
        }
        else if (font instanceof PDFRef)
        {
            XrefTable xref = document.getPageInfo(pageNumber).getResources().getXref();
            PDFDict fontDict = (PDFDict) xref.getObject(fref);
            PDFFont s = PDFFont.createFont(xref, "/" + fontName, fref, fontDict);
            prepareEncoding(s);
            int code = RenderKey.computeCacheKey(renderSize, hclr, true, false,
                                                    0, 0, 100, 0, 0, 100, s);
            RenderKey rk = new RenderKey(renderSize, hclr, true, false,
                                        0, 0, 100, 0, 0, 100, 0, s, code);
            fontObject = fromRenderFont(rk, document);
            fontCache.addFont(fontObject);
            return fontObject;
        }
        else
        {
            fontObject = createFont(fontName, ptSize, hexColor, null, document);
        }
        fontCache.addFont(fontObject);
        return fontObject;
    }

    /**
     * Prepare an encoding for field fonts.
     *
     * @param s the font to prepare
     */
    private static void prepareEncoding(PDFFont s)
    {
        // Starts with font index 4. When a font program is present, the font is treated as a
        // Type3Font, its glyph data is copied over and a 256-entry code table is built from glyph
        // names.
        s.setFontIndex(4);
        if (s.fontProgram != null)
        {
            String[] glyphNames = ((Type3Font) s).getGlyphNames();
            s.fontFile = s.fontProgram;
            s.glyphPaths = s.fontProgram.glyphPaths;
            s.glyphFlags = s.fontProgram.glyphFlags;
            s.glyphScale = s.fontProgram.glyphScale;
            s.glyphCodes = new int[256];
            FontProgram p = (FontProgram)s.fontFile;
            boolean forceMapping = ((Type3Font) s).hasDifferencesFlag();
            boolean asIs = true;
            for (int i = 0; i < 256; i++)
            {
                String gname = glyphNames[i];
                if (gname != null)
                {
                    s.glyphCodes[i] = p.getGlyphIdByName(gname);
                    // A name the program does not know gets a fixed alternative for mu and Omega.
                    // Any other unknown name, when the font has the differences flag, stops the
                    // table from being used as is.
                    if (s.glyphCodes[i] == 0)
                    {
                        // map to alternative names
                        if (gname.equals("mu"))
                        {
                            s.glyphCodes[i] = p.getGlyphIdByName("mu1");
                        }
                        else if (gname.equals("Omega"))
                        {
                            s.glyphCodes[i] = p.getGlyphIdByName("Ohm");
                        }
                        else if (gname.equals(".notdef"))
                        {
                            s.glyphCodes[i] = 0;
                        }
                        else if (forceMapping)
                        {
                            asIs = false;
                        }
                    }
                }
            }
            // Index 2 uses the built glyph table. Otherwise the table and program are dropped and
            // index 4 stays.
            if (asIs)
            {
                s.setFontIndex(2);
            }
            else
            {
                // don't force mapping and use encoding 4
                s.setFontIndex(4);
                s.glyphCodes = null;
                s.fontProgram = null;
            }
        }
        // Font type 5 switches to index 3 and takes glyphScale from the bounding box height, so
        // bbox {0,-200,1000,800} gives 1000. A zero or negative height falls back to 1/m[3], such
        // as 1000 for 0.001, or else to 1.
        if (s.getFontType() == 5)
        {
            s.setFontIndex(3);
            float[] m = s.getFontMatrix();
            float[] b = s.getFontBBox(); 
            s.glyphScale = b[3] - b[1];
            if (s.glyphScale <= 0)
            {
                if (m[3] > 0)
                {
                    s.glyphScale = 1f / m[3];
                }
                else
                {
                    s.glyphScale = 1f;
                }
            }
        }
    }

    /**
     * Fonts are cached by name, size, 24-bit color and encoding. Standard font names give
     * StandardAppearanceFont, and all other names give CidFont.
     */
    static AppearanceFont createFont(String fontName, float ptSize, int hexColor, String encoding,
            PdfPageRenderer document)
    {
        // The colour is masked to 24 bits before the cache lookup, so colours differing only in
        // the top byte share an entry. A miss creates the matching subclass and caches it.
        int hclr = hexColor & 0xffffff;
        AppearanceFont fontObject = fontCache.findFont(fontName, ptSize, hclr, encoding);
        if (fontObject == null)
        {
            if (StandardAppearanceFont.isStandardFont(fontName))
            {
                fontObject = new StandardAppearanceFont(fontName, ptSize, hclr, document);
            }
            else
            {
                fontObject = new CidFont(fontName, ptSize, hclr, encoding, document);
            }
            fontCache.addFont(fontObject);
        }
        return fontObject;
    }

    /**
     * Looks up the cache by render key first. Standard names give StandardAppearanceFont, composite fonts
     * give CidFont, and any other font falls back to FallbackFontObject.
     */
    static AppearanceFont fromRenderFont(RenderKey key, PdfPageRenderer document)
    {
        // The cache is searched by render key first. The standard-name check uses the resource
        // name, not the base font.
        AppearanceFont fontObject = fontCache.findFontByVersion(key);
        if (fontObject == null)
        {
            if (StandardAppearanceFont.isStandardFont(key.settings.resourceName))
            {
                fontObject = new StandardAppearanceFont(key, document);
            }
            else if (key.settings.isComposite())
            {
                fontObject = new CidFont(key, document);
            }
            else
            {
                fontObject = new FallbackFontObject(key, document);
            }
            fontCache.addFont(fontObject);
        }
        return fontObject;
    }

    final PDFRef getFirstRef()
    {
        // Null when no reference was recorded, as with a newly built font that has none.
        return refs.isEmpty() ? null : refs.get(0);
    }

    public final PDFRef getRef(int i)
    {
        // Indices past the end give null instead of throwing.
        return i < refs.size() ? refs.get(i) : null;
    }

    final void addRef(PDFRef ref)
    {
        refs.add(ref);
    }

    final void clearRefs()
    {
        refs.clear();
    }

    final RenderKey getRenderFont()
    {
        return renderFont;
    }

    String getName()
    {
        return baseName;
    }

    String getFontName()
    {
        return baseName;
    }

    final int getMode()
    {
        return mode;
    }

    public final boolean isEmbedded()
    {
        return embedded;
    }

    public final void setEmbedded(boolean b)
    {
        embedded = b;
    }

    abstract public int getNumRefs();

    final float getCapHeight()
    {
        // Scales the render size by a fixed 0.24, so a width of 50 gives 12.
        return renderFont.width * 0.24f;
    }

    final int getFontSize()
    {
        return renderFont.width;
    }

    /**
     * Scales the font's top extent to the render size: bbox top times width divided by bbox
     * height. With bbox {0,-200,1000,800} and width 50, h is 1000 and the result is 800*50/1000 =
     * 40. A zero top falls back to the ascent and then to 1000, and a zero height falls back to
     * 1000.
     */
    final int getNormalizedHeight()
    {
        float[] bb = renderFont.settings.getFontBBox();
        float h = (int) (bb[3] - bb[1]);
        if (h == 0)  // avoid division by zero
            h = 1000;
        float tmp = bb[3];
        if (tmp == 0)
        {
            tmp = renderFont.settings.getAscent();
            if (tmp == 0)
            {
                tmp = 1000;
            }
        }
        int size = (int)(tmp * renderFont.width / h);
        return size;
    }

    int getLeading(int style)
    {
        // Integer arithmetic rounds down, so width 50 gives 60 and width 7 gives 8.
        return renderFont.width * 12 / 10; // default line spacing is 120%
    }

    final float[] measureChars(char[] bx, int offset, int len)
    {
        // The font writes each width at the index of its character, from offset on.
        float[] all = new float[offset + len];
        renderFont.settings.measureChars(bx, offset, len, renderFont.width, all);
        // Only the measured slice is returned, so cw[0] is the width of bx[offset].
        float[] cw = new float[len];
        System.arraycopy(all, offset, cw, 0, len);
        return cw;
    }

    /**
     * The first non-zero result is cached in averageWidth, so later calls ignore charWidths.
     * Sources are tried in order: the font's missing width divided by 1000; then the average of
     * the mean and widest width, where {4,6,8} gives (8+6)/2 = 7; then 3/5 of the render size.
     */
    final float getAverageWidth(float[] charWidths)
    {
        if (averageWidth == 0)
        {
            averageWidth = renderFont.settings.getMissingWidth() / 1000;
            if (averageWidth == 0 && charWidths != null)
            {
                float wtot = 0;
                float mw = 0;
                int nchars = charWidths.length;
                for (int i = 0; i < nchars; i++)
                {
                    wtot += charWidths [i];
                    if (mw < charWidths[i])
                    {
                        mw = charWidths[i];
                    }
                }
                averageWidth = (mw + wtot / nchars) / 2f;
            }
        }
        if (averageWidth == 0)
            averageWidth = renderFont.width * 3 / 5;
        return averageWidth;
    }

    final char[] encodeGlyphs(String text, boolean invertText)
    {
        // Chars above 0xFF are replaced by the ToUnicode CMap's reverse mapping. Unlike
        // mapToGlyphs, a result of 0 is stored as is rather than replaced.
        CMap tu = renderFont.settings.getToUnicode();
        char[] bx = text.toCharArray();
        for (int i = 0, len = text.length(); i < len; i++)
        {
            if (bx[i] > 0xff)
            {
                bx[i] = (char)tu.reverseMap(bx[i]);
            }
        }
        return bx;
    }
    
    /**
     * Writes the subclass's font data for the given context into memory. An exception is swallowed
     * and the bytes written before it are returned.
     */
    public final  byte[] toBytes(int ctx)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            writeFontData(ctx, dos);
            dos.flush();
            dos.close();
        }
        catch (Exception e)
        {
        }
        return baos.toByteArray();
    }

    /**
     * Wraps a value in a PdfValue whose type code is chosen from its class (reference, dictionary,
     * array or string) before storing it. Other classes keep the PdfValue's default type.
     */
    protected static void putEntry(PDFDict dict, String key, Object value)
    {
        PdfValue pv = new PdfValue();
        pv.value = value;
        if (value instanceof PDFRef)
            pv.type = 10;
        else if (value instanceof PDFDict)
            pv.type = 8;
        else if (value instanceof PdfArray)
            pv.type = 7;
        else if (value instanceof String)
            pv.type = 5;
        dict.putValue(key, pv);
    }

    abstract protected void writeFontData(int ctx, DataOutputStream out) throws IOException;

    abstract protected PDFDict getFontDict(int foId);
}
