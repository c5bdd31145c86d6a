/*
 * Reports ICU's confidence that the sample is IBM424_rtl, or 0.
 */
package com.qo.android.quickword;

final class TwentySixthRecognizer extends IcuRecognizer {
    TwentySixthRecognizer() {
        super("IBM424_rtl");
    }
}
