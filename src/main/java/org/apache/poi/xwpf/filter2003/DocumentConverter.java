/*
 * Converts a binary Word document into the document model in a fixed order: fonts, then styles,
 * then page setup, then lists if the source has any, and then the body paragraphs. Paragraph
 * properties and run properties are turned into model objects by two helper converters built over
 * the same source. Paragraphs flagged as in a table are grouped into cells, rows and tables as
 * they are met. A paragraph with mark 7 closes a cell, and one that also has k() equal to 1 closes
 * the row; a non-table paragraph or the end of the text closes the table.
 */
package org.apache.poi.xwpf.filter2003;

import java.io.IOException;
import java.util.List;

import org.apache.poi.hwpf.model.Q;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.text.ParagraphFinisher;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Converts a binary Word document into the document model: its styles, lists and the paragraphs
 * of the main text with their runs.
 */
public final class DocumentConverter {

    /**
     * A style base equal to this value means the style has no parent.
     */
    private static final int NO_STYLE = 4095;

    private final org.apache.poi.hwpf.a source;
    private final CharacterPropertiesConverter characters;
    private final ParagraphPropertiesConverter paragraphs;

    public DocumentConverter(org.apache.poi.hwpf.a source) {
        this.source = source;
        characters = new CharacterPropertiesConverter(source);
        paragraphs = new ParagraphPropertiesConverter(source);
    }

    public void convert(org.apache.poi.xwpf.usermodel.e document) throws IOException {
        convertFonts(document);
        convertStyles(document);
        convertSection(document);
        if (source.getLists() != null) {
            new NumberingConverter(document, source).run(source.getLists());
        }
        // table paragraphs go into the cells of a table, which the end of each row closes
        XTable table = null;
        XTableRow row = null;
        XTableCell cell = null;
        for (Paragraph paragraph : source.m().getParagraphs()) {
            g properties = paragraph.getProperties();
            // A null flag counts as outside a table, so the Integer is checked before it is
            // compared.
            boolean inTable = properties.i() != null && properties.i() == 1;
            if (!inTable && table != null) {
                // A table is finished with onLoaded as soon as the first paragraph after it
                // appears, before that paragraph is converted.
                table.onLoaded();
                table = null;
            }
            if (!inTable) {
                convertParagraph(paragraph, document, document);
                continue;
            }
            if (table == null) {
                table = new XTable(document);
                row = null;
                cell = null;
            }
            if (paragraph.getMark() == 7 && properties.k() != null && properties.k() == 1) {
                if (row != null) {
                    int[] edges = properties.getCellEdges();
                    // Cell widths are the differences between neighbouring edges. For edges {0,
                    // 1440, 4320} and two cells, the widths are 1440 and 2880. The loop stops at
                    // whichever runs out first, the cells or the edge pairs.
                    for (int c = 0; edges != null && c < row.getCells().size() && c + 1 < edges.length; c++) {
                        row.getCells().get(c).setWidthValue(edges[c + 1] - edges[c]);
                        // Grid columns are added only while the table has no rows, so the first
                        // row alone sets the grid.
                        if (table.getRowCount() == 0) {
                            table.addGridColumn(edges[c + 1] - edges[c]);
                        }
                    }
                    // A row that closes before any cell was opened is dropped.
                    table.addRow(row);
                }
                row = null;
                cell = null;
                continue;
            }
            if (row == null) {
                row = new XTableRow();
            }
            if (cell == null) {
                cell = new XTableCell(document);
            }
            convertParagraph(paragraph, cell, document);
            if (paragraph.getMark() == 7) {
                row.addCell(cell);
                cell = null;
            }
        }
        if (table != null) {
            table.onLoaded();
        }
    }

