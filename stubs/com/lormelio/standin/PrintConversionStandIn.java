/*
 * STAND-IN for the print conversion server, which turns an office document into a PDF for the
 * print framework. The real server can't be had; the app's setting R.string.print_conversion_url
 * points at this machine, where this small HTTP server takes the same multipart upload ("content"
 * file part and "client_key") and answers with a plain one-page PDF that names the document
 * received (its type and size). It does not lay the document out: that is the server's renderer.
 */
package com.lormelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintConversionStandIn {
  public static final int PORT = 18432;

  private final HttpServer server;
  private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

  private PrintConversionStandIn() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
    server.createContext("/cloudprint/tools/convertdocument", this::convert);
  }

  public static PrintConversionStandIn start() throws IOException {
    PrintConversionStandIn standIn = new PrintConversionStandIn();
    standIn.server.start();
    return standIn;
  }

  public void stop() {
    server.stop(0);
  }

  /** One line per document received: its content type and its size in bytes. */
  public List<String> uploads() {
    return uploads;
  }

  private void convert(HttpExchange exchange) throws IOException {
    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
    Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(
        contentType == null ? "" : contentType);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    exchange.getRequestBody().transferTo(body);
    String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
    String document = null;
    boolean keyed = false;
    if (boundary.find()) {
      for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
        int split = part.indexOf("\r\n\r\n");
        if (split < 0) {
          continue;
        }
        String headers = part.substring(0, split);
        int length = part.length() - split - 4 - (part.endsWith("\r\n") ? 2 : 0);
        Matcher type = Pattern.compile("Content-Type: *([^\r\n;]+)").matcher(headers);
        if (headers.contains("name=\"content\"")) {
          document = (type.find() ? type.group(1) : "application/octet-stream") + " " + length;
        } else if (headers.contains("name=\"client_key\"")) {
          keyed = true;
        }
      }
    }
    if (document == null || !keyed) {
      exchange.sendResponseHeaders(400, -1);
      exchange.close();
      return;
    }
    uploads.add(document);
    byte[] pdf = onePagePdf("Converted document: " + document + " bytes");
    exchange.getResponseHeaders().set("Content-Type", "application/pdf");
    exchange.sendResponseHeaders(200, pdf.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(pdf);
    }
    exchange.close();
  }

  /** A valid PDF with one Letter page that shows the line of text. */
  static byte[] onePagePdf(String line) {
    String stream = "BT /F1 12 Tf 72 720 Td (" + line.replaceAll("[()\\\\]", "") + ") Tj ET";
    String[] objects = {
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
            + " /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    int[] offsets = new int[objects.length];
    for (int i = 0; i < objects.length; i++) {
      offsets[i] = pdf.length();
      pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int xref = pdf.length();
    pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
    for (int offset : offsets) {
      pdf.append(String.format("%010d 00000 n \n", offset));
    }
    pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n")
        .append("startxref\n").append(xref).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
  }
}
