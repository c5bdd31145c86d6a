/*
 * Two unrelated jobs share this class: instances made through a(Context) read appcompat action bar
 * limits from the context's resources, while the static members convert a binary PowerPoint sheet
 * into an OOXML-style SlideMaster and offer argument checks. The conversion starts at a(j). It
 * reads each master text style atom, hands out auto-numbering schemes, and builds per-level
 * paragraph properties through the six-argument a, which resolves colors through a(int, e). The
 * resulting style tree and the sheet's shape tree are combined into a SlideMaster. The remaining
 * statics throw NullPointerException, IllegalArgumentException or IllegalStateException when a
 * check fails, and a(int) clamps an int into a small range.
 */
package android.support.v4.b;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.appcompat.R;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.model.E;
import org.apache.poi.hslf.model.j;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.model.w;
import org.apache.poi.hslf.record.AutoNumberLevel;
import org.apache.poi.hslf.record.AutoNumberStyle;
import org.apache.poi.hslf.record.MasterTextStyle;
import org.apache.poi.hslf.record.e;
import org.apache.poi.xslf.OtherStyle;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.BodyStyle;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.TextStyle;
import org.apache.poi.xslf.usermodel.TitleStyle;
import org.apache.poi.xslf.usermodel.TxStyles;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;

public class a {
    /**
     * Set once by the private constructor; every instance method reads resources or theme
     * attributes through it.
     */
    private Context a;

    /**
     * Chooses the creator wrapper by platform level: API 13 and later wraps the callback in d,
     * older levels wrap it in b.
     */
    public static <T> Parcelable.Creator<T> a(c<T> parcelCallback) {
        if (Build.VERSION.SDK_INT >= 13) {
            return new d<>(parcelCallback);
        }
        return new b<>(parcelCallback);
    }

    /**
     * The only way to create an instance, because the constructor is private; each call builds a
     * new object.
     */
    public static a a(Context context) {
        return new a(context);
    }

    private a(Context context) {
        this.a = context;
    }

    public int a() {
        return this.a.getResources().getInteger(R.integer.abc_max_action_buttons);
    }

    public int b() {
        // Integer division drops the remainder, so a 1081-pixel-wide display gives 540.
        return this.a.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public boolean c() {
        return this.a.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs_pre_jb);
    }

