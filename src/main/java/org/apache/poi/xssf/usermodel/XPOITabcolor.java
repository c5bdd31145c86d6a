/*
 * Holds the color attributes of a sheet tab (rgb, indexed, theme, tint and auto) as raw strings.
 * Callers fill it through the setters and read it back through the getters, and no value is
 * parsed, checked or converted here. A field left unset stays null, so callers must tell an absent
 * attribute from an empty one themselves.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOITabcolor extends XPOIStubObject
{
    private String rgb;

    private String indexed;

    private String theme;

    /**
     * Kept as text, so a caller that needs a number must parse it and deal with bad input itself.
     */
    private String tint;

    private String auto;

    public final String getRgb()
    {
        return rgb;
    }

    public final void setRgb(String rgb)
    {
        this.rgb = rgb;
    }

    public final String getIndexed()
    {
        return indexed;
    }

    public final void setIndexed(String indexed)
    {
        this.indexed = indexed;
    }

    public final String getTheme()
    {
        return theme;
    }

    public final void setTheme(String theme)
    {
        this.theme = theme;
    }

    public final String getTint()
    {
        return tint;
    }

    public final void setTint(String tint)
    {
        this.tint = tint;
    }

    public final String getAuto()
    {
        return auto;
    }

    public final void setAuto(String auto)
    {
        this.auto = auto;
    }

}// XPOITabcolor
