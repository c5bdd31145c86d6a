/*
 * Static helpers for three jobs: reading one value from a content resolver, calling platform
 * document APIs by reflection through invokeSafely, and wiring the fragment-based menu and popup
 * managers. The query helpers project a single column and accept a result only when exactly one
 * row with a non-null value comes back. Otherwise they return null, and the cursor is closed in
 * the finally block. For the reflective helpers, a missing class or method yields null, which the
 * public wrappers turn into false or an empty set. attachMenu derives column counts from the
 * screen size and hands off to attachMenuWithPopups, which finds or adds the popup fragments by
 * tag before initializing the menu manager.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.android.apps.docs.editors.menu.MenuFragment;
import com.google.android.apps.docs.editors.menu.MenuItemStyle;
import com.google.android.apps.docs.editors.menu.popup.AnchoredPopupFactory;
import com.google.android.apps.docs.editors.menu.popup.InlinePopupFactory;
import com.google.android.apps.docs.editors.menu.popup.PopupFragment;
import com.google.android.apps.docs.editors.menu.popup.PopupLayoutSpec;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Utility class to query values from {@link android.content.ContentResolver}.
 */
@Deprecated
public class ContentResolverUtil {

  public ContentResolverUtil(Date birthday, AdRequest.Gender gender,
                             Set<String> keywords, boolean testing) {
  }

  public static boolean isDocumentUri(final Context context, final Uri uri) {
    Boolean result = (Boolean) invokeSafely(
            new DocumentsUriChecker(context, uri)
    );
    // Returns false both when the platform says no and when DocumentsContract.isDocumentUri cannot
    // be found, since invokeSafely gives null then.
    return result == null ? false : result;
  }

  /**
   * Looks up an existing manager by tag before creating one, so a fragment the framework restored
   * for a recreated activity is reused.
   */
  public static MenuFragment getMenuManager(FragmentActivity activity) {
    MenuFragment menuManager = (MenuFragment)
            activity.getSupportFragmentManager().findFragmentByTag("MenuManagerImpl");
    if (menuManager == null) {
      menuManager = new MenuFragment();
      // Added without a container view, so the fragment has no UI of its own; commit is
      // asynchronous, so the fragment is not yet attached when it is returned.
      activity.getSupportFragmentManager()
              .beginTransaction().add(menuManager, "MenuManagerImpl").commit();
    }

    return menuManager;
  }

  public static Set<String> getResolverStrings(final ContentResolver cr) {
    Set<String> result = (Set<String>) invokeSafely(
            new PersistedUriPermissionsCallable(cr)
    );
    // A missing platform API yields an empty set rather than null, so callers can iterate without
    // a check.
    return result == null ? Collections.<String>emptySet() : result;
  }

  public static MenuFragment attachMenu(
          MenuFragment manager,
          FragmentActivity activity,
          ViewGroup menuContainer,
          View divider) {
    // Tablets use the dialog values and phones the tablet-named ones, because attachMenuWithPopups
    // picks by the tablet flag. For example, a large tablet gets 6 columns, a small tablet 7 and a
    // phone 2 with 4 in overflow.
    boolean tablet = ScreenSizeUtils.isTablet(activity.getResources());
    boolean largeTablet = tablet && !ScreenSizeUtils.isSmallTablet(activity.getResources());
    int tabletColumns = 2;
    int tabletOverflow = 4;
    int dialogColumns = largeTablet ? 6 : 7;
    int dialogOverflow = 7;
    return attachMenuWithPopups(manager, activity, tablet,
            tabletColumns,
            tabletOverflow,
            dialogColumns, dialogOverflow,
            menuContainer, divider);
  }

  public static MenuFragment attachMenuWithPopups(
          MenuFragment manager,
          FragmentActivity activity,
          boolean tablet,
          int tabletColumns,
          int tabletOverflow,
          int dialogColumns,
          int dialogOverflow,
          ViewGroup menuContainer,
          View popupOverlay) {
    // Ordinary and contextual popups get separate managers under separate tags, and each is looked
    // up first so an existing instance is reused.
    PopupFragment popupManager = (PopupFragment)
            activity.getSupportFragmentManager().findFragmentByTag("PopupManagerImpl");
    if (popupManager == null) {
      popupManager = new PopupFragment();
      activity.getSupportFragmentManager()
              .beginTransaction().add(popupManager, "PopupManagerImpl").commit();
    }
    PopupFragment contextualPopupManager = (PopupFragment)
            activity.getSupportFragmentManager().findFragmentByTag("PopupManagerImplCT");
    if (contextualPopupManager == null) {
      contextualPopupManager = new PopupFragment();
      activity.getSupportFragmentManager()
              .beginTransaction().add(contextualPopupManager, "PopupManagerImplCT").commit();
    }

    ActionBarHeightSupplier actionBarHeightSupplier = new ActionBarHeightSupplier(activity);

    // menuContainer may be null; then no touch listener is set and, on a phone, the main popup
    // factory is null.
    if (menuContainer != null) {
      menuContainer.setOnTouchListener(new DoubleTable());
    }

    // Tablets get anchored floating popups with an arrow, phones get inline popups inside
    // menuContainer.
    popupManager.setPopupFactory(
            tablet ?
                    new AnchoredPopupFactory(
                            new PopupLayoutSpec(
                                    R.layout.floating_popup, R.id.dialog_box_content,
                                    R.id.dialog_box_arrow),
                            popupOverlay,
                            actionBarHeightSupplier)
                    : (menuContainer != null ? new InlinePopupFactory(menuContainer) : null));

    // Contextual popups are anchored on every device and pass 0 as the arrow id.
    contextualPopupManager.setPopupFactory(
            new AnchoredPopupFactory(
                    new PopupLayoutSpec(
                            R.layout.contextual_popup, R.id.dialog_box_content, 0),
                    popupOverlay,
                    actionBarHeightSupplier));

    Resources resources = activity.getResources();
    manager.initialize(
            popupManager,
            contextualPopupManager,
            new MenuItemStyle(R.string.format_back,
                    R.drawable.chevron_left,
                    R.layout.tab_header,
                    R.id.tab_header_container,
                    R.drawable.ged_tbox_in_tab_selector_qw,
                    R.layout.ged_tab_separator,
                    android.R.style.TextAppearance_Holo_Widget_ActionBar_Menu,
                    R.string.menu_more,
                    android.R.drawable.ic_menu_more,
                    tablet ? dialogColumns : tabletColumns,
                    tablet ? dialogOverflow : tabletOverflow,
                    0,
                    R.layout.menu_divider,
                    resources.getDimensionPixelSize(R.dimen.menu_dropdown_min_width),
                    resources.getDimensionPixelSize(R.dimen.menu_dropdown_side_padding),
                    resources.getDimensionPixelSize(R.dimen.toolbar_icon_width),
                    R.drawable.item_background_holo_light,
                    0,
                    0,
                    false,
                    false,
                    popupOverlay));
    return manager;
  }

