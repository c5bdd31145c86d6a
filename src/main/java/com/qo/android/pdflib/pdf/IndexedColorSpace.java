/*
 * Models a palette color space: one index component selects one of hival + 1 colors stored as raw
 * bytes in a base space. create validates the four-element array [/Indexed base hival lookup] and
 * fills the palette from a stream or a string; toRgb rounds the fixed-point index, scales the
 * entry's bytes into the base space's ranges and lets the base space produce RGB. ColorLookupTable
 * reads the base space, hival and palette through the getters to precompute the same mapping.
 */
package com.qo.android.pdflib.pdf;

final class IndexedColorSpace extends ColorSpace {
    private ColorSpace baseSpace;
    private int        hival;
    private byte       lookupTable[];

    private IndexedColorSpace(ColorSpace base, int maxValue) {
        baseSpace = base;
        hival = maxValue;
        // The palette holds hival + 1 entries of base component count bytes each, stored entry
        // after entry.
        lookupTable = new byte[(hival + 1) * baseSpace.getComponentCount()];
    }

    static ColorSpace create(PdfArray array) {
        ColorSpace base;
        IndexedColorSpace cs;
        int indexHigh;
        Object obj1;
        int n, i, j, k, x;

        if (array.size() != 4) {
            PdfLog.error(-1, "Bad Indexed color space");
            return null;
        }
        if ((base = ColorSpace.createColorSpace(array.getObject(1))) == null) {
            PdfLog.error(-1, "Bad Indexed color space (base color space)");
            return null;
        }
        obj1 = array.getObject(2);
        if (!(obj1 instanceof Integer)) {
            PdfLog.error(-1, "Bad Indexed color space (hival)");
            return null;
        }

        indexHigh = ((Integer) obj1).intValue();
        // hival is limited to 0..255, so the palette has at most 256 entries.
        if (indexHigh < 0 || indexHigh > 255) {
            PdfLog.error(-1, "Bad Indexed color space (invalid indexHigh value)");
            return null;
        }
        cs = new IndexedColorSpace(base, indexHigh);

        obj1 = array.getObject(3);
        n = base.getComponentCount();
        if (obj1 instanceof PdfStreamObject) {
            PdfStreamObject stream = (PdfStreamObject) obj1;
            // The stream is reset before reading and closed on both the short-data path and the
            // success path.
            stream.reset();
            for (i = 0; i <= indexHigh; ++i) {
                for (j = 0; j < n; ++j) {
                    if ((x = stream.getChar()) == -1) {
                        PdfLog.error(-1, "Bad Indexed color space (lookup table stream too short)");
                        stream.close();
                        return null;
                    }
                    cs.lookupTable[i * n + j] = (byte) x;
                }
            }
            stream.close();
        } else if (obj1 instanceof PDFString) {
            String s = ((PDFString) obj1).getValue();
            // Longer strings are accepted and their extra characters ignored; each char keeps only
            // its low 8 bits when cast to byte.
            if (s.length() < (indexHigh + 1) * n) {
                PdfLog.error(-1, "Bad Indexed color space (lookup table string too short)");
                return null;
            }
            k = 0;
            for (i = 0; i <= indexHigh; ++i)
                for (j = 0; j < n; ++j, ++k)
                    cs.lookupTable[i * n + j] = (byte) s.charAt(k);
        } else {
            PdfLog.error(-1, "Bad Indexed color space (lookup table)");
            return null;
        }

        return cs;
    }

    @Override
    final int getTypeId() {
        return 7;
    }

    @Override
    final RgbColor toRgb(FixedVector vec) {
        int n;
        double baseMin[];
        double baseSpan[];
        int i, n2;

        // The index is rounded from 16.16 fixed point and clamped to 0..hival before being
        // multiplied by n to get the entry offset.
        n = baseSpace.getComponentCount();
        baseMin = baseSpace.minComponents(hival);
        baseSpan = baseSpace.maxComponents(hival);
        // offset of the palette entry selected by the index component
        n2 = Math.max(0, Math.min((int) (vec.values[0] / 65536.0 + 0.5), hival)) * n;

        // Each palette byte maps 0..255 onto baseMin..baseMin + baseSpan, then to 16.16 fixed
        // point. Example: hival 3 with 3 base components, values[0] = 2 * 65536 selects offset 6;
        // a byte of 255 with min 0 and span 1 gives 65536.
        FixedVector comps = new FixedVector();
        for (i = 0; i < n; i++)
            comps.values[i] = (int) ((baseMin[i] + ((lookupTable[n2 + i] & 0xff) / 255.0) * baseSpan[i]) * 65536.0);

        return baseSpace.toRgb(comps);
    }

    @Override
    final int getComponentCount() {
        return 1;
    }

    @Override
    final FixedVector getInitialColor() {
        return new FixedVector();
    }

    @Override
    final double[] minComponents(int maxPixel) {
        // The decode range of the single index is 0 to maxPixel, so ColorLookupTable without a
        // Decode array maps sample j straight to index j.
        double[] components = {0};
        return components;
    }

    @Override
    final double[] maxComponents(int maxPixel) {
        double[] components = {maxPixel};
        return components;
    }

    final ColorSpace getBaseSpace() {
        return baseSpace;
    }

    final int getHival() {
        return hival;
    }

    /**
     * Returns the internal array itself, not a copy, so callers share it with this space.
     */
    final byte[] getLookupTable() {
        return lookupTable;
    }

    IndexedColorSpace() {

    }

    @Override
    public final Object clone() {
        IndexedColorSpace cs = new IndexedColorSpace();
        cs.baseSpace = (ColorSpace) baseSpace.clone();
        cs.hival = hival;
        cs.lookupTable = lookupTable.clone();
        return cs;
    }
}
