/*
 * A callback that reports a new int value and whether the user made the change.
 */
package com.qo.android.quicksheet.utils;

public interface ValueChangeListener {

  void onValueChanged(boolean fromuser, int value);
}
