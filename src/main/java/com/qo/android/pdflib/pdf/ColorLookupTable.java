/*
 * Precomputes, for one image's bits per component, Decode array and color space, a table that maps
 * every possible sample value to a fixed-point color component, so each pixel is converted by
 * array lookups instead of arithmetic. The constructor first builds per-component decode minimums
 * and spans, then fills lookup in one of three ways: through an Indexed palette, through a
 * Separation function into its alternate space, or by linear decoding in the space itself.
 * lookupColor then indexes the table with a pixel's sample bytes and hands the resulting vector to
 * the base space or the space itself for RGB conversion.
 */
package com.qo.android.pdflib.pdf;

import java.util.zip.CRC32;

final class ColorLookupTable {
    private ColorSpace space;
    /**
     * number of components of the decode map
     */
    private int       nComps;
    /**
     * Bits per component; the table has 1 << bits entries per component.
     */
    private int       bits;
    /**
     * base color space for an Indexed colorspace
     */
    private ColorSpace baseSpace;
    /**
     * number of components in colors returned by baseSpace
     */
    private int       baseNComps;
    /**
     * decode table, dimensions are: lookup[component][index]
     */
    int[][] lookup;
    /**
     * Lowest decoded value per component; sample j of n possible values decodes to decodeMin + j *
     * decodeSpan / (n - 1).
     */
    double[] decodeMin;
    /**
     * Width of the decode range per component (maximum minus minimum), not the maximum itself.
     */
    double[] decodeSpan;

    ColorLookupTable(int bpc, Object decode, ColorSpace cs) throws SyntaxException {
        int nPixels;
        int i;

        bits = bpc;
        nPixels = 1 << bits;
        space = cs;

        // get the decode map
        if (decode == null) {
            // With no Decode array the space's own start and span are used; for an Indexed space
            // these are 0 and nPixels - 1, so sample j decodes to index j.
            nComps = space.getComponentCount();
            decodeMin = space.minComponents(nPixels - 1);
            decodeSpan = space.maxComponents(nPixels - 1);
        } else {
            if (!(decode instanceof PdfArray)) {
                throw new SyntaxException("Bad image parameters");
            }
            // Decode holds min/max pairs, so its size must be twice the component count; an odd
            // trailing entry is dropped by the integer division.
            nComps = ((PdfArray) decode).size() / 2;
            if (nComps != space.getComponentCount()) {
                throw new SyntaxException("Bad image parameters");
            }
            decodeMin = new double[nComps];
            decodeSpan = new double[nComps];
            for (i = 0; i < nComps; ++i) {
                Object o1 = ((PdfArray) decode).getObject(i * 2);
                if (!(o1 instanceof Number)) {
                    throw new SyntaxException("Bad image parameters");
                }
                decodeMin[i] = ((Number) o1).doubleValue();
                Object o2 = ((PdfArray) decode).getObject((i * 2) + 1);
                if (!(o2 instanceof Number)) {
                    throw new SyntaxException("Bad image parameters");
                }
                // Example: Decode [1 0] gives min 1 and span -1, which inverts the samples.
                decodeSpan[i] = ((Number) o2).doubleValue() - decodeMin[i];
            }
        }

        // set up the lookup array
        baseSpace = null;
        baseNComps = 0;
        // Indexed color space
        if (space.getTypeId() == 7) {
            IndexedColorSpace indexedCS = (IndexedColorSpace) space;
            baseSpace = indexedCS.getBaseSpace();
            int indexHigh = indexedCS.getHival();
            baseNComps = baseSpace.getComponentCount();
            lookup = new int[baseNComps][nPixels];
            byte[] lookup2 = indexedCS.getLookupTable();
            double[] baseMin = baseSpace.minComponents(indexHigh);
            double[] baseSpan = baseSpace.maxComponents(indexHigh);
            for (i = 0; i < baseNComps; ++i) {
                int j;
                for (j = 0; j < nPixels; ++j) {
                    // The decoded index is rounded and clamped to 0..hival. Example: bits 1,
                    // Decode [0 1]: j = 1 gives 0 + 1 * 1 / 1 + 0.5, so k = 1.
                    int k = (int) (decodeMin[0] + ((j * decodeSpan[0]) / (nPixels - 1)) + 0.5);
                    if (k < 0)
                        k = 0;
                    else if (k > indexHigh)
                        k = indexHigh;
                    // Palette byte k * baseNComps + i is scaled from 0..255 onto the base space's
                    // start and span for component i.
                    lookup[i][j] = FixedVector.doubleToFixed(baseMin[i] + (((lookup2[k * baseNComps + i] & 0xff) / 255.0) * baseSpan[i]));
                }
            }

            // set up a function-based separation space
        } else if (space.getTypeId() == 8) {
            // Type id 8 is handled as a Separation space: each sample is decoded to one tint,
            // passed through the space's function, and the alternate-space output is stored.
            SeparationColorSpace fs = ((SeparationColorSpace) space);
            baseSpace = fs.getAlternateSpace();
            baseNComps = baseSpace.getComponentCount();
            lookup = new int[baseNComps][nPixels];
            DoubleTable func = fs.getFunction();
            double[] d1 = new double[1];
            double[] d2 = new double[baseNComps];
            for (i = 0; i < baseNComps; ++i) {
                for (int j = 0; j < nPixels; ++j) {
                    d1[0] = decodeMin[0] + ((j * decodeSpan[0]) / (nPixels - 1));
                    func.transform(d1, d2);
                    lookup[i][j] = FixedVector.doubleToFixed(d2[i]);
                }
            }

            // non-Indexed color space
        } else {
            lookup = new int[nComps][nPixels];
            for (i = 0; i < nComps; ++i) {
                for (int j = 0; j < nPixels; ++j) {
                    // Plain linear decode per component; example with 8 bits, min 0, span 1:
                    // sample 51 gives 0.2 before fixed-point conversion.
                    lookup[i][j] = FixedVector.doubleToFixed(decodeMin[i] + ((j * decodeSpan[i]) / (nPixels - 1)));
                }
            }
        }
    }