    /** Converts a paragraph with its runs into the container (the document or a table cell). */
    private void convertParagraph(Paragraph paragraph, org.apache.poi.xwpf.interfaces.a container,
            org.apache.poi.xwpf.usermodel.e document) {
        XParagraph target = XParagraph.createEmpty(container);
        target.setProperties(paragraphs.convert(paragraph.getProperties()));
        Integer instance = paragraph.getProperties().j();
        // List properties are attached only when the instance is positive and the source has
        // lists; a missing level becomes 0.
        if (instance != null && instance > 0 && source.getLists() != null) {
            // list instances are numbered from 1 in the model as in the file
            XListProperties list = new XListProperties(document.aC_());
            list.setNumId(instance);
            Byte level = paragraph.getProperties().h();
            list.setLevel(level != null ? level : 0);
            target.setListProperties((org.apache.poi.xwpf.interfaces.IListProperties) list);
        }
        // The field flag is kept across the runs of one paragraph, because a field can span runs.
        // It starts false again for each paragraph.
        boolean inFieldCode = false;
        for (CharacterRun run : paragraph.getRuns()) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < run.text().length(); i++) {
                char ch = run.text().charAt(i);
                // Text from 0x13 up to the next 0x14 or 0x15 is dropped, and so are control
                // characters other than tab. For example, 0x13 " PAGE " 0x14 "5" 0x15 keeps only
                // "5".
                if (ch == 0x13) {
                    inFieldCode = true;
                } else if (ch == 0x14 || ch == 0x15) {
                    inFieldCode = false;
                } else if (!inFieldCode && (ch >= ' ' || ch == '\t')) {
                    text.append(ch);
                }
            }
            // A run left with no text produces no model run.
            if (text.length() > 0) {
                target.addRun(XCharacterRun.createRun(text.toString(), characters.convert(run.getProperties())));
            }
        }
        // the finisher takes a paragraph of the body into the document; while a table is open it
        // leaves the paragraph to its cell
        ParagraphFinisher.getInstance().run(target);
        // Only cell containers are given the paragraph here; the body gets it through the
        // finisher.
        if (container != document) {
            container.addBlock(target);
        }
    }

    /** The document's fonts, added to the model's font table. */
    private void convertFonts(org.apache.poi.xwpf.usermodel.e document) {
        org.apache.poi.xwpf.model.FontTable fonts = document.v();
        // When the document has no font table, one is started from the fonts of the default table.
        if (fonts == null) {
            fonts = new org.apache.poi.xwpf.model.FontTable();
            for (org.apache.poi.xwpf.model.FontInfo font : org.apache.poi.xwpf.model.FontTable.getDefault().c()) {
                fonts.a(font);
            }
            document.setFontTable(fonts);
        }
        // Names are read by index until the source returns null. A name already in the table keeps
        // its existing entry.
        for (int i = 0; source.B().a(i) != null; i++) {
            String name = source.B().a(i);
            if (fonts.a(name) == null) {
                fonts.a(new org.apache.poi.xwpf.model.FontInfo(name));
            }
        }
    }

    /** The page size and margins of the last section, the document's. */
    private void convertSection(org.apache.poi.xwpf.usermodel.e document) {
        List<org.apache.poi.hwpf.model.M> sections = source.z().a();
        if (sections.isEmpty()) {
            return;
        }
        // Only the last section's sprms are read.
        byte[] sprms = sections.get(sections.size() - 1).getSprms();
        org.apache.poi.xwpf.usermodel.PageSizeInfo size = new org.apache.poi.xwpf.usermodel.PageSizeInfo();
        org.apache.poi.xwpf.usermodel.PageMarginsInfo margins = new org.apache.poi.xwpf.usermodel.PageMarginsInfo();
        // Each entry is a two-byte op masked to unsigned, then an operand whose size depends on
        // the op. Parsing stops at an operand that would run past the end of the array.
        for (int pos = 0; pos + 2 <= sprms.length;) {
            int op = org.apache.poi.util.n.a(sprms, pos) & 0xFFFF;
            int at = pos + 2;
            int length = org.apache.poi.hwpf.sprm.a.operandSize(op, sprms, at);
            if (at + length > sprms.length) {
                break;
            }
            // Operands shorter than two bytes give a value of 0.
            int value = length >= 2 ? org.apache.poi.util.n.a(sprms, at) & 0xFFFF : 0;
            switch (op) {
                case 0xB01F: size.setWidth(value); break;
                case 0xB020: size.setHeight(value); break;
                case 0xB021: margins.setLeftMargin(Integer.valueOf(value)); break;
                case 0xB022: margins.setRightMargin(Integer.valueOf(value)); break;
                // The top and bottom margins are read as signed, so 0xFB50 becomes -1200; the
                // other values stay unsigned.
                case 0x9023: margins.setTopMargin(Integer.valueOf((short) value)); break;
                case 0x9024: margins.setBottomMargin(Integer.valueOf((short) value)); break;
                default: break;
            }
            pos = at + length;
        }
        org.apache.poi.xwpf.usermodel.XSectionProperties section = new org.apache.poi.xwpf.usermodel.XSectionProperties();
        section.setPageSize(size);
        section.setPageMargins(margins);
        document.setSectionProperties(section);
    }

    /** The styles of the style sheet, paragraph and character ones, under the ids runs use. */
    private void convertStyles(org.apache.poi.xwpf.usermodel.e document) {
        R styles = source.j();
        for (int istd = 0; istd < styles.a(); istd++) {
            Q style = styles.a(istd);
            // Only type 1 (paragraph) and type 2 (character) styles are kept.
            if (style == null || (style.getType() != 1 && style.getType() != 2)) {
                continue;
            }
            Style target = new Style();
            target.setType(style.getType() == 1 ? Style.paragraphType : Style.characterType);
            target.z(style.k());
            target.k(styleId(style));
            // A base that is NO_STYLE or missing from the sheet leaves basedOn null.
            if (style.getBase() != NO_STYLE && styles.a(style.getBase()) != null) {
                target.y(styleId(styles.a(style.getBase())));
            } else {
                target.y((String) null);
            }
            // Style 0 is marked as a default, and so is the style whose built-in number is 65, the
            // sheet's DefaultParagraphFont.
            target.setDefault(istd == 0 || style.a() == 65);
            if (style.getType() == 1) {
                // Only paragraph styles get paragraph properties; both kinds get character
                // properties.
                target.a(paragraphs.convert(styles.b(istd)));
            }
            target.a(characters.convert(styles.c(istd)));
            // The sheet replaces any earlier style that has the same id.
            document.getStyleSheet().a(target);
        }
    }

    /** The id a style has in the model: the built-in one for its number, else its name. */
    static String styleId(Q style) {
        // The built-in lookup returns null for numbers of 4094 and above, so the name is used as
        // the id. For example, "heading 2" with number 2 gives "Heading2", while "My Style" with
        // number 4094 stays "My Style".
        String id = org.apache.poi.xwpf.model.e.a(style.k(), style.a());
        return id != null ? id : style.k();
    }
}
