/*
 * Reports ICU's confidence that the sample is ISO-8859-5, or 0.
 */
package com.qo.android.quickword;

final class SeventeenthRecognizer extends IcuRecognizer {
    SeventeenthRecognizer() {
        super("ISO-8859-5");
    }
}
