/*
 * Reports ICU's confidence that the sample is GB18030, or 0.
 */
package com.qo.android.quickword;

final class TenthRecognizer extends IcuRecognizer {
    TenthRecognizer() {
        super("GB18030");
    }
}
