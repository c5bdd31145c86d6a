/*
 * Applies a chosen color to the shared QOColorControl. It first copies highlightStyle into
 * textStyle, then writes the color into highlightStyle.saturation and selectedTextColor in text
 * mode, or into highlightStyle.lightness and selectedHighlightColor otherwise.
 */
package com.qo.android.quickcommon.toolbox;

public class ColorSelectionHandler
{
    final QOColorControl colorControl;
    
    ColorSelectionHandler(QOColorControl qoColorControl)
    {
        super();
        this.colorControl = qoColorControl;
        
    }

    public void applyColor(int theColor)
    {
        // take the selected shade and apply it to the selected color(text or hightlight)
        colorControl.textStyle = new ColorSnapshot(colorControl.highlightStyle);
        if (colorControl.textMode)
        {
            
            colorControl.highlightStyle.saturation = theColor;
            colorControl.selectedTextColor = theColor;
        } else {
            
            colorControl.highlightStyle.lightness  = theColor;
            colorControl.selectedHighlightColor = theColor;
        }
        
    }
}
