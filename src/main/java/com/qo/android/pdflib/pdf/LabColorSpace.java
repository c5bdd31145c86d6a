/*
 * Converts CIE L*a*b* colors to RGB using the white point and a/b ranges parsed from the Lab
 * dictionary. create reads only well-formed entries, keeps defaults otherwise, and precomputes
 * per-channel normalizers from the white point; toRgb then reverses the L*a*b* encoding to XYZ,
 * applies a linear XYZ-to-RGB matrix, normalizes, limits through clamp01 and takes a square root.
 * minComponents and maxComponents give the decode start and span that ColorLookupTable uses.
 */
package com.qo.android.pdflib.pdf;

final class LabColorSpace extends ColorSpace {
    /**
     * Defaults: a unit white point, a zero black point and an a/b range of -100..100 whenever the
     * dictionary omits or malforms an entry.
     */
    private double whiteX = 1, whiteY = 1, whiteZ = 1, blackX = 0, blackY = 0, blackZ = 0, aMin = -100, aMax = 100, bMin = -100,
            bMax = 100;

    /**
     * Reciprocal of the matching matrix row applied to the white point, so the white point scales
     * to 1 on that channel.
     */
    private double xInv;
    private double yInv;
    private double zInv;

    /**
     * The common linear XYZ-to-sRGB matrix for a D65 white; the rows give R, G and B.
     */
    private final static double[][] xyzToRgb = {
            {3.240449, -1.537136, -0.498531},
            {-0.969265, 1.876011, 0.041556},
            {0.055643, -0.204026, 1.057229}};

    static ColorSpace create(PdfArray array) {
        Object obj1;
        LabColorSpace cs;

        obj1 = array.getObject(1);
        if (!(obj1 instanceof PDFDict)) {
            PdfLog.error(-1, "Bad Lab color space");
            return null;
        }
        PDFDict dict = (PDFDict) obj1;
        cs = new LabColorSpace();
        // WhitePoint, BlackPoint and Range are each read only with exactly the expected length;
        // non-numeric elements keep their defaults.
        if ((obj1 = dict.getResolved("/WhitePoint")) instanceof PdfArray && ((PdfArray) obj1).size() == 3) {
            PdfArray a = (PdfArray) obj1;
            obj1 = a.getObject(0);
            if (obj1 instanceof Number) cs.whiteX = ((Number) obj1).doubleValue();
            obj1 = a.getObject(1);
            if (obj1 instanceof Number) cs.whiteY = ((Number) obj1).doubleValue();
            obj1 = a.getObject(2);
            if (obj1 instanceof Number) cs.whiteZ = ((Number) obj1).doubleValue();
        }
        if ((obj1 = dict.getResolved("/BlackPoint")) instanceof PdfArray
                && ((PdfArray) obj1).size() == 3) {
            PdfArray a = (PdfArray) obj1;
            obj1 = a.getObject(0);
            if (obj1 instanceof Number) cs.blackX = ((Number) obj1).doubleValue();
            obj1 = a.getObject(1);
            if (obj1 instanceof Number) cs.blackY = ((Number) obj1).doubleValue();
            obj1 = a.getObject(2);
            if (obj1 instanceof Number) cs.blackZ = ((Number) obj1).doubleValue();
        }
        if ((obj1 = dict.getResolved("/Range")) instanceof PdfArray && ((PdfArray) obj1).size() == 4) {
            PdfArray a = (PdfArray) obj1;
            obj1 = a.getObject(0);
            if (obj1 instanceof Number) cs.aMin = ((Number) obj1).doubleValue();
            obj1 = a.getObject(1);
            if (obj1 instanceof Number) cs.aMax = ((Number) obj1).doubleValue();
            obj1 = a.getObject(2);
            if (obj1 instanceof Number) cs.bMin = ((Number) obj1).doubleValue();
            obj1 = a.getObject(3);
            if (obj1 instanceof Number) cs.bMax = ((Number) obj1).doubleValue();
        }
        // Example with the default white 1, 1, 1: the red row sums to 3.240449 - 1.537136 -
        // 0.498531 = 1.204782, so xInv is about 0.83.
        cs.xInv = 1.0 / (xyzToRgb[0][0] * cs.whiteX + xyzToRgb[0][1] * cs.whiteY + xyzToRgb[0][2] * cs.whiteZ);
        cs.yInv = 1.0 / (xyzToRgb[1][0] * cs.whiteX + xyzToRgb[1][1] * cs.whiteY + xyzToRgb[1][2] * cs.whiteZ);
        cs.zInv = 1.0 / (xyzToRgb[2][0] * cs.whiteX + xyzToRgb[2][1] * cs.whiteY + xyzToRgb[2][2] * cs.whiteZ);

        return cs;
    }

