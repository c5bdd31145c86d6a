/*
 * Runnable posted by showLayouts two seconds after the picker appears. It logs the dumped list of
 * visible views and then a marker line, both at verbose level with a TESTPOINT prefix.
 */
package com.qo.android.quickpoint.dialogs;

import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.logger.Logger2;

final class VisibleViewsLogger implements Runnable
{
  VisibleViewsLogger(final InsertSlideDialog owner) {}
  
  public final void run()
  {
    final String list = String.valueOf(ViewHierarchyDumper.dumpViews());
    Logger2.verbose((list.length() != 0) ? "TESTPOINT: List of visible views: ".concat(list) : new String("TESTPOINT: List of visible views: "));
    Logger2.verbose("TESTPOINT: InsertSlide dialog is shown");
  }
}
