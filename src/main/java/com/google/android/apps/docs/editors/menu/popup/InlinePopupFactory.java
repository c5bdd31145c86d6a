/*
 * Creates inline popups that put their content into one container fixed at construction. The
 * anchor and positioning style passed in are ignored, so every popup from this factory appears in
 * that container, wherever it was requested.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;
import com.google.common.base.Preconditions;

public final class InlinePopupFactory implements PopupFactory {
   private final ViewGroup container;

   public InlinePopupFactory(ViewGroup viewGroup) {
      this.container = Preconditions.checkNotNull(viewGroup);
   }

   @Override
   public final Popup createPopup(Context context, View view, View view1, PopupPositioningStyle popupPositioningStyle, PopupWindow.OnDismissListener onDismissListener) {
      return new InlinePopup(context, view, this.container, onDismissListener);
   }
}
