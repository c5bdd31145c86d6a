/*
 * Reports ICU's confidence that the sample is windows-1256, or 0.
 */
package com.qo.android.quickword;

final class TwentyThirdRecognizer extends IcuRecognizer {
    TwentyThirdRecognizer() {
        super("windows-1256");
    }
}
