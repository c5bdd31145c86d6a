/*
 * Reports ICU's confidence that the sample is ISO-2022-KR, or 0.
 */
package com.qo.android.quickword;

final class NinthRecognizer extends IcuRecognizer {
    NinthRecognizer() {
        super("ISO-2022-KR");
    }
}
