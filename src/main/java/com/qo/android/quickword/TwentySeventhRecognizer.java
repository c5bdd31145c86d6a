/*
 * Reports ICU's confidence that the sample is IBM424_ltr, or 0.
 */
package com.qo.android.quickword;

final class TwentySeventhRecognizer extends IcuRecognizer {
    TwentySeventhRecognizer() {
        super("IBM424_ltr");
    }
}
