/*
 * Lazily loads and caches glyph tables for 14 standard fonts built on 8 base fonts. getFont looks
 * up stdFontTable to pick a base font and a slant value, then wraps that base font's shared arrays
 * in an RgxFont. getBaseFont takes compressed bytes from the matching provider class and inflates
 * them. It then parses three 256-entry big-endian short tables plus trailing path data into an
 * EdgeSet. close drops the arrays inside cached entries but leaves the entries in both caches, so
 * later getFont calls return those same emptied objects.
 */
package com.qo.android.am.pdflib.render;

import com.qo.android.am.pdflib.java.rgl.C1;
import com.qo.android.am.pdflib.java.rgl.C2;
import com.qo.android.am.pdflib.java.rgl.D1;
import com.qo.android.am.pdflib.java.rgl.EdgeSet;
import com.qo.android.am.pdflib.java.rgl.H1;
import com.qo.android.am.pdflib.java.rgl.H2;
import com.qo.android.am.pdflib.java.rgl.S1;
import com.qo.android.am.pdflib.java.rgl.T1;
import com.qo.android.am.pdflib.java.rgl.T2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class RgxFontDict
    {
    /**
     * Each per-font table has one entry per 8-bit character code.
     */
    private static final int RgxFontNumChars = 256;
    /**
     * Valid getFont indexes are 0..13, in stdFontTable row order.
     */
    public static final int numStdFonts = 14;

    /**
     * Base font indexes 0..7, used both to index rgxBaseFonts and in the switch of getBaseFont.
     */
    private static final int RgxCourierFont       = 0;
    private static final int RgxCourierBoldFont   = 1;
    private static final int RgxHelveticaFont     = 2;
    private static final int RgxHelveticaBoldFont = 3;
    private static final int RgxSymbolFont        = 4;
    private static final int RgxTimesBoldFont     = 5;
    private static final int RgxTimesRomanFont    = 6;
    private static final int RgxZapfDingbatsFont  = 7;

    private static final int numBaseFonts = 8;

    /**
     * Second value is passed unchanged to RgxFont as typeFlags; styled rows share the base font of
     * the upright row.
     */
    private static final stdFontInfo[] stdFontTable =
        {
        new stdFontInfo(RgxCourierFont,       0),               // Courier
        new stdFontInfo(RgxCourierBoldFont,   0),               // Courier-Bold
        new stdFontInfo(RgxCourierBoldFont,   19),              // Courier-BoldOblique
        new stdFontInfo(RgxCourierFont,       19),              // Courier-Oblique
        new stdFontInfo(RgxHelveticaFont,     0),               // Helvetica
        new stdFontInfo(RgxHelveticaBoldFont, 0),               // Helvetica-Bold
        new stdFontInfo(RgxHelveticaBoldFont, 21),              // Helvetica-BoldOblique
        new stdFontInfo(RgxHelveticaFont,     21),              // Helvetica-Oblique
        new stdFontInfo(RgxSymbolFont,        0),               // Symbol
        new stdFontInfo(RgxTimesBoldFont,     0),               // Times-Bold
        new stdFontInfo(RgxTimesBoldFont,     29),              // Times-BoldItalic
        new stdFontInfo(RgxTimesRomanFont,    29),              // Times-Italic
        new stdFontInfo(RgxTimesRomanFont,    0),               // Times-Roman
        new stdFontInfo(RgxZapfDingbatsFont,  0)                // ZapfDingbats
        };

    private rgxBaseFont [] rgxBaseFonts;
    private RgxFont [] rgxFonts;

    public RgxFontDict()  
    	{
    	rgxBaseFonts = new rgxBaseFont [numBaseFonts];
    	rgxFonts = new RgxFont [numStdFonts];
    	}

    public void close()  
        {
        for (int i = 0; i < numBaseFonts; ++i) 
            {
        	if (rgxBaseFonts[i] != null)
        		{
    	        rgxBaseFonts[i].xOffsets = null;
    	        rgxBaseFonts[i].baselines = null;
    	        rgxBaseFonts[i].edgeSet = null;
        		}
            }
        for (int i = 0; i < numStdFonts; ++i) 
            {
        	if (rgxFonts[i] != null)
        		{
    	        rgxFonts[i].xOffsets = null;
    	        rgxFonts[i].baselines = null;
    	        rgxFonts[i].edgeSet = null;
        		}
            }
        }

    /**
     * fontType outside 0..13 throws ArrayIndexOutOfBoundsException, and a base font that failed to
     * load makes baseFont null, so the field access throws NullPointerException. For example,
     * fontType 6 uses base font 3 with slant 21.
     */
    public RgxFont getFont( int fontType )  
        {
        if (rgxFonts[fontType] == null)  
        	{
          rgxBaseFont baseFont = getBaseFont(stdFontTable[fontType].baseFontNumber);
          int typeFlags = stdFontTable[fontType].italicSlant;

          rgxFonts[fontType] = new RgxFont(baseFont.xOffsets,
    		       baseFont.baselines,
    		       baseFont.edgeSet, typeFlags);
    		}
        return rgxFonts[fontType];
        }

    /**
     * Returns null on an IOException or truncated data; failures are not cached, so the next call
     * tries again.
     */
    public rgxBaseFont getBaseFont( int baseFontType )  
        {
        if ( rgxBaseFonts[baseFontType] == null )  
        	{
        	byte[] buffer = null;
    	    try  
		        {
        		switch (baseFontType)
    	        {
    	        case RgxCourierFont:
    	          buffer = (new C1()).getFont();
    	          break;
    	      	case RgxCourierBoldFont:
    	      		buffer = (new C2()).getFont();
    	      		break;
    	      	case RgxHelveticaFont:
    	      		buffer = (new H1()).getFont();
    	      		break;
    	      	case RgxHelveticaBoldFont:
    	      		buffer = (new H2()).getFont();
    	      		break;
    	      	case RgxSymbolFont:
    	      		buffer = (new S1()).getFont();
    	      		break;
    	      	case RgxTimesBoldFont:
    	      		buffer = (new T2()).getFont();
    	      		break;
    	      	case RgxTimesRomanFont:
    	      		buffer = (new T1()).getFont();
    	      		break;
    	      	case RgxZapfDingbatsFont:
    	      		buffer = (new D1()).getFont();
    	      		break;
    	        }
    	      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
    	      InflaterInputStream in = new InflaterInputStream(byteArrayInputStream);

    	      // 4-byte big-endian length of the unpacked data
    	      int i = 0;
            // Builds the length big-endian, so the bytes 00 00 10 00 give 4096.
            for (int pHeap = 0; pHeap < 4; ++pHeap, i = (i << 8) + (in.read() & 0xFF));
	        	byte[] bufferUnz = new byte [i];
	        	int k, total = 0;
            // Reads until the buffer is full or read returns 0 or -1; a short total means
            // truncated data.
            while ((k = in.read(bufferUnz, total, i - total)) > 0)
            	total += k;
	        	in.close();
	        	if (total != i) 
	        		return null;
            buffer = bufferUnz;

    	      // start read process
    	      {
    	        // Layout: bytes 0..511 are x offsets, 512..1023 are baselines, 1024..1535 are path
    	        // offsets, and the rest is path data. Each short is the signed high byte shifted
    	        // left 8 plus the unsigned low byte, so FF 38 gives -256+56 = -200.
    	        int pHeap = 0;
    	        byte[] heap = buffer;
    	        short[] xOffsets = new short [RgxFontNumChars];
    	        for (i = 0; i < RgxFontNumChars; ++i, pHeap += 2)
    	        	xOffsets[i] = (short)((heap[pHeap] << 8) + (heap[pHeap+1] & 0xFF));

    	        short[] baselines = new short [RgxFontNumChars];
    	        for (i = 0; i < RgxFontNumChars; ++i, pHeap+=2)
    	        	baselines[i] = (short)((heap[pHeap] << 8) + (heap[pHeap+1] & 0xFF));

    	        short[] pathOffsets = new short [RgxFontNumChars];
    	        for (i = 0; i < RgxFontNumChars; ++i, pHeap+=2)
    	        	pathOffsets[i] = (short)((heap[pHeap] << 8) + (heap[pHeap+1] & 0xFF));

	            // Everything after the three tables, starting at byte 1536, is copied out as path
	            // data.
	            byte[] locPath = new byte [heap.length - pHeap];
	            System.arraycopy(heap, pHeap, locPath, 0, locPath.length);
    	        EdgeSet locEdgeSet = new EdgeSet(250);
    	        locEdgeSet.setInfo(locPath, pathOffsets, 256);

    	        // The cache slot is filled only after a full parse succeeds.
    	        rgxBaseFonts[baseFontType] = new rgxBaseFont(xOffsets, baselines, locEdgeSet);
    		}
		}
      catch (IOException ex) 
		{}
    }

    return  rgxBaseFonts[baseFontType];
    }

    /**
     * Parsed tables for one base font, shared by every RgxFont built from it.
     */
    static class rgxBaseFont  
        {
        short[] xOffsets;
        short[] baselines;
        EdgeSet edgeSet;

        rgxBaseFont(short[] xOffsets, short[] baselines, EdgeSet edgeSet)  
            {
            this.xOffsets = xOffsets;
            this.baselines = baselines;
            this.edgeSet = edgeSet;
            }
        }

    /**
     * One stdFontTable row: which base font to use and the value passed as typeFlags.
     */
    static class stdFontInfo  
        {
        int baseFontNumber;
        int italicSlant;

        stdFontInfo(int baseFontNumber, int italicSlant)  
            {
            this.baseFontNumber = baseFontNumber;
            this.italicSlant = italicSlant;
            }
        }

    }
