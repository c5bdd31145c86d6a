/*
 * Reports ICU's confidence that the sample is ISO-8859-7, or 0.
 */
package com.qo.android.quickword;

final class NineteenthRecognizer extends IcuRecognizer {
    NineteenthRecognizer() {
        super("ISO-8859-7");
    }
}
