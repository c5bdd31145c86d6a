/*
 * Reports ICU's confidence that the sample is IBM420_ltr, or 0.
 */
package com.qo.android.quickword;

final class TwentyNinthRecognizer extends IcuRecognizer {
    TwentyNinthRecognizer() {
        super("IBM420_ltr");
    }
}
