/*
 * Scores single-byte encodings through a SequenceRatioEstimator built from the given tables, first
 * recording whether the input holds C1 bytes.
 */
package com.qo.android.quickword;

abstract class SingleByteRecognizer extends ValueProvider {
    protected boolean hasC1 = false;

    final int match(CharsetDetector det, int[] commonlyUsed, byte[] byteMap) {
        SequenceRatioEstimator estimator = new SequenceRatioEstimator(commonlyUsed, byteMap);
        hasC1 = det.hasC1Bytes;
        return estimator.estimate(det, (byte) 0x20);
    }
}
