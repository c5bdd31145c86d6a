/*
 * STAND-IN for the help center server (help content, search suggestions, answers, metrics,
 * escalation options, contact form and click-to-call). The real server can't be had; the app's
 * setting R.string.gh_base_url points at this machine, where this small HTTP server answers the
 * requests the help client makes, from the help content kept in stubs/help/help_content.json
 * (its articles, and under "escalation" the contact options offered to a signed-in user).
 */
package com.lormelio.standin;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails;
import com.google.config.messages.PageInfo;
import com.google.config.messages.PageResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class HelpCenterStandIn {
  public static final int PORT = 18431;
  public static final String CONTENT = "stubs/help/help_content.json";

  private final HttpServer server;
  private final JSONArray articles;
  private final JSONObject escalation;
  private final List<String> metricReports = Collections.synchronizedList(new ArrayList<String>());
  private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

  public HelpCenterStandIn(File content) throws IOException {
    try {
      JSONObject data = new JSONObject(new String(Files.readAllBytes(content.toPath()),
          StandardCharsets.UTF_8));
      articles = data.getJSONArray("articles");
      escalation = data.optJSONObject("escalation");
    } catch (JSONException e) {
      throw new IOException(e);
    }
    server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
    server.createContext("/help/", this::handle);
  }

  public static HelpCenterStandIn start() throws IOException {
    HelpCenterStandIn standIn = new HelpCenterStandIn(new File(CONTENT));
    standIn.server.start();
    return standIn;
  }

  public void stop() {
    server.stop(0);
  }

  /** The query strings of the metrics reports received. */
  public List<String> metricReports() {
    return metricReports;
  }

  /** The queries of the help content requests received ("" when browsing). */
  public List<String> queries() {
    return queries;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String base = "http://localhost:" + PORT + "/help/";
    try {
      if (path.equals("/help/content")) {
        MobileRequestDetails.HelpMobileRequest request = MobileRequestDetails.HelpMobileRequest
            .parseFrom(gunzip(exchange.getRequestBody()));
        String query = request.requestData == null || request.requestData.query == null
            ? "" : request.requestData.query;
        queries.add(query);
        JSONArray recommendations = new JSONArray();
        // Results keep the order of the articles in the content file, with no ranking, whereas the
        // real help center returns its answers by relevance.
        for (JSONObject article : matching(query)) {
          String id = article.getString("id");
          recommendations.put(new JSONObject().put("type", "HELP_CENTER_LINK")
              .put("answerId", id).put("title", article.getString("title"))
              .put("snippet", article.getString("snippet"))
              .put("url", base + "answer/" + id).put("apiUrl", base + "api/answer/" + id));
        }
        send(exchange, 200, new JSONObject().put("recommendations", recommendations).toString());
      } else if (path.startsWith("/help/api/answer/")) {
        JSONObject article = find(path.substring("/help/api/answer/".length()));
        if (article == null) {
          send(exchange, 404, "");
        } else {
          send(exchange, 200, new JSONObject().put("answerId", article.getString("id"))
              .put("name", article.getString("title"))
              .put("fulltext", article.getString("body")).toString());
        }
      } else if (path.equals("/help/suggest")) {
        String query = param(exchange, "q");
        JSONArray suggestions = new JSONArray();
        for (JSONObject article : matching(query)) {
          suggestions.put(new JSONArray().put(article.getString("title")).put(0));
        }
        send(exchange, 200, new JSONArray().put(query).put(suggestions).toString());
      } else if (path.equals("/help/metric")) {
        // Metrics are only kept in memory for metricReports() and are gone after the process ends,
        // where the real server records them.
        metricReports.add(exchange.getRequestURI().getRawQuery());
        send(exchange, 200, "");
      } else if (path.equals("/help/escalation")) {
        // The options message: click-to-call offered when the data says so.
        PageResponse options = new PageResponse();
        if (escalation != null && escalation.optBoolean("clickToCall")) {
          options.info = new PageInfo();
          options.info.active = true;
        }
        send(exchange, 200, PageResponse.toByteArray(options));
      } else if (path.equals("/help/contact") || path.equals("/help/clicktocall")) {
        // The contact form and the click-to-call request are only checked to be a gzipped request
        // that parses, then answered with an empty 200: no message is sent and no call is placed,
        // unlike the real service.
        MobileRequestDetails.HelpMobileRequest.parseFrom(gunzip(exchange.getRequestBody()));
        send(exchange, 200, "");
      } else {
        send(exchange, 404, "");
      }
    } catch (JSONException e) {
      send(exchange, 500, e.toString());
    }
  }

  /** Articles whose title, snippet or body hold every word of the query; all for no query. */
  private List<JSONObject> matching(String query) throws JSONException {
    List<JSONObject> result = new ArrayList<JSONObject>();
    String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
    for (int i = 0; i < articles.length(); i++) {
      JSONObject article = articles.getJSONObject(i);
      String text = (article.getString("title") + " " + article.getString("snippet") + " "
          + article.getString("body")).toLowerCase(Locale.ROOT);
      boolean all = true;
      for (String word : words) {
        all &= text.contains(word);
      }
      if (all) {
        result.add(article);
      }
    }
    return result;
  }

  private JSONObject find(String id) throws JSONException {
    for (int i = 0; i < articles.length(); i++) {
      if (articles.getJSONObject(i).getString("id").equals(id)) {
        return articles.getJSONObject(i);
      }
    }
    return null;
  }

  private static String param(HttpExchange exchange, String name) {
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null) {
      for (String pair : query.split("&")) {
        if (pair.startsWith(name + "=")) {
          return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
      }
    }
    return "";
  }

  private static byte[] gunzip(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream gzip = new GZIPInputStream(in)) {
      gzip.transferTo(out);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String body) throws IOException {
    send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }
}
