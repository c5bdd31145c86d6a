/*
 * Converts between the text model of slide shapes and what is shown and edited on screen. Bullet
 * settings become integer codes and back, and auto-number labels are formatted per numbering
 * scheme. Paragraphs are split and merged at character offsets, runs are re-cut around hyperlinks,
 * and each paragraph gets its effective style from the shape, its placeholder, the slide master
 * and the theme. Screen points map to paragraph and offset cursors, and cursors map back to caret
 * rectangles, by stacking per-paragraph TextLayout heights below an anchor offset. A static Tinos
 * flag is shared by every caller and changes both the default font and which master levels styling
 * consults.
 */
package com.qo.android.quickpoint;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.google.android.apps.docs.lormelio.text.SupportedFont;
import com.qo.android.quickpoint.animation.AnimationUtils;
import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil;
import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewRect;
import com.qo.android.text.LinkDetector;
import com.qo.android.text.LinkSpec;
import com.qo.android.text.RomanNumerals;
import com.qo.android.text.RunIndex;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.ArrayCache;
import com.qo.android.utils.QOSpannableStringBuilder;
import com.qo.android.utils.TextPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.util.a;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.FontRef;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.TableStyle$TableStyleOption;
import org.apache.poi.xslf.model.b;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.TableCell;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.Theme;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFont;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

public final class QPUtils {
    /**
     * Process-wide switch read by getDefaultFontName and resolveParagraphStyle. When true, the
     * default font is Tinos instead of Carlito, and the master's title, body, notes and other
     * level properties join the style cascade. When true, a shape without a placeholder also keeps
     * the master list style instead of its own level properties. Being static, a change affects
     * every later call from any document.
     */
    private static boolean useTinosFont;
    public static void setTinosFont(boolean useTinos) {
        QPUtils.useTinosFont = useTinos;
    }
    /**
     * Bullet glyph strings that getBulletType compares against and setBulletType writes. Codes 2
     * to 9 each write one of these; the alternate diamond and alternate square are only recognised
     * on read and are written back as the main diamond and box glyphs.
     */
    private static String bulletCircleChar = String.valueOf((char) 111);
    private static String bulletSquareChar = String.valueOf((char) 167);
    private static String bulletDiamondChar = String.valueOf((char) 0xf075);
    private static String bulletAltDiamondChar = String.valueOf('u');
    private static String bulletCheckChar = String.valueOf('v');
    private static String bulletArrowChar = String.valueOf((char) 0xd8);
    private static String bulletTickChar = String.valueOf((char) 0xfc);
    private static String bulletBoxChar = String.valueOf((char) 0xf0b2);
    private static String bulletSquareAltChar = String.valueOf((char) 0xb2);
    private static String bulletFilledChar = String.valueOf('q');
    /**
     * Pairs the same five private-use code points that normalizeSymbols replaces with the same
     * replacement strings, and is handed to cacheMap's constructor.
     */
    private static HashMap<Integer, String> charToLabelMap = new HashMap<Integer, String>() {
        {
            put((int) '\uF0D6', "\u221A");
            put((int) '\uF0EA', "\u2193");
            put((int) '\uF0E9', "\u2191");
            put((int) '\uF03A', ":");
            put((int) '\uF0BA', "\u2261");
        }
    };
    public static final a cacheMap = new a(charToLabelMap);

    /**
     * Swaps each of five private-use-area characters for its counterpart with one replace call per
     * pair, leaving every other character unchanged; a null argument throws NullPointerException
     * at the first replace.
     */
    public static String normalizeSymbols(String temp) {
            temp = temp.replace('\uF0D6', '\u221A');  
            temp = temp.replace('\uF0EA', '\u2193');  
            temp = temp.replace('\uF0E9', '\u2191');  
            temp = temp.replace('\uF03A', ':');  
            temp = temp.replace('\uF0BA', '\u2261');  

        return temp;
    }

    /**
     * Hit-tests a view point against the shape's text and returns the paragraph index and
     * character offset under it. The point is divided by the frame scale and made relative to the
     * inner margin top, then compared with paragraph layout heights stacked from
     * getVerticalOffset. A point above the text maps to the first line of paragraph 0, and a point
     * below every paragraph maps to the last line of the last paragraph; offsets are clamped at
     * zero in those two cases.
     */
    public static ParagraphPosition getCursorAtPoint(float x, float y, AbstractShape shape, float frameScaleX, float frameScaleY) {
        Rect innerMargins = new Rect();
        shape.getShapeTransform().a(innerMargins);

        // Example: y = 300 with scale 2 and an inner top of 20 gives y0 = 130 in layout units.
        int y0 = (int) (y / frameScaleY - innerMargins.top);
        int offset = getVerticalOffset(shape);

        List<Paragraph> paragraphs = shape.j();

        if (y0 < (offset)) {
            TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(0, shape);
            // Math.max turns a negative offset from the layout into 0.
            int runOffset = Math.max(0, layout.getOffsetForHorizontal(0, getHorizontalOffset(x, frameScaleX, layout, innerMargins)));

            return new ParagraphPosition(0, runOffset);
        }

        float offsetHeight = 0f;
        // Each paragraph covers the range from offset plus the heights above it, exclusive, to
        // that plus its own height, inclusive, so a y0 exactly on a boundary belongs to the
        // paragraph above it.
        for (int paragraph = 0; paragraph < paragraphs.size(); paragraph++) {

            TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(paragraph, shape);

            if ((offset + offsetHeight) < y0 &&
                    (offset + offsetHeight + layout.getHeight()) >= y0) {
                // The line lookup takes y relative to this paragraph's own top, not the text's.
                int line = layout.getLineForVertical(y0 - (offset + offsetHeight));
                int runOffset = layout.getOffsetForHorizontal(line, getHorizontalOffset(x, frameScaleX, layout, innerMargins));
                return new ParagraphPosition(paragraph, runOffset);
            } else {
                offsetHeight += layout.getHeight();
            }
        }

        // Reached when y0 lies below all paragraphs: the caret goes to the last line of the last
        // paragraph.
        TextLayout lastParagraph = shape.getShapeTransform().getParagraphLayoutAt(paragraphs.size() - 1, shape);
        int line = lastParagraph.getLineCount() - 1;

        int runOffset = Math.max(0, lastParagraph.getOffsetForHorizontal(line, getHorizontalOffset(x, frameScaleX, lastParagraph, innerMargins)));
        return new ParagraphPosition(paragraphs.size() - 1, runOffset);

    }

    /**
     * Converts a view x to the x the layout uses for hit-testing: divide out the frame scale,
     * subtract the inner left margin, then add the gap between layout width and inner width for
     * centered (2) or right (1) alignment. Example: centered, layout width 400, inner width 300
     * adds 50. getCursorRect applies the opposite shift when placing the caret.
     */
    private static float getHorizontalOffset(float xPosition, float frameScaleX, TextLayout layout, Rect shapeInnerBounds) {
        float x = xPosition / frameScaleX - shapeInnerBounds.left;
        int paragraphAlignment = layout.getAlignment();

        // Math.abs keeps the width positive even for an inverted rectangle; int division
        // truncates, so an inner width of 301 counts as 150 when centered.
        int width = Math.abs(shapeInnerBounds.right - shapeInnerBounds.left);

        // 2 is centered, 1 is right aligned
        if (paragraphAlignment == 2) {
            x += (layout.getWidth() / 2 - width / 2);
        } else if (paragraphAlignment == 1) {
            x += (layout.getWidth() - width);
        }
        return x;
    }

    /**
     * Reduces bullet settings to one integer code. It returns 0 when there are no properties or no
     * bullet, and 101 to 110 for auto-numbering, with 110 for any numbering type not listed.
     * Character bullets give 1 to 10, with 10 for an unrecognised glyph. setBulletType writes
     * these codes back, so the two switches must stay in step.
     */
    public static int getBulletType(ParagraphProperties paragraphProperties) {
        int bullet = 0;
        if (paragraphProperties != null && paragraphProperties.isBulleted()) {
            if (paragraphProperties.hasBuAutoNum()) {
                int type = paragraphProperties.getBuAutoNumType();
                switch (type) {
                    case 0:
                        bullet = 108;
                        break;
                    case 1:
                        bullet = 107;
                        break;
                    case 2:
                        bullet = 103;
                        break;
                    case 3:
                        bullet = 102;
                        break;
                    case 6:
                        bullet = 106;
                        break;
                    case 7:
                        bullet = 105;
                        break;
                    case 9:
                        bullet = 109;
                        break;
                    case 12:
                        bullet = 104;
                        break;
                    case 13:
                        bullet = 101;
                        break;
                    default:
                        bullet = 110;
                }
            } else {
                // The glyph text is compared with equals, so a null value here would throw
                // NullPointerException.
                String bulletChar = paragraphProperties.getBuCharText();
                if (bulletChar.equals("\u2022")) {
                    bullet = 1;
                } else if (bulletChar.equals(bulletCircleChar)) {
                    bullet = 2;
                } else if (bulletChar.equals(bulletSquareChar)) {
                    bullet = 3;
                } else if (bulletChar.equals(bulletDiamondChar)) {
                    bullet = 4;
                } else if (bulletChar.equals(bulletAltDiamondChar)) {
                    bullet = 4;
                } else if (bulletChar.equals(bulletCheckChar)) {
                    bullet = 5;
                } else if (bulletChar.equals(bulletArrowChar)) {
                    bullet = 6;
                } else if (bulletChar.equals(bulletTickChar)) {
                    bullet = 7;
                } else if (bulletChar.equals(bulletBoxChar)) {
                    bullet = 8;
                } else if (bulletChar.equals(bulletSquareAltChar)) {
                    bullet = 8;
                } else if (bulletChar.equals(bulletFilledChar)) {
                    bullet = 9;
                } else {
                    bullet = 10;
                }
            }
        }
        return bullet;
    }

