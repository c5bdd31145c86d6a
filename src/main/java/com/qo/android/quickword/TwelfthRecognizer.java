/*
 * Reports ICU's confidence that the sample is EUC-KR, or 0.
 */
package com.qo.android.quickword;

final class TwelfthRecognizer extends IcuRecognizer {
    TwelfthRecognizer() {
        super("EUC-KR");
    }
}
