package com.qo.android.quickword;

/** Latin-1 text with bytes in 0x80..0x9F, which ICU names windows-1252. */
final class FifteenthRecognizer extends IcuRecognizer {
    FifteenthRecognizer() {
        super("windows-1252");
    }
}
