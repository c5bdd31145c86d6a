package org.apache.poi.xwpf.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.action.Action;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.SpacingProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Read plain text presented as InputStreamReader.<br>
 * NEL or U+0085 must be treated the same as <CR> LF and <CR> LF must be treated
 * as a single newline (one newline) so formatting applications don't insert
 * empty lines).
 * 
 */
public final class PlainTextImporter extends Action<org.apache.poi.xwpf.interfaces.a> {

	private XParagraph currentParagraph;
	private int lineCount = 0;
	private int paragraphCount;
	private final InputStreamReader input;
	private final long length;
	private final int charsPerLine;

	/**
	 * PlainTextReader Constructor
	 * 
	 * @param input
	 *            InputStream
	 * @param fileLength
	 *            the length of the file
	 */
	public PlainTextImporter(InputStreamReader input, long fileLength) {
		this.input = input;
		this.length = fileLength;
		// determine final length
		boolean unicode16 = input.getEncoding().contains("16");
		// This is a rough estimate: the file length, divided by 4 when the encoding name contains
		// "16", then divided by 80. For example, 8000 bytes gives 100, or 25 for such an encoding.
		charsPerLine = (int) ((unicode16 ? fileLength >>> 2 : fileLength) / 80);
	}

	/** {@inheritDoc} */
	@Override
	public final void run(org.apache.poi.xwpf.interfaces.a xwpfSource)
			throws IOException {

		// The container must be a WordDocument; any other NumberingContainer throws
		// ClassCastException here.
		org.apache.poi.xwpf.usermodel.e wordDocument = (org.apache.poi.xwpf.usermodel.e) xwpfSource;
		org.apache.poi.xwpf.model.e styleSheet = wordDocument.getStyleSheet();

		XCharacterProperties defaultRunProps = new XCharacterProperties();
		defaultRunProps.setFontName("Calibri");
		defaultRunProps.setFontNameOther("Calibri");
		defaultRunProps.setFontNameBi("Calibri");
		DefaultStyle defaultRun = new DefaultStyle();
		defaultRun.a(defaultRunProps);
		// Calibri in all three font slots becomes the document-wide default run style.
		styleSheet.a(defaultRun);

		Style defaultParagraphStyle = new Style();
		defaultParagraphStyle.setType(Style.paragraphType);
		defaultParagraphStyle.z("Normal");
		defaultParagraphStyle.k("Normal");
		defaultParagraphStyle.setDefault(true);
		defaultParagraphStyle.y((String) null);
		defaultParagraphStyle.setNext("Normal");
		defaultParagraphStyle.w(Boolean.valueOf(true));

		XParagraphProperties defaultParaProps = new XParagraphProperties();
		IndentationProperties defaultIndentationProperties = new IndentationProperties();
		defaultIndentationProperties.setLeft(0);
		defaultParaProps.setIndentation(defaultIndentationProperties);
		defaultParaProps.k("Normal");
		SpacingProperties defaultSpacingProperties = new SpacingProperties();
		defaultSpacingProperties.setLine(240);
		defaultParaProps.setSpacingProperties(defaultSpacingProperties);
		defaultParaProps.s("left");
		defaultParagraphStyle.a(defaultParaProps);

		XCharacterProperties defaultStyleRunProps = new XCharacterProperties();
		defaultStyleRunProps.k("DefaultParagraphFont");
		defaultStyleRunProps.setFontSize(22);
		defaultStyleRunProps.setFontSizeBi(22);
		defaultParagraphStyle.a(defaultStyleRunProps);

		// The run properties of Normal point at the style id DefaultParagraphFont, which is added
		// just below, so both ids must stay in step.
		styleSheet.a(defaultParagraphStyle);

		Style defaultCharStyle = new Style();
		defaultCharStyle.setType(Style.characterType);
		defaultCharStyle.z("Default Paragraph Font");
		defaultCharStyle.k("DefaultParagraphFont");
		defaultCharStyle.setDefault(true);
		defaultCharStyle.y((String) null);
		defaultCharStyle.setNext("DefaultParagraphFont");
		defaultCharStyle.setSemiHidden(true);
		defaultCharStyle.setUnhideWhenUsed(true);

		XCharacterProperties xCharStyleRunProps = new XCharacterProperties();
		xCharStyleRunProps.k("DefaultParagraphFont");
		xCharStyleRunProps.setFontSize(20);
		defaultCharStyle.a(xCharStyleRunProps);

		styleSheet.a(defaultCharStyle);

		// Suppose the size of the file in bytes can give us
		// some assumptions about file composition (number of paragraths etc.)
		SummaryInformation summaryInformation = new SummaryInformation();
		// The constructor's estimate is stored as the paragraph count; the actual count is only logged.
		summaryInformation.setParagraphs(charsPerLine);
		xwpfSource.setSummaryInformation(summaryInformation);

		// init reading

		currentParagraph = XParagraph.createEmpty(xwpfSource);
		// paragraphCount is reset here but lineCount is not, so a second run keeps adding to
		// lineCount.
		paragraphCount = 0;
		StringBuilder stringBuffer = new StringBuilder(80);

		// A length of zero or less skips reading entirely, and the final flush and finish below
		// still produce paragraphs.
		try {
		if (length > 0) {
			// The buffer size follows the file length but is capped at 32768 chars. length is
			// positive here, so the size is at least 1.
			BufferedReader reader = new BufferedReader(input, (int) Math.min(
					length, 32768));

			// As in TextReader, a CR LF or LF CR pair ends one paragraph, while CR CR or LF LF
			// ends two.
			boolean lastCR = false;
			boolean lastLF = false;
			while (true) {

				int chi = reader.read();
				if (chi < 0) {
					break;
				}

				char ch = (char) chi;
				if (ch == '\r' && lastLF) { // LF CR
					flushLine(stringBuffer, xwpfSource);
					lastLF = false;
					continue;

				} else if (ch == '\n' && lastCR) { // CR LF
					flushLine(stringBuffer, xwpfSource);
					lastCR = false;
					continue;

				} else if (lastCR) { // LF or CR only
					flushLine(stringBuffer, xwpfSource);
					lastCR = false;
				}

				if (lastLF) { // CR or LF only
					flushLine(stringBuffer, xwpfSource);
					lastLF = false;
				}

				if (ch == '\r') {
					lastCR = true;
					continue;
				} else if (ch == '\n') {
					lastLF = true;
					continue;
				}

				else if (ch == 0xb // vertical tab
						|| ch == 0xc // form feed
						|| ch == 0x85 // next line
						|| ch == 0x2028 // line separator
						|| ch == 0x2029) { // paragraph separator
					// These separators flush at once with no pairing, so one that directly follows
					// a CR or LF adds an empty paragraph.
					flushLine(stringBuffer, xwpfSource);
					continue;

				}

				// Tabs are kept as they are here, unlike TextReader, which expands them to spaces.
				stringBuffer.append(ch);
			}
			reader.close();
		}
		} finally {
			input.close();
		}

		// Text after the last break, or an empty string, becomes the last paragraph with a run. A
		// break still pending at end of stream is dropped.
		flushLine(stringBuffer, xwpfSource);

		// finish last paragraph

		// emtpy textes will add FINAL paragraph w/o any runs
		if (currentParagraph.f().size() >= 0) {
			// After the final flushLine this paragraph has no runs, so finishing it gives the
			// document a trailing paragraph without runs.
			ParagraphFinisher.getInstance().run(currentParagraph);
		}

		// Both counters rise together in flushLine, so on a first run the two logged numbers are
		// equal.
		Logger2.info("totally readed " + lineCount + " lines (in "
				+ paragraphCount + " paragraths)");
	}

	private final void flushLine(StringBuilder line,
			org.apache.poi.xwpf.interfaces.a xwpfSource) throws IOException {

		// push line as next run
		currentParagraph.addRun(XCharacterRun.createRun(line.toString()));

		// finish current paragraph
		XParagraph paragraph = null;
		paragraph = currentParagraph;
		// Each flushed line becomes exactly one paragraph holding one run, even when the line is
		// empty.
		ParagraphFinisher.getInstance().run(currentParagraph);

		// and create next
		currentParagraph = XParagraph.createEmpty(xwpfSource);
		paragraphCount++;

		lineCount++;
		// Resetting the length instead of making a new builder lets the capacity grow once and be
		// reused.
		line.setLength(0);
	}
}