    /**
     * Builds 9 bytes: the low byte of type, then the hash codes of decode and cs in big-endian
     * order; a null argument leaves its four bytes zero. The CRC32 value is truncated to int, so
     * equal results do not prove equal inputs.
     */
    public static int computeHash(int type, Object decode, ColorSpace cs) {
        CRC32 c = new CRC32();

        byte[] ba = new byte[9];
        ba[0] = (byte) type;
        if (decode != null) {
            int hashcode = decode.hashCode();
            ba[1] = (byte) (hashcode >> 24);
            ba[2] = (byte) (hashcode >> 16);
            ba[3] = (byte) (hashcode >> 8);
            ba[4] = (byte) (hashcode);
        }
        if (cs != null) {
            int hashcode = cs.hashCode();
            ba[5] = (byte) (hashcode >> 24);
            ba[6] = (byte) (hashcode >> 16);
            ba[7] = (byte) (hashcode >> 8);
            ba[8] = (byte) (hashcode);
        }

        c.update(ba, 0, ba.length);

        return (int) c.getValue();
    }

    final ColorSpace getSpace() {
        return space;
    }

    final int getComponentCount() {
        return nComps;
    }

    final int getBits() {
        return bits;
    }

    /**
     * With a base space (Indexed or Separation) only pix[0] selects the column and every base
     * component comes from it; otherwise pix must hold nComps samples, one per component. Each
     * byte is read as unsigned.
     */
    final RgbColor lookupColor(byte[] pix) {

        FixedVector vec = new FixedVector();
        int i;

        if (baseSpace != null) {
            for (i = 0; i < baseNComps; ++i) {
                vec.values[i] = lookup[i][pix[0] & 0xff];
            }
            return baseSpace.toRgb(vec);
        } else {
            for (i = 0; i < nComps; ++i) {
                vec.values[i] = lookup[i][pix[i] & 0xff];
            }
            return space.toRgb(vec);
        }

    }
}
