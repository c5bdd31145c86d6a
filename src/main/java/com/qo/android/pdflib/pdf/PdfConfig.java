/*
 * Builds one shared configuration for the PDF code. The constructor first fills lookup tables from
 * built-in tables (char names, Unicode names, six standard fonts) and sets every default. It then
 * optionally reads a line-based config file; readConfig splits each line into tokens and hands it
 * to a small parse helper that either overrides a default or adds an entry, and an include line
 * recurses into another file. Once built, synchronized lookups serve the rest of the program: char
 * codes, Unicode values, font file search, and CID collections, CMaps and font encodings that are
 * loaded on demand into small caches.
 */
package com.qo.android.pdflib.pdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds two kinds of state: settings fixed when the config file is parsed, and caches that later
 * lookups fill. All public and package lookups are synchronized on the instance, so those caches
 * are changed under one lock.
 */
public final class PdfConfig
{

	/**
	 * Stays null until create is called. Each call to create replaces it with a new object, so
	 * caches filled by an earlier instance are not carried over.
	 */
	public static PdfConfig instance = null;
	
	/**
	 * A null file name gives an instance with built-in tables and defaults only.
	 */
	static void create(String dataFileName) {
	    instance = new PdfConfig(dataFileName);
	}

	// char name -> code in the built-in 256-entry name table
	private IntegerMap glyphNames;
	// char name -> Unicode value
	private IntegerMap unicodeNames;

	// collection name -> file name
	private Hashtable<String, String> cidToUnicode;
	// font name part -> mapping file name
	private Hashtable<String, String> unicodeToUnicode;
	// name -> font
	private Hashtable<String, BaseFont> standardFonts;
	// name -> file name
	private Hashtable<String, String> unicodeMap;
	// collection -> directories
	private Hashtable<String, Vector<String>> cMapDirs;
	// ToUnicode CMap directories
	private Vector<String> toUnicodeDirs;

	/**
	 * Holds the paper size set by psPaperSize, or -1 in both fields after "match".
	 */
	private int paperWidth;
	private int paperHeight;
	private boolean psCrop;
	private boolean psExpandSmaller;
	private boolean psShrinkLarger;
	private boolean psCenter;
	private boolean psDuplex;


	// name -> PsFontEntry
	private Hashtable<String, PsFontEntry> psFonts;
	/**
	 * Both lists keep entries in the order the config lines were read, and duplicate lines add
	 * duplicate entries.
	 */
	private Vector<PsFontEntry> psNamedFonts16;
	private Vector<PsFontEntry> psFonts16;
	private boolean psEmbedType1Fonts;
	private boolean psEmbedTrueTypeFonts;
	private boolean psEmbedCIDPostScriptFonts;
	private boolean psEmbedCIDTrueTypeFonts;
	private boolean psPreload;
	private boolean psOPI;
	private boolean psASCIIHex;
	private boolean textPageBreaks;
	private boolean textKeepTinyChars;

	/**
	 * findFontFile searches these directories in the order their fontDir lines appeared.
	 */
	private Vector<String> fontDirs;

	private boolean mapNumericCharNames;
	private boolean mapUnknownCharNames;

	private boolean printCommands;
	private boolean errQuiet;

	private CMapCache cidCollections;
	private CMapCache cMapCache;

	private FontCache fontCache;

