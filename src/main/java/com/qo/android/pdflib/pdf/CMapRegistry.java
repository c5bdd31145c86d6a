package com.qo.android.pdflib.pdf;

import org.apache.fontbox.cmap.CMapParser;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The CID to Unicode maps of the Adobe character collections (GB1, CNS1, Japan1, Korea1), made by
 * turning round the collections' UCS-2 CMaps that the font library package ships.
 */
final class CMapRegistry {
	private static final Hashtable<String, CMap> loaded = new Hashtable<String, CMap>();

	private CMapRegistry() {
	}

	static synchronized CMap getCMap(String collection) {
		CMap map = loaded.get(collection);
		if (map != null) {
			return map;
		}
		try {
			org.apache.fontbox.cmap.CMap ucs2 = new CMapParser().parsePredefined(collection + "-UCS2");
			int[] charMap = new int[65536];
			int max = 0;
			for (int u = 0x20; u < 0x10000; u++) {
				if (u >= 0xd800 && u < 0xe000) {
					continue;
				}
				int cid = ucs2.toCID(new byte[] {(byte) (u >> 8), (byte) u});
				if (cid > 0 && cid < charMap.length && charMap[cid] == 0) {
					charMap[cid] = u;
					max = Math.max(max, cid);
				}
			}
			int[] table = new int[max + 1];
			System.arraycopy(charMap, 0, table, 0, table.length);
			map = new CMap(collection, table, null);
			loaded.put(collection, map);
			return map;
		} catch (IOException e) {
			PdfLog.error(-1, "No CID to Unicode map for '" + collection + "'");
			return null;
		}
	}
}
