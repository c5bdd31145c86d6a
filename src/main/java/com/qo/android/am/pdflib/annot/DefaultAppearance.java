/*
 * Parses a default appearance string made of PDF content operators and keeps the text color, font
 * name, font size and leading it sets, for the getters to return. parseDefaultAppearance must run
 * before the getters return anything. Fields are not cleared between calls, so a second call
 * overwrites only what the new string sets.
 */
package com.qo.android.am.pdflib.annot;

// Values parsed from the default appearance string of interactive fields/annots
final class DefaultAppearance
{
    private String daString;
    private String fontName;
    private PdfColor textColor;
    private Float fontSize;
    /**
     * After a parse that does not throw, fontSize, fontName and leading stay null unless the
     * string sets them; only the text color gets a default there.
     */
    private Integer leading;

    final String getDaString()
    {
        return daString;
    }

    final String getFontName()
    {
        return fontName;
    }

    final PdfColor getTextColor()
    {
        return textColor;
    }

    final Float getFontSize()
    {
        return fontSize;
    }

    final Integer getLeading()
    {
        return leading;
    }

    final void parseDefaultAppearance(String daString)
    {
        this.daString = daString;
        try
        {
            ContentParser cp = new ContentParser(daString);
            ParsedOperation op;
            // Operators are applied in order, so a later rg, g, Tf or TL replaces an earlier one;
            // any other operator is ignored.
            while ( (op = cp.parse()) != null)
            {
                String operator = op.getOperator();
                if (operator.equals("rg"))
                {
                    Object objRed = op.popOperand();
                    Object objGreen = op.popOperand();
                    Object objBlue = op.popOperand();
                    // The three popped operands are passed to PdfColor in the reverse of the order
                    // they were popped. Each may be an Integer or a Float; any other type throws
                    // and lands in the catch.
                    textColor = new PdfColor(objBlue instanceof Integer ? ((Integer)objBlue).intValue():((Float)objBlue).floatValue(),
                            objGreen instanceof Integer ? ((Integer)objGreen).intValue():((Float)objGreen).floatValue(),
                            objRed instanceof Integer ? ((Integer)objRed).intValue():((Float)objRed).floatValue() );
                }
                else if (operator.equals("g"))
                {
                    Object objGray = op.popOperand();
                    // For example, a gray of 0.5 gives 127.5, truncated to 127 (0x7F), which is
                    // copied into all three channels with full alpha: 0xFF7F7F7F.
                    float gray = (objGray instanceof Integer ? ((Integer)objGray).intValue(): ((Float)objGray).floatValue()) * 255f;
                    int redgreenbluegray = (int) gray;
                    textColor = new PdfColor( 0xFF000000 | redgreenbluegray | redgreenbluegray<<16 | redgreenbluegray<<8 );
                }
                else if (operator.equals("Tf"))
                {
                    Object objSize = op.popOperand();
                    fontSize = objSize instanceof Integer ? ((Integer)objSize).intValue():((Float)objSize).floatValue();
                    // The size is popped before the name, and a name without a leading slash is
                    // not stored.
                    String fontName = (String)op.popOperand();
                    if (fontName.startsWith("/"))
                        this.fontName = fontName.substring(1);
                }
                else if (operator.equals("TL"))
                {
                    Object obj = op.popOperand();
                    float value = obj instanceof Integer ? ((Integer)obj).intValue():((Float)obj).floatValue();
                    // Leading is kept in hundredths, truncated; for example, TL 14.5 stores 1450.
                    leading = (int)(value*100f);
                }
            }
            // Complete with default values
            if (textColor==null)
                textColor = new PdfColor( 0xFF000000 );
        }
        catch (Exception skip)
        {
            // Use default values
            if (textColor==null)
                textColor = new PdfColor( 0 );
            // This block runs only when parsing throws, and it keeps values set before the
            // failure. A null or zero size becomes 12, and the fallback color above is ARGB 0
            // rather than the opaque black used after a full parse.
            if (fontSize==null || fontSize==0)
                fontSize = 12.0F;
            if (fontName==null)
                fontName = "Helvetica";
            if (leading==null)
                leading = 0;
        }
    }
}