	/**
	 * The built-in tables and defaults are set up before the config file is read, so any config
	 * line overrides or extends them.
	 */
	private PdfConfig(String dataFileName)
	{
		glyphNames = new IntegerMap();
		// Names are put from code 255 down to 0, so a name listed under several codes has its
		// lowest code put last.
		for (int i = 255; i >= 0; --i)
		{
			// Codes with no name in the table get no entry, so glyphCode cannot return them.
			if (CharNameTable.names[i] != null)
			{
				glyphNames.put(CharNameTable.names[i], i);
			}
		}
		unicodeNames = new IntegerMap();

		cidToUnicode = new Hashtable<String, String>();
		unicodeToUnicode = new Hashtable<String, String>();
		standardFonts = new Hashtable<String, BaseFont>();
		unicodeMap = new Hashtable<String, String>();

		cMapDirs = new Hashtable<String, Vector<String>>();
		toUnicodeDirs = new Vector<String>();
		// PS file
		paperWidth = 612;
		// This default equals the "letter" case of setPaperSize; a psPaperSize line can replace
		// it.
		paperHeight = 792;
		int x1 = paperWidth;
		int y1 = paperHeight;
		// These flags keep their defaults unless a config line sets them to yes or no through
		// parseBooleanCommand.
		psCrop = true;
		psExpandSmaller = false;
		psShrinkLarger = true;
		psCenter = true;
		psDuplex = false;
		psFonts = new Hashtable<String, PsFontEntry>();
		psNamedFonts16 = new Vector<PsFontEntry>();
		psFonts16 = new Vector<PsFontEntry>();
		psEmbedType1Fonts = true;
		psEmbedTrueTypeFonts = true;
		psEmbedCIDPostScriptFonts = true;
		psEmbedCIDTrueTypeFonts = true;
		psPreload = false;
		psOPI = false;
		psASCIIHex = false;
		// text file
		textPageBreaks = true;
		textKeepTinyChars = false;

		// Starts empty, so findFontFile returns null until at least one fontDir line has been
		// read.
		fontDirs = new Vector<String>();

		mapNumericCharNames = true;
		mapUnknownCharNames = false;

		printCommands = false;
		// Error messages are suppressed by default; an "errQuiet no" line changes this.
		errQuiet = true;

		cidCollections = new CMapCache(4);
		cMapCache = new CMapCache(4);

		new MapTableCache();
		// findFont treats this cache as four slots ordered from most to least recently used.
		fontCache = new FontCache();

		// The built-in Unicode names go in before the config file is read, so any nameToUnicode
		// file loaded later is applied on top of them.
		for (int i = 0; i < UnicodeNameTable.entries.length; ++i)
		{
			unicodeNames.put(UnicodeNameTable.entries[i].name, UnicodeNameTable.entries[i].unicode);
		}

		// Each font is keyed by its own getName result. Hashtable.put replaces any earlier font
		// stored under an equal name.
		BaseFont t = new StandardEncodingFont("Latin1", false, BuiltinMapTables.latin1);
		standardFonts.put(t.getName(), t);
		t = new StandardEncodingFont("ASCII7", false, BuiltinMapTables.ascii7);
		standardFonts.put(t.getName(), t);
		t = new StandardEncodingFont("Symbol", false, BuiltinMapTables.symbol);
		standardFonts.put(t.getName(), t);
		t = new StandardEncodingFont("ZapfDingbats", false, BuiltinMapTables.zapfDingbats);
		standardFonts.put(t.getName(), t);
		t = new SymbolFont();
		standardFonts.put(t.getName(), t);
		t = new ZapfDingbatsFont();
		standardFonts.put(t.getName(), t);

		// Only the top-level file is read here. If it is missing, that is silently ignored,
		// whereas a missing included file is logged in readConfig.
		if (dataFileName != null)
		{
			try
			{
				RandomAccessFile f = new RandomAccessFile(dataFileName, "r");
				readConfig(dataFileName, f);
				f.close();

			}
			catch (FileNotFoundException e)
			{
				// a missing config file is ignored
			}
			catch (IOException e)
			{

			}
		}

	}

