/*
 * Reports ICU's confidence that the sample is IBM420_rtl, or 0.
 */
package com.qo.android.quickword;

final class TwentyEighthRecognizer extends IcuRecognizer {
    TwentyEighthRecognizer() {
        super("IBM420_rtl");
    }
}
