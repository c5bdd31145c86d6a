package com.google.android.libraries.googlehelp.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lormelio.android.R;

/**
 * Utility class that contains WebView resources.
 *
 */
public class WebViewUtils {

  private static final String HTML_MIME_TYPE = "text/html";
  /**
   * The three %d values fill the CSS margin as top, right and left, with the bottom fixed at 0. A
   * padding of 16 gives "margin: 16 16 0 16" with no units.
   */
  private static final String STYLE_FORMAT = "<style>body{"
      + "margin: %d %d 0 %d"
      + "}</style>";
  private static final String EMULATOR_HARDWARE = "goldfish";

  /**
   * Loads content on a WebView.
   *
   * @param context A context
   * @param view A WebView that will display the content
   * @param baseUrl The base URL of the content 
   * @param content The content to be loaded
   * @param zoomControls Show the WebView and enable zooming on multi-touch
   */
  @SuppressLint("SetJavaScriptEnabled")
  public static void loadHelpContent(final Context context, final WebView view,
      String baseUrl, String content, boolean zoomControls) {
    // Set default font size
    final WebSettings settings = view.getSettings();
    settings.setDefaultFontSize(
        context.getResources().getInteger(R.integer.gh_answer_default_font_size));

    // Enable image loading
    settings.setLoadsImagesAutomatically(true);
    settings.setBlockNetworkLoads(false);
    settings.setBlockNetworkImage(false);

    settings.setJavaScriptEnabled(true);
    settings.setLoadWithOverviewMode(true);
    // Below API 11 the background is forced to white, and setAllowContentAccess is only called on
    // API 11 and later.
    if (Build.VERSION.SDK_INT < 11) {
      view.setBackgroundColor(Color.WHITE);
    } else {
      settings.setAllowContentAccess(true);
      // A "goldfish" hardware string identifies the emulator.
      if (EMULATOR_HARDWARE.equals(Build.HARDWARE)) {
        // Transparent background on the emulator
        view.setBackgroundColor(0);
      }
    }

    // Add padding
    int padding =
        context.getResources().getInteger(R.integer.gh_answer_content_padding);
    // The style block is placed in front of the content, so for a PrintDocument it comes before
    // the HTML tag.
    String htmlContent = String.format(STYLE_FORMAT, padding, padding, padding) + content;
    view.loadDataWithBaseURL(baseUrl, htmlContent, HTML_MIME_TYPE, "UTF-8", null);
    // Requesting zoom controls also makes the view visible.
    if (zoomControls) {
      view.setVisibility(View.VISIBLE);
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
          // Zoom is only enabled once a multi-touch gesture arrives, and the parent then stops
          // intercepting touches.
          if (event.getPointerCount() > 1) {
            settings.setSupportZoom(true);
            view.getParent().requestDisallowInterceptTouchEvent(true);
            settings.setBuiltInZoomControls(true);
          }
          // Returning false leaves the event for the WebView to handle.
          return false;
        }
      });
    }
  }
}
