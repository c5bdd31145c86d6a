/*
 * Converts one XListLevel into an HWPF list level record and files the level's paragraph and
 * character properties into the shared d_3 object. Callers first bind the source level and its
 * level number with a(XListLevel, int), because run reads c and e_3. The helper a(XListLevel)
 * builds character properties from font size, color and name for the subclass.
 */
package org.apache.poi.xwpf.d;

import java.util.StringTokenizer;

import com.qo.logger.Logger2;
import org.apache.poi.hwpf.model.C;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.xwpf.model.XListLevel;

public class a extends org.apache.poi.xwpf.base.AbstractHwpfBase<C>
{
  protected org.apache.poi.hwpf.usermodel.b d_3;
  protected int children;
  protected XListLevel c;
  protected int e_3;

  public a(final org.apache.poi.xwpf.interfaces.a xwpfSource, final org.apache.poi.hwpf.a hwpfDocument, final org.apache.poi.hwpf.usermodel.b properties)
  {
    super(xwpfSource, hwpfDocument);
    this.d_3 = properties;
  }

  public final void a(final XListLevel level, final int n)
  {
    this.c = level;
    this.e_3 = n;
  }

  @Override
  public final void run(final C target)
  {
    // Digits 1-9 become the zero-based level index as a raw char; '%' markers are dropped
    String xnum = this.c.getText();
    String xnum2 = "";
    // For example, '%1.%2.' becomes char 0, '.', char 1, '.', since '1' maps to 0 and '2' maps to
    // 1; the result is passed to target.a(String).
    while (xnum.length() > 0)
    {
      if (xnum.charAt(0) >= '1' && xnum.charAt(0) <= '9')
      {
        xnum2 = String.valueOf(String.valueOf(xnum2)).concat(String.valueOf((char)(xnum.charAt(0) - '1')));
      }
      else if (xnum.charAt(0) != '%')
      {
        xnum2 = String.valueOf(String.valueOf(xnum2)).concat(String.valueOf(xnum.charAt(0)));
      }
      xnum = xnum.substring(1, xnum.length());
    }
    target.a(xnum2);

    target.a(this.c.getStart());
    target.setRestart(this.c.getRestart());

    // Each row pairs an Integer code at index 0 with a name at index 1; the first row whose name
    // equals the level's justification supplies the code, narrowed to a byte.
    final Object[][] justifications = org.apache.poi.commonxml.model.NumberFormatter.getAlignmentNames();
    boolean found = false;
    for (int i = 0; i < justifications.length; ++i)
    {
      if (justifications[i][1].equals(this.c.getJustification()))
      {
        target.c(((Integer)justifications[i][0]).byteValue());
        found = true;
        break;
      }
    }

    if (!found && this.c.getJustification() != null)
    {
      final String value = String.valueOf(this.c.getJustification());
      Logger2.error(value.length() != 0 ? "POIListLevelConverter: unknown justification ".concat(value) : new String("POIListLevelConverter: unknown justification "));
    }

    final Object[][] numberingFormats = org.apache.poi.commonxml.model.NumberFormatter.getNumberFormatNames();
    boolean found2 = false;
    for (int j = 0; j < numberingFormats.length; ++j)
    {
      if (numberingFormats[j][1].equals(this.c.i()))
      {
        target.b((int)numberingFormats[j][0]);
        found2 = true;
        break;
      }
    }

    // Unlike justification, a missing number format is also logged, since no row equals it.
    if (!found2)
    {
      final String value = String.valueOf(this.c.i());
      Logger2.error(value.length() != 0 ? "POIListLevelConverter: unknown numberFormat ".concat(value) : new String("POIListLevelConverter: unknown numberFormat "));
    }

    new StringTokenizer(this.c.getText(), "%").countTokens();
    int k = 0;
    String s = this.c.getText();
    // Records the 1-based positions of the level placeholders, removing each '%' as it is found
    if (target.c() != 23)
    {
      // Tracing '%1.%2.': the first '%' gives n=1 and leaves '1.%2.'; the next gives n=3 and
      // leaves '1.2.'. So h() receives 1 and 3, the digit positions once '%' is removed. The loop
      // is skipped when target.c() is 23.
      for (byte n = 0; s.indexOf('%') != -1; s = new StringBuilder(s).deleteCharAt(n - 1).toString(), ++k)
      {
        n = (byte)(s.indexOf('%') + 1);
        target.h()[k] = n;
      }
    }

    // Properties are stored under e_3 only when conversion yields a non-null result.
    final g hwpfParagraphProperties = android.support.v4.content.a.a(this.c.getParagraphProperties());
    if (hwpfParagraphProperties != null)
    {
      this.d_3.a(this.e_3, hwpfParagraphProperties);
    }

    final CharacterProperties run = android.support.v4.content.a.a(this.c.getCharacterProperties());
    if (run != null)
    {
      this.d_3.a(this.e_3, run);
    }
  }

  /**
   * Font size is narrowed to a short; a null or empty color leaves the color unset.
   */
  protected final CharacterProperties a(final XListLevel listLevel)
  {
    final CharacterProperties run = new CharacterProperties();

    run.f((short)listLevel.getFontSize());

    final String rgbColor = listLevel.getFontColor();
    if (rgbColor != null && rgbColor.length() != 0)
    {
      if ("auto".equals(rgbColor))
      {
        run.c((byte)0);
        final ColorRef cor = new ColorRef();
        cor.b();
        run.a(cor);
      }
      else
      {
        // RRGGBB hex is packed with red in the low byte
        final int color = Integer.parseInt(rgbColor.substring(4, 6), 16) << 16;
        // For 'FF8000', blue 00 gives 0, green 80 gives 128<<8 = 32768 and red FF gives 255, so
        // color3 is 33023 (0x0080FF).
        final int color2 = color + (Integer.parseInt(rgbColor.substring(2, 4), 16) << 8);
        final int color3 = color2 + Integer.parseInt(rgbColor.substring(0, 2), 16);
        final ColorRef cor = new ColorRef();
        cor.b(color3);
        run.a(cor);
      }
    }

    if (listLevel.getFontName() != null)
    {
      // A name absent from the list returned by e.r().v().b() gives -1 and sets no font id.
      final int fontID = org.apache.poi.xwpf.usermodel.e.r().v().b().indexOf(listLevel.getFontName());
      if (fontID != -1)
      {
        run.b((short)fontID);
      }
    }

    return run;
  }
}
