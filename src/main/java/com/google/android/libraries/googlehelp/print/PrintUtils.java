package com.google.android.libraries.googlehelp.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.Recommendations;

/**
 * Utility class to print documents.
 *
 */
public class PrintUtils {

  /**
   * Prints help search or topic suggestion results.
   *
   * @param context The context
   * @param recommendations The Recommendations object being printed
   */
  public static void print(Context context, Recommendations recommendations) {
    PrintDocument printDoc = PrintDocument.buildDocument(context, recommendations);
    print(context, printDoc);
  }

  /**
   * Prints a topic.
   *
   * @param context The context
   * @param response The HelpResponse object being printed
   */
  public static void print(Context context, HelpResponse response) {
    PrintDocument printDoc = PrintDocument.buildDocument(context, response);
    print(context, printDoc);
  }

  /**
   * PrintManager and createPrintDocumentAdapter need API 19, so callers must not reach this method
   * on older releases.
   */
  @TargetApi(19)
  public static void print(Context context, final PrintDocument printDoc) {
    // A fresh, unattached WebView is used only for printing. The content load is started before
    // the print adapter is created from it.
    WebView webView = new WebView(context);
    WebViewUtils.loadHelpContent(context, webView, printDoc.getBaseUrl(), printDoc.getHtml(),
        false);

    final PrintManager printManager =
        (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
    webView.setWebViewClient(new WebViewClient() {
      private boolean printed;

      @Override
      public void onPageFinished(WebView view, String url) {
        if (printed) {
          return;
        }
        printed = true;
        // The print job uses the document's job name and default print attributes.
        printManager.print(printDoc.getPrintJobName(), view.createPrintDocumentAdapter(),
            new PrintAttributes.Builder().build());
      }
    });
  }
}