    /**
     * Writes a code from getBulletType back into the properties. Auto-numbering is always cleared
     * first. Code 0 sets an explicit no-bullet marker, 1 and 2 call setDefaultBulletFont, and 3 to
     * 9 call setWingdingsBullet before setting their glyph. Codes 101 to 109 rebuild
     * auto-numbering with the start value getBuAutoNumStartAt reports. Codes 10, 110 and any other
     * value fall to the default branch and only clear auto-numbering.
     */
    public static void setBulletType(ParagraphProperties paragraphProperties, int bullet) {
        if (paragraphProperties != null) {
            paragraphProperties.setBuAutoNum(null);
            // Code 102 has no inner case and keeps this initial type 3, the numbering type that
            // getBulletType reports as 102; the other inner cases mirror the read switch.
            int type = 3;
            switch (bullet) {
                case 0:
                    paragraphProperties.setBuNone(new BuNone());
                    paragraphProperties.setBuCharText((String) null);
                    paragraphProperties.setBuFont(null);
                    break;
                case 1:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setDefaultBulletFont();
                    paragraphProperties.setBuCharText("\u2022");
                    break;
                case 2:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setDefaultBulletFont();
                    paragraphProperties.setBuCharText(bulletCircleChar);
                    break;
                case 3:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletSquareChar);
                    break;
                case 4:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletDiamondChar);
                    break;
                case 5:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletCheckChar);
                    break;
                case 6:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletArrowChar);
                    break;
                case 7:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletTickChar);
                    break;
                case 8:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletBoxChar);
                    break;
                case 9:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setWingdingsBullet();
                    paragraphProperties.setBuCharText(bulletFilledChar);
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                    paragraphProperties.setBuNone(null);
                    paragraphProperties.setBuCharText((String) null);
                    paragraphProperties.setDefaultBulletFont();
                    switch (bullet) {
                        case 101:
                            type = 13;
                            break;
                        case 103:
                            type = 2;
                            break;
                        case 104:
                            type = 12;
                            break;
                        case 105:
                            type = 7;
                            break;
                        case 106:
                            type = 6;
                            break;
                        case 107:
                            type = 1;
                            break;
                        case 108:
                            type = 0;
                            break;
                        case 109:
                            type = 9;
                            break;
                        default:
                            break;
                    }
                    paragraphProperties.setBuAutoNumAndStartAt(type, paragraphProperties.getBuAutoNumStartAt());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renders the label of the num-th item in numbering scheme bulletType. Letter schemes repeat
     * one letter past 26, so 27 becomes aa. Number and Roman schemes wrap the value in
     * parentheses, a closing parenthesis or a period, scheme 18 has one character per value from 1
     * to 10, and schemes 26, 27 and 38 spell each decimal digit with a fixed character. Unlisted
     * schemes print plain digits, and useBulletTemplate switches each group to its second set of
     * punctuation strings.
     */
    public static String formatNumbering(int bulletType, int num, boolean useBulletTemplate) {
        StringBuilder result = new StringBuilder();
        switch (bulletType) {
            case 0:
            case 1:
            case 8:
            case 9:
            case 10:
            case 11: {
                final int NUMBER_OF_LETTERS = 26;
                int ALPHA_LETTER_COUNT = 780;
                int repeat;

                // Letters cycle every 780 = 26 * 30 items. Past 26 the letter repeats: num 28
                // gives letter 2 twice (bb), and num 52 leaves remainder 0, which the adjustment
                // turns into letter 26 twice (zz).
                int letter = num % ALPHA_LETTER_COUNT;

                if (letter > NUMBER_OF_LETTERS) {
                    repeat = letter / NUMBER_OF_LETTERS + 1;
                    letter %= NUMBER_OF_LETTERS;
                    if (letter == 0) {
                        repeat--;
                        letter = NUMBER_OF_LETTERS;
                    }
                } else {
                    repeat = 1;
                }

                // Schemes 0 and 1 end in a period, 8 opens with a parenthesis, and the rest end
                // with a closing one; 0, 8 and 9 use lowercase, starting from a, the others
                // uppercase from A. Without the template, num 3 prints c) in scheme 9 and (c) in
                // scheme 8.
                boolean suffix = bulletType == 1 || bulletType == 0;
                boolean prefix = bulletType == 8;
                boolean lowCase = bulletType == 8 || bulletType == 9 || bulletType == 0;

                char c = (char) ((lowCase ? 97 : 65) + letter - 1);

                String prefixStr = useBulletTemplate ? (suffix ? "." : "(") : (prefix ? "(" : "");
                String suffixStr = useBulletTemplate ? (prefix ? ")" : "") : (suffix ? "." : ")");

                // Only the first copy gets the prefix and only the last gets the suffix, so num 28
                // in scheme 8 prints (bb).
                for (int i = 0; i < repeat; i++) {
                    String cStr = String.valueOf(c);
                    String psStr = String.valueOf(i == 0 ? prefixStr : "");
                    String ssStr = String.valueOf(i == repeat - 1 ? suffixStr : "");

                    result.append(psStr + cStr + ssStr);
                }

                break;
            }

            // Arabic-number schemes: 3 and 29 end in a period, 12 is wrapped in parentheses, 2
            // ends in a closing parenthesis. Without the template, num 4 in scheme 12 gives (4).
            case 2:
            case 3:
            case 12:
            case 29: {
                boolean suffix = bulletType == 3 || bulletType == 29;
                boolean prefix = bulletType == 12;

                if (useBulletTemplate) {
                    String prefixStr = suffix ? "." : "(";
                    String suffixStr = prefix ? ")" : "";
                    result.append(prefixStr + num + suffixStr);
                } else {
                    String prefixStr = prefix ? "(" : "";
                    String suffixStr = suffix ? "." : ")";
                    result.append(prefixStr + num + suffixStr);
                }
                break;
            }

            // RomanNumerals.toRoman output, lowercased: scheme 4 is wrapped in parentheses, 5 ends
            // with a closing parenthesis, 6 ends with a period.
            case 4:
            case 5:
            case 6: {
                boolean suffix = bulletType == 6;
                boolean prefix = bulletType == 4;
                int val = num;
                if (useBulletTemplate) {
                    String prefixStr = suffix ? "." : "(";
                    String suffixStr = prefix ? ")" : "";
                    result.append(prefixStr + RomanNumerals.toRoman(val).toLowerCase() + suffixStr);
                } else {
                    String prefixStr = prefix ? "(" : "";
                    String suffixStr = suffix ? "." : ")";
                    result.append(prefixStr + RomanNumerals.toRoman(val).toLowerCase() + suffixStr);
                }
                break;
            }
            // Roman numerals exactly as toRoman returns them, not lowercased: 7 ends in a period,
            // 14 is wrapped in parentheses, 15 ends with a closing parenthesis.
            case 7:
            case 14:
            case 15: {
                boolean suffix = bulletType == 7;
                boolean prefix = bulletType == 14;
                if (useBulletTemplate) {
                    String prefixStr = suffix ? "." : "(";
                    String suffixStr = prefix ? ")" : "";
                    result.append(prefixStr + RomanNumerals.toRoman(num) + suffixStr);
                } else {
                    String prefixStr = prefix ? "(" : "";
                    String suffixStr = suffix ? "." : ")";
                    result.append(prefixStr + RomanNumerals.toRoman(num) + suffixStr);
                }
                break;
            }

            // Bare number with no punctuation.
            case 13:
            case 28:
                result.append(num);
                break;

            // One fixed character for each value 1 to 10; any other value, including 0 or 11,
            // falls back to plain digits. This branch replaces the builder instead of appending to
            // it.
            case 18:
                switch (num) {
                    case 1:
                        result = new StringBuilder("\u2460");
                        break;
                    case 2:
                        result = new StringBuilder("\u2461");
                        break;
                    case 3:
                        result = new StringBuilder("\u2462");
                        break;
                    case 4:
                        result = new StringBuilder("\u2463");
                        break;
                    case 5:
                        result = new StringBuilder("\u2464");
                        break;
                    case 6:
                        result = new StringBuilder("\u2465");
                        break;
                    case 7:
                        result = new StringBuilder("\u2466");
                        break;
                    case 8:
                        result = new StringBuilder("\u2467");
                        break;
                    case 9:
                        result = new StringBuilder("\u2468");
                        break;
                    case 10:
                        result = new StringBuilder("\u2469");
                        break;
                    default:
                        result = new StringBuilder(String.valueOf(num));
                        break;
                }
                break;

            case 26:
            case 27:
            case 38:
                // Peels decimal digits from the least significant end and inserts each at the
                // front, so 205 yields the characters for 2, 0 and 5 in that order. A num of 0 or
                // below runs no iterations and leaves only the optional period.
                for (int value = num; value > 0; value /= 10) {
                    switch (value % 10) {
                        case 0:
                            result.insert(0, (char) 0x96f6);
                            break;
                        case 1:
                            result.insert(0, (char) 0x4e00);
                            break;
                        case 2:
                            result.insert(0, (char) 0x4e8c);
                            break;
                        case 3:
                            result.insert(0, (char) 0x4e09);
                            break;
                        case 4:
                            result.insert(0, (char) 0x56db);
                            break;
                        case 5:
                            result.insert(0, (char) 0x4e94);
                            break;
                        case 6:
                            result.insert(0, (char) 0x516d);
                            break;
                        case 7:
                            result.insert(0, (char) 0x4e03);
                            break;
                        case 8:
                            result.insert(0, (char) 0x516b);
                            break;
                        case 9:
                            result.insert(0, (char) 0x4e5d);
                            break;
                        default:
                            break;
                    }
                }
                // Schemes 27 and 38 add a trailing period; 26 does not.
                result.append((bulletType == 38 || bulletType == 27) ? "." : "");
                break;

            // Unknown schemes still produce a label: the plain decimal value.
            default:
                result.append(num);
                break;
        }

        return result.toString();
    }

    /**
     * Coalesces neighbouring runs whose formatting matches, so the paragraph holds fewer runs.
     * After a merge the index stays put and the run count is re-read, so three identical runs
     * collapse into the first over two loop passes. Text breaks and fields are never merged into
     * the run after them, and a field is never absorbed as the next run either.
     */
    public static void mergeSimilarRuns(Paragraph paragraph) {
        int i = 0;
        while (i < paragraph.getRuns().size() - 1) {
            CharacterRun curRun = paragraph.getRuns().get(i);

            if (curRun instanceof TextBreak || curRun instanceof TextField) {
                i++;
                continue;
            }

            CharacterRun nextRun = paragraph.getRuns().get(i + 1);

            // First gate: every style flag, the font name and the font size must be equal. Color
            // and animation are checked afterwards because both need a null-aware comparison.
            boolean mergeRuns =
                    runAccessor.hasLatinFont(curRun) == runAccessor.hasLatinFont(nextRun) &&
                    runAccessor.isBold(curRun) == runAccessor.isBold(nextRun) &&
                    runAccessor.isItalic(curRun) == runAccessor.isItalic(nextRun) &&
                    runAccessor.isStrikethrough(curRun) == runAccessor.isStrikethrough(nextRun) &&
                    runAccessor.isUnderlined(curRun) == runAccessor.isUnderlined(nextRun) &&
                    runAccessor.isSuperscript(curRun) == runAccessor.isSuperscript(nextRun) &&
                    runAccessor.getFontName(curRun).equals(runAccessor.getFontName(nextRun)) &&
                    runAccessor.getFontSize(curRun) == runAccessor.getFontSize(nextRun) &&
                    runAccessor.isDoubleStrikethrough(curRun) == runAccessor.isDoubleStrikethrough(nextRun);

            if (mergeRuns) {
                Integer curColor = runAccessor.getColor(curRun);
                Integer nextColor = runAccessor.getColor(nextRun);
                // Colors match when both are null or equal, and animation info matches the same
                // way using its equals; the field checks repeat here for the next run.
                mergeRuns = ((curColor == null && nextColor == null) ||
                        (curColor != null && curColor.equals(nextColor)))
                        && ((curRun.getProps().getAnimationInfo() == null && nextRun.getProps().getAnimationInfo() == null) ||
                        (curRun.getProps().getAnimationInfo() != null && curRun.getProps().getAnimationInfo().equals(nextRun.getProps().getAnimationInfo())))
                        && !(curRun instanceof TextField) && !(nextRun instanceof TextField);
            }

            if (mergeRuns) {
                // The next run's text is appended to the current run, which keeps its own
                // properties; the next run and its properties are then removed.
                String concat = new StringBuilder()
                        .append(curRun.getText())
                        .append(nextRun.getText())
                        .toString();
                curRun.setText(concat);

                paragraph.getRuns().remove(i + 1);

            } else {
                i++;
            }

        }
    }

    /** The outline level of paragraph properties, 0 without them. */
    public static int getIndentLevel(ParagraphProperties properties) {
        return properties == null ? 0 : properties.getLevel();
    }

    /**
     * Builds a run carrying only the default font, Tinos or Carlito by the static flag, and font
     * size 1800, the same size applyDefaultFontSize fills in. createLayout adds one to an empty
     * paragraph so the layout always has a run to measure.
     */
    public static CharacterRun createDefaultRun() {
        CharacterRun run = new CharacterRun();
        CharacterRunProperties props = new CharacterRunProperties();

        props.setLatinTypeface(getDefaultFontName());
        props.setFontSize(1800f);

        run.mergeProps(props);
        return run;
    }

    /**
     * Searches the list from ShapeTree.ungroup and returns the first frame whose id matches, or
     * null when none does.
     */
    public static Frame findFrameById(ShapeTree shapes, int idToFind) {
        for (Frame shape : shapes.ungroup()) {
            if (shape.getShapeId() == idToFind) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Returns the earlier cursor by ParagraphPosition.compareTo; when the two compare equal, the
     * first argument is returned.
     */
    public static ParagraphPosition minCursor(ParagraphPosition cursor1, ParagraphPosition cursor2) {
        if (cursor1.compareTo(cursor2) == -1) {
            return cursor1;
        }
        return cursor1.compareTo(cursor2) == 1 ? cursor2 : cursor1;
    }

    /**
     * Returns cursor1 only when compareTo yields exactly 1; on equality or any other value the
     * second argument is returned, so this relies on compareTo reporting greater as 1.
     */
    public static ParagraphPosition maxCursor(ParagraphPosition cursor1, ParagraphPosition cursor2) {
        if (cursor1.compareTo(cursor2) == 1) {
            return cursor1;
        }
        return cursor2;
    }

    /**
     * Builds a TextLayout for one paragraph from its characters, its runs and the span from
     * buildSpan, which is told whether this is the first or last paragraph. The layout also gets
     * the shared defaultTextStyle and runAccessor, the absolute value of maxOffset and
     * Float.MAX_VALUE. An empty paragraph gets a default run first, which changes the paragraph
     * passed in.
     */
    public static TextLayout createLayout(TextBody textBody, Paragraph currentParagraph, int paraNumber, int maxOffset) {
        // With a single paragraph both first and last are true.
        boolean first = paraNumber == 0;
        boolean last = paraNumber == (textBody.getParagraphs().size() - 1);

        if (currentParagraph.getRuns().size() == 0) {
            currentParagraph.addRun(createDefaultRun());
        }

        float lineSpacing = 1f;

        // The auto-fit line spacing reduction is in thousandths of a percent, so 10000 gives a line spacing of 0.9.
        if (textBody != null && textBody.getProperties() != null && textBody.getProperties().getLnSpcReduction() != null) {
            lineSpacing = 1f - textBody.getProperties().getLnSpcReduction() / 100000f;
        }

        return new TextLayout(currentParagraph.getText().toCharArray(),
                currentParagraph.getRuns().toArray(),
                currentParagraph.buildSpan(first, last),
                defaultTextStyle, Math.abs(maxOffset), lineSpacing, Float.MAX_VALUE, runAccessor);
    }

    /**
     * Returns a styled clone with the style option's bold, italic, theme Latin font and text color
     * filled into each run property that is still null, so explicit run formatting always wins.
     * With no style option nothing is filled, though runs without properties still get an empty
     * property object.
     */
    public static Paragraph applyTableStyle(Paragraph sourceParagraph, TableStyle$TableStyleOption styleOption, Theme theme,
            org.apache.poi.xslf.model.SlideContainer rootSlide) {
        Paragraph styledParagraph = (Paragraph) sourceParagraph.clone();

        Boolean bold = null;
        Boolean italic = null;
        String fontFamily = null;
        Integer color = null;

        if (styleOption != null) {
            bold = styleOption.getBold();
            italic = styleOption.getItalic();
            fontFamily = (styleOption != null) ?
                    (theme != null ? theme.getLatinFont(styleOption.getTextFontReference()) : null) :
                    null;
            // A text color is resolved against rootSlide to a concrete value; an option without
            // one falls back to -16777216. fontFamily stays null without a theme.
            color = (styleOption != null && styleOption.getTextColor() != null) ? styleOption.getTextColor().transform(rootSlide).getValue() : -16777216;
        }

        for (CharacterRun run : styledParagraph.getRuns()) {
            CharacterRunProperties props = run.getProps();
            if (props == null) {
                props = new CharacterRunProperties();
                run.mergeProps(props);
            }
            if (props.getBold() == null && bold != null) {
                props.setBold(bold);
            }
            if (props.getItalic() == null && italic != null) {
                props.setItalic(italic);
            }
            if (props.getSolidFillColor() == null && color != null) {
                props.setFill(new SolidFill(color.intValue()));
            }
            if (props.getLatinTypeface() == null && fontFamily != null) {
                props.setLatinTypeface(fontFamily);
            }
        }

        return styledParagraph;
    }

    /**
     * Returns a clone of the paragraph with inherited formatting made explicit. It starts from the
     * level defaults, which the shape style's font color and font reference overwrite, then
     * inherits from the linked placeholder shape and the master levels for the placeholder kind.
     * Each inherit call fills only gaps, so the earliest source wins. The gathered defaults then
     * go into every run and the end properties, caps text is upper-cased, and theme fonts, size
     * 1800 and a fallback color fill what is left.
     */
    public static Paragraph resolveParagraphStyle(AbstractShape shape, Paragraph original) {
        Paragraph paragraph = (Paragraph) original.clone();

        int TITLE = 0;
        int BODY = 1;
        int NO_PLACEHOLDER = 5;
        int OTHER = 6;
        int CENTERED_TITLE = 7;
        int SUB_TITLE = 8;

        int shapeType;

        // subTitle and ctrTitle are matched by name; when a.s passes the kind is TITLE and when
        // a.t passes it is OTHER. Any other non-null name counts as BODY, and no placeholder gives
        // NO_PLACEHOLDER.
        String placeholder = shape.getPlaceholderType();
        if ("subTitle".equals(placeholder)) {
            shapeType = SUB_TITLE;
        } else if ("ctrTitle".equals(placeholder)) {
            shapeType = CENTERED_TITLE;
        } else if (android.support.v4.content.a.s(placeholder)) {
            shapeType = TITLE;
        } else if (android.support.v4.content.a.t(placeholder)) {
            shapeType = OTHER;
        } else if (placeholder != null) {
            shapeType = BODY;
        } else {
            shapeType = NO_PLACEHOLDER;
        }

        // For the OTHER kind, the placeholder shape's own placeholder supplies the tableStyle
        // level properties used below.
        AbstractShape group = shape.findPlaceholderShape();
        AbstractShape tableParent = null;
        if (group != null && shapeType == OTHER) {
            tableParent = group.findPlaceholderShape();
        }

        // A paragraph without properties gets a fresh object at level 0, which setProperties
        // attaches at the end.
        ParagraphProperties paragraphProperties = new ParagraphProperties();
        int level = 0;

        if (paragraph.getProperties() != null) {
            paragraphProperties = paragraph.getProperties();
            level = paragraphProperties.getLevel();
        }

        CharacterRunProperties defaultRunProps = new CharacterRunProperties();

        if (paragraphProperties instanceof LevelParagraphProperties) {
            defaultRunProps = paragraph.getProperties().getDefRPr();
        }

        // A linked placeholder shape, when present, replaces the connected shape as the
        // inheritance source; otherwise the connected shape, possibly null, is used.
        AbstractShape autoShape = shape.getConnectedShape();

        if (autoShape == null || group != null) {
            autoShape = group;
        }

        SlideMaster master = shape.getSlideMaster();

        Style shapeStyle = shape.getStyle();
        Color styleColor = null;
        // The shape style's font color and theme font are written straight into the default run
        // properties, overriding the level defaults, before any inheritance runs; styleColor is
        // reused for the fallback color at the end.
        if (shapeStyle != null) {
            styleColor = shapeStyle.getFontColor();
            if (styleColor != null) {
                defaultRunProps.setFill(new SolidFill(new SrgbColor(styleColor.getValue().intValue())));
            }
            FontRef fontRef = shapeStyle.getFontRef();
            if (fontRef != null && master.getTheme() != null) {
                String font = master.getTheme().getLatinFont(fontRef.getIdx());
                if (font != null) {
                    defaultRunProps.setLatinTypeface(font);
                }
            }
        }

        // These four master lookups happen only in Tinos mode; otherwise they stay null and the
        // branches that use them are skipped.
        LevelParagraphProperties masterTitleParagraph = (master == null || !useTinosFont) ? null : master.getTitleLevelProperties(level);
        LevelParagraphProperties masterBodyParagraph = (master == null || !useTinosFont) ? null : master.getBodyLevelProperties(level);
        LevelParagraphProperties masterNotesParagraph = (master == null || !useTinosFont) ? null : master.getNotesLevelProperties(level);
        LevelParagraphProperties masterOtherParagraph = (master == null || !useTinosFont) ? null : master.getOtherLevelProperties(level);

        LevelParagraphProperties masterDefaultParagraph = (master == null) ? null : master.getDefaultLevelProperties(level);
        LevelParagraphProperties masterParagraph = (master == null) ? null : master.getCenteredLevelProperties(level);
        LevelParagraphProperties listStyle = (master == null) ? null : master.getListLevelProperties(level);

        // Outside Tinos mode, a shape without a placeholder takes its list style from its own
        // level properties instead of the master's.
        if (placeholder == null && !useTinosFont) {
            listStyle = shape.getLevelProperties(level);
        }
        LevelParagraphProperties tableStyle = null;
        if (shapeType == OTHER && tableParent != null) {
            tableStyle = tableParent.getLevelProperties(level);
        }

        // The placeholder source applies to every kind except NO_PLACEHOLDER. Its run properties
        // fall back to the master centered level when it has none, and inheritRunProperties is
        // skipped if both are null, since it reads from its parent.
        if (autoShape != null && shapeType != NO_PLACEHOLDER && autoShape.getTextBody() != null && autoShape.getLevelProperties(level) != null) {

            QPUtils.inheritParagraphProperties(paragraphProperties, autoShape.getLevelProperties(level));
            CharacterRunProperties props = autoShape.getLevelProperties(level).getCharacterRunProperties();
            if (props == null && masterParagraph != null) {
                props = masterParagraph.getCharacterRunProperties();
            }
            if (props != null) {
                QPUtils.inheritRunProperties(defaultRunProps, props, shape);
            }
        }


        // Master levels by kind. Because inheritance only fills gaps, the first master level
        // listed in each branch takes precedence over the one after it.
        if (shapeType == CENTERED_TITLE) {
            if (masterTitleParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterTitleParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterTitleParagraph.getCharacterRunProperties(), shape);
            }

            if (masterDefaultParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterDefaultParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterDefaultParagraph.getCharacterRunProperties(), shape);
            }
        } else if (shapeType == SUB_TITLE) {
            if (masterBodyParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterBodyParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterBodyParagraph.getCharacterRunProperties(), shape);
            }
            if (masterParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterParagraph.getCharacterRunProperties(), shape);
            }

        } else if (shapeType == TITLE) {
            if (masterDefaultParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterDefaultParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterDefaultParagraph.getCharacterRunProperties(), shape);

            }
        } else if (shapeType == BODY) {
            // placeholder cannot be null in the BODY branch. masterHalfBody adds the notes level
            // and masterQuarterBody the other level, both ahead of the centered level.
            if (masterNotesParagraph != null && placeholder.equals("masterHalfBody")) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterNotesParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterNotesParagraph.getCharacterRunProperties(), shape);
            }
            if (masterOtherParagraph != null && placeholder.equals("masterQuarterBody")) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterOtherParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterOtherParagraph.getCharacterRunProperties(), shape);
            }
            if (masterParagraph != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, masterParagraph);
                QPUtils.inheritRunProperties(defaultRunProps, masterParagraph.getCharacterRunProperties(), shape);
                // In Tinos mode a nested body paragraph also inherits from each shallower centered
                // level, deepest first, so a level-2 paragraph fills gaps from levels 2, 1 and 0
                // in that order.
                if (useTinosFont && level > 0) {
                    for (int i = level; i >= 0; i--) {
                        QPUtils.inheritParagraphProperties(paragraphProperties, master.getCenteredLevelProperties(i));
                        QPUtils.inheritRunProperties(defaultRunProps, master.getCenteredLevelProperties(i).getCharacterRunProperties(), shape);
                    }
                }
            }

        } else if (shapeType == NO_PLACEHOLDER) {
            if (listStyle != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, listStyle);
                QPUtils.inheritRunProperties(defaultRunProps, listStyle.getCharacterRunProperties(), shape);
            }
        } else if (shapeType == OTHER) {
            if (tableStyle != null) {
                QPUtils.inheritParagraphProperties(paragraphProperties, tableStyle);
                QPUtils.inheritRunProperties(defaultRunProps, tableStyle.getCharacterRunProperties(), shape);
            }
        }

        if (shape.getTextBody() != null) {
            paragraphProperties.setTextBody(shape.getTextBody());
        }

        paragraph.setProperties(paragraphProperties);

        for (CharacterRun run : paragraph.getRuns()) {
            CharacterRunProperties props = run.getProps();
            if (props == null) {
                props = new CharacterRunProperties();
                run.mergeProps(props);
            }

            // Properties already set on the run win; defaultRunProps only fills the gaps.
            QPUtils.inheritRunProperties(props, defaultRunProps, shape);

            // Caps is applied by changing the text itself, and a run that is exactly one control
            // character is left alone. The locale comes from the run's lang, else the paragraph's
            // default run lang, else en-US; with a Turkish locale, for example, a lowercase i
            // becomes a dotted capital I.
            if (props.isCaps() && run.getText() != null && run.getText().length() > 0) {
                if (!run.getText().matches("\n|\r|\t|\f|\b")) {
                    String[] parts = {"en", "US"};

                    if (run.getProps() != null && run.getProps().getLang() != null) {
                        parts = run.getProps().getLang().split("-");
                    } else {
                        Paragraph capitalizedLayout = (Paragraph) paragraph.clone();
                        if (capitalizedLayout.getProperties() != null && capitalizedLayout.getProperties().getDefRPr() != null &&
                                capitalizedLayout.getProperties().getDefRPr().getLang() != null) {
                            parts = capitalizedLayout.getProperties().getDefRPr().getLang().split("-");
                        }
                    }
                    // A lang without a region part, such as fr, gives an empty country.
                    run.setText(run.getText().toUpperCase(new Locale(parts[0], parts.length > 1 ? parts[1] : "")));
                }

            }
        }

        if (paragraph.getEndProps() != null) {
            QPUtils.inheritRunProperties(paragraph.getEndProps(), defaultRunProps, shape);
        }

        // Order matters: theme fonts resolve after inheritance has set typefaces, size 1800 only
        // fills runs still lacking a size, and the fallback color comes last so inherited fills
        // are never overwritten.
        QPUtils.applyThemeFonts(paragraph, shape.getAbstractSlide());


        QPUtils.applyDefaultFontSize(paragraph);

        // The fallback is the style font color unless it is absent or equals -1, in which case
        // -16777216 is used.
        QPUtils.applyDefaultColor(paragraph, (styleColor == null) ? -16777216 :
                ((styleColor.getValue().intValue() == -1) ? -16777216 : styleColor.getValue().intValue()));

        return paragraph;
    }

    /**
     * Only runs with properties, no solid fill color and no hyperlink address get the fallback
     * fill, so hyperlinks keep their own coloring.
     */
    private static void applyDefaultColor(Paragraph paragraph, int defaultColor) {
        for (CharacterRun run : paragraph.getRuns()) {
            if (run.getProps() != null && run.getProps().getSolidFillColor() == null && run.getProps().getHyperlinkAddress() == null) {
                run.getProps().setFill(new SolidFill(new SrgbColor(defaultColor)));
            }
        }
    }

    /**
     * Size 1800 matches createDefaultRun; runs without a property object are skipped.
     */
    private static void applyDefaultFontSize(Paragraph paragraph) {
        for (CharacterRun run : paragraph.getRuns()) {
            if (run.getProps() != null && run.getProps().getFontSize() == null) {
                run.getProps().setFontSize(1800f);
            }
        }
    }

    /**
     * Copies each paragraph attribute from parent to child only when the parent has it and the
     * child lacks it, so later, weaker sources never override earlier ones. Bullet attributes are
     * inherited only while the child has no explicit no-bullet marker. Each bullet group (glyph,
     * color, font, size) is guarded by the child's has-check for that group.
     */
    private static void inheritParagraphProperties(ParagraphProperties childParagraphProperties, ParagraphProperties parentParagraphProperties) {
        if (parentParagraphProperties.hasAlignment() && !childParagraphProperties.hasAlignment()) {
            childParagraphProperties.s(parentParagraphProperties.getAlignmentOrDefault());
        }
        if (parentParagraphProperties.hasIndent() && !childParagraphProperties.hasIndent()) {
            childParagraphProperties.setIndent(parentParagraphProperties.getIndent());
        }
        if (parentParagraphProperties.hasMarL() && !childParagraphProperties.hasMarL()) {
            childParagraphProperties.setMarL(parentParagraphProperties.getMarL());
        }
        if (parentParagraphProperties.hasSpaceAfter() && !childParagraphProperties.hasSpaceAfter()) {
            childParagraphProperties.setSpaceAfter(parentParagraphProperties.getSpaceAfter().intValue(), parentParagraphProperties.isSpaceAfterPercent());
        }
        if (parentParagraphProperties.hasSpaceBefore() && !childParagraphProperties.hasSpaceBefore()) {
            childParagraphProperties.setSpaceBefore(parentParagraphProperties.getSpaceBefore().intValue(), parentParagraphProperties.isSpaceBeforePercent());
        }
        if (parentParagraphProperties.hasLineSpacing() && !childParagraphProperties.hasLineSpacing()) {
            childParagraphProperties.setLineSpacing(parentParagraphProperties.getLineSpacing().intValue(), parentParagraphProperties.isLineSpacingPercent());
        }
        if (parentParagraphProperties.hasLevel() && !childParagraphProperties.hasLevel()) {
            childParagraphProperties.setLevel(parentParagraphProperties.getLevel());
        }

        if (childParagraphProperties.getBuNone() == null) {
            // A parent's no-bullet marker is taken only when the child is not bulleted.
            if (parentParagraphProperties.getBuNone() != null && !childParagraphProperties.isBulleted()) {
                childParagraphProperties.setBuNone(parentParagraphProperties.getBuNone());
            }
            if (parentParagraphProperties.getBuAutoNum() != null && !childParagraphProperties.hasBulletGlyph()) {
                childParagraphProperties.setBuAutoNum(parentParagraphProperties.getBuAutoNum());
            }
            if (parentParagraphProperties.getBuBlip() != null && !childParagraphProperties.hasBulletGlyph()) {
                childParagraphProperties.setBuBlip(parentParagraphProperties.getBuBlip());
            }
            if (parentParagraphProperties.getBuChar() != null && !childParagraphProperties.hasBulletGlyph()) {
                childParagraphProperties.setBuChar(parentParagraphProperties.getBuChar());
            }
            if (parentParagraphProperties.getBuColor() != null && !childParagraphProperties.hasBuColor()) {
                childParagraphProperties.setBuColor(parentParagraphProperties.getBuColor());
            }
            if (parentParagraphProperties.getBuClrTx() != null && !childParagraphProperties.hasBuColor()) {
                childParagraphProperties.setBuClrTx(parentParagraphProperties.getBuClrTx());
            }
            if (parentParagraphProperties.getBuFont() != null && !childParagraphProperties.hasBuFont()) {
                childParagraphProperties.setBuFont(parentParagraphProperties.getBuFont());
            }
            if (parentParagraphProperties.getBuFontTx() != null && !childParagraphProperties.hasBuFont()) {
                childParagraphProperties.setBuFontTx(parentParagraphProperties.getBuFontTx());
            }
            if (parentParagraphProperties.getBuSzPct() != null && !childParagraphProperties.hasBuSz()) {
                childParagraphProperties.setBuSzPct(parentParagraphProperties.getBuSzPct());
            }
            if (parentParagraphProperties.getBuSzPts() != null && !childParagraphProperties.hasBuSz()) {
                childParagraphProperties.setBuSzPts(parentParagraphProperties.getBuSzPts());
            }
            if (parentParagraphProperties.getBuSzTx() != null && !childParagraphProperties.hasBuSz()) {
                childParagraphProperties.setBuSzTx(parentParagraphProperties.getBuSzTx());
            }
        }
    }

    /**
     * Fills child run properties from a non-null parent. Underline, vertical alignment, typeface,
     * fill and size are copied only when the parent has a value. Bold, caps, double strike,
     * italic, single strike and small caps are assigned whenever the child's is null, so they may
     * stay null. The link color is set on every call, whatever the child held before.
     */
    private static void inheritRunProperties(CharacterRunProperties childRunProperties, CharacterRunProperties parentRunProperties, AbstractShape shape) {
        if (parentRunProperties.getUnderline() != null && childRunProperties.getUnderline() == null) {
            childRunProperties.setUnderline(parentRunProperties.getUnderline());
        }
        if (parentRunProperties.getVerticalAlign() != null && childRunProperties.getVerticalAlign() == null) {
            childRunProperties.setVerticalAlign(parentRunProperties.getVerticalAlign());
        }

        String latin = parentRunProperties.getLatinTypeface();
        if (latin != null && childRunProperties.getLatinTypeface() == null) {
            childRunProperties.setLatinTypeface(latin);
        }

        // A scheme-colored solid fill is resolved to a concrete color through
        // findOwningSlideTheme, so the copy no longer depends on the color map where it lands.
        // Gradients, and fills whose container is not found, are copied as they are. shape must be
        // a Frame, or the cast throws ClassCastException.
        if (parentRunProperties.getFill() != null && childRunProperties.getFill() == null) {
            Fill fill = parentRunProperties.getFill();

            if (!(fill instanceof GradientFill)) {
                Color color = parentRunProperties.getSolidFillColor();
                if (color instanceof SchemeColor) {
                    org.apache.poi.xslf.model.SlideContainer theme = findOwningSlideTheme((Frame) shape);
                    if (theme != null) {
                        color = ((SchemeColor) color).withColorMap(theme);
                        fill = new SolidFill(color.getValue().intValue());
                    }
                }
            }

            childRunProperties.setFill(fill);
        }

        if (parentRunProperties.getFontSize() != null && childRunProperties.getFontSize() == null) {
            childRunProperties.setFontSize(parentRunProperties.getFontSize());
        }
        if (childRunProperties.getBold() == null) {
            childRunProperties.setBold(parentRunProperties.getBold());
        }

        if (childRunProperties.getCaps() == null) {
            childRunProperties.setCaps(parentRunProperties.getCaps());
        }

        if (childRunProperties.getDoubleStrike() == null) {
            childRunProperties.setDoubleStrike(parentRunProperties.getDoubleStrike());
        }

        if (childRunProperties.getItalic() == null) {
            childRunProperties.setItalic(parentRunProperties.getItalic());
        }

        if (childRunProperties.getSingleStrike() == null) {
            childRunProperties.setSingleStrike(parentRunProperties.getSingleStrike());
        }

        if (childRunProperties.getSmallCaps() == null) {
            childRunProperties.setSmallCaps(parentRunProperties.getSmallCaps());
        }
        if (childRunProperties.getCaps() == null) {
            childRunProperties.setCaps(parentRunProperties.getCaps());
        }

        // The theme's hlink scheme color index when the shape's slide has a theme, else -16776961.
        int defaultColor = -16776961;
        Theme theme = (shape.getAbstractSlide() == null) ? null : shape.getAbstractSlide().getTheme();
        childRunProperties.setLinkColor((theme != null) ? theme.getSchemeColorIndex("hlink") : defaultColor);

    }

    /**
     * Returns the first container with a non-empty image target list, checking the shape's slide,
     * its parent frame's slide, the grandparent frame's slide and then the slide master. Returns
     * null when none has targets. The shape must have an owning slide, since that is read first.
     */
    public static org.apache.poi.xslf.model.SlideContainer findOwningSlideTheme(Frame shape) {
        org.apache.poi.xslf.model.SlideContainer result = null;
        if (shape.getAbstractSlide().getImageTargets() != null && shape.getAbstractSlide().getImageTargets().size() > 0) {
            result = shape.getAbstractSlide();
        } else {

            if (shape.getParentFrame() != null) {
                if (shape.getParentFrame().getAbstractSlide().getImageTargets() != null && shape.getParentFrame().getAbstractSlide().getImageTargets().size() > 0) {
                    return shape.getParentFrame().getAbstractSlide();
                }
                // The grandparent is cast to AbstractShape, so a parent frame's parent must be an
                // AbstractShape or null.
                AbstractShape parentShape = (AbstractShape) shape.getParentFrame().getParentFrame();
                if (parentShape != null && parentShape.getAbstractSlide().getImageTargets() != null && parentShape.getAbstractSlide().getImageTargets().size() > 0) {
                    return parentShape.getAbstractSlide();
                }
            }

            SlideMaster master = shape.getSlideMaster();

            if (master != null && master.getImageTargets() != null && master.getImageTargets().size() > 0) {
                result = master;
            }
        }

        return result;
    }

    /**
     * Resolves each run's Latin typeface through the owning slide's theme. A set typeface is
     * looked up with getLatinFont and replaced when the theme returns a name; a missing one takes
     * the theme's major font, else its minor font. Nothing changes without run properties, a slide
     * or a theme.
     */
    private static void applyThemeFonts(Paragraph paragraph, AbstractSlide owningSlide) {
        for (CharacterRun run : paragraph.getRuns()) {
            if (run.getProps() != null && owningSlide != null && owningSlide.getTheme() != null) {
                String latinFont = run.getProps().getLatinTypeface();

                if (latinFont != null) {
                    String majorFont = owningSlide.getTheme().getLatinFont(latinFont);

                    if (majorFont != null) {
                        run.getProps().setLatinTypeface(majorFont);
                    }
                } else {
                    String themeFont = owningSlide.getTheme().getLatinFont("major");

                    if (themeFont == null) {
                        themeFont = owningSlide.getTheme().getLatinFont("minor");
                    }

                    if (themeFont != null) {
                        run.getProps().setLatinTypeface(themeFont);
                    }
                }
            }
        }
    }

    /**
     * Collects the paragraph's links: explicit ones from run properties plus links LinkDetector
     * finds in the text and phone numbers. After normalizing them, it marks the runs under each
     * link with its URL as a fake hyperlink. Runs are re-cut at link boundaries by split and
     * merge, and the new runs replace the old ones in the paragraph passed in, which is returned
     * with the link list attached.
     */
    public static Paragraph applyHyperlinks(Paragraph paragraph, AbstractSlide owningSlide) {
        ArrayList<LinkSpec> hyperLinks = new ArrayList<LinkSpec>();
        for (CharacterRun run : paragraph.getRuns()) {
            // Clearing first means a link gone from the text since the last pass leaves no stale
            // marking.
            run.getProps().setFakeHyperlink((String) null);
            // a link of the file names its target by relationship id (hlinkClick r:id)
            if (run.getProps().getClickHyperlinkAddress() != null && owningSlide != null) {
                LinkSpec hyperLink = new LinkSpec();
                hyperLink.from = run.getStartAt();
                hyperLink.to = run.getStartAt() + run.getTextLength();
                hyperLink.url = owningSlide.getRelationshipManager().getRawTargetById(run.getProps().getClickHyperlinkAddress());
                hyperLinks.add(hyperLink);
            } else if (run.getProps().getHyperlinkTarget() != null) {
                LinkSpec hyperLink = new LinkSpec();
                hyperLink.from = run.getStartAt();
                hyperLink.to = run.getStartAt() + run.getTextLength();
                hyperLink.url = run.getProps().getHyperlinkTarget();
                hyperLinks.add(hyperLink);
            }
        }

        // Detected links come from LinkDetector's scan with flags 11; phone matches are added
        // separately, with the tel: prefix passed to the detector.
        LinkSpec[] builtInTypeLinks = LinkDetector.findLinks(paragraph.getText(), 11);
        for (int i = 0; i < builtInTypeLinks.length; i++) {
            hyperLinks.add(builtInTypeLinks[i]);
        }

        LinkSpec[] phoneLinks = LinkDetector.findLinks(paragraph.getText(), TextPatterns.PHONE_PATTERN, "tel:");
        for (int i = 0; i < phoneLinks.length; i++) {
            hyperLinks.add(phoneLinks[i]);
        }

        LinkDetector.normalizeLinks(hyperLinks);

        Paragraph result = paragraph;

        // Each link is isolated by splitting at its end, then splitting the first piece at its
        // start; the middle piece is marked and the three pieces are merged back. For the text
        // call 555 with a link from 5 to 8, this gives call, 555 and an empty tail, and only the
        // runs of 555 get the URL. The text stays the same; only run boundaries move.
        for (int i = 0; i < hyperLinks.size(); i++) {
            int from = hyperLinks.get(i).from;
            Paragraph[] segments = splitParagraphAt(result, hyperLinks.get(i).to);
            Paragraph[] segments2 = splitParagraphAt(segments[0], from);
            for (int j = 0; j < segments2[1].getRuns().size(); j++) {
                segments2[1].getRuns().get(j).getProps().setFakeHyperlink(hyperLinks.get(i).url);
            }
            Paragraph part1 = mergeParagraphs(segments2[0], segments2[1]);
            result = mergeParagraphs(part1, segments[1]);
        }

        // The loop builds new Paragraph objects; when any link produced them, the original
        // paragraph's run list is refilled so callers holding it see the re-cut runs.
        if (paragraph.uid != result.uid) {
            paragraph.getRuns().clear();
            for (CharacterRun run : result.getRuns()) {
                paragraph.addRun(run);
            }
        }

        paragraph.setLinks(hyperLinks);
        return paragraph;
    }

    // Sets the start number of each auto-numbered paragraph, counting separately per indentation level.
    public static void updateAutoNumbering(List<Paragraph> paragraphs) {
        // levelCounters holds the next counter per level and levelSchemes the numbering type last
        // used there, -1 for none. Example: two numbered paragraphs at level 0, one at level 1,
        // then one at level 0 get counters 0, 1, 0 and 2. Going deeper restarts at 0, and
        // returning to level 0 continues its count.
        ArrayList<Integer> levelCounters = new ArrayList<Integer>();
        ArrayList<Integer> levelSchemes = new ArrayList<Integer>();
        int previousStartAt = 0;
        int lastLevel = 0;
        boolean numberingActive = false;
        for (Paragraph paragraph : paragraphs) {
            ParagraphProperties properties = paragraph.getProperties();
            int startAt;
            if (properties != null) {
                boolean numbered;
                if (properties.isBulleted() && properties.hasBuAutoNum()) {
                    // A start value of 0 is treated as unspecified and becomes 1.
                    if (properties.getBuAutoNumStartAt() != 0) {
                        startAt = properties.getBuAutoNumStartAt();
                    } else {
                        startAt = 1;
                    }
                    int scheme = properties.getBuAutoNumType() != null ? properties.getBuAutoNumType().intValue() : 3;
                    while (levelCounters.size() <= properties.getLevel()) {
                        levelCounters.add(Integer.valueOf(0));
                        levelSchemes.add(Integer.valueOf(-1));
                    }
                    Integer counter = levelCounters.get(properties.getLevel());
                    // A counter restarts when the level's scheme changes, when the paragraph is
                    // deeper than the previous numbered one, or when its start value differs from
                    // the previous paragraph's. The first numbered paragraph always restarts,
                    // because previousStartAt begins at 0.
                    if (levelSchemes.get(properties.getLevel()).intValue() != scheme) {
                        counter = 0;
                    }
                    if (properties.getLevel() > lastLevel || previousStartAt != startAt) {
                        counter = 0;
                    }
                    properties.setAutonumCounter(counter.intValue());
                    // Moving back up resets the counters of the levels passed over, except the
                    // deepest level in the list.
                    for (; properties.getLevel() < lastLevel; lastLevel--) {
                        if (lastLevel < levelCounters.size() - 1) {
                            levelCounters.set(lastLevel, 0);
                        }
                    }
                    // An empty paragraph shows a number but does not use it up, so the next
                    // numbered paragraph gets the same value.
                    int next = paragraph.getRuns().size() != 0 && paragraph.getText().length() != 0 ? counter.intValue() + 1
                            : counter.intValue();
                    levelCounters.set(properties.getLevel(), next);
                    levelSchemes.set(properties.getLevel(), scheme);
                    lastLevel = properties.getLevel();
                    numberingActive = true;
                    numbered = true;
                } else {
                    startAt = previousStartAt;
                    numbered = false;
                }
                // An unnumbered paragraph at the same level as the last numbered one ends the list
                // there, so numbering after it restarts from 0.
                if (!numbered && numberingActive && lastLevel == properties.getLevel()) {
                    levelCounters.set(lastLevel, 0);
                    lastLevel = properties.getLevel();
                    numberingActive = false;
                }
            } else {
                startAt = previousStartAt;
            }
            previousStartAt = startAt;
        }
    }

    /**
     * Resolves each paragraph into a styled clone with resolveParagraphStyle and numbers the
     * clones with updateAutoNumbering. The clones go to b.a with a fallback color, -1 and whether
     * the shape sits on a SlideNotes slide. The fallback color is the style font color unless it
     * is absent or -1, in which case -16777216 is used.
     */
    private static QOSpannableStringBuilder buildText(AbstractShape shape, int index, ArrayList<Paragraph> paragraphs) {
        ArrayList<Paragraph> resolved = new ArrayList<Paragraph>();
        for (Paragraph paragraph : paragraphs) {
            resolved.add(resolveParagraphStyle(shape, paragraph));
        }
        updateAutoNumbering(resolved);
        Color styleColor;
        if (shape.getStyle() != null) {
            styleColor = shape.getStyle().getFontColor();
        } else {
            styleColor = null;
        }
        return b.a(resolved, styleColor == null ? -16777216
                : styleColor.getValue().intValue() == -1 ? -16777216 : styleColor.getValue().intValue(), -1,
                shape.getAbstractSlide() instanceof SlideNotes);
    }

    public static QOSpannableStringBuilder buildText(AbstractShape shape, ArrayList<Paragraph> paragraphs) {
        return buildText(shape, -1, paragraphs);
    }

    /**
     * The list from shape.j() is cast to ArrayList, so any other List implementation would throw
     * ClassCastException.
     */
    public static QOSpannableStringBuilder buildText(AbstractShape shape) {
        return buildText(shape, -1, (ArrayList<Paragraph>) shape.j());
    }

    /**
     * Display name of the font used for new text, chosen by the static Tinos flag.
     */
    public static String getDefaultFontName() {
        return useTinosFont ? SupportedFont.TINOS.getDisplayName() : SupportedFont.CARLITO.getDisplayName();
    }

    /**
     * Single adapter instance used by mergeSimilarRuns to compare run styles and passed to every
     * TextLayout that createLayout builds.
     */
    private static RunStyleAdapter runAccessor = new RunStyleAdapter();

    /**
     * Single painter instance passed to every TextLayout that createLayout builds.
     */
    public static final ShaderTextPainter defaultTextStyle = new ShaderTextPainter();

    /**
     * Fills dstRect with a one-pixel-wide caret for the cursor, in view coordinates. Its top is
     * the heights of the paragraphs above plus the line top, the inner top inset and the anchor
     * offset. The x comes from the layout, shifted for centered or right alignment, moved by the
     * inner left margin and scaled by frameScale. Example: scale 2, char x 40, left margin 10,
     * left aligned gives x = 100.
     */
    public static void getCursorRect(ParagraphPosition cursor, Rect dstRect, AbstractShape shape, float frameScale) {
        List<Paragraph> paragraphs = shape.j();

        if (cursor.paragraph < 0 || cursor.paragraph > paragraphs.size()) {
            throw new IllegalArgumentException("Cursor position " + cursor.paragraph + " is invalid");
        }

        Rect innerMargins = new Rect();

        shape.getShapeTransform().a(innerMargins);

        float paragraphOffset = 0f;
        for (int i = 0; i < cursor.paragraph; i++) {
            paragraphOffset += shape.getShapeTransform().getParagraphLayoutAt(i, shape).getHeight();
        }

        TextLayout textLayout = shape.getShapeTransform().getParagraphLayoutAt(cursor.paragraph, shape);

        int line = textLayout.getLineForOffset(cursor.offset);
        float charLeft = textLayout.getHorizontal(cursor.offset);

        int paragraphAlignment = textLayout.getAlignment();
        int width = innerMargins.right - innerMargins.left;

        // 2 is centered, 1 is right aligned
        if (paragraphAlignment == 2) {
            // The inverse of getHorizontalOffset's shift: text narrower than the box moves right
            // by half the difference when centered, or by the whole difference when right aligned.
            charLeft += width / 2 - textLayout.getWidth() / 2;
        } else if (paragraphAlignment == 1) {
            charLeft += width - textLayout.getWidth();
        }

        charLeft = (charLeft + innerMargins.left) * frameScale;

        dstRect.set(
                (int) charLeft,
                (int) ((textLayout.getLineTop(line) + getTopInset(shape) + getVerticalOffset(shape) + paragraphOffset) * frameScale),
                (int) charLeft + 1,
                (int) ((paragraphOffset + (textLayout.getLineBottom(line) + getTopInset(shape) + getVerticalOffset(shape))) * frameScale));
    }

    /**
     * The top of the innerMargins rectangle, the same inset getCursorAtPoint subtracts.
     */
    private static int getTopInset(AbstractShape shape) {
        Rect rect = new Rect();
        shape.getShapeTransform().a(rect);
        return rect.top;

    }

    /**
     * Maps a tap to a link: finds the cursor with getCursorAtPoint, then returns the first stored
     * link of that paragraph whose range holds the offset, or null.
     */
    public static LinkSpec getLinkAtPoint(int x, int y, AbstractShape shape, float frameScaleX, float frameScaleY) {
        ParagraphPosition cursor = getCursorAtPoint(x, y, shape, frameScaleX, frameScaleY);
        com.qo.logger.Logger.debug("Tapping on " + cursor);
        if (cursor.paragraph < 0 || cursor.paragraph > shape.j().size()) {
            throw new IllegalArgumentException("Cound not calculate correct cursor position");
        }
        List<LinkSpec> links = shape.a(cursor.paragraph).getLinks();
        for (LinkSpec link : links) {
            // The start is inclusive and the end is strict, so a tap exactly at a link's end
            // offset finds nothing.
            if (link.from <= cursor.offset && link.to > cursor.offset) {
                return link;
            }
        }
        return null;
    }

    /**
     * TOP is used for any anchor other than b and ctr, including null.
     */
    enum VerticalAlignment {
        TOP, MIDDLE, BOTTOM;
    }

    /**
     * Distance from the inner top to the first line under the shape's vertical anchor. Each
     * paragraph height is rounded before summing. For an inner height of 500 holding 300 units of
     * text, ctr gives 100 and b gives 200. Text taller than the box gives a negative delta, so
     * middle and bottom anchors start the text above the inner top.
     */
    public static int getVerticalOffset(AbstractShape shape) {
        Rect innerMargins = new Rect();
        shape.getShapeTransform().a(innerMargins);

        int y0 = 0;

        List<Paragraph> paragraphs = shape.j();
        int paragraphHeightSum = 0;
        for (int i = 0; i < paragraphs.size(); i++) {

            paragraphs.get(i);
            TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(i, shape);

            paragraphHeightSum += Math.round(layout.getHeight());
        }

        int textHeight = paragraphHeightSum;

        // Rect.height() is bottom minus top.
        int height = innerMargins.height();
        int delta = height - textHeight;

        String anchor = shape.getShapeTransform().getVerticalAnchor();
        VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

        if ("b".equals(anchor)) {
            verticalAlignment = VerticalAlignment.BOTTOM;
        } else if ("ctr".equals(anchor)) {
            verticalAlignment = VerticalAlignment.MIDDLE;
        }
        switch (verticalAlignment) {
            case TOP:
                y0 = 0;
                break;
            case MIDDLE:
                y0 = delta / 2;
                break;
            case BOTTOM:

                y0 = 0 + delta;
                break;
        }
        return y0;
    }


    /**
     * Same anchoring rule for a table cell, but the heights stay unrounded floats and come from
     * the cell's layouts looked up by paragraph uid. With orientation 0 the bounds' height is the
     * space available, otherwise its width.
     */
    public static float getCellVerticalOffset(TableCell cell) {
        float textHeight = 0f;
        List<Paragraph> list = (List) cell.getParagraphs();
        for (Paragraph paragraph : list) {
            TextLayout layout = cell.getLayout(paragraph.uid);

            textHeight += layout.getHeight();
        }
        Rect textBounds = cell.getBounds();
        int baseDirection = cell.getOrientation();
        int height = baseDirection == 0 ? textBounds.height() : textBounds.width();
        float delta = height - textHeight;
        float offset = 0f;
        String verticalJustification = cell.getVerticalAlignment();
        if ("b".equals(verticalJustification)) {
            offset = delta;
        } else if ("ctr".equals(verticalJustification)) {
            offset = delta / 2;
        }
        return offset;
    }

    /**
     * Splits the paragraph at the cursor in place: the first half replaces it and the second half
     * is inserted right after, so later paragraph indices shift by one.
     */
    public static void splitParagraphAtCursor(AbstractShape shape, ParagraphPosition cursor) {
        Paragraph paragraph = shape.a(cursor.paragraph);
        Paragraph parts[] = splitParagraphAt(paragraph, cursor.offset);

        shape.setParagraph(parts[0], cursor.paragraph);
        shape.insertParagraph(parts[1], cursor.paragraph + 1);
    }

    /**
     * Cuts a paragraph into two new paragraphs at a character offset, each with cloned paragraph
     * and end properties. Runs before the cursor go to the first half and runs from it on go to
     * the second, and a run spanning the cursor is split with cloned properties. Example: runs ab
     * at 0 and cde at 2, cursor 3, give ab and c, then de. The last run is cut whenever it starts
     * before the cursor, so a split at the end leaves the second half one empty run.
     */
    public static Paragraph[] splitParagraphAt(Paragraph paragraph, int cursor) {
        // Offsets 0 and the text length are both allowed.
        if (cursor < 0 || cursor > paragraph.getText().length()) {
            throw new IllegalArgumentException("Incorrect cursor position: " + cursor + "; expected between 0 and " + paragraph.getText().length());
        }

        ParagraphProperties prop1 = paragraph.getProperties() != null ? (ParagraphProperties) paragraph.getProperties().clone() : null;
        Paragraph p1 = new Paragraph(prop1);
        ParagraphProperties prop2 = paragraph.getProperties() != null ? (ParagraphProperties) paragraph.getProperties().clone() : null;
        Paragraph p2 = new Paragraph(prop2);

        if (paragraph.getEndProps() != null) {
            p1.setEndProps((EndParagraphProperties) paragraph.getEndProps().clone());
            p2.setEndProps((EndParagraphProperties) paragraph.getEndProps().clone());
        }

        ArrayList<CharacterRun> runs = (ArrayList<CharacterRun>) paragraph.getRuns();

        for (int i = 0; i < paragraph.getRuns().size(); i++) {
           if (runs.get(i).getStartAt() < cursor &&
                   i < paragraph.getRuns().size() - 1 &&
                   runs.get(i + 1).getStartAt() <= cursor) {
               p1.addRun(((CharacterRun) runs.get(i).clone()));
           }  else if ((runs.get(i).getStartAt() < cursor &&
                   i < paragraph.getRuns().size() - 1 &&
                   runs.get(i + 1).getStartAt() > cursor) ||
                   (runs.get(i).getStartAt() < cursor && i == paragraph.getRuns().size() - 1)
                   ) {
               CharacterRun run = runs.get(i);

               CharacterRun pr1 = new CharacterRun();
               CharacterRun pr2 = new CharacterRun();

               if (run.getProps() != null) {
                   pr1.mergeProps((CharacterRunProperties)run.getProps().clone());
                   pr1.setText(run.getText().substring(0, cursor - run.getStartAt()));
                   p1.addRun(pr1);

                   pr2.mergeProps((CharacterRunProperties)run.getProps().clone());
                   pr2.setText(run.getText().substring(cursor - run.getStartAt()));
                   p2.addRun(pr2);
               }
           }else if (runs.get(i).getStartAt() >= cursor) {
               p2.addRun(((CharacterRun) runs.get(i).clone()));
           }
        }

        Paragraph[] result = {p1, p2};

        // When the cursor is at 0, every run goes to the second half. The empty first half then
        // gets an empty run copying the second half's first formatting, so the new empty paragraph
        // keeps the style of the text after it.
        if (result[0].getRuns().size() == 0 && result[1].getRuns().size() != 0) {
            CharacterRun run = new CharacterRun();
            run.mergeProps(result[1].getRuns().get(0).getProps() == null ? new CharacterRunProperties() : (CharacterRunProperties) result[1].getRuns().get(0).getProps().clone() );
            run.setText("");
            result[0].addRun(run);
        }

        return result;
    }

    /**
     * Appends paragraph mergeToParagraph onto the one before it and removes it; mergeToParagraph
     * must be at least 1, and the result keeps the earlier paragraph's properties.
     */
    public static void mergeWithPreviousParagraph(AbstractShape shape, int mergeToParagraph) {
        Paragraph result = mergeParagraphs(shape.a(mergeToParagraph - 1), shape.a(mergeToParagraph));
        shape.setParagraph(result, mergeToParagraph - 1);
        shape.removeParagraph(mergeToParagraph);
    }

    /**
     * Returns a clone of the first paragraph followed by clones of the second's runs; the second
     * paragraph's own properties and end properties are not carried over.
     */
    public static Paragraph mergeParagraphs(Paragraph paragraph1, Paragraph paragraph2) {
        Paragraph result = (Paragraph) paragraph1.clone();

        for (int i = 0; i < paragraph2.getRuns().size(); i++) {
            result.addRun((CharacterRun) paragraph2.getRuns().get(i).clone());
        }
        return result;
    }

    /**
     * Drops the last run of the cursor's paragraph when its text is empty, but never the only run,
     * so the paragraph keeps a run carrying its formatting.
     */
    public static void removeEmptyTrailingRun(AbstractShape shape, ParagraphPosition cursor) {
        List<CharacterRun> runs = shape.a(cursor.paragraph).getRuns();
        if (runs != null && runs.size() > 1) {
            CharacterRun lastRun = runs.get(runs.size() - 1);
            if (lastRun != null && lastRun.getTextLength() == 0) {
                runs.remove(lastRun);
            }
        }
    }

    /**
     * Builds the inclusive index list from startIndex to endIndex (2 and 4 give 2, 3 and 4) and
     * removes those targets of the shape from the timing. It then applies variant 0 over the same
     * range and sets a click trigger. With startIndex greater than endIndex the list is empty.
     */
    public static void setupRevealAnimation(Timing timing, int shapeId, int startIndex, int endIndex) {

        ArrayList<Integer> revealVariant = new ArrayList<Integer>();

        for(int i = startIndex; i <= endIndex; i++) {
            revealVariant.add(i);
        }
        timing.removeTarget(shapeId, revealVariant);
        timing.applyVariant(shapeId, startIndex, endIndex, 0);
        timing.applyClickTrigger();

    }

    /**
     * Applies the entrance effect's preset over the range with a click trigger, then duplicates
     * count targets from one index before the range, clamped at 0. Example: range 3 to 5 gives
     * beginIndex 2 and count 3; range 0 to 1 gives beginIndex 0 and count 2.
     */
    public static void setupEntranceAnimation(Timing timing, int shapeId, int startIndex, int endIndex) {

        timing.applyVariant(shapeId, startIndex, endIndex, AnimationUtils.entranceEffect.presetId);
        timing.applyClickTrigger();

        int beginIndex = Math.max(0, startIndex - 1);
        int count = endIndex - startIndex + 1;

        timing.duplicateTargets(shapeId, beginIndex, count);
    }

    /**
     * Grows innerBounds in place so it also covers the outer shadow, and returns it; a null shadow
     * returns it untouched. The shadow box is the shape box offset by the shadow distance along x.
     * It goes through ViewRect's rotateAround by the direction about the shape center and rotate
     * by the negative direction. It is then scaled by the shadow's x and y factors against the
     * edge or corner the alignment names, and unioned into innerBounds.
     */
    public static RectF expandBoundsForShadow(OuterShdw shadow, RectF innerBounds) {
        if (shadow != null) {
            RectF resultBounds = new RectF(innerBounds);
            resultBounds.offset(shadow.getDistance(), 0);

            ViewRect viewRect = new ViewRect(resultBounds);
            Point3F center = new Point3F(innerBounds.centerX(), innerBounds.centerY());

            viewRect.rotateAround(shadow.getDirection(), center);
            viewRect.rotate(-shadow.getDirection());

            resultBounds.set(viewRect.getBounds());

            // Scaled size. The switch keeps the edge or corner named by the alignment fixed and
            // moves the opposite sides; centered sides use the pre-scaling center. Example: width
            // 100, scale 0.5, BOTTOM_RIGHT puts left at right minus 50.
            float width = resultBounds.width() * shadow.getScaleX();
            float height = resultBounds.height() * shadow.getScaleY();

            float centerX = resultBounds.centerX();
            float centerY = resultBounds.centerY();

            PPTXPainterUtil.RectAlignment alignment = android.support.v4.content.a.f(shadow.getAlignment());
            switch (alignment) {
                case BOTTOM_RIGHT:
                    resultBounds.top = resultBounds.bottom - height;
                    resultBounds.left = resultBounds.right - width;
                    break;
                case BOTTOM_LEFT:
                    resultBounds.top = resultBounds.bottom - height;
                    resultBounds.right = resultBounds.left + width;
                    break;
                case BOTTOM:
                    resultBounds.top = resultBounds.bottom - height;
                    resultBounds.left = centerX - width / 2;
                    resultBounds.right = centerX + width / 2;
                    break;
                case TOP_LEFT:
                    resultBounds.bottom = resultBounds.top + height;
                    resultBounds.right = resultBounds.left + width;
                    break;
                case TOP_RIGHT:
                    resultBounds.bottom = resultBounds.top + height;
                    resultBounds.left = resultBounds.right - width;
                    break;
                case TOP:
                    resultBounds.left = centerX - width / 2;
                    resultBounds.right = centerX + width / 2;
                    resultBounds.bottom = resultBounds.top + height;
                    break;
                case CENTER:
                    resultBounds.top = centerY - height / 2;
                    resultBounds.left = centerX - width / 2;
                    resultBounds.bottom = centerY + height / 2;
                    resultBounds.right = centerX + width / 2;
                    break;
                case LEFT:
                    resultBounds.right = resultBounds.left + width;
                    resultBounds.top = centerY - height / 2;
                    resultBounds.bottom = centerY + height / 2;
                    break;
                case RIGHT:
                    resultBounds.left = resultBounds.right - width;
                    resultBounds.top = centerY - height / 2;
                    resultBounds.bottom = centerY + height / 2;
                    break;
                // Alignments without a case keep the unscaled box.
                default:
                    break;
            }

            // Union step: each side of innerBounds only ever moves outward.
            if (resultBounds.top < innerBounds.top) {
                innerBounds.top = resultBounds.top;
            }
            if (resultBounds.left < innerBounds.left) {
                innerBounds.left = resultBounds.left;
            }
            if (resultBounds.bottom > innerBounds.bottom) {
                innerBounds.bottom = resultBounds.bottom;
            }
            if (resultBounds.right > innerBounds.right) {
                innerBounds.right = resultBounds.right;
            }
        }
        return innerBounds;
    }

    /**
     * True when the child record found with id -4086 has flag bit 0x10 set; false when there is no
     * such record.
     */
    static boolean isSpFlagSet(EscherContainerRecord ecr) {
        EscherSpRecord spRecord = (EscherSpRecord) org.apache.poi.hslf.model.q.findChild(ecr, -4086);
        return spRecord != null ? ((spRecord.getFlags() & 0x10) != 0) : false;
    }

    /**
     * Reports whether the first character with strong left-to-right or right-to-left
     * directionality is right-to-left; characters of any other directionality are skipped. Digits
     * followed by Hebrew letters return true, while text whose first letter is Latin returns
     * false.
     */
    public static boolean containsRtlText(CharSequence text) {
        char[] chars = new char[text.length()];
        TextUtils.getChars(text, 0, text.length(), chars, 0);
        // roundUpSize can make the array longer than the text. Entries past the text stay 0, the
        // value of DIRECTIONALITY_LEFT_TO_RIGHT, so a scan reaching them stops with false.
        byte[] directions = new byte[ArrayCache.roundUpSize(text.length())];

        AndroidCharacter.getDirectionalities(chars, directions, text.length());

        boolean containsRtlText = false;

        for (int i = 0; i < directions.length; i++) {
            if (directions[i] == Character.DIRECTIONALITY_RIGHT_TO_LEFT) {
                containsRtlText = true;
                break;
            }
            if (directions[i] == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                break;
            }
        }
        return containsRtlText;
    }

    /**
     * Packs the flags as bits: 1 for http, 2 for https, 3 for both, 0 for neither.
     */
    public static int combineFlags(boolean isHttp, boolean isHttps) {
        if (isHttp && isHttps) {
            return 3;
        } else if (isHttp) {
            return 1;
        } else if (isHttps) {
            return 2;
        }
        return 0;
    }
}
