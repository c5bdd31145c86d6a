/*
 * Applies one level override from a Numbering. After the inherited a(XListLevel, int) binds the
 * level, a(B) stores indentation-based paragraph properties and font-based character properties in
 * d_3 under e_3 through its b methods. It then copies the level's start value onto the B record.
 */
package org.apache.poi.xwpf.d;

import org.apache.poi.hwpf.model.B;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.xwpf.model.XListLevel;

public final class b extends a
{
  public b(final org.apache.poi.xwpf.interfaces.a xwpfSource, final org.apache.poi.hwpf.a hwpfDocument, final org.apache.poi.hwpf.usermodel.b properties)
  {
    super(xwpfSource, hwpfDocument, properties);
  }

  public final void a(final B listLevel)
  {
    final XListLevel xListLevel = this.c;
    final g paragraphProperties = new g();
    android.support.v4.content.a.a(paragraphProperties, xListLevel.getIndentation());

    if (paragraphProperties != null)
    {
      this.d_3.b(this.e_3, paragraphProperties);
    }

    final CharacterProperties run = this.a(this.c);
    if (run != null)
    {
      this.d_3.b(this.e_3, run);
    }

    listLevel.a(this.c.getStart());
  }
}
