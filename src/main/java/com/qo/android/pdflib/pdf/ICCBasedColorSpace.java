/*
 * Represents an ICCBased color space read from a PDF array whose second element is a stream
 * carrying /N, an optional /Alternate and an optional /Range. Colors are never converted through
 * the ICC profile: RGB conversion and component ranges are delegated to the alternate space, which
 * falls back to Gray, RGB or CMYK by component count. The parsed /Range only shapes the initial
 * color.
 */
package com.qo.android.pdflib.pdf;

import java.util.Arrays;

final class ICCBasedColorSpace extends ColorSpace {
    private int components;

    private ColorSpace alternate;

    /**
     * The parameterized constructor replaces these with arrays of length N; the length-4 arrays
     * remain only for instances built with the no-arg constructor.
     */
    private double[] rangeMin = new double[4];
    private double[] rangeMax = new double[4];

    private PDFRef ref;


    private ICCBasedColorSpace(int n, ColorSpace csa, PDFRef r) {
        components = n;
        alternate = csa;
        ref = r;
        // A negative N gives empty range arrays instead of a NegativeArraySizeException.
        int len = Math.max(n, 0);
        rangeMin = new double[len];
        rangeMax = new double[len];
        Arrays.fill(rangeMin, 0);
        Arrays.fill(rangeMax, 1);
    }

    static ColorSpace fromArray(PdfArray array) {
        int nComponents;
        PDFRef r;

        // The raw object keeps the indirect reference before resolution; an inline stream gets
        // reference 0 0.
        Object o = array.getRawObject(1);
        if (o instanceof PDFRef)
            r = (PDFRef) o;
        else
            r = new PDFRef(0, 0);

        o = array.getObject(1);
        if (!(o instanceof PdfStreamObject)) {
            PdfLog.error(-1, "Bad ICCBased color space (stream)");
            return null;
        }
        PdfStreamObject stream = (PdfStreamObject) o;
        PDFDict dict = stream.getDict();
        o = dict.getResolved("/N");
        if (!(o instanceof Integer)) {
            PdfLog.error(-1, "Bad ICCBased color space (N)");
            return null;
        }
        nComponents = ((Integer) o).intValue();
        // N above 32 is logged and capped rather than rejected.
        if (nComponents > 32) {
            PdfLog.error(-1, "ICCBased color space with too many (" + nComponents + " > 32) components");
            nComponents = 32;
        }

        ColorSpace csa;
        o = dict.getResolved("/Alternate");
        // A missing or unparseable /Alternate falls back by N; any N other than 1, 3 or 4 then
        // makes the whole space null.
        if ((o == null) || ((csa = ColorSpace.createColorSpace(o)) == null)) {
            switch (nComponents) {
                case 1:
                    csa = new GrayColorSpace();
                    break;
                case 3:
                    csa = new RgbColorSpace();
                    break;
                case 4:
                    csa = new CmykColorSpace();
                    break;
                default:
                    PdfLog.error(-1, "Bad ICCBased color space - invalid N");
                    return null;
            }
        }
        ICCBasedColorSpace cs = new ICCBasedColorSpace(nComponents, csa, r);
        o = dict.getResolved("/Range");
        // /Range applies only with exactly 2N entries; non-numeric entries keep the defaults 0 and
        // 1.
        if ((o instanceof PdfArray) && ((PdfArray) o).size() == 2 * nComponents) {
            PdfArray a = (PdfArray) o;
            for (int i = 0; i < nComponents; i++) {
                o = a.getObject(2 * i);
                if (o instanceof Number) cs.rangeMin[i] = ((Number) o).doubleValue();
                o = a.getObject(2 * i + 1);
                if (o instanceof Number) cs.rangeMax[i] = ((Number) o).doubleValue();
            }
        }

        return cs;
    }

    @Override
    final int getTypeId() {
        return 6;
    }

    @Override
    final RgbColor toRgb(FixedVector vec) {
        return alternate.toRgb(vec);
    }

    @Override
    final int getComponentCount() {
        return components;
    }

    @Override
    final FixedVector getInitialColor() {
        FixedVector vec = new FixedVector();

        // Each component starts at the in-range value nearest zero: rangeMin if positive, rangeMax
        // if negative, else 0. Example: range [0.25 1] gives 0.25 * 65536 = 16384.
        for (int i = 0; i < components; ++i) {
            if (rangeMin[i] > 0) {
                vec.values[i] = (int) (rangeMin[i] * 65536.0);
            } else if (rangeMax[i] < 0) {
                vec.values[i] = (int) (rangeMax[i] * 65536.0);
            }
        }

        return vec;
    }

    @Override
    final double[] minComponents(int maxPixel) {
        return alternate.minComponents(maxPixel);
    }

    @Override
    final double[] maxComponents(int maxPixel) {
        return alternate.maxComponents(maxPixel);
    }

    ICCBasedColorSpace() {

    }

    @Override
    public final Object clone() {
        // The alternate space and range arrays are cloned and the reference recreated, so the copy
        // does not share these objects with the original.
        ICCBasedColorSpace cs = new ICCBasedColorSpace();
        cs.components = components;
        cs.alternate = (ColorSpace) alternate.clone();
        cs.rangeMin = rangeMin.clone();
        cs.rangeMax = rangeMax.clone();
        cs.ref = new PDFRef(ref.getNum(), ref.getGen());
        return cs;
    }
}
