/*
 * Reports ICU's confidence that the sample is ISO-2022-JP, or 0.
 */
package com.qo.android.quickword;

final class SeventhRecognizer extends IcuRecognizer {
    SeventhRecognizer() {
        super("ISO-2022-JP");
    }
}
