/*
 * Holds the metrics of one standard Type 1 font together with its loaded font program, with
 * per-character metrics looked up by glyph name.
 */
package com.qo.android.pdflib.pdf;

import java.util.Hashtable;

final class Type1FontMetrics {

		/** Character metrics by name */
		private Hashtable<String, CharMetric> charMetricsByName;

		/** Glyph names */
		String[] glyphNames;

		/** Four font metric values */
		short[] widths;

		/** Font ascent */
		short ascent;

		/** Font descent */
		short descent;

		/** Font flags */
		int flags;

		/** Font program */
		com.qo.android.am.pdflib.fofi.FontProgram fontFile;


		/**
		 * Integer metrics are narrowed to short. The font data is read once through getData and
		 * loaded into a FontProgram over the full buffer length.
		 */
		Type1FontMetrics(String name, String[] glyphNames,
				int ascent, int descent, int width_A, int width_AEi, int width_B, int width_BEi,
				CharMetric[] charMetrics, int flags, com.qo.android.am.pdflib.fofi.FofiBase fontFile) {
			widths = new short[4];
			this.glyphNames = glyphNames;
			this.ascent = (short) ascent;
			this.descent = (short) descent;
			widths[0] = (short) width_A;
			widths[1] = (short) width_AEi;
			widths[2] = (short) width_B;
			widths[3] = (short) width_BEi;
			charMetricsByName = new Hashtable<String, CharMetric>(300);
			for (int i = 0; i < charMetrics.length; i++) {
				// A later metric with a duplicate name replaces the earlier one.
				charMetricsByName.put(charMetrics[i].getName(), charMetrics[i]);
			}
			this.flags = flags;

			byte[] buf = fontFile.getData();
			this.fontFile = com.qo.android.am.pdflib.fofi.FontProgram.load(buf, buf.length);

		}

		/**
		 * Returns null for a name that has no metric.
		 */
		final CharMetric getCharMetric(String name) {
			return charMetricsByName.get(name);
		}

	}
