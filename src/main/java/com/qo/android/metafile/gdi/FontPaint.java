/*
 * Builds text paint settings from a logical-font record. The constructor decodes the
 * null-terminated face name with the Java charset chosen by getCharsetName, resolves a Typeface
 * through FontRegistry, and keeps only the height's magnitude. applyPaint then sets the typeface,
 * underline, strike-through, size and a bold flag on this instance's paint. getCharsetName maps
 * the record's charset number to a Java charset name, consulting the device's default locale for
 * charsets 0 and 1. Escapement and clip precision are only stored and handed out through getters.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.g;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.qo.logger.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class FontPaint extends BasePaint implements g
{
    /**
     * Not final because the constructor flips a negative height to positive after assigning it.
     */
    private int height;
    private final int escapement;
    private final int weight;
    private final boolean underline;
    private final boolean strikeOut;
    private final int charset;
    private final int clipPrecision;
    private Typeface typeface = null;

    public FontPaint(int height, int widthAspect, int escapement, int orientation, int weight,
            boolean italic, boolean underline, boolean strikeOut, int charset,
            int fontOutputPrecision, int fontClipPrecision, int fontQuality,
            int fontPitchAndFamily, byte[] faceName)
    {
        super();
        this.height = height;
        this.escapement = escapement;
        this.weight = weight;
        this.underline = underline;
        this.strikeOut = strikeOut;
        // charset must be assigned before the face name is decoded below, because getCharsetName
        // reads it.
        this.charset = charset;
        this.clipPrecision = fontClipPrecision;
        // The face name is stored as null-terminated bytes in the font's charset.
        int nameLength = 0;
        // Stops at the first zero byte or at the array's end. Bytes 'A', 'r', 0, 'x' give length
        // 2, and an array with no zero uses every byte.
        while (nameLength < faceName.length && faceName[nameLength] != 0)
        {
            nameLength++;
        }
        String name;
        try
        {
            name = new String(faceName, 0, nameLength, getCharsetName());
        }
        catch (UnsupportedEncodingException e)
        {
            // If the chosen name is not a charset this runtime supports, the bytes are decoded
            // with the platform default charset instead.
            name = new String(faceName, 0, nameLength);
        }
        // The lookup is by decoded name, so a wrong charset choice above can change which typeface
        // is found.
        this.typeface = FontRegistry.fontFor(name).loadTypeface();
        // Heights of opposite sign but equal magnitude give the same text size; for example, -12
        // becomes 12.
        if (this.height < 0)
        {
            this.height = -this.height;
        }
    }

    @Override
    public final void applyPaint(Paint paint, int brushColor, int bkModeBkColor, int background)
    {
        paint.setTypeface(this.typeface);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeOut);
        // Weights of 700 and above turn on fake bold; 400 leaves the flag untouched.
        if (weight >= 700)
        {
            paint.setFakeBoldText(true);
        }
        // The stored height, already non-negative, is used directly as the text size in pixels.
        paint.setTextSize(this.height);

        // Filling and stroking with width 0 adds at most a hairline outline to each filled glyph.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth((float) 0); // for hair width
        paint.setSubpixelText(true);
    }

    public final int getClipPrecision()
    {
        return clipPrecision;
    }

    /**
     * Returned exactly as received; this class does not apply escapement to the paint.
     */
    public final int getEscapement()
    {
        return escapement;
    }

    /**
     * Charsets 0 and 1 run the same locale checks in the same order. The first matching language
     * returns at once, and a language matching none falls back to windows-1252. Every other
     * charset number maps to a fixed name regardless of locale, and unknown numbers also give
     * windows-1252.
     */
    public final String getCharsetName()
    {
        String encodingName;
        switch (charset)
        {
            case 0: // ANSI
                // The default locale is read on every call, so the same font record can decode
                // differently on devices set to different languages. For example, charset 0 gives
                // windows-1251 under a Russian locale but windows-1252 under English.
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();

                if (language.equals(Locale.KOREAN.getLanguage()))
                {
                    return "EUC-KR";
                }

                // Any locale whose language is Chinese gets Big5, whatever its country.
                if (language.equals(Locale.CHINESE.getLanguage()))
                {
                    return "Big5";
                }

                if (language.equals(Locale.JAPANESE.getLanguage()))
                {
                    return "Shift_JIS";
                }

                // Building a Locale and asking for its language puts each code through the same
                // normalization as the default locale's language, so both sides of equals compare
                // in one form.
                if (language.equals(new Locale("el", "", "").getLanguage()))
                {
                    return "windows-1253";
                }

                if (language.equals(new Locale("tr", "", "").getLanguage()))
                {
                    return "windows-1254";
                }

                if (language.equals(new Locale("vi", "", "").getLanguage()))
                {
                    return "windows-1258";
                }

                // Arabic, Persian and Urdu share windows-1256.
                if (language.equals(new Locale("ar", "", "").getLanguage())
                        || language.equals(new Locale("fa", "", "").getLanguage())
                        || language.equals(new Locale("ur", "", "").getLanguage()))
                {
                    return "windows-1256";
                }

                if (language.equals(new Locale("he", "", "").getLanguage()))
                {
                    return "windows-1255";
                }

                if (language.equals(new Locale("lt", "", "").getLanguage())
                        || language.equals(new Locale("lv", "", "").getLanguage())
                        || language.equals(new Locale("et", "", "").getLanguage()))
                {
                    return "windows-1257";
                }

                // All nine of these languages map to windows-1251.
                if (language.equals(new Locale("az", "", "").getLanguage())
                        || language.equals(new Locale("bg", "", "").getLanguage())
                        || language.equals(new Locale("mk", "", "").getLanguage())
                        || language.equals(new Locale("kk", "", "").getLanguage())
                        || language.equals(new Locale("mn", "", "").getLanguage())
                        || language.equals(new Locale("tt", "", "").getLanguage())
                        || language.equals(new Locale("uk", "", "").getLanguage())
                        || language.equals(new Locale("uz", "", "").getLanguage())
                        || language.equals(new Locale("ru", "", "").getLanguage()))
                {
                    return "windows-1251";
                }

                if (language.equals(new Locale("th", "", "").getLanguage()))
                {
                    return "ISO-8859-11";
                }

                // These nine languages share windows-1250.
                if (language.equals(new Locale("sr", "", "").getLanguage())
                        || language.equals(new Locale("sl", "", "").getLanguage())
                        || language.equals(new Locale("sk", "", "").getLanguage())
                        || language.equals(new Locale("hr", "", "").getLanguage())
                        || language.equals(new Locale("cs", "", "").getLanguage())
                        || language.equals(new Locale("pl", "", "").getLanguage())
                        || language.equals(new Locale("sq", "", "").getLanguage())
                        || language.equals(new Locale("ro", "", "").getLanguage())
                        || language.equals(new Locale("hu", "", "").getLanguage()))
                {
                    return "windows-1250";
                }
                encodingName = "windows-1252";
                break;
            // Repeats the charset 0 checks line for line, so the two cases agree only while both
            // lists stay identical.
            case 1: // Default
                Locale locale2 = Locale.getDefault();
                String language2 = locale2.getLanguage();
            
                if (language2.equals(Locale.KOREAN.getLanguage()))
                {
                    return "EUC-KR";
                }
            
                if (language2.equals(Locale.CHINESE.getLanguage()))
                {
                    return "Big5";
                }
                
                if (language2.equals(Locale.JAPANESE.getLanguage()))
                {
                    return "Shift_JIS";
                }
            
                if (language2.equals(new Locale("el", "", "").getLanguage()))
                {
                    return "windows-1253";
                }
            
                if (language2.equals(new Locale("tr", "", "").getLanguage()))
                {
                    return "windows-1254";
                }
            
                if (language2.equals(new Locale("vi", "", "").getLanguage()))
                {
                    return "windows-1258";
                }
            
                if (language2.equals(new Locale("ar", "", "").getLanguage())
                        || language2.equals(new Locale("fa", "", "").getLanguage())
                        || language2.equals(new Locale("ur", "", "").getLanguage()))
                {
                    return "windows-1256";
                }
            
                if (language2.equals(new Locale("he", "", "").getLanguage()))
                {
                    return "windows-1255";
                }
            
                if (language2.equals(new Locale("lt", "", "").getLanguage())
                        || language2.equals(new Locale("lv", "", "").getLanguage())
                        || language2.equals(new Locale("et", "", "").getLanguage()))
                {
                    return "windows-1257";
                }
            
                if (language2.equals(new Locale("az", "", "").getLanguage())
                        || language2.equals(new Locale("bg", "", "").getLanguage())
                        || language2.equals(new Locale("mk", "", "").getLanguage())
                        || language2.equals(new Locale("kk", "", "").getLanguage())
                        || language2.equals(new Locale("mn", "", "").getLanguage())
                        || language2.equals(new Locale("tt", "", "").getLanguage())
                        || language2.equals(new Locale("uk", "", "").getLanguage())
                        || language2.equals(new Locale("uz", "", "").getLanguage())
                        || language2.equals(new Locale("ru", "", "").getLanguage()))
                {
                    return "windows-1251";
                }
            
                if (language2.equals(new Locale("th", "", "").getLanguage()))
                {
                    return "ISO-8859-11";
                }
            
                if (language2.equals(new Locale("sr", "", "").getLanguage())
                        || language2.equals(new Locale("sl", "", "").getLanguage())
                        || language2.equals(new Locale("sk", "", "").getLanguage())
                        || language2.equals(new Locale("hr", "", "").getLanguage())
                        || language2.equals(new Locale("cs", "", "").getLanguage())
                        || language2.equals(new Locale("pl", "", "").getLanguage())
                        || language2.equals(new Locale("sq", "", "").getLanguage())
                        || language2.equals(new Locale("ro", "", "").getLanguage())
                        || language2.equals(new Locale("hu", "", "").getLanguage()))
                {
                    return "windows-1250";
                }
                encodingName = "windows-1252";
                break;
            // Charset 2 decodes as windows-1252 with no locale check.
            case 2: // Symbol
                encodingName = "windows-1252";
                break;
            // 77 maps to the Java charset name macintosh.
            case 77: // Mac
                encodingName = "macintosh";
                break;
            case 134: // Chinese (Simplified)
                encodingName = "GBK";
                break;
            case 136: // Chinese (BIG-5)
                encodingName = "Big5";
                break;
            case 129: // Hangeul
                encodingName = "EUC-KR";
                break;
            case 130: // Korean (Johab)
                // Logs a warning, then decodes as EUC-KR, the same result as 129.
                Logger2.warning("Metafile: probably unsupported Johab charset");
                encodingName = "EUC-KR";
                break;
            case 128: // Shift Jis
                encodingName = "Shift_JIS";
                break;
            // 255 maps to ISO-8859-5.
            case 255: // Symbol in MacCharset
                encodingName = "ISO-8859-5";
                break;
            case 161: // Greek
                encodingName = "windows-1253";
                break;
            case 162: // Turkish
                encodingName = "windows-1254";
                break;
            case 163: // Vietnamese
                encodingName = "windows-1258";
                break;
            case 177: // Hebrew
                encodingName = "windows-1255";
                break;
            case 178: // Arabic
                encodingName = "windows-1256";
                break;
            case 186: // Baltic
                encodingName = "windows-1257";
                break;
            case 204: // Russian
                encodingName = "windows-1251";
                break;
            case 222: // Thai
                // Also logs a warning before choosing ISO-8859-11.
                Logger2.warning("Metafile: probably unsupported Thai charset");
                encodingName = "ISO-8859-11";
                break;
            case 238: // Eastern European
                encodingName = "windows-1250";
                break;
            // Unlisted charset numbers fall back to windows-1252 without a warning.
            default:
                encodingName = "windows-1252";
                break;
        }
        return encodingName;
    }
}
