/*
 * Reports ICU's confidence that the sample is windows-1251, or 0.
 */
package com.qo.android.quickword;

final class TwentySecondRecognizer extends IcuRecognizer {
    TwentySecondRecognizer() {
        super("windows-1251");
    }
}
