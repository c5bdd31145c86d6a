/*
 * Reports ICU's confidence that the sample is ISO-2022-CN, or 0.
 */
package com.qo.android.quickword;

final class EighthRecognizer extends IcuRecognizer {
    EighthRecognizer() {
        super("ISO-2022-CN");
    }
}
