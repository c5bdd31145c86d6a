/*
 * Popup lifecycle as the popup fragment drives it: show, reposition, configuration change and
 * dismiss.
 */
package com.google.android.apps.docs.editors.menu.popup;

public interface Popup {
   void dismiss();

   void onConfigurationChanged();

   void reposition();

   void show();
}
