/*
 * Opens a spreadsheet hyperlink by starting an ACTION_VIEW activity on its address, for link kinds
 * 1 and 3 only. Callers share one lazily created instance.
 */
package com.qo.android.quicksheet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.qo.logger.Logger2;

public final class HyperlinkOpener {

  /**
   * Created by the first getInstance call; it holds no state.
   */
  private static HyperlinkOpener instance;

  public static synchronized HyperlinkOpener getInstance() {
    if (instance == null) {
      instance = new HyperlinkOpener();
    }
    return instance;
  }

  /**
   * A null link returns at once. context must not be null for kinds 1 and 3. Any failure to start
   * the activity, such as no app handling the URI, is logged and not rethrown.
   */
  public final void openHyperlink(Context context, org.apache.poi.ssf.j link) {
    if (link == null) {
      return;
    }
    // link types: 1 web address, 2 document, 3 e-mail, 4 file
    if (link.g() == 1) {
      // Only the scheme is lower-cased after parsing; path and query keep their case.
      String address = link.e();
      Uri uri = Uri.parse(address);
      String scheme = uri.getScheme();
      if (scheme != null) {
        // An upper-case scheme becomes lower case, because Android matches intent schemes
        // case-sensitively.
        uri = uri.buildUpon().scheme(scheme.toLowerCase()).build();
      }
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
      try {
        context.startActivity(intent);
      } catch (Exception e) {
        Logger2.error(e);
      }
    } else if (link.g() == 3) {
      // Kind 3 passes the address on unchanged, with no scheme lower-casing and no extra.
      String address = link.e();
      Uri uri = Uri.parse(address);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        context.startActivity(intent);
      } catch (Exception e) {
        Logger2.error(e);
      }
    } else if (link.g() == 2) {
    } else if (link.g() == 4) {
    }
  }
}
