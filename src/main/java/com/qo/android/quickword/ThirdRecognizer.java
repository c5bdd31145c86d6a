/*
 * Reports ICU's confidence that the sample is UTF-16LE, or 0.
 */
package com.qo.android.quickword;

final class ThirdRecognizer extends IcuRecognizer {
    ThirdRecognizer() {
        super("UTF-16LE");
    }
}
