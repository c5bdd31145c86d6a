/*
 * Scores how well a byte buffer fits a symbol model. Each input byte is mapped through
 * symbolTable; zero symbols are dropped and repeated separators collapse to one. Each symbol
 * shifts into a three-byte window, and the estimator counts how often that window appears in the
 * sorted thresholds. estimate returns 98 when more than a third of the windows hit, otherwise
 * hits/total scaled by 300.
 */
package com.qo.android.quickword;

final class SequenceRatioEstimator {
    /**
     * position is not reset inside estimate, so reading resumes where the last call stopped.
     */
    private int position = 0;
    private final int[] thresholds;
    private final byte[] symbolTable;
    private int window = 0;
    private int hits;
    private int total;
    private byte separator;

    public SequenceRatioEstimator(int[] thresholds, byte[] symbolTable) {
        this.thresholds = thresholds;
        this.symbolTable = symbolTable;
        window = 0;
        hits = 0;
        total = 0;
    }

    private void feedByte(int byteValue) {
        // Keeps the last three symbols: shift left one byte, add the new one and mask to 24 bits.
        // For example, 0x010203 fed 0x04 becomes 0x020304.
        window = (window << 8) + (byteValue & 0xFF) & 0xFFFFFF;
        int value = window;

        ++this.total;

        // binary search of the current three-byte window in the sorted thresholds
        int result = 32;
        if (thresholds[result] > value) {
            result = 0;
        }
        if (thresholds[result + 16] <= value) {
            result |= 0x10;
        }
        if (thresholds[result + 8] <= value) {
            result |= 8;
        }
        if (thresholds[result + 4] <= value) {
            result |= 4;
        }
        if (thresholds[result + 2] <= value) {
            result |= 2;
        }
        if (thresholds[result + 1] <= value) {
            result |= 1;
        }
        // The bit steps can stop one above the last value that is not larger, so this steps back
        // by one.
        if (thresholds[result] > value) {
            --result;
        }
        // Only an exact match counts; result is -1 when the window is absent or lies below the
        // first threshold.
        result = result >= 0 && thresholds[result] == value ? result : -1;

        if (result >= 0) {
            ++this.hits;
        }
    }

    public final int estimate(CharsetDetector detector, byte separator) {
        this.separator = separator;
        boolean hadSeparator = false;
        int currentByte;
        while (true) {
            if (position >= detector.inputLength)
                currentByte = -1;
            else
                currentByte = detector.rawBuffer[position++] & 0xFF;

            if (currentByte < 0) {
                break;
            }

            int symbol = symbolTable[currentByte];

            if (symbol != 0) {
                // A separator that directly follows another is not fed; since hadSeparator starts
                // false, a leading separator is still fed.
                if (symbol != this.separator || !hadSeparator) {
                    feedByte(symbol);
                }
                hadSeparator = symbol == this.separator;
            }
        }

        // The final separator completes the windows for the last word, and it also makes total at
        // least 1 before the division.
        feedByte(this.separator);

        double ratio = (double) hits / total;
        // For example, 20 hits out of 100 gives 0.2 and a score of 60, while any ratio above 0.33
        // gives 98.
        return ratio > 0.33 ? 98 : (int) (ratio * 300.0);

    }
}
