/*
 * Reports ICU's confidence that the sample is Big5, or 0.
 */
package com.qo.android.quickword;

final class ThirteenthRecognizer extends IcuRecognizer {
    ThirteenthRecognizer() {
        super("Big5");
    }
}
