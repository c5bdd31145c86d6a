/*
 * Tests printing end to end under Robolectric, with RecordingPrintManager shadowing the platform
 * PrintManager so each print call is stored in a list instead of spooled. The PDF test builds the
 * intent that starts PrintActivity. It then plays the print framework's part: it takes the
 * recorded adapter, runs onLayout and onWrite through printOut, and checks the page count, the
 * bytes and the cleanup after onFinish. The office tests go through print(), which saves a file
 * and hands a ConvertibleDocument on. The converting adapter then either gets a PDF from the
 * conversion server or fails its layout when no server runs. Every test clears the shared static
 * job list first.
 */
package com.google.android.apps.docs.lormelio.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import com.google.android.apps.docs.lormelio.printing.klp.ConvertibleDocument;
import com.google.android.apps.docs.lormelio.printing.klp.ConvertingPrintAdapter;
import com.google.android.apps.docs.lormelio.printing.klp.PdfPrintAdapter;
import com.google.android.apps.docs.lormelio.printing.klp.PrintActivity;
import com.lormelio.standin.PrintConversionStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Printing a PDF and an office document, with the platform print manager as the host's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintJobsTest.RecordingPrintManager.class)
public class PrintJobsTest {
  /**
   * A minimal two-page PDF: the catalog points at a Pages node with Count 2 and two Page kids, so
   * the layout must report getPageCount() == 2. It is written and compared as ISO-8859-1, where
   * each char is one byte, so the round trip through the adapter is byte for byte.
   */
  static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
      + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
      + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
      + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";