    @Override
    final int getTypeId() {
        return 5;
    }

    @Override
    final RgbColor toRgb(FixedVector vec) {
        double r, g, b;
        double x, y, z;

        // Input is L, a and b in 16.16 fixed point; these three lines invert the L*a*b* encoding
        // to the intermediate values for Y, X and Z.
        y = (vec.values[0] / 65536.0 + 16.0) / 116.0;
        x = y + vec.values[1] / 65536.0 / 500.0;
        z = y - vec.values[2] / 65536.0 / 200.0;
        // Inverse of the Lab companding function: cube at or above 6/29, otherwise the linear
        // segment whose slope 108/841 equals 3 * (6/29)^2.
        if (x >= (6.0 / 29.0))
            x = x * x * x;
        else
            x = (108.0 / 841.0) * (x - (4.0 / 29.0));
        if (y >= (6.0 / 29.0))
            y = y * y * y;
        else
            y = (108.0 / 841.0) * (y - (4.0 / 29.0));
        if (z >= (6.0 / 29.0))
            z = z * z * z;
        else
            z = (108.0 / 841.0) * (z - (4.0 / 29.0));
        x *= whiteX;
        y *= whiteY;
        z *= whiteZ;
        r = xyzToRgb[0][0] * x + xyzToRgb[0][1] * y + xyzToRgb[0][2] * z;
        g = xyzToRgb[1][0] * x + xyzToRgb[1][1] * y + xyzToRgb[1][2] * z;
        b = xyzToRgb[2][0] * x + xyzToRgb[2][1] * y + xyzToRgb[2][2] * z;
        // Example: L 100, a 0, b 0 gives x = y = z = 1, so after white scaling each channel times
        // its inverse is exactly 1 and the result is 65536 per channel.
        r = clamp01(r * xInv);
        g = clamp01(g * yInv);
        b = clamp01(b * zInv);
        // The square root serves as the gamma step from linear light to the output value.
        r = Math.pow(r, 0.5);
        g = Math.pow(g, 0.5);
        b = Math.pow(b, 0.5);

        RgbColor rgb = new RgbColor((int) (r * 65536.0), (int) (g * 65536.0), (int) (b * 65536.0));
        return rgb;
    }

    @Override
    final int getComponentCount() {
        return 3;
    }

    @Override
    final FixedVector getInitialColor() {
        FixedVector vec = new FixedVector();

        // Initial a and b take the in-range value nearest zero; L always starts at 0.
        if (aMin > 0)
            vec.values[1] = (int) (aMin * 65536.0);
        else if (aMax < 0)
            vec.values[1] = (int) (aMax * 65536.0);
        if (bMin > 0)
            vec.values[2] = (int) (bMin * 65536.0);
        else if (bMax < 0)
            vec.values[2] = (int) (bMax * 65536.0);

        return vec;
    }

    @Override
    final double[] minComponents(int maxPixel) {
        // These are decode start values per component; maxComponents returns spans, not maxima.
        double[] components = {0, aMin, bMin,};
        return components;
    }

    @Override
    final double[] maxComponents(int maxPixel) {
        // Example with the default range: the a span is 200, so an 8-bit sample of 255 decodes to
        // -100 + 255 * 200 / 255 = 100.
        double[] components = {100, aMax - aMin, bMax - bMin,};
        return components;
    }

    @Override
    public final Object clone() {
        LabColorSpace cs = new LabColorSpace();
        cs.whiteX = whiteX;
        cs.whiteY = whiteY;
        cs.whiteZ = whiteZ;
        cs.blackX = blackX;
        cs.blackY = blackY;
        cs.blackZ = blackZ;
        cs.aMin = aMin;
        cs.aMax = aMax;
        cs.bMin = bMin;
        cs.bMax = bMax;
        cs.xInv = xInv;
        cs.yInv = yInv;
        cs.zInv = zInv;
        return cs;
    }
}
