/*
 * Builds printable HTML, a print job name and an optional base URL, either from a recommendations
 * list or from one help response. Both factory methods end in buildHtml, which wraps a body with a
 * title in the HEAD and as an H2 heading. The constructor is private, so the two buildDocument
 * methods are the only way to create an instance, and its fields never change afterwards.
 */
package com.google.android.libraries.googlehelp.print;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.lormelio.android.R;

/**
 * A printable document built from either a list of recommendations or a single answer.
 *
 */
public class PrintDocument {

  // Matches search result summary text style
  private static final String STYLE = "<style> p.small {font-size:small;margin-top:3px} "
      + "</style>";

  private final String mPrintJobName;
  private final String mBaseUrl;
  private final String mHtml;

  private PrintDocument(String printJobName, String baseUrl, String html) {
    super();
    this.mPrintJobName = printJobName;
    this.mBaseUrl = baseUrl;
    this.mHtml = html;
  }

  /**
   * Builds a bulleted list of item titles. Snippets are added as small paragraphs only for search
   * results, and only then is STYLE included to format them. The base URL is null.
   */
  public static PrintDocument buildDocument(Context context, Recommendations recommendations) {
    boolean isSearchResults = recommendations.containsSearchResults();
    String title = context.getResources().getString(isSearchResults ?
        R.string.gh_help_search_title : R.string.gh_help_suggestions_title); 
    StringBuilder html = new StringBuilder("<UL>");
    for (int i = 0; i < recommendations.getDisplayItemCount(); i++) {
      HelpResponse item = recommendations.getDisplayItem(i);
      html.append("<LI>").append(item.getTitle());
      if (isSearchResults && !TextUtils.isEmpty(item.getSnippet())) {
        html.append("<p class=\"small\">").append(item.getSnippet()).append("</p>");
      }
      html.append("</LI>");
    }
    html.append("</UL>");
    String jobName = context.getString(R.string.gh_print_job_name, title);
    // The job name comes from a string resource formatted with the title.
    return new PrintDocument(jobName, null, buildHtml(title, html.toString(), isSearchResults));
  }

  /**
   * Uses the response snippet as the whole body with no style block, and keeps the response's base
   * URL so relative links and images in the snippet can resolve.
   */
  public static PrintDocument buildDocument(Context context, HelpResponse response) {
    String title = response.getTitle();
    String baseUrl = response.getBaseUrl();
    String html = response.getSnippet();
    String printJobName = context.getString(R.string.gh_print_job_name, title);
    return new PrintDocument(printJobName, baseUrl, buildHtml(title, html, false));
  }

  /**
   * Title and body are inserted as-is, with no escaping. STYLE goes inside HEAD, before the HEAD
   * is closed.
   */
  private static String buildHtml(String title, String body, boolean includeStyle) {
    StringBuilder html = new StringBuilder("<HTML>")
      .append("<HEAD><TITLE>").append(title).append("</TITLE>");
    if (includeStyle) {
      html.append(STYLE);
    }
    html.append("</HEAD><BODY>")
      .append("<H2>").append(title).append("</H2>")
      .append(body)
      .append("</BODY></HTML>");
    return html.toString();
  }

  public String getPrintJobName() {
    return mPrintJobName;
  }

  public String getBaseUrl() {
    return this.mBaseUrl;
  }

  public String getHtml() {
    return this.mHtml;
  }
}
