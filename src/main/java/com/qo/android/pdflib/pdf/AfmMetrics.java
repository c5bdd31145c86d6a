package com.qo.android.pdflib.pdf;

import org.apache.fontbox.afm.AFMParser;
import org.apache.fontbox.afm.FontMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the glyph metrics of a built-in font from the Adobe font metrics file that the PDF
 * library package ships.
 */
final class AfmMetrics {
	private AfmMetrics() {
	}

	static CharMetric[] load(String fontName) {
		InputStream in = AfmMetrics.class.getResourceAsStream("/org/apache/pdfbox/resources/afm/" + fontName + ".afm");
		if (in == null) {
			PdfLog.error(-1, "No metrics for " + fontName);
			return new CharMetric[0];
		}
		try {
			try {
				FontMetrics fm = new AFMParser(in).parse(true);
				List<org.apache.fontbox.afm.CharMetric> list = fm.getCharMetrics();
				CharMetric[] out = new CharMetric[list.size()];
				for (int i = 0; i < out.length; i++) {
					org.apache.fontbox.afm.CharMetric m = list.get(i);
					out[i] = new CharMetric(m.getName(), m.getCharacterCode(), Math.round(m.getWx()));
				}
				return out;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			PdfLog.error(-1, "Bad metrics for " + fontName + ": " + e.getMessage());
			return new CharMetric[0];
		}
	}

	/** The glyph names of the font's own encoding, by code. */
	static String[] encoding(CharMetric[] metrics) {
		String[] names = new String[256];
		for (CharMetric m : metrics) {
			if (m.code >= 0 && m.code < 256) {
				names[m.code] = m.name;
			}
		}
		return names;
	}
}
