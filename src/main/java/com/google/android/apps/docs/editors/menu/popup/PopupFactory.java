/*
 * Builds a popup for the given content, anchor, positioning style and dismiss listener. The popup
 * fragment calls this and then shows the result.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;

public interface PopupFactory {
   Popup createPopup(Context context, View content, View anchor, PopupPositioningStyle positioningStyle, PopupWindow.OnDismissListener dismissListener);
}
