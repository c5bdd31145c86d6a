package com.qo.android.quickword;

import java.util.HashMap;
import java.util.Map;

/**
 * A recognizer for one named charset. The measuring is handed on to ICU4J's charset detector,
 * which scores every charset it knows for the detector's sample; the scores of the last sample are
 * kept, so that the recognizers of one detection share one run.
 */
abstract class IcuRecognizer extends ValueProvider {
    private static byte[] lastInput;
    private static int lastLength;
    private static Map<String, Integer> lastScores;

    private final String name;

    IcuRecognizer(String name) {
        this.name = name;
    }

    @Override
    final String getName() {
        return name;
    }

    @Override
    final int measure(CharsetDetector det) {
        return scores(det).containsKey(name) ? scores(det).get(name) : 0;
    }

    private static synchronized Map<String, Integer> scores(CharsetDetector det) {
        if (lastInput != det.inputBytes || lastLength != det.bytesRead) {
            byte[] sample = new byte[det.bytesRead];
            System.arraycopy(det.inputBytes, 0, sample, 0, det.bytesRead);
            com.ibm.icu.text.CharsetDetector icu = new com.ibm.icu.text.CharsetDetector();
            icu.setText(sample);
            Map<String, Integer> scores = new HashMap<String, Integer>();
            for (com.ibm.icu.text.CharsetMatch match : icu.detectAll()) {
                if (!scores.containsKey(match.getName())) {
                    scores.put(match.getName(), match.getConfidence());
                }
            }
            lastInput = det.inputBytes;
            lastLength = det.bytesRead;
            lastScores = scores;
        }
        return lastScores;
    }
}
