/*
 * Builds one HWPF list per numbering id and adds it to the HWPF document. For each key of the
 * target map, in ascending id order, the numbering's abstract definition supplies the list flags
 * and per-level formatting through converter a. The numbering's own level overrides are then
 * applied through converter b. The map's values are not read; each Numbering is fetched again from
 * the source by its id.
 */
package org.apache.poi.xwpf.d;

import java.util.TreeMap;

import org.apache.poi.hwpf.model.A;
import org.apache.poi.hwpf.model.B;
import org.apache.poi.hwpf.model.C;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.model.z;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XListLevel;

public final class c extends org.apache.poi.xwpf.base.AbstractHwpfBase<TreeMap<Integer, Numbering>>
{
  public c(final org.apache.poi.xwpf.usermodel.e xwpfSource, final org.apache.poi.hwpf.a hwpfDocument)
  {
    super(xwpfSource, hwpfDocument);
  }

  @Override
  public final void run(final TreeMap<Integer, Numbering> target)
  {
    for (final Integer numberingId : target.keySet())
    {
      final R lss = this.hwpfDocument.j();
      final int abstractId = this.xwpfSource.a(numberingId).l();
      final AbstractNumbering abstractNumbering = this.xwpfSource.b(Integer.valueOf(abstractId));

      final org.apache.poi.hwpf.usermodel.b list = abstractNumbering != null ? new org.apache.poi.hwpf.usermodel.b(lss, abstractId, abstractNumbering.getMultiLevelType().equals("singleLevel")) : new org.apache.poi.hwpf.usermodel.b();

      // Without an abstract definition, the list gets only the document's lss and an A record
      // carrying the abstract id, and no levels are converted.
      if (abstractNumbering == null)
      {
        list.a(lss);
        list.a(new A(abstractId));
      }
      else
      {
        final z properties = list.a();
        properties.a(abstractNumbering.getMultiLevelType().equals("singleLevel"));
        properties.b(abstractNumbering.isRestartHdn());
        properties.c(abstractNumbering.isAutoNum());
        properties.d(abstractNumbering.isPreRTF());
        properties.e(abstractNumbering.getMultiLevelType().equals("hybridMultilevel"));

        final a listLevelConverter = new a(this.xwpfSource, this.hwpfDocument, list);

        // Abstract level keys are shifted by one for the HWPF level record and for the converter's
        // level number, so key 0 fills level 1; the style link below uses the unshifted key.
        for (final Integer level : abstractNumbering.c().keySet())
        {
          final XListLevel xListLevel = abstractNumbering.a(level);
          final C hwpfListLevel = list.a().a(level + 1);
          listLevelConverter.a(xListLevel, level + 1);
          listLevelConverter.run(hwpfListLevel);
          if (xListLevel.getStyle() != null)
          {
            final String styleId = xListLevel.getStyle();
            final int ind = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(styleId);
            list.a().a(level, ind);
          }
        }
      }

      final Numbering numbering = this.xwpfSource.a(numberingId);
      final b levelConverter = new b(this.xwpfSource, this.hwpfDocument, list);
      // Override levels are applied after all abstract levels, with their keys passed unshifted;
      // each is written into the B record returned by list.b().a(level2, true).
      for (final Integer level2 : numbering.c().keySet())
      {
        final B hwpfLevel = list.b().a(level2, true);
        final XListLevel xListLevel2 = numbering.a(level2);
        levelConverter.a(xListLevel2, level2);
        levelConverter.a(hwpfLevel);
      }
      this.hwpfDocument.a(list);
    }
  }
}
