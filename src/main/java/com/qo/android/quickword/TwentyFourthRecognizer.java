/*
 * Reports ICU's confidence that the sample is KOI8-R, or 0.
 */
package com.qo.android.quickword;

final class TwentyFourthRecognizer extends IcuRecognizer {
    TwentyFourthRecognizer() {
        super("KOI8-R");
    }
}
