/*
 * Reports ICU's confidence that the sample is UTF-32BE, or 0.
 */
package com.qo.android.quickword;

final class FourthRecognizer extends IcuRecognizer {
    FourthRecognizer() {
        super("UTF-32BE");
    }
}
