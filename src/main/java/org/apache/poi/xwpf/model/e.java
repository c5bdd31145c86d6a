package org.apache.poi.xwpf.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;

/**
 * The style sheet of a document: its styles by id in the order they were read, the document
 * defaults, and the default paragraph and character styles. Properties of a style are resolved
 * through its basedOn chain, the style's own values winning over those it inherits.
 */
public final class e {

    /** Fixed style numbers of the built-in styles in binary documents. */
    public static final HashMap<String, Integer> d = new HashMap<String, Integer>();

    static {
        d.put("Normal", Integer.valueOf(0));
        for (int level = 1; level <= 9; level++) {
            d.put("Heading" + level, Integer.valueOf(level));
        }
        d.put("DefaultParagraphFont", Integer.valueOf(65));
        d.put("TableNormal", Integer.valueOf(105));
        d.put("NoList", Integer.valueOf(107));
    }

    /** Names of the styles at the fixed indexes of binary documents' style sheets. */
    public static final String[] b = {"Normal", "heading 1", "heading 2", "heading 3", "heading 4", "heading 5",
            "heading 6", "heading 7", "heading 8", "heading 9", "Default Paragraph Font", "Table Normal", "No List"};

    /** Style ids by the names of those styles. */
    public static final HashMap<String, String> c = new HashMap<String, String>();

    static {
        for (int i = 0; i < b.length; i++) {
            c.put(b[i], i == 0 ? "Normal" : i <= 9 ? "Heading" + i : b[i].replace(" ", ""));
        }
    }

    /**
     * The id of a built-in style of a binary document, by its name and its built-in number (sti);
     * null for a style of the user's own (sti 4094).
     */
    public static String a(final String name, final int sti) {
        if (sti >= 4094 || name == null) {
            return null;
        }
        if (sti >= 1 && sti <= 9) {
            return "Heading" + sti;
        }
        final String id = c.get(name);
        return id != null ? id : name.replace(" ", "");
    }

    private final LinkedHashMap<String, Style> styles = new LinkedHashMap<String, Style>();
    private DefaultStyle defaults;
    private String defaultParagraphStyleId;
    private String defaultCharacterStyleId;

    /** Adds a style, or replaces the one with the same id; document defaults are kept apart. */
    public final void a(final Style style) {
        if (style instanceof DefaultStyle) {
            a((DefaultStyle) style);
            return;
        }
        final String id = style.getStyleId();
        if (id == null) {
            return;
        }
        styles.put(id, style);
        if (style.isDefault()) {
            if (Style.paragraphType.equals(style.getType())) {
                defaultParagraphStyleId = id;
            } else if (Style.characterType.equals(style.getType())) {
                defaultCharacterStyleId = id;
            }
        }
    }

    /** Removes a style. */
    public final void b(final Style style) {
        if (style != null && style.getStyleId() != null) {
            styles.remove(style.getStyleId());
        }
    }

    public final void a(final DefaultStyle defaults) {
        this.defaults = defaults;
    }

    /** The document defaults, or null. */
    public final DefaultStyle a() {
        return defaults;
    }

    /** The style with this id, or null. */
    public final Style a(final String styleId) {
        return styleId == null ? null : styles.get(styleId);
    }

    public final ArrayList<Style> b() {
        return new ArrayList<Style>(styles.values());
    }

    /** The number of a style in binary documents: a built-in's fixed one, else its place here. */
    public final int b(final String styleId) {
        final Integer fixed = d.get(styleId);
        if (fixed != null) {
            return fixed.intValue();
        }
        int index = 0;
        for (final String id : styles.keySet()) {
            if (id.equals(styleId)) {
                return 10 + index;
            }
            index++;
        }
        return 4095;
    }

    /** The id of the default paragraph style. */
    public final String c() {
        if (defaultParagraphStyleId == null && styles.containsKey(Style.normalStyleId)) {
            return Style.normalStyleId;
        }
        return defaultParagraphStyleId;
    }

    /** The id of the default character style. */
    public final String d() {
        return defaultCharacterStyleId;
    }

    /** The id of the style named or identified by this, or the value itself when there is none. */
    public final String h(final String styleIdOrName) {
        if (styleIdOrName == null || styles.containsKey(styleIdOrName)) {
            return styleIdOrName;
        }
        for (final Style style : styles.values()) {
            if (styleIdOrName.equals(style.getName())) {
                return style.getStyleId();
            }
        }
        return styleIdOrName;
    }

    private Style parentOf(final Style style, final int depth) {
        if (depth > 32 || style.getBasedOn() == null) {
            return null;
        }
        return styles.get(style.getBasedOn());
    }

    /** The character properties of a style with those it inherits, the document defaults last. */
    public final XCharacterProperties c(final String styleId) {
        XCharacterProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            result = Style.a(result, style.d());
            style = parentOf(style, depth);
        }
        return defaults != null ? Style.a(result, defaults.d()) : result;
    }

    /** The paragraph properties of a style with those it inherits, the document defaults last. */
    public final XParagraphProperties d(final String styleId) {
        XParagraphProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            result = Style.a(result, style.c());
            style = parentOf(style, depth);
        }
        return defaults != null ? Style.a(result, defaults.c()) : result;
    }

    /** A paragraph's own properties over those of its style. */
    public final XParagraphProperties a(final XParagraphProperties own, final String styleId) {
        return Style.a(own, d(styleId));
    }

    /** The table properties of a table style with those it inherits. */
    public final XTableProperties e(final String styleId) {
        XTableProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            // the table merge gives precedence to its second argument
            result = Style.a(style.e(), result);
            style = parentOf(style, depth);
        }
        return result;
    }

    public final TableRowProperties f(final String styleId) {
        TableRowProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            result = Style.a(style.g(), result);
            style = parentOf(style, depth);
        }
        return result;
    }

    public final TableCellProperties g(final String styleId) {
        TableCellProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            result = Style.a(style.f(), result);
            style = parentOf(style, depth);
        }
        return result;
    }

    /** The conditional formatting (firstRow, band1Horz, ...) of a table style and its parents. */
    public final TableStyleProperties a(final String styleId, final String type) {
        TableStyleProperties result = null;
        Style style = a(styleId);
        for (int depth = 0; style != null; depth++) {
            result = Style.mergeTableStyleProperties(style.getTableStyleProperty(type), result);
            style = parentOf(style, depth);
        }
        return result;
    }
}
