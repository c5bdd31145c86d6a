/*
 * Reports ICU's confidence that the sample is EUC-JP, or 0.
 */
package com.qo.android.quickword;

final class EleventhRecognizer extends IcuRecognizer {
    EleventhRecognizer() {
        super("EUC-JP");
    }
}