	/**
	 * Reads one config file a line at a time and applies each command at once, so later lines
	 * override earlier ones. A bad line is logged with file name and line number, and reading
	 * continues with the next line.
	 */
	private void readConfig(String fileName, RandomAccessFile dataFile)
	{
		String line;
		Vector<String> tokens;
		String cmd, arg1, arg2;
		int start, pos;
		int lineNum = 1;
		try
		{
			// RandomAccessFile.readLine turns each byte into one char without charset decoding, so
			// non-ASCII bytes in paths or names arrive as single Latin-1 chars.
			while ((line = dataFile.readLine()) != null)
			{
				// break up the line into tokens
				tokens = new Vector<String>();
				// Example: the line fontDir "/a b" becomes two tokens. The first scan stops at the
				// space and gives fontDir. The second token starts at a quote, so the scan runs to
				// the matching quote and gives /a b with both quote marks dropped.
				for (pos = 0; pos < line.length(); )
				{
					// skip leading whitespace
					for (start = pos; start < line.length() && PDFTokenizer.isWhitespace(line.charAt(start)); ++start)
					{
						continue;
					}
					// If only whitespace is left, the loop ends without adding an empty token.
					if (start == line.length())
					{
						break;
					}
					// get one token
					if (line.charAt(start) == '"' || line.charAt(start) == '\'')
					{
						// scan for matching quote mark
						for (pos = start + 1;
							pos < line.length() && line.charAt(pos) != line.charAt(start);
							++pos)
						{
							continue;
						}
						// Skips the opening quote; pos stops on the closing quote, so neither
						// quote mark ends up in the token. With no closing quote the token runs to
						// the end of the line.
						++start;
					}
					else
					{
						// scan for whitespace
						for (pos = start + 1;
							pos < line.length() && !PDFTokenizer.isWhitespace(line.charAt(pos));
							++pos)
						{
							continue;
						}
					}
					tokens.add(line.substring(start, pos));
					// Steps over the delimiter that ended the token, either a whitespace char or
					// the closing quote. For input "a"b this gives two tokens, a and b.
					if (pos < line.length())
					{
						++pos;
					}
				}
				// Blank lines and lines whose first token starts with # are skipped. A # in a
				// later token is kept as ordinary text.
				if (tokens.size() > 0 && !tokens.elementAt(0).startsWith("#"))
				{
					// parse the command
					cmd = tokens.elementAt(0);

					// The included file is read with its own line counter starting at 1, so its
					// error messages name that file. Its settings are applied at this point in the
					// outer file.
					if (cmd.equals("include"))
					{
						if (tokens.size() == 2)
						{
							arg1 = tokens.elementAt(1);
							try
							{
								RandomAccessFile f2 = new RandomAccessFile(arg1, "r");
								readConfig(arg1, f2);
								f2.close();
							}
							catch (FileNotFoundException e)
							{
								PdfLog.error(-1, "Couldn't find included config file: '" + arg1 + "' (" + fileName + ":" + lineNum + ")");
							}
							catch (IOException e)
							{
								PdfLog.error(-1, e.getMessage());
							}
						}
						else
						{
							PdfLog.error(-1, "Bad 'include' config file command (" + fileName + ":" + lineNum + ")");
						}

					}
					else if (cmd.equals("nameToUnicode"))
					{
						parseNameToUnicode(tokens, fileName, lineNum);
					}
					else if (cmd.equals("cidToUnicode"))
					{
						// Needs exactly three tokens. A later line for the same collection name
						// replaces the earlier file name.
						if (tokens.size() != 3)
						{
							PdfLog.error(-1, "Bad 'cidToUnicode' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							arg2 = tokens.elementAt(2);
							cidToUnicode.put(arg1, arg2);
						}

					}
					else if (cmd.equals("unicodeToUnicode"))
					{
						if (tokens.size() != 3)
						{
							PdfLog.error(-1, "Bad 'unicodeToUnicode' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							arg2 = tokens.elementAt(2);
							unicodeToUnicode.put(arg1, arg2);
						}

					}
					else if (cmd.equals("unicodeMap"))
					{
						if (tokens.size() != 3)
						{
							PdfLog.error(-1, "Bad 'unicodeMap' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							arg2 = tokens.elementAt(2);
							unicodeMap.put(arg1, arg2);
						}

					}
					else if (cmd.equals("cMapDir"))
					{
						// Unlike the single-value maps, this keeps every directory given for a
						// collection, in file order, under that collection's name.
						if (tokens.size() != 3)
						{
							PdfLog.error(-1, "Bad 'cMapDir' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							arg2 = tokens.elementAt(2);
							Vector<String> vec = cMapDirs.get(arg1);
							if (vec == null)
							{
								vec = new Vector<String>();
								cMapDirs.put(arg1, vec);
							}
							vec.add(arg2);
						}

					}
					else if (cmd.equals("toUnicodeDir"))
					{
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'toUnicodeDir' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							toUnicodeDirs.add(tokens.elementAt(1));
						}

					}
					else if (cmd.equals("psFile"))
					{
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'psFile' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							tokens.elementAt(1);
						}

					}
					else if (cmd.equals("psFont"))
					{
						if (tokens.size() != 3)
						{
							PdfLog.error(-1, "Bad 'psFont' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							// The entry is keyed by its psName field, so a later psFont line with
							// the same key replaces the earlier entry.
							PsFontEntry f = new PsFontEntry(tokens.elementAt(1), 0, tokens.elementAt(2), null);
							psFonts.put(f.psName, f);
						}

					}
					else if (cmd.equals("psNamedFont16"))
					{
						// Both 16-bit font lists take the same five-token form and are checked by
						// parseFontEntry.
						parseFontEntry("psNamedFont16", psNamedFonts16, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psFont16"))
					{
						parseFontEntry("psFont16", psFonts16, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psPaperSize"))
					{
						parsePaperSize(tokens, fileName, lineNum);

					}
					else if (cmd.equals("psImageableArea"))
					{
						parseImageableArea(tokens, fileName, lineNum);

					}
					else if (cmd.equals("psCrop"))
					{
						// The current value is passed in and returned unchanged when the line is
						// bad, so an invalid line keeps the previous setting.
						psCrop = parseBooleanCommand("psCrop", psCrop, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psExpandSmaller"))
					{
						psExpandSmaller = parseBooleanCommand("psExpandSmaller",
							psExpandSmaller,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psShrinkLarger"))
					{
						psShrinkLarger = parseBooleanCommand("psShrinkLarger",
							psShrinkLarger,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psCenter"))
					{
						psCenter = parseBooleanCommand("psCenter", psCenter, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psDuplex"))
					{
						psDuplex = parseBooleanCommand("psDuplex", psDuplex, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psLevel"))
					{
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'psLevel' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							// The comparison is case-sensitive, and any string other than the
							// listed ones is logged as a bad command.
							if (!arg1.equals("level1")
								&& !arg1.equals("level1sep")
								&& !arg1.equals("level2")
								&& !arg1.equals("level2sep")
								&& !arg1.equals("level3")
								&& !arg1.equals("level3Sep"))
							{
								PdfLog.error(-1, "Bad 'psLevel' config file command (" + fileName + ":" + lineNum + ")");
							}
						}

					}
					else if (cmd.equals("psEmbedType1Fonts"))
					{
						psEmbedType1Fonts = parseBooleanCommand("psEmbedType1",
							psEmbedType1Fonts,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psEmbedTrueTypeFonts"))
					{
						psEmbedTrueTypeFonts = parseBooleanCommand("psEmbedTrueType",
							psEmbedTrueTypeFonts,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psEmbedCIDPostScriptFonts"))
					{
						psEmbedCIDPostScriptFonts = parseBooleanCommand("psEmbedCIDPostScript",
							psEmbedCIDPostScriptFonts,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psEmbedCIDTrueTypeFonts"))
					{
						psEmbedCIDTrueTypeFonts = parseBooleanCommand("psEmbedCIDTrueType",
							psEmbedCIDTrueTypeFonts,
							tokens,
							fileName,
							lineNum);

					}
					else if (cmd.equals("psPreload"))
					{
						psPreload = parseBooleanCommand("psPreload", psPreload, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psOPI"))
					{
						psOPI = parseBooleanCommand("psOPI", psOPI, tokens, fileName, lineNum);

					}
					else if (cmd.equals("psASCIIHex"))
					{
						psASCIIHex = parseBooleanCommand("psASCIIHex", psASCIIHex, tokens, fileName, lineNum);

					}
					else if (cmd.equals("textEncoding"))
					{
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'textEncoding' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							tokens.elementAt(1);
						}

					}
					else if (cmd.equals("textEOL"))
					{
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'textEOL' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							arg1 = tokens.elementAt(1);
							// Only the exact lowercase words unix, dos and mac are accepted.
							if (!arg1.equals("unix")
								&& !arg1.equals("dos")
								&& !arg1.equals("mac"))
							{
								PdfLog.error(-1, "Bad 'textEOL' config file command (" + fileName + ":" + lineNum + ")");
							}
						}

					}
					else if (cmd.equals("textPageBreaks"))
					{
						textPageBreaks =
							parseBooleanCommand("textPageBreaks", textPageBreaks, tokens, fileName, lineNum);

					}
					else if (cmd.equals("textKeepTinyChars"))
					{
						textKeepTinyChars =
							parseBooleanCommand("textKeepTinyChars",
								textKeepTinyChars,
								tokens,
								fileName,
								lineNum);

					}
					else if (cmd.equals("fontDir"))
					{
						// Each fontDir line appends one directory; the directories are searched in
						// this order later.
						if (tokens.size() != 2)
						{
							PdfLog.error(-1, "Bad 'fontDir' config file command (" + fileName + ":" + lineNum + ")");
						}
						else
						{
							fontDirs.add(tokens.elementAt(1));
						}

					}
					else if (cmd.equals("mapNumericCharNames"))
					{
						mapNumericCharNames =
							parseBooleanCommand("mapNumericCharNames",
								mapNumericCharNames,
								tokens,
								fileName,
								lineNum);

					}
					else if (cmd.equals("mapUnknownCharNames"))
					{
						mapUnknownCharNames =
							parseBooleanCommand("mapUnknownCharNames",
								mapUnknownCharNames,
								tokens,
								fileName,
								lineNum);

					}
					else if (cmd.equals("printCommands"))
					{
						printCommands = parseBooleanCommand("printCommands", printCommands, tokens, fileName, lineNum);

					}
					else if (cmd.equals("errQuiet"))
					{
						errQuiet = parseBooleanCommand("errQuiet", errQuiet, tokens, fileName, lineNum);
					}
					else if (cmd.equals("fontpath") || cmd.equals("fontmap"))
					{
						PdfLog.error(-1, "Unknown config file command");
					}
					else
					{
						// An unknown command is logged and skipped, and parsing goes on with the
						// next line.
						PdfLog.error(-1, "Unknown config file command '" + cmd + "' (" + fileName + ":" + lineNum + ")");
					}
				}
				// The counter goes up for every line read, including blank and comment lines, so
				// the numbers in messages match the lines in the file.
				++lineNum;
			}
		}
		catch (IOException e)
		{
			// An I/O error stops reading this file. Commands from earlier lines are already
			// applied and stay in effect.
			PdfLog.error(-1, e.getMessage());
		}
	}

	/**
	 * Reads a file with one mapping per line: a hex value, then a name. For example, "0041 A"
	 * parses 0041 in base 16 to 65 and maps A to 65. Tokens after the second are ignored. Lines
	 * with fewer than two tokens, blank lines included, are logged as bad.
	 */
	private void parseNameToUnicode(Vector<String> tokens, String fileName, int lineNum)
	{
		String tok1, tok2;
		String fileNameA;
		RandomAccessFile f;
		String line;
		StringTokenizer tok;
		int u;
		int line2 = 1;

		if (tokens.size() != 2)
		{
			PdfLog.error(-1, "Bad 'nameToUnicode' config file command (" + fileName + ":" + lineNum + ")");
			return;
		}
		fileNameA = tokens.elementAt(1);
		try
		{
			f = new RandomAccessFile(fileNameA, "r");
		}
		catch (FileNotFoundException e)
		{
			PdfLog.error(-1, "Couldn't open 'nameToUnicode' file '" + fileNameA + "'");
			return;
		}
		try
		{
			while ((line = f.readLine()) != null)
			{
				tok = new StringTokenizer(line, " \t\r\n");
				if (tok.countTokens() >= 2)
				{
					tok1 = tok.nextToken();
					tok2 = tok.nextToken();
					try
					{
						// A value that is not valid hex only logs this line; the rest of the file
						// is still read.
						u = Integer.parseInt(tok1, 16);
						unicodeNames.put(tok2, u);
					}
					catch (NumberFormatException e)
					{
						PdfLog.error(-1, "Bad line in 'nameToUnicode' file (" + fileNameA + ":" + line2 + ")");
					}
				}
				else
				{
					PdfLog.error(-1, "Bad line in 'nameToUnicode' file (" + fileNameA + ":" + line2 + ")");
				}

				++line2;
			}
			f.close();
		}
		catch (IOException e)
		{
			PdfLog.error(-1, e.getMessage());
		}
	}

	/**
	 * Accepts either one size name, handled by setPaperSize, or explicit width and height. For
	 * example, "psPaperSize 600 800" sets width 600 and height 800.
	 */
	private void parsePaperSize(Vector<String> tokens, String fileName, int lineNum)
	{
		if (tokens.size() == 2)
		{
			if (!setPaperSize(tokens.elementAt(1)))
			{
				PdfLog.error(-1, "Bad 'psPaperSize' config file command (" + fileName + ":" + lineNum + ")");
			}
		}
		else if (tokens.size() == 3)
		{
			try
			{
				// The width is parsed into a local first, so a bad height leaves both fields as
				// they were.
				int w = Integer.parseInt(tokens.get(1));
				paperHeight = Integer.parseInt(tokens.get(2));
				paperWidth = w;
			}
			catch (NumberFormatException e)
			{
				PdfLog.error(-1, "Bad 'psPaperSize' config file command (" + fileName + ":" + lineNum + ")");
			}
		}
		else
		{
			PdfLog.error(-1, "Bad 'psPaperSize' config file command (" + fileName + ":" + lineNum + ")");
		}
	}

	private void parseImageableArea(Vector<String> tokens, String fileName, int lineNum)
	{
		if (tokens.size() != 5)
		{
			PdfLog.error(-1, "Bad 'psImageableArea' config file command (" + fileName + ":" + lineNum + ")");
		}
		else
		{
			try
			{
				// the values are only validated, not stored
				Integer.parseInt(tokens.elementAt(1));
				Integer.parseInt(tokens.elementAt(2));
				Integer.parseInt(tokens.elementAt(3));
				Integer.parseInt(tokens.elementAt(4));
			}
			catch (NumberFormatException e)
			{
				PdfLog.error(-1, "Bad 'psImageableArea' config file command (" + fileName + ":" + lineNum + ")");
			}
		}
	}

	/**
	 * Needs five tokens, and the third must be H or V, which becomes 0 or 1 in the entry. For
	 * example, "psFont16 n V a b" adds an entry built from n, 1, a and b. Any other third token
	 * logs an error and adds nothing.
	 */
	private static void parseFontEntry(String cmdName,
		Vector<PsFontEntry> fontList,
		Vector<String> tokens,
		String fileName,
		int lineNum)
	{
		int pos;
		if (tokens.size() != 5)
		{
			PdfLog.error(-1, "Bad '" + cmdName + "' config file command (" + fileName + ":" + lineNum + ")");
		}
		else
		{
			String cmap = tokens.elementAt(2);
			if (cmap.equals("H"))
			{
				pos = 0;
			}
			else if (cmap.equals("V"))
			{
				pos = 1;
			}
			else
			{
				PdfLog.error(-1, "Bad '" + cmdName + "' config file command (" + fileName + ":" + lineNum + ")");
				return;
			}
			fontList.add(new PsFontEntry(tokens.elementAt(1), pos, tokens.elementAt(3), tokens.elementAt(4)));
		}
	}

	/**
	 * Accepts only the exact words yes and no, so "Yes" is logged as bad. On any error the value
	 * passed in comes back unchanged.
	 */
	private static boolean parseBooleanCommand(String cmdName, boolean val, Vector<String> tokens, String fileName, int lineNum)
	{
		if (tokens.size() != 2)
		{
			PdfLog.error(-1, "Bad '" + cmdName + "' config file command (" + fileName + ":" + lineNum + ")");
		}
		else
		{
			String tok2 = tokens.elementAt(1);

			if (tok2.equals("yes"))
			{
				val = true;
			}
			else if (tok2.equals("no"))
			{
				val = false;
			}
			else
			{
				PdfLog.error(-1, "Bad '" + cmdName + "' config file command (" + fileName + ":" + lineNum + ")");
			}
		}
		return val;
	}

	// Looks up a char code in the built-in 256-entry name table.
	final synchronized int glyphCode(String name)
	{
		// Only the built-in names table fills this map; no config command adds to it.
		return glyphNames.get(name);
	}

	// Looks up the Unicode value of a char name.
	public final synchronized int unicodeOf(String tok2)
	{
		// Answers from the built-in Unicode names plus any nameToUnicode files that were read.
		return unicodeNames.get(tok2);
	}

	// Searches the font directories for <dir>/fontName + exts[i]. Returns
	// the first path that can be opened, or null if none exists.
	final synchronized String findFontFile(String fontName, String[] exts)
	{
		String f2;
		RandomAccessFile dataFileF;
		String path = null;

		// Directories form the outer loop and extensions the inner one. With directories d1, d2
		// and extensions .a, .b, the order tried is d1/name.a, d1/name.b, d2/name.a, d2/name.b.
		for (int i = 0; i < fontDirs.size(); i++)
		{
			String dir = fontDirs.elementAt(i);
			for (int j = 0; j < exts.length; j++)
			{
				f2 = new File(dir, fontName + exts[j]).getPath();
				try
				{
					// Opening the file read-only is the existence test. A file that exists but
					// cannot be opened for reading throws FileNotFoundException and is skipped
					// like a missing one.
					dataFileF = new RandomAccessFile(f2, "r");
					try
					{
						dataFileF.close();
					}
					catch (IOException ioEX)
					{
						// ignore
					}
					// The path is returned even if closing the test handle failed.
					path = f2;
					return path;
				}
				catch (FileNotFoundException e)
				{

				}
			}
		}
		return path;
	}

	// Return true if numeric character names (e.g. 'g23') should be mapped.
	final synchronized boolean isMapNumericCharNames()
	{
		return mapNumericCharNames;
	}

	// Return true if unknown character names should be mapped.
	final synchronized boolean isMapUnknownCharNames()
	{
		return mapUnknownCharNames;
	}

	// Return true if error messages should be suppressed.
	final synchronized boolean isErrQuiet()
	{
		return errQuiet;
	}

	// Add a CID collection to the cache.
	final synchronized void addCidCollection(CMap collection)
	{
		cidCollections.put(collection);
	}

	// Get a CID collection from the cache. If it is not cached, the
	// built-in Adobe-CNS1, Adobe-GB1, Adobe-Japan1 and Adobe-Korea1
	// collections are loaded and cached.
	final synchronized CMap loadCidCollection(String cidCollection,
		PDFRef desiredRef)
	{


		CMap collection;

		// A null name skips the built-in loading and returns whatever find gave.
		if (((collection = cidCollections.find(cidCollection, desiredRef)) == null)
			&& cidCollection != null)
		{
			if ((collection = cidCollections.find(cidCollection, desiredRef)) == null)
			{
				// check for a built-in collection
				if (cidCollection.equals("Adobe-CNS1"))
				{
					// Only these four names are loaded from CMapRegistry; any other name not
					// already cached returns null. A null result from the registry is not cached,
					// so the next call tries the registry again.
					collection = CMapRegistry.getCMap(cidCollection);
					if (collection != null)
					{
						cidCollections.put(collection);
					}
				}
				else if (cidCollection.equals("Adobe-GB1"))
				{
					collection = CMapRegistry.getCMap(cidCollection);
					if (collection != null)
					{
						cidCollections.put(collection);
					}
				}
				else if (cidCollection.equals("Adobe-Japan1"))
				{
					collection = CMapRegistry.getCMap(cidCollection);
					if (collection != null)
					{
						cidCollections.put(collection);
					}
				}
				else if (cidCollection.equals("Adobe-Korea1"))
				{
					collection = CMapRegistry.getCMap(cidCollection);
					if (collection != null)
					{
						cidCollections.put(collection);
					}
				}

			}
		}
		return collection;
	}

	// Look up a CMap for the first 'unicodeToUnicode' key that occurs in
	// the given name, loading and caching it if needed. Returns null if
	// none is found.
	final synchronized CMap findCMap(String name)
	{
		// Returns the mapping for the first key found inside the font name. For example, a key Foo
		// matches the name XYZ+FooBold. Hashtable key order is unspecified, so when several keys
		// occur in one name, which one is used is not fixed.
		Enumeration<String> e = unicodeToUnicode.keys();
		String key2 = null;
		
		while (e.hasMoreElements()) 
		{
			String key = e.nextElement();
			if (name.indexOf(key) >= 0 )
			{
				key2 = unicodeToUnicode.get(key);
				break;
			}
		}
		CMap cMap = null;
		if (key2 != null)
		{
			// The cache is keyed by the mapping file name, so different font names that map to the
			// same file share one CMap.
			cMap = cMapCache.find(key2, null);
			if (null == cMap)
			{
				// Only a successful load is cached, so a file that failed to load is tried again
				// on the next call.
				cMap = CMap.fromFile(key2);
				if (cMap != null)
				{
					cMapCache.put(cMap);
				}
			}
		}
		return cMap;
	}

	// Find a font file for the specified font name and encoding, using a
	// four-entry most-recently-used cache.
	final synchronized CMapEncoding findFont(String fontName, String encoding)
	{

		CMapEncoding font;
		CMapEncoding font2;

		// Slots can be null, which the code checks for. A hit in slot 0 changes no order.
		if (fontCache.entries[0] != null &&
			fontCache.entries[0].matches(fontName, encoding))
		{
			font2 = fontCache.entries[0];
		}
		else
		{
			int i;
			for (i = 1; i < 4; ++i)
			{
				if (fontCache.entries[i] != null &&
					fontCache.entries[i].matches(fontName, encoding))
				{
					break;
				}
			}
			// A hit in slot i shifts slots 0 to i-1 down by one and puts the hit in front. For
			// example, [A,B,C,D] with a hit on C becomes [C,A,B,D].
			if (i < 4)
			{
				font2 = fontCache.entries[i];
				for (; i > 0; --i)
				{
					fontCache.entries[i] = fontCache.entries[i - 1];
				}
				fontCache.entries[0] = font2;
			}
			else if ((font = CMapEncoding.load(fontName, encoding)) != null)
			{
				// On a load that succeeds, every entry moves down one slot, the entry in slot 3 is
				// dropped, and the new font goes in front. For example, [A,B,C,D] plus E becomes
				// [E,A,B,C].
				for (i = 3; i > 0; --i)
				{
					fontCache.entries[i] = fontCache.entries[i - 1];
				}
				fontCache.entries[0] = font;
				font2 = font;
			}
			else
			{
				// A failed load is not cached, so the next call for the same name tries
				// CMapEncoding.load again.
				font2 = null;
			}
		}
		return font2;
	}

	// Set the default paper size for the PostScript backend.
	private synchronized boolean setPaperSize(String size)
	{
		// Names are matched case-sensitively, so "a4" is rejected. An unknown name returns false
		// and leaves both fields unchanged. "match" stores -1 in both fields.
		if (size.equals("match"))
		{
			paperHeight = -1;
			paperWidth = -1;
		}
		else if (size.equals("letter"))
		{
			paperWidth = 612;
			paperHeight = 792;
		}
		else if (size.equals("legal"))
		{
			paperWidth = 612;
			paperHeight = 1008;
		}
		else if (size.equals("A4"))
		{
			paperWidth = 595;
			paperHeight = 842;
		}
		else if (size.equals("A3"))
		{
			paperWidth = 842;
			paperHeight = 1190;
		}
		else
		{
			return false;
		}
		return true;
	}
}
