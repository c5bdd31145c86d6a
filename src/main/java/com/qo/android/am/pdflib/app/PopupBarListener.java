package com.qo.android.am.pdflib.app;

/**
 * Describes an interface to get notifications about click events on a popup bar. 
 *
 */
public interface PopupBarListener
{
  /**
   * @param resId The button's resource id.
   * @param cookie The cookie associated with the button, or an empty string if there are none.
   */
  void onClick(int resId, String cookie);
}
