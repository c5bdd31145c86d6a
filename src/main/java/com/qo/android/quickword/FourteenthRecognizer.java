/*
 * Reports ICU's confidence that the sample is ISO-8859-1, or 0.
 */
package com.qo.android.quickword;

final class FourteenthRecognizer extends IcuRecognizer {
    FourteenthRecognizer() {
        super("ISO-8859-1");
    }
}