  /** The print manager of the device: it keeps the jobs it is handed. */
  @Implements(PrintManager.class)
  public static class RecordingPrintManager {
    /**
     * Static, so it is shared by every test that installs this shadow, including other test
     * classes; each test clears it before printing. Each entry holds name, adapter and attributes
     * in that order, read back as job[0], job[1] and job[2].
     */
    public static final List<Object[]> jobs = new ArrayList<Object[]>();

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
      jobs.add(new Object[] {name, adapter, attributes});
      return null;
    }
  }

  /**
   * Captures how a layout ended; await stops polling as soon as either field is set. The fields
   * are volatile because the adapter may call back on another thread while the test thread polls
   * them.
   */
  private static class Layout extends PrintDocumentAdapter.LayoutResultCallback {
    volatile PrintDocumentInfo info;
    volatile CharSequence error;

    @Override
    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
      this.info = info;
    }

    @Override
    public void onLayoutFailed(CharSequence error) {
      this.error = error;
    }
  }

  /**
   * Records only that the write finished; the page ranges passed back are not kept.
   */
  private static class Write extends PrintDocumentAdapter.WriteResultCallback {
    volatile boolean done;

    @Override
    public void onWriteFinished(PageRange[] pages) {
      done = true;
    }
  }

  /**
   * What the editors' print command (PrintTask) does with the file it saved: a document of the
   * type titled "Quarterly report"; converted[0] is set once it has been converted.
   */
  private static void print(Activity editor, String mimeType, final boolean[] converted)
      throws Exception {
    // The saved file holds the 16 UTF-8 bytes of "Quarterly report", which is why the upload check
    // in the office test expects the MIME type followed by 16.
    final File document = new File(editor.getCacheDir(), "printfile");
    Files.write(document.toPath(), "Quarterly report".getBytes(StandardCharsets.UTF_8));
    android.support.v4.content.a.a(editor, new ConvertibleDocument() {
      @Override
      public Uri getUri() {
        return Uri.fromFile(document);
      }

      @Override
      public void onConverted() {
        // The one-element array lets the anonymous class report back to the caller, which asserts
        // it after printing.
        converted[0] = true;
      }
    }, "Quarterly report", mimeType, null);
  }

  /**
   * Polls up to 400 times, idling the main looper and sleeping 25 ms between checks (about 10 s in
   * all), so callbacks posted to the main thread get to run; the final assert fails the test if
   * the condition never held.
   */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 400 && !condition.call(); i++) {
      org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue(condition.call());
  }

  /** Lays the job out and writes it, as the print framework does; returns the bytes printed. */
  private static byte[] printOut(PrintDocumentAdapter adapter, Layout layout, File out)
      throws Exception {
    // Old attributes and extras are passed as null, as for a first layout, with empty new
    // attributes.
    adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), layout,
        null);
    await(() -> layout.info != null || layout.error != null);
    // Stops here with the layout's error text if it failed, rather than later on a null info.
    assertEquals(null, layout.error);
    Write write = new Write();
    java.io.FileOutputStream stream = new java.io.FileOutputStream(out);
    // The descriptor wraps the stream's own FD, so the stream stays open until the write is done
    // and is closed only after that.
    ParcelFileDescriptor destination = new ParcelFileDescriptor(stream.getFD());
    adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, new CancellationSignal(),
        write);
    await(() -> write.done);
    stream.close();
    return Files.readAllBytes(out.toPath());
  }

  @Test
  public void pdfPrintReachesPrintManager() throws Exception {
    RecordingPrintManager.jobs.clear();
    // A bare activity plays the PDF viewer; its cache dir holds both the PDF and the printed
    // output.
    Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
    File pdf = new File(viewer.getCacheDir(), "Report.pdf");
    Files.write(pdf.toPath(), PDF.getBytes(StandardCharsets.ISO_8859_1));
    PageAttributes attributes = new PageAttributes();
    // 612 by 792 points is US Letter; the sizes are passed scaled by 20, and the job's attributes
    // must come out with the NA_LETTER media size.
    attributes.setMediaSize(PageAttributes.MediaSize.create(612 * 20, 792 * 20,
        PageAttributes.Orientation.fromSize(612, 792)));
    // The intent the PDF viewer's print command sends.
    String extra = "com.google.android.apps.docs.lormelio.printing.";
    // Each extra key is the package prefix plus the field name; the post-delete flag is why the
    // PDF is gone after onFinish below.
    Intent intent = new Intent().setComponent(new ComponentName(viewer, PrintActivity.class))
        .putExtra(extra + "EXTRA_PRINT_FILE_URI", Uri.fromFile(pdf).toString())
        .putExtra(extra + "EXTRA_PRINT_DOCUMENT_FILENAME", "Report.pdf")
        .putExtra(extra + "EXTRA_PRINT_MIME_TYPE", "application/pdf")
        .putExtra(extra + "EXTRA_PRINT_ATTRIBUTES", attributes)
        .putExtra(extra + "EXTRA_PRINT_POST_DELETE", true);
    Activity printing = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
    // The print manager cancels the job of a destroyed activity, so it stays until printing ends.
    assertTrue(!printing.isFinishing());

    // Building PrintActivity alone must hand exactly one job to the print manager.
    assertEquals(1, RecordingPrintManager.jobs.size());
    Object[] job = RecordingPrintManager.jobs.get(0);
    assertEquals("Report.pdf", job[0]);
    assertEquals(PrintAttributes.MediaSize.NA_LETTER.getId(),
        ((PrintAttributes) job[2]).getMediaSize().getId());
    Layout layout = new Layout();
    byte[] printed = printOut((PdfPrintAdapter) job[1], layout, new File(viewer.getCacheDir(), "out"));
    assertEquals(2, layout.info.getPageCount());
    // The PDF adapter writes the source file out unchanged.
    assertEquals(PDF, new String(printed, StandardCharsets.ISO_8859_1));
    ((PdfPrintAdapter) job[1]).onFinish();
    // onFinish ends the job: the source file is deleted and the activity finishes.
    assertTrue(!pdf.exists());
    assertTrue(printing.isFinishing());
  }

  @Test
  public void officePrintUploadsToConversionServer() throws Exception {
    RecordingPrintManager.jobs.clear();
    // Stopped in the finally block, so it is shut down even when an assertion fails.
    PrintConversionStandIn server = PrintConversionStandIn.start();
    try {
      Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
      boolean[] converted = new boolean[1];
      String mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
      print(editor, mimeType, converted);

      Object[] job = RecordingPrintManager.jobs.get(0);
      assertEquals("Quarterly report", job[0]);
      Layout layout = new Layout();
      byte[] printed = printOut((ConvertingPrintAdapter) job[1], layout,
          new File(editor.getCacheDir(), "out"));
      // Each upload is recorded as MIME type plus byte count; 16 is the length of the text print()
      // wrote.
      assertEquals(mimeType + " 16", server.uploads().get(0));
      assertTrue(converted[0]);
      assertEquals(1, layout.info.getPageCount());
      // Only the PDF header is checked, since the converted content comes from the server.
      assertTrue(new String(printed, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void officePrintFailsWhenConversionServerIsAway() throws Exception {
    RecordingPrintManager.jobs.clear();
    Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
    // No conversion server is started here, so the converting adapter's layout must fail with the
    // loading-failed string instead of reporting info.
    print(editor, "application/msword", new boolean[1]);
    final Layout layout = new Layout();
    ((ConvertingPrintAdapter) RecordingPrintManager.jobs.get(0)[1]).onLayout(null,
        new PrintAttributes.Builder().build(), new CancellationSignal(), layout, null);
    await(() -> layout.error != null || layout.info != null);
    assertEquals(editor.getString(com.lormelio.android.R.string.print_loading_document_failed),
        String.valueOf(layout.error));
  }
}
