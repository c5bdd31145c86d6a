/*
 * Reports ICU's confidence that the sample is Shift_JIS, or 0.
 */
package com.qo.android.quickword;

final class SixthRecognizer extends IcuRecognizer {
    SixthRecognizer() {
        super("Shift_JIS");
    }
}
