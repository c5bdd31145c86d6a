package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.fofi.FontFile;
import com.qo.android.am.pdflib.fofi.FontProgram;
import com.qo.android.am.pdflib.fofi.FontProgramParser;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A FontResources object is a set of available fonts.
 * These are stored in a Hashtable whose keys are the font
 * resource names used by the containing PDF object.
 */
final class FontResources
{
	/** resource name -> PDFFont */
	private Hashtable<String, PDFFont> fonts;


	/**
	 * Creates a font resources object.
	 * @param xref the cross-reference table
	 * @param resRef reference to the Resources dictionary
	 * @param fontRes the Font subdictionary
	 * @param r optional (may be null) renderer to report rendering progress
	 * @param progress0 initial progress for running percentage.
	 * @param progress1 final progress for running percentage.
	 */
	FontResources(XrefTable xref, PDFRef resRef, PDFDict fontRes, ContentRenderer r, int progress0, int progress1)
	{
		fonts = new Hashtable<String, PDFFont>(20);
		int nres = fontRes.size();
		int nproc = 0, progress = progress0;
		Enumeration e = fontRes.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			PDFRef ref;
			Object obj = fontRes.getRaw(key);
			PDFFont font;
			
			if (obj instanceof PDFRef)
			{
				// the entry is a reference: use the cached font if there is one,
				// otherwise resolve the referenced object
				ref = (PDFRef)obj;
				font = (PDFFont)xref.getCachedObject(ref.getNum());
				obj = (font != null) ? null : xref.getObject(ref);
			}
			else
			{
				// direct font dictionary: build a synthetic reference from the
				// entry index and the Resources reference for caching
				int generation = (resRef != null) ? resRef.getNum() + 100000 : 999999;
				ref = new PDFRef(100000 + nproc, generation);
				// the cache is keyed by number only, which does not identify
				// the Resources dictionary, so a direct font is always built
				font = null;
			}
			
			if (font == null)
			{
				if (obj instanceof PDFDict)
				{
					font = PDFFont.createFont(xref, key, ref, (PDFDict)obj);
					if (font != null)
					{
						
						// default to icon rendering
						font.fontIndex = 4;
						
						if (font.fontFileRef != null)
						{
							// text can not be displayed if FontFile stream is
							// missing or corrupted. In such case use
							// icon to display the text

							font.fontIndex = 1;
							FontFile fontFile = null;

							// set FontFile as glyph source
							if (font.fontType == 6)
							{
								if (font.fontFileRef != null)
								{
									fontFile = (FontFile)xref.getCachedObject(font.fontFileRef.getNum());
									
									if (fontFile == null)
									{
										// not cached: parse the font file stream
										fontFile = new FontProgram(font.fontFileStream);
										fontFile = (fontFile != null && fontFile.isValid()) ? fontFile : null;
									}
									
								}

								if (fontFile == null)
								{
									// if stream is missing, use icon for text
									// rendering
									font.fontIndex = 4;
								}
								else
								{
									if (fontFile.magic == -1486333696) {
										
										// mark the font for caching
										font.useCache = true;
										
									}
									font.fontFile = fontFile;
									font.glyphPaths = fontFile.glyphPaths;
									font.glyphFlags = fontFile.glyphFlags;
									font.glyphCodes = ((Type3Font)font).buildCharCodeMap((FontProgram)fontFile);
									font.glyphScale = fontFile.glyphScale;
								}
							}
							else
							// use the already loaded font file as glyph source
							if (font.fontType == 3)
							{
								if (font.glyphCodes != null && font.fontFile != null && font.fontFile.glyphNames != null)
								{
									fontFile = font.fontFile;
									// add the glyphs to the current font
									font.glyphPaths = fontFile.glyphPaths;
									font.glyphFlags = fontFile.glyphFlags;
									// Map all of the encoded characters to the paths in
									// the font program by name
									String[] differences;
									differences = ((Type3Font)font).getGlyphNames();
									mapEncoding(differences, fontFile.glyphNames, font.glyphCodes);
								}
								else
								{
									// if stream is missing, use icon for text
									// rendering
									font.fontIndex = 4;
								}
							}
							else
							// use the already loaded font file as glyph source
							if (font.fontType == 2)
							{
								if (font.glyphCodes != null && font.fontFile != null && font.fontFile.glyphNames != null)
								{
									fontFile = font.fontFile;
									// add the glyphs to the current font
									font.glyphPaths = fontFile.glyphPaths;
									font.glyphFlags = fontFile.glyphFlags;
									// Map all of the encoded characters to the paths in
									// the font program by name
									String[] differences;
									differences = ((Type3Font)font).getGlyphNames();
									mapEncoding(differences, fontFile.glyphNames, font.glyphCodes);
									font.glyphScale = fontFile.glyphScale;
								}
								else
								{
									// if stream is missing, use icon for text
									// rendering
									font.fontIndex = 4;
								}
							}
							else
							// use the font file with the CID to GID map as glyph source
							if (font.fontType == 11)
							{
								if (font.fontFileRef != null)
								{
									fontFile = (FontFile)xref.getCachedObject(font.fontFileRef.getNum());
									
									if (fontFile == null)
									{
										fontFile = new FontProgram(font.fontFileStream);
										fontFile = (fontFile != null && fontFile.isValid()) ? fontFile : null;
									}
									
								}

								// add the glyphs to the current font
								if (fontFile != null && fontFile.glyphPaths != null)
								{
									if (fontFile.magic == -1486333696)
									{
										font.useCache = true;
									}
									font.glyphPaths = fontFile.glyphPaths;
									font.glyphFlags = fontFile.glyphFlags;
									int numGlyphs = font.glyphPaths.length;
									int cidTable[] = ((Type0Font)font).getCidToGidMap();
									int cidSize = ((Type0Font)font).getCidToGidCount();
									int maxCids = 256;
									font.glyphCodes = new int[Math.max(maxCids, Math.max(numGlyphs, cidSize))];
									if (cidSize > 0)
										// if cid to gid table is present, use map
										for (int i = 0; i < cidSize && i < cidTable.length; ++i)
										{
											font.glyphCodes[i] = cidTable[i];
										}
									else
										// cid vlaues are the gid values (identity
										// mapping)
										for (int i = 0; i < numGlyphs; ++i)
										{
											font.glyphCodes[i] = i;
										}
									// set the scale
									font.fontFile = fontFile;
									font.glyphScale = fontFile.glyphScale;
								}
								else
								{
									// if stream is missing, use icon for text
									// rendering
									font.fontIndex = 4;
								}
							}
							else if (font.fontType == 9)
							{
								fontFile = null;
								if (font.fontFileRef != null)
								{
									fontFile = (FontFile)xref.getCachedObject(font.fontFileRef.getNum());
									
									// get font program object
									if (fontFile == null)
									{
										byte[] fileBytes = FontFile.readStreamBytes(font.fontFileStream);
										fontFile = (fileBytes != null) ? FontProgramParser.parse(fileBytes, fileBytes.length) : null;
									}
								}

								// add the glyphs to the current font
								if (fontFile != null)
								{
									font.fontFile = fontFile;
									font.glyphPaths = fontFile.glyphPaths;
									font.glyphFlags = fontFile.glyphFlags;
									font.glyphCodes = new int[fontFile.encoding.length];
									System.arraycopy(fontFile.encoding, 0, font.glyphCodes, 0, fontFile.encoding.length);
									font.glyphScale = fontFile.glyphScale;
								}
								else
								{
									// if stream is missing, use icon for text
									// rendering
									font.fontIndex = 4;
								}
							}
							else
							{
								font.fontIndex = 4;
							}

							if (font.fontFile != null)
							{
								// insert FontFile object into cache
								xref.cacheObject(font.fontFileRef.getNum(), font.fontFile);
							}
						}
						else 
						{
							// generic glyph creation for embedded fonts
							if (font.fontProgram != null)
							{
								int ia = 0;
								boolean ok = true;

								// set up the encoding vector to find the glyphs
								// in the embedded font program
								String differences[] = ((Type3Font)font).getGlyphNames();

								// assing the font
								font.fontFile = font.fontProgram;
								font.glyphPaths = font.fontProgram.glyphPaths;
								font.glyphFlags = font.fontProgram.glyphFlags;
								font.glyphScale = font.fontProgram.glyphScale;

								// map the encoding
								font.glyphCodes = new int[256];
								FontProgram prog = (FontProgram)font.fontFile;
								boolean hasDifferences = ((Type3Font)font).hasDifferencesFlag();

								for (ia = 0; ia < 256; ++ia)
								{
									String gname = differences[ia];
									if (gname != null)
									{
										font.glyphCodes[ia] = prog.getGlyphIdByName(gname);
										if (font.glyphCodes[ia] == 0)
										{
											if (gname.equals("mu"))
												font.glyphCodes[ia] = prog.getGlyphIdByName("mu1");
											else if (gname.equals("Omega"))
												font.glyphCodes[ia] = prog.getGlyphIdByName("Ohm");
											else if (gname.equals(".notdef"))
												// if notdef glyph is set for this character
												// assign this glyph explicitly
												font.glyphCodes[ia] = 0;
											else if (hasDifferences)
												// if this is extended encoding and the
												// glyph name is not found then signal failure
												ok = false;
										}
									}
								}
								// now we have fully imilpemented font...
								if (ok)
									font.setFontIndex(2);
								else
								{
									// ... or we know nothing about the font
									font.setFontIndex(4);
									font.glyphCodes = null;
									font.fontProgram = null;
								}
							}
						}


						if (font.fontType == 5)
						{
							font.fontIndex = 3;
							// the glyph scale is the height of the font bounding box
							font.glyphScale = (font.fontBBox[3] - font.fontBBox[1]);
							if (font.glyphScale <= 0)
							{
								if (font.fontMatrix[3] > 0.0f)
									font.glyphScale = 1.0f / font.fontMatrix[3];
								else
									font.glyphScale = 1.0f;
							}
						}

						// cache the font under its reference number
						xref.cacheObject(ref.getNum(), font);
					}
				}
				else
				{
					PdfLog.log(-1, "font resource is not a dictionary");
				}
			}
			
			if (font != null)
			{
				fonts.put(key, font);
			}
			
			++nproc;
			if (r != null)
			{
				if (r.isCancelled())
				{
					break;
				}
				int p = progress0 + (progress1 - progress0) * nproc / nres;
				if (p != progress)
				{
					r.reportProgress(6, p);
					progress = p;
				}
			}
		}
	}


	/**
	 * Returns the PDFFont with the given resource key or
	 * null if no such resource is found.
	 * @param key the resource key
	 * @return the correspondig font, or null
	 */
	final PDFFont getFont(String key)
	{
		return fonts.get(key);
	}


	/**
	 * Automaps all characters from a differences array representing
	 * a PDF encoding to the paths and widths in the embedded font
	 * program. The matching is done by name. Characters with no names
	 * are ignored.
	 * @param differences the differrences arary
	 * @param fpNames the font program glyph names
	 * @param glyphCodes the glyph code to glyph path mapping array
	 */
	private static void mapEncoding(String differences[], String fpNames[], int glyphCodes[])
	{
		// The differences array has mappings from diferent chars to
		// names, the fpNames array has glyph names. So, we want to
		// check each name in differences vector; it is a valid value,
		// we look it up in fpNames. If found, we add the glyph index

		int i, ch;
		int nglyphs = fpNames.length;
		Hashtable<String, Integer> fontProgramByName = new Hashtable<String, Integer>();

		// First, map all names from fpName for later referencing
		for (ch = 0; ch < nglyphs; ++ch)
		{
			String gname = fpNames[ch];
			if (gname != null)
				fontProgramByName.put(gname, ch);
		}

		int idxNotDef = 0;
		Integer notDef = (Integer)fontProgramByName.get(".notdef");
		if (notDef != null)
			idxNotDef = notDef.intValue();

		for (ch = 0; ch < 256; ++ch)
		{
			String gname = differences[ch];
			if (gname != null)
			{
				Integer idxGlyph = (Integer)fontProgramByName.get(gname);
				if (idxGlyph != null)
					glyphCodes[ch] = idxGlyph.intValue();
				else
					glyphCodes[ch] = idxNotDef;
			}
		}
	}
}
