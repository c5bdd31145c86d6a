/*
 * Reports ICU's confidence that the sample is UTF-32LE, or 0.
 */
package com.qo.android.quickword;

final class FifthRecognizer extends IcuRecognizer {
    FifthRecognizer() {
        super("UTF-32LE");
    }
}
