/*
 * Reports ICU's confidence that the sample is ISO-8859-2, or 0.
 */
package com.qo.android.quickword;

final class SixteenthRecognizer extends IcuRecognizer {
    SixteenthRecognizer() {
        super("ISO-8859-2");
    }
}
