/*
 * Reads the current cell borders from the host's dialogs and pushes a summary into a BorderPanel.
 * The summary holds a default color and line style, per-side style and color maps, whether inner
 * lines exist, and whether inner lines may be edited. refresh rebuilds the two maps on every call,
 * so it can be called again each time the selection changes. When the host, its dialogs or the
 * border set is null, the panel is left untouched.
 */
package com.qo.android.quicksheet.dragtoolbox.border.picker;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.dragtoolbox.border.ui.BorderPanel;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Calculates and applies the border state of the BorderPanel from the sheet controller.
 */
public final class BorderStateCalculator {

  private final BorderPanel panel;
  private final SheetController2 host;
  /**
   * Maps side id to border width, for visible sides only; the map is reused across refreshes.
   */
  private final Map<Integer, Integer> styles = new HashMap<Integer, Integer>();
  /**
   * Maps side id to border color for visible sides only, filled in step with styles.
   */
  private final Map<Integer, Integer> colors = new HashMap<Integer, Integer>();

  public BorderStateCalculator(final SheetController2 host, final BorderPanel panel) {
    this.host = host;
    this.panel = panel;
  }

  public final void refresh() {
    Set<BorderInfo> properties = null;
    if (host != null && host.getDialogs() != null) {
      properties = host.getDialogs().getBorders();
    }
    if (properties != null) {
      // Opaque black is kept when no border qualifies. Otherwise the color of the first visible
      // border in the set's iteration order is taken, provided any of the four outer sides is
      // present in the set at all. For example, a set holding only a width-2 red TOP yields red,
      // while a set holding only visible inner sides keeps black.
      int colorId = 0xFF000000;
      for (final BorderInfo border : properties) {
        if (isVisible(border)) {
          if (findColor(BordersChangeListener.AFFECTED_BORDERS.LEFT, properties) != null) {
            colorId = border.getColor();
            break;
          }
          if (findColor(BordersChangeListener.AFFECTED_BORDERS.TOP, properties) != null) {
            colorId = border.getColor();
            break;
          }
          if (findColor(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, properties) != null) {
            colorId = border.getColor();
            break;
          }
          if (findColor(BordersChangeListener.AFFECTED_BORDERS.RIGHT, properties) != null) {
            colorId = border.getColor();
            break;
          }
        }
      }
      // Uses the same selection rule as the color, giving the first visible border's width, or 1
      // when none qualifies.
      int style = 1;
      for (final BorderInfo border : properties) {
        if (isVisible(border)) {
          if (findStyle(BordersChangeListener.AFFECTED_BORDERS.LEFT, properties) != null) {
            style = border.getWidth();
            break;
          }
          if (findStyle(BordersChangeListener.AFFECTED_BORDERS.TOP, properties) != null) {
            style = border.getWidth();
            break;
          }
          if (findStyle(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, properties) != null) {
            style = border.getWidth();
            break;
          }
          if (findStyle(BordersChangeListener.AFFECTED_BORDERS.RIGHT, properties) != null) {
            style = border.getWidth();
            break;
          }
        }
      }
      panel.setColor(colorId);
      panel.setStyle(style);

      // Checked before the maps are filled; an inner side counts here even at width 0, unlike in
      // the map entries.
      final boolean hasInner = hasInnerBorders(properties);
      // Side ids: 7 top, 11 bottom, 13 left, 17 right, 23 inner horizontal, 29 inner vertical
      styles.clear();
      for (final BorderInfo info : properties) {
        if (isVisible(info)) {
          if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.TOP) {
            styles.put(7, info.getWidth());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.BOTTOM) {
            styles.put(11, info.getWidth());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.LEFT) {
            styles.put(13, info.getWidth());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.RIGHT) {
            styles.put(17, info.getWidth());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL) {
            styles.put(23, info.getWidth());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.VERTICAL) {
            styles.put(29, info.getWidth());
          }
        }
      }
      colors.clear();
      for (final BorderInfo info : properties) {
        if (isVisible(info)) {
          if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.TOP) {
            colors.put(7, info.getColor());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.BOTTOM) {
            colors.put(11, info.getColor());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.LEFT) {
            colors.put(13, info.getColor());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.RIGHT) {
            colors.put(17, info.getColor());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL) {
            colors.put(23, info.getColor());
          }
          else if (info.getSide() == BordersChangeListener.AFFECTED_BORDERS.VERTICAL) {
            colors.put(29, info.getColor());
          }
        }
      }
      // The panel gets 1 when any inner side is present, otherwise 0.
      panel.setBorders(hasInner ? 1 : 0, styles, colors);

      // Inner lines stay enabled unless one of two cases holds. The first is c() returning true.
      // The second is the cell from m() lying in a merged cell of the active sheet, with that
      // merged region's a() equal to the selection's a(). Any other case leaves them enabled.
      final boolean isSingleCellSelected;
      final org.apache.poi.ss.util.b selectedRegionAddress = host.getSelection();
      if (host != null) {
        if (selectedRegionAddress.c()) {
          isSingleCellSelected = true;
        }
        else {
          final org.apache.poi.ss.util.a cellAddress = selectedRegionAddress.m();
          if (host.isMergedCellInSheet(cellAddress, host.getActiveSheetIndex())) {
            isSingleCellSelected = host.getMergedRegionIn(cellAddress, selectedRegionAddress.j()).a()
                .equals(selectedRegionAddress.a());
          }
          else {
            isSingleCellSelected = false;
          }
        }
      }
      else {
        isSingleCellSelected = false;
      }

      panel.setInnerEnabled(!isSingleCellSelected);
    }
  }

  /**
   * Returns the color of the first entry for that side, visible or not, or null when the side is
   * absent; refresh uses it only as a presence test.
   */
  private static Integer findColor(BordersChangeListener.AFFECTED_BORDERS side, Set<BorderInfo> properties) {
    for (final BorderInfo info : properties) {
      if (info.getSide() == side) {
        return info.getColor();
      }
    }
    return null;
  }

  /**
   * Width counterpart of findColor, with the same null-when-absent result.
   */
  private static Integer findStyle(BordersChangeListener.AFFECTED_BORDERS side, Set<BorderInfo> properties) {
    for (final BorderInfo info : properties) {
      if (info.getSide() == side) {
        return info.getWidth();
      }
    }
    return null;
  }

  /**
   * A width of 0 or less counts as no border, so such entries never reach the maps or the
   * defaults.
   */
  private static boolean isVisible(final BorderInfo info) {
    return info != null && info.getWidth() > 0;
  }

  private static boolean hasInnerBorders(final Set<BorderInfo> properties) {
    if (properties != null) {
      for (final BorderInfo borderInfo : properties) {
        if (borderInfo != null &&
            (borderInfo.getSide() == BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL || borderInfo.getSide() == BordersChangeListener.AFFECTED_BORDERS.VERTICAL)) {
          return true;
        }
      }
    }
    return false;
  }
}
