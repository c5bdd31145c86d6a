/*
 * Reports ICU's confidence that the sample is ISO-8859-9, or 0.
 */
package com.qo.android.quickword;

final class TwentyFifthRecognizer extends IcuRecognizer {
    TwentyFifthRecognizer() {
        super("ISO-8859-9");
    }
}
