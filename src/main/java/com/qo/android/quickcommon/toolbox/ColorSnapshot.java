/*
 * Holds hue, saturation, brightness and lightness values together with a palette. The copy
 * constructor copies the ints but shares both palette arrays, so writing an element through one
 * snapshot shows in the other.
 */
package com.qo.android.quickcommon.toolbox;

public final class ColorSnapshot
{
    public int hue;
    public int saturation;
    public int brightness;
    
    public int lightness;
    private int[] savedPalette;
    
    public int[] palette;
    
    public ColorSnapshot( )
    {
    }
    
public ColorSnapshot(ColorSnapshot savedSnapshot)
    {
        
        this.hue = savedSnapshot.hue;
        this.saturation = savedSnapshot.saturation;
        this.brightness = savedSnapshot.brightness;
        this.lightness = savedSnapshot.lightness;
        
        this.savedPalette = savedSnapshot.savedPalette;
        this.palette = savedSnapshot.palette;
        
    }
}
