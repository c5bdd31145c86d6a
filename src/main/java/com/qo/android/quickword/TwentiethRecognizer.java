/*
 * Reports ICU's confidence that the sample is ISO-8859-8-I, or 0.
 */
package com.qo.android.quickword;

final class TwentiethRecognizer extends IcuRecognizer {
    TwentiethRecognizer() {
        super("ISO-8859-8-I");
    }
}
