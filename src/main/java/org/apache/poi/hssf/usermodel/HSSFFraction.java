package org.apache.poi.hssf.usermodel;

/**
 * A number written as a fraction for the fraction number formats ("# ?/?", "# ??/16"...): its
 * whole part, numerator and denominator.
 */
public final class HSSFFraction {

    /** Zero. */
    public static final HSSFFraction a = new HSSFFraction(0, 0, 1);

    private final long whole;
    private final long numerator;
    private final long denominator;

    private HSSFFraction(long whole, long numerator, long denominator) {
        this.whole = whole;
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * The denominator of up to the given number of digits that comes nearest to the value; the
     * smallest one of those that come equally near. 0.75 with one digit gives 4.
     */
    public static double a(double value, int digits) {
        double fraction = Math.abs(value) - Math.floor(Math.abs(value));
        long limit = (long) Math.pow(10, digits) - 1;
        long best = 1;
        double bestError = Double.MAX_VALUE;
        for (long denominator = 1; denominator <= limit; denominator++) {
            double error = Math.abs(fraction - Math.rint(fraction * denominator) / denominator);
            if (error < bestError - 1e-12) {
                best = denominator;
                bestError = error;
            }
        }
        return best;
    }

    /** The value as a whole part and a fraction of the denominator, rounded to the nearest. */
    public static HSSFFraction a(double value, long denominator) {
        long sign = value < 0 ? -1 : 1;
        long total = Math.round(Math.abs(value) * denominator);
        return new HSSFFraction(sign * (total / denominator), sign * (total % denominator), denominator);
    }

    /** The text: "1 3/4", "3/4", "-2 1/2", or the whole part alone when there is no fraction. */
    public String a() {
        if (numerator == 0) {
            return Long.toString(whole);
        }
        String fraction = Math.abs(numerator) + "/" + denominator;
        if (whole == 0) {
            return (numerator < 0 ? "-" : "") + fraction;
        }
        return whole + " " + fraction;
    }
}
