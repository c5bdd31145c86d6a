/*
 * Reports ICU's confidence that the sample is ISO-8859-8, or 0.
 */
package com.qo.android.quickword;

final class TwentyFirstRecognizer extends IcuRecognizer {
    TwentyFirstRecognizer() {
        super("ISO-8859-8");
    }
}