    /**
     * Reads the layout dimension at index 1 of the ActionBar styleable, resolved through the
     * actionBarStyle theme attribute, with 0 as the fallback. When c() reports that tabs are not
     * embedded, the result is capped at the stacked maximum height dimension.
     */
    public int d() {
        TypedArray obtainStyledAttributes = this.a.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(1, 0);
        Resources resources = this.a.getResources();
        if (!c()) {
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // A TypedArray must be recycled after its last read; here that happens after the cap is
        // applied and before the value is returned.
        obtainStyledAttributes.recycle();
        return layoutDimension;
    }

    public boolean e() {
        return this.a.getApplicationInfo().targetSdkVersion < 14;
    }

    public int f() {
        return this.a.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    /**
     * Maps the sheet's style atoms to text styles: index 0 becomes title, 1 body, 5 center body, 6
     * center title, 8 quarter body and 7 half body. Index 2 only advances the scheme counter. The
     * order of these steps matters because the front-consumed count i decides which tail schemes
     * the later styles can claim.
     */
    public static SlideMaster a(j sheet) {
        w hSLFSheet;
        // A sheet that is not a w is cast to E and its main master is used instead; any other type
        // fails the cast with ClassCastException.
        if (sheet instanceof w) {
            hSLFSheet = (w) sheet;
        } else {
            hSLFSheet = (w) ((E) sheet).getMainMaster();
        }
        MasterTextStyle[] styleAtoms = hSLFSheet.getTextStyles();
        e colorSchemeAtom = hSLFSheet.getEffectiveColorScheme();
        g hSLFEscherRefFile = hSLFSheet.getSlideShow();
        ArrayList<AutoNumberStyle> autoNumberSchemes = hSLFSheet.getAutoNumberStyles();
        TxStyles txStyles = new TxStyles();
        TextPropCollection[] titleParagraphStyles = styleAtoms[0].getParagraphStyles();
        TextPropCollection[] titleCharacterStyles = styleAtoms[0].getCharacterStyles();
        // i counts schemes taken from the front of the list by the title, body and style 2; the
        // tail assignments below compare against size - i.
        int i = 0;
        int size = autoNumberSchemes.size();
        AutoNumberStyle autoNumberScheme = null;
        // The title claims the first scheme only when the bullet flag is set at level 0 and that
        // scheme's b() is 1. Indexing [0] requires at least one paragraph style.
        if (size > 0 && a(titleParagraphStyles[0].c()) && autoNumberSchemes.get(0).b() == 1) {
            autoNumberScheme = autoNumberSchemes.get(0);
            i = 1;
        }
        HashMap<Integer, LevelParagraphProperties> titleLevels = a(titleParagraphStyles, titleCharacterStyles, hSLFEscherRefFile, colorSchemeAtom, autoNumberScheme);
        TitleStyle titleStyle = new TitleStyle();
        titleStyle.setLevelProperties(titleLevels);
        txStyles.setTitleStyle(titleStyle);
        TextPropCollection[] bodyParagraphStyles = styleAtoms[1].getParagraphStyles();
        TextPropCollection[] bodyCharacterStyles = styleAtoms[1].getCharacterStyles();
        // The body claims the next unclaimed scheme whenever its level 0 is bulleted, with no b()
        // check. With no schemes, or with no bullet, it gets none.
        if (size <= 0 || !a(bodyParagraphStyles[0].c())) {
            autoNumberScheme = null;
        } else {
            autoNumberScheme = autoNumberSchemes.get(i);
            i++;
        }
        HashMap<Integer, LevelParagraphProperties> bodyLevels = a(bodyParagraphStyles, bodyCharacterStyles, hSLFEscherRefFile, colorSchemeAtom, autoNumberScheme);
        BodyStyle bodyStyle = new BodyStyle();
        bodyStyle.setLevelProperties(bodyLevels);
        txStyles.setBodyStyle(bodyStyle);
        TextPropCollection[] paragraphStyles2 = styleAtoms[2].getParagraphStyles();
        styleAtoms[2].getCharacterStyles();
        // this style consumes an auto-numbering scheme without using it
        if (size > 0 && a(paragraphStyles2[0].c())) {
            autoNumberSchemes.get(i);
            i++;
        }
        TextPropCollection[] paragraphStyles5 = styleAtoms[5].getParagraphStyles();
        TextPropCollection[] characterStyles5 = styleAtoms[5].getCharacterStyles();
        // Tail assignment example: with size 5 and i 2, size - i is 3, so index 1 is not taken.
        // Index 2 then goes to the center body if its b() is not 1; otherwise the center title
        // takes it on the next step.
        AutoNumberStyle autoNumberScheme2 = size - i > 3 ? autoNumberSchemes.get(size - 4) : null;
        if (autoNumberScheme2 == null && size - i > 2 && autoNumberSchemes.get(size - 3).b() != 1) {
            autoNumberScheme2 = autoNumberSchemes.get(size - 3);
        }
        HashMap<Integer, LevelParagraphProperties> levels5 = a(paragraphStyles5, characterStyles5, hSLFEscherRefFile, colorSchemeAtom, autoNumberScheme2);
        BodyStyle bodyStyle2 = new BodyStyle();
        bodyStyle2.setLevelProperties(levels5);
        txStyles.setCenterBodyStyle(bodyStyle2);
        TextPropCollection[] paragraphStyles6 = styleAtoms[6].getParagraphStyles();
        TextPropCollection[] characterStyles6 = styleAtoms[6].getCharacterStyles();
        // Center title takes size - 3 only in the opposite case to the center body's fallback, so
        // the two never share that scheme.
        AutoNumberStyle autoNumberScheme3 = (size - i <= 2 || autoNumberSchemes.get(size - 3).b() != 1) ? null : autoNumberSchemes.get(size - 3);
        HashMap<Integer, LevelParagraphProperties> levels6 = a(paragraphStyles6, characterStyles6, hSLFEscherRefFile, colorSchemeAtom, autoNumberScheme3);
        TitleStyle titleStyle2 = new TitleStyle();
        titleStyle2.setLevelProperties(levels6);
        txStyles.setCenterTitleStyle((TextStyle) titleStyle2);
        // With size 5 and i 2, the quarter body gets index 3, because 3 > 1.
        HashMap<Integer, LevelParagraphProperties> levels8 = a(styleAtoms[8].getParagraphStyles(), styleAtoms[8].getCharacterStyles(), hSLFEscherRefFile, colorSchemeAtom, (size - i) > 1 ? autoNumberSchemes.get(size - 2) : null);
        BodyStyle bodyStyle3 = new BodyStyle();
        bodyStyle3.setLevelProperties(levels8);
        txStyles.setQuaterBodyStyle(bodyStyle3);
        // This checks size rather than size - i, so the last scheme can be one already claimed at
        // the front. For example, with one scheme taken by the title, the half body also gets
        // index 0.
        HashMap<Integer, LevelParagraphProperties> levels7 = a(styleAtoms[7].getParagraphStyles(), styleAtoms[7].getCharacterStyles(), hSLFEscherRefFile, colorSchemeAtom, size > 0 ? autoNumberSchemes.get(size - 1) : null);
        BodyStyle bodyStyle4 = new BodyStyle();
        bodyStyle4.setLevelProperties(levels7);
        txStyles.setHalfBodyStyle(bodyStyle4);
        // The document-level text style supplies the other style and is converted without any
        // auto-numbering scheme.
        MasterTextStyle otherStyleAtom = hSLFEscherRefFile.getDocument().c().c();
        HashMap<Integer, LevelParagraphProperties> otherLevels = a(otherStyleAtom.getParagraphStyles(), otherStyleAtom.getCharacterStyles(), hSLFEscherRefFile, colorSchemeAtom, null);
        OtherStyle otherStyle = new OtherStyle();
        otherStyle.setLevelProperties(otherLevels);
        txStyles.setOtherStyle(otherStyle);
        // The master reuses the sheet's own shape tree, together with a new j as its 2003 slide
        // properties.
        SlideMaster master = new SlideMaster();
        master.markAsPptSlide(true);
        master.setSlideProperties2003(new org.apache.poi.xslf.usermodel.j());
        master.setShapeTree(sheet.getShapeTree());
        master.setTxStyles(txStyles);
        return master;
    }

    /**
     * Builds a layout with nothing copied from any sheet: just the PPT flag, new j properties and
     * an empty shape tree.
     */
    public static SlideLayout g() {
        SlideLayout slideLayout = new SlideLayout();
        slideLayout.markAsPptSlide(true);
        slideLayout.setSlideProperties2003(new org.apache.poi.xslf.usermodel.j());
        slideLayout.setShapeTree(new ShapeTree());
        return slideLayout;
    }

    /**
     * Returns whether bit 1 of the first paragraph_flags property is set. Later paragraph_flags
     * entries are never examined, and the result is false when none is present.
     */
    private static boolean a(LinkedList linkedList) {
        int i;
        boolean found = false;
        for (int j = 0; j < linkedList.size(); j++) {
            TextProp textProp = (TextProp) linkedList.get(j);
            String name = textProp.c();
            int value = textProp.f();
            if (name.equals("paragraph_flags")) {
                if ((value & 1) == 1) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (i != 0) {
                    return true;
                }
                return false;
            }
        }
        return found;
    }

    /**
     * Uses the array index as the level key. characterStyles must be at least as long as
     * paragraphStyles or the loop throws ArrayIndexOutOfBoundsException. The same scheme is passed
     * for every level, and each level looks up its own entry.
     */
    private static HashMap<Integer, LevelParagraphProperties> a(TextPropCollection[] paragraphStyles, TextPropCollection[] characterStyles, g hSLFEscherRefFile, e colorSchemeAtom, AutoNumberStyle autoNumberScheme) {
        HashMap<Integer, LevelParagraphProperties> levels = new HashMap<>();
        for (int i = 0; i < paragraphStyles.length; i++) {
            levels.put(Integer.valueOf(i), a(i, paragraphStyles[i].c(), characterStyles[i].c(), hSLFEscherRefFile, colorSchemeAtom, autoNumberScheme));
        }
        return levels;
    }

    /**
     * Turns one level's paragraph and character property lists into LevelParagraphProperties.
     * Offsets are converted first, then paragraph flags, bullets and spacing, then auto-numbering
     * overrides, and finally character defaults.
     */
    private static LevelParagraphProperties a(int level, LinkedList paragraphProps, LinkedList characterProps, g hSLFEscherRefFile, e colorSchemeAtom, AutoNumberStyle autoNumberScheme) {
        LevelParagraphProperties levelParagraphProperties = new LevelParagraphProperties(level);
        int bulletOffset = -1;
        int textOffset = -1;
        // This first pass gathers both offsets before the indent is computed, because the two
        // properties can appear in either order in the list.
        for (int j = 0; j < paragraphProps.size(); j++) {
            TextProp textProp = (TextProp) paragraphProps.get(j);
            String name = textProp.c();
            int value = textProp.f();
            // master units (576 per inch) to EMU
            if (name.equals("text.offset")) {
                // Worked example: 288 gives 288 * 12700 * 72 / 576 = 457200.
                levelParagraphProperties.setMarL(Integer.valueOf((value * 12700 * 72) / 576));
                textOffset = value;
            }
            if (name.equals("bullet.offset")) {
                bulletOffset = value;
            }
        }
        if (bulletOffset != -1) {
            // With a bullet offset of 0 and a text offset of 288, the indent is -457200, so the
            // first line hangs back to the bullet position.
            levelParagraphProperties.setIndent(Integer.valueOf(((bulletOffset - textOffset) * 12700 * 72) / 576));
        } else if (textOffset != -1) {
            // Without a bullet offset, the negative margin is split by level + 1: a text offset of
            // 288 at level 1 gives -457200 / 2 = -228600.
            levelParagraphProperties.setIndent(Integer.valueOf((-((textOffset * 12700) * 72) / 576) / (level + 1)));
        }
        // This placeholder is replaced by the run properties built at the end of the method.
        levelParagraphProperties.setDefRPr(new DefaultTextRunProperties());
        boolean noBullet = false;
        boolean hasBulletColor = false;
        for (int j = 0; j < paragraphProps.size(); j++) {
            TextProp textProp2 = (TextProp) paragraphProps.get(j);
            String name = textProp2.c();
            int value = textProp2.f();
            // This one pass sets hasBulletColor, so a bullet.color entry that comes before
            // paragraph_flags in the list is ignored.
            if (name.equals("paragraph_flags")) {
                if ((value & 1) == 0) {
                    noBullet = true;
                } else {
                    noBullet = false;
                }
                if ((value & 4) != 0) {
                    hasBulletColor = true;
                } else {
                    hasBulletColor = false;
                }
            }
            if (name.equals("alignment")) {
                switch (value) {
                    case 1:
                        levelParagraphProperties.s("ctr");
                        break;
                    case 2:
                        levelParagraphProperties.s("r");
                        break;
                    case 3:
                        levelParagraphProperties.s("just");
                        break;
                    // Both 0 and any unlisted value fall back to left alignment.
                    default:
                        levelParagraphProperties.s("l");
                        break;
                }
            }
            if (name.equals("bullet.char")) {
                BuChar buChar = new BuChar();
                // The cast keeps the low 16 bits, giving a one-character bullet string.
                buChar.setChar(new StringBuilder(1).append((char) value).toString());
                levelParagraphProperties.setBuChar(buChar);
            }
            if (name.equals("bullet.font")) {
                levelParagraphProperties.setBuFontTypeface(hSLFEscherRefFile.getFont(value).a());
            }
            if (name.equals("bullet.size")) {
                BuSzPct buSzPct = new BuSzPct();
                // The percentage is scaled by 1000, so 75 becomes 75000.
                buSzPct.a(value * 1000);
                levelParagraphProperties.setBuSzPct(buSzPct);
            }
            if (hasBulletColor && name.equals("bullet.color")) {
                levelParagraphProperties.setBuColor(new SrgbColor(a(value, colorSchemeAtom)));
            }
            // A value of 100 or 0 sets nothing. A positive value is a percentage scaled by 1000; a
            // negative value is in master units, converted to hundredths of a point, so -96 gives
            // 96 * 100 / 8 = 1200.
            if (name.equals("linespacing") && value != 100) {
                if (value > 0) {
                    levelParagraphProperties.setLineSpacing(value * 1000, true);
                }
                if (value < 0) {
                    levelParagraphProperties.setLineSpacing((Math.abs(value) * 100) / 8, false);
                }
            }
            // Space after and space before use the same sign convention and scaling as line
            // spacing; 0 sets nothing.
            if (name.equals("spaceafter")) {
                if (value < 0) {
                    levelParagraphProperties.setSpaceAfter((Math.abs(value) * 100) / 8, false);
                }
                if (value > 0) {
                    levelParagraphProperties.setSpaceAfter(value * 1000, true);
                }
            }
            if (name.equals("spacebefore")) {
                if (value < 0) {
                    levelParagraphProperties.setSpaceBefore((Math.abs(value) * 100) / 8, false);
                }
                if (value > 0) {
                    levelParagraphProperties.setSpaceBefore(value * 1000, true);
                }
            }
        }
        // A numbered level of the scheme replaces any bullet character and clears noBullet, even
        // when the bullet flag was off.
        if (autoNumberScheme != null) {
            AutoNumberLevel entry = autoNumberScheme.getLevel(level);
            if (entry != null && entry.isNumbered()) {
                BuAutoNum buAutoNum = new BuAutoNum();
                buAutoNum.setTypeCode(entry.getScheme());
                buAutoNum.setStartAt(entry.getStartAt());
                buAutoNum.setSchemeIndex(0);
                levelParagraphProperties.setBuAutoNum(buAutoNum);
                noBullet = false;
            }
        }
        // Runs after the auto-number check, so a numbered level never gets BuNone.
        if (noBullet) {
            levelParagraphProperties.setBuNone(new BuNone());
        }
        if (levelParagraphProperties.isBulleted() && levelParagraphProperties.getBuChar() != null && levelParagraphProperties.getBuChar().getChar().equals("\u2022")) {
            levelParagraphProperties.setBuFontTypeface("Arial");
        }
        DefaultTextRunProperties defaultTextRunProperties = new DefaultTextRunProperties();
        for (int j = 0; j < characterProps.size(); j++) {
            TextProp textProp3 = (TextProp) characterProps.get(j);
            String name = textProp3.c();
            int value = textProp3.f();
            // Bit 1 sets bold, bit 2 italic, and bit 4 a single underline; each is written
            // explicitly, so a zero value still yields false and "none".
            if (name.equals("char_flags")) {
                defaultTextRunProperties.setBold(Boolean.valueOf((value & 1) != 0));
                defaultTextRunProperties.setItalic(Boolean.valueOf((value & 2) != 0));
                defaultTextRunProperties.setUnderline((value & 4) != 0 ? "sng" : "none");
            }
            if (name.equals("font.index")) {
                defaultTextRunProperties.setLatinTypeface(hSLFEscherRefFile.getFont(value).a());
            }
            if (name.equals("font.size")) {
                // Point size is stored in hundredths, so 18 becomes 1800.0.
                defaultTextRunProperties.setFontSize(Float.valueOf(((float) value) * 100.0f));
            }
            if (name.equals("font.color")) {
                defaultTextRunProperties.setFill(new SolidFill(a(value, colorSchemeAtom)));
            }
            // The sign picks superscript or subscript. The baseline is scaled by 1000, so 30 gives
            // 30000, and 0 sets a baseline of 0 with no vertical alignment.
            if (name.equals("superscript")) {
                if (value > 0) {
                    defaultTextRunProperties.setVerticalAlign("super");
                }
                if (value < 0) {
                    defaultTextRunProperties.setVerticalAlign("sub");
                }
                defaultTextRunProperties.setBaseLine(value * 1000);
            }
        }
        levelParagraphProperties.setDefRPr(defaultTextRunProperties);
        return levelParagraphProperties;
    }

    // resolves a scheme color index held in the high byte, then swaps BGR to RGB
    private static int a(int color, e colorSchemeAtom) {
        int resolved;
        // Only a value whose low 24 bits are zero is looked up in the scheme, and only for indices
        // 0 to 7; other values are used as literal colors.
        if (color % 16777216 == 0) {
            int schemeIndex = color >> 24;
            if (schemeIndex >= 0 && schemeIndex <= 7) {
                color = colorSchemeAtom.getColor(schemeIndex);
            }
        }
        // Color.rgb always sets full alpha: red 0x33, green 0x66, blue 0x99 in the input become
        // 0xFF996633.
        int rgb = Color.rgb(Color.blue(color), Color.green(color), Color.red(color));
        if (color == 16777215) {
            resolved = -1;
        } else {
            resolved = rgb;
        }
        // Both checks test the resolved color, not rgb, so a scheme lookup that yields 0 also maps
        // to opaque black.
        return color == 0 ? -16777216 : resolved;
    }

    /**
     * Keeps -2 through 1 unchanged, returns 99 for anything larger and -3 for anything smaller;
     * for example, 5 gives 99 and -7 gives -3.
     */
    public static int a(int value) {
        boolean positive = true;
        switch (value) {
            case -2:
            case -1:
            case 0:
            case 1:
                return value;
            default:
                if (value <= 0) {
                    positive = false;
                }
                if (positive) {
                    return 99;
                }
                return -3;
        }
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * The message goes through String.valueOf, so a null message shows as "null".
     */
    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so both are rejected.
     */
    public static String a(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static String a(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }

    /**
     * Throws IllegalStateException with no message. b(boolean, Object) is the variant that throws
     * IllegalArgumentException instead.
     */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void a(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Unlike the two a(boolean...) checks, this one reports the failure as an illegal argument
     * rather than an illegal state.
     */
    public static void b(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
