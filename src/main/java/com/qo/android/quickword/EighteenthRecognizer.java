/*
 * Reports ICU's confidence that the sample is ISO-8859-6, or 0.
 */
package com.qo.android.quickword;

final class EighteenthRecognizer extends IcuRecognizer {
    EighteenthRecognizer() {
        super("ISO-8859-6");
    }
}