  //================================ Misc method to get data from ContentResolver

  public static void setIntValue(final ContentResolver cr, final Uri uri, final int flags) {
    // The result is discarded: a missing platform method is ignored, while a runtime exception
    // from the invoked method propagates.
    invokeSafely(
            new TakePersistableUriPermissionCallable(cr, uri, flags)
    );
  }

  /**
   * Queries a column of a given Uri and returns its value.
   *
   * @param contentResolver {@link android.content.ContentResolver}
   * @param uri File {@link android.net.Uri}
   * @param column Column name to query
   * @return The value of the given {@code column}, NULL if there was no value found
   */
  public static Integer queryInteger(ContentResolver contentResolver, Uri uri, String column) {
    Cursor queryResult = null;
    try {
      // Asks for just the requested column, with no selection or sort order; a null cursor, a row
      // count other than one, or a null value all lead to the null return.
      queryResult = contentResolver.query(
          uri,
          new String[]{column},
          null,
          null,
          null);

      boolean queryResultWithSingleValue = hasSingleRow(queryResult);
      if (queryResultWithSingleValue) {
        return queryResult.getInt(0);
      }

    } catch (Throwable ignore) {
      // Any throwable, whether from the provider or from reading the column, is logged at debug
      // level and becomes a null result.
      Log.d("ContentResolverUtil",
          String.format("Query failed. Uri[%s] - Column[%s]", uri, column));
    } finally {
      closeCursor(queryResult);
    }

    return null;
  }

  /**
   * Same flow as queryInteger, but reads the value as a long.
   */
  public static Long queryLong(ContentResolver contentResolver, Uri uri, String column) {
    Cursor queryResult = null;
    try {
      queryResult = contentResolver.query(
          uri,
          new String[]{column},
          null,
          null,
          null);

      boolean queryResultWithSingleValue = hasSingleRow(queryResult);
      if (queryResultWithSingleValue) {
        return queryResult.getLong(0);
      }

    } catch (Throwable ignore) {
      Log.d("ContentResolverUtil",
          String.format("Query failed. Uri[%s] - Column[%s]", uri, column));
    } finally {
      closeCursor(queryResult);
    }

    return null;
  }

  /**
   * Same flow as queryInteger, but reads a string; since hasSingleRow rejects a stored null, null
   * means absent, ambiguous or failed.
   */
  public static String queryString(ContentResolver contentResolver, Uri uri, String column) {
    Cursor queryResult = null;
    try {
      queryResult = contentResolver.query(
          uri,
          new String[]{column},
          null,
          null,
          null);

      boolean queryResultWithSingleValue = hasSingleRow(queryResult);
      if (queryResultWithSingleValue) {
        return queryResult.getString(0);
      }

    } catch (Throwable ignore) {
      Log.d("ContentResolverUtil",
          String.format("Query failed. Uri[%s] - Column[%s]", uri, column));
    } finally {
      closeCursor(queryResult);
    }

    return null;
  }

  //================================ Util

  private static void closeCursor(Cursor cursor) {
    if (cursor != null) {
      cursor.close();
    }
  }

  /**
   * The order matters: the null check guards the later calls, and moveToFirst must succeed before
   * isNull(0) reads the row. For example, two matching rows give a count of 2 and false.
   */
  private static boolean hasSingleRow(Cursor queryResult) {
    return queryResult != null &&
        queryResult.getCount() == 1 &&
        queryResult.moveToFirst() &&
        !queryResult.isNull(0);
  }

  /**
   * A missing class or method means the API is unavailable and yields null. An exception thrown
   * inside the invoked method is logged and rethrown unwrapped, which requires it to be a
   * RuntimeException, or checkArgument throws IllegalArgumentException instead. Any other failure
   * is wrapped in a RuntimeException.
   */
  private static <Result> Result invokeSafely(final Callable<Result> callable) {
    try {
      return callable.call();
    } catch (NoSuchMethodException e) {
      return null;
    } catch (ClassNotFoundException e) {
      return null;
    } catch (InvocationTargetException e) {
      Log.e("ContentResolverUtil", String.format("Method call failed"), e);
      com.google.common.base.Preconditions.checkArgument(e.getTargetException() instanceof RuntimeException);
      throw (RuntimeException) e.getTargetException();
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
