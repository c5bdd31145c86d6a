/*
 * Keeps a font registry in the application's preferences: each font name is a key mapping to its
 * file path, and qw_available_fonts holds the registered names each followed by ';'. The interface
 * methods b and a delegate to isFontAvailable and getFontPath, and loadDefaultFontTable reads a
 * font table from a raw resource.
 */
package org.apache.poi.xwpf.util;

import com.qo.android.quickword.Quickword;
import com.qo.android.utils.PrefsHelper;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.InputStream;

import org.apache.poi.xwpf.model.FontInfo;
import org.apache.poi.xwpf.model.FontTable;

public class FontTableHelper implements org.apache.poi.xwpf.f.b
{

    @Override
    public final boolean b(String fontName)
    {
        return isFontAvailable(fontName);
    }

    @Override
    public final String a(String fontName)
    {
        return getFontPath(fontName);
    }

    public void registerFont(FontInfo fontInfo)
    {
        String search = fontInfo.getName();

        // Registering a name that already has a key changes nothing, so this method appends a name
        // to the list at most once; e.g. registering Arial then Times from an empty list gives
        // "Arial;Times;".
        final boolean isFontAvailable = PrefsHelper.containsKey(Quickword.getInstance(), search);
        if (!isFontAvailable)
        {
            String fontPath = fontInfo.getPath();
            PrefsHelper.putString(Quickword.getInstance(), search, fontPath);

            String fontNames = PrefsHelper.getString(Quickword.getInstance(), "qw_available_fonts", "");

            fontNames = fontNames + search + ";";

            PrefsHelper.putString(Quickword.getInstance(), "qw_available_fonts", fontNames);
        }
    }

    public String getFontPath(String fontName)
    {
        if (PrefsHelper.containsKey(Quickword.getInstance(), fontName))
        {
            return PrefsHelper.getString(Quickword.getInstance(), fontName, "");
        }
        else
        {
            // null signals a name with no key; a name that has a key returns its stored path.
            return null;
        }
    }

    public FontTable loadDefaultFontTable()
    {
        FontTable fontTable = null;
        InputStream in = null;
        try
        {
            in = Quickword.getInstance().getResources().openRawResource(R.raw.font_templates);
            fontTable = FontTable.load(null, in);
        }
        catch (Exception e)
        {
            // Any exception while opening or loading is logged and null is returned; the stream is
            // closed in the finally block either way.
            Logger2.error("Can't load default font table from resource", e);
        }
        finally
        {
            android.support.v4.content.a.closeQuietly(in);
        }
        return fontTable;
    }

    public boolean isFontAvailable(String fontName)
    {
        return PrefsHelper.containsKey(Quickword.getInstance(), fontName);
    }

}
