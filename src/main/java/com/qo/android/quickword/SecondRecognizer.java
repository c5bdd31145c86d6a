/*
 * Reports ICU's confidence that the sample is UTF-16BE, or 0.
 */
package com.qo.android.quickword;

final class SecondRecognizer extends IcuRecognizer {
    SecondRecognizer() {
        super("UTF-16BE");
    }
}
