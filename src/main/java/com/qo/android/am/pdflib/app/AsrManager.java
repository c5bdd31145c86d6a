/*
 * Keeps unsaved annotation edits of the open PDF in a side file under the app's files directory
 * and brings them back when the document is reopened. save writes two text header lines (document
 * title, then active annotation id and cursor position) and then each changed annotation as a
 * Java-serialized blob framed by "<object length=N>" and "</object>" lines. It stamps the file
 * with the PDF's modification time in whole seconds. restore uses that stamp to drop stale files,
 * then either posts RestoreDialogRunnable or calls restoreChanges directly; restoreChanges parses
 * the header into annotId and cursorPos and hands each blob to the annotation manager.
 * consumePendingAnnot and getCursorPos later return those parsed values.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.util.Log;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.annot.PdfWidgetAnnot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AsrManager
  {

    /**
     * Package-visible because RestoreDialogRunnable and RestoreDialogClickListener reach the
     * context, document state and invalidate through it.
     */
    RenderView renderView;

    AsrManager(RenderView renderView)
      {
        // Set renderView
        this.renderView = renderView;
      }

    /**
     * Does nothing without a document title; a document without an annotation manager has nothing
     * to keep, so its side file is deleted instead of written.
     */
    final void save(int activeAnnotId, int cursorPos)
      {
        // Check that the PDF document pathName exists
        RenderState state = this.renderView.getDocState();
        if (state == null || state.documentTitle == null)
          {
            return;
          }

        Log.d(ASR_SAVE, "PDF pathName=" + state.documentTitle + "; id=" + activeAnnotId + "; pos=" + cursorPos);

        // Get the corresponding ASR file path
        final File file = new File(getAsrFilePath());

        // Get the annotation manager
        final PdfAnnotManager annotManager = state.pdfDocument.getPageLayout();

        if (annotManager != null)
          {
            // Write annotations
            Log.d(ASR_SAVE, "Saving updated annotations");
            // The whole file content is built in memory first, so the output file is opened and
            // truncated only once every byte is ready.
            final ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(bufOut);
            FileOutputStream fileOut = null;
            try
              {
                // Write pdf document pathName to ASR data stream
                dataOut.writeBytes("< file name=");
                // writeBytes keeps only the low eight bits of each char, so the title is stored
                // one byte per character; the readers only check the "< file name=" prefix and the
                // closing ">".
                dataOut.writeBytes(this.renderView.getDocState().documentTitle);
                dataOut.writeBytes(">\n");
                // With activeAnnotId 7 and cursorPos 12 this line reads "<annot id=7
                // cursorPos=12>", which restoreChanges splits at the space after "id=" and at the
                // final ">".
                dataOut.writeBytes("<annot id=");
                dataOut.writeBytes(Integer.toString(activeAnnotId));
                dataOut.writeBytes(" cursorPos=");
                dataOut.writeBytes(Integer.toString(cursorPos));
                dataOut.writeBytes(">\n");

                // If data has changed write annotations
                if (annotManager.hasPendingChanges())
                  {
                      writeAnnotations(dataOut);
                  }

                dataOut.flush();
                fileOut = new FileOutputStream(file);
                fileOut.write(bufOut.toByteArray());
              }
            catch (Exception ex)
              {
                Log.e(ASR_SAVE, ex.toString());
              }
            finally
              {
                try
                  {
                    dataOut.close();
                  }
                catch (IOException e)
                  {
                    // Ignore exception
                  }

                try
                  {
                    bufOut.close();
                  }
                catch (IOException e)
                  {
                    // Ignore exception
                  }

                if (fileOut != null)
                  {
                    try
                      {
                        fileOut.close();
                      }
                    catch (IOException e)
                      {
                        // Ignore exception
                      }
                }
              }
            // restore treats the file as stale once the PDF's rounded time is later than this
            // stamp, so the stamp must equal the value getPdfLastModified returns now.
            file.setLastModified(getPdfLastModified());
            this.renderView.shareDocument();
          }
        else
          {
            file.delete();
          }

      }

    /**
     * When bPromptToRestore is true, the dialog is posted only if the file holds annotation
     * objects, and a header-only file is left on disk. When it is false, the changes are restored
     * at once and the file is deleted if that fails.
     */
    final void restore(boolean bPromptToRestore)
      {
        // Check that the PDF document pathName exists
        final RenderState state = this.renderView.getDocState();
        if (state == null || state.documentTitle == null)
          {
            return;
          }

        Log.d(ASR_RESTORE, "pathName=" + state.documentTitle + "; displayDialog=" + bPromptToRestore);

        // If document has no annotation manager, return
        if (state.pdfDocument.getPageLayout() == null)
          {
            return;
          }

        // Get the corresponding ASR file
        final File file = new File(getAsrFilePath());

        // If file does not exist, return
        if (!file.exists())
          {
            return;
          }

        // Delete file if stale
        final boolean isStale = getPdfLastModified() > file.lastModified();

        if (isStale)
          {
            file.delete();
          }
        else
          {
            // Display PromptToRestore dialog or restore changes automatically
            if (bPromptToRestore)
              {
                if (containsEdits(file))
                  {
                    // View.post queues the dialog on the view's UI thread instead of building it
                    // inside this call.
                    this.renderView.post(new RestoreDialogRunnable(this, file));
                  }
              }
            else if (restoreChanges(file))
              {
                // Changes restored; redisplay the PDF document
                this.renderView.invalidate();
              }
            else
              {
                // File exists but not restored; delete the file
                file.delete();
              }
         }
      }

    /**
     * Removes the side file of the current document, if any; File.delete reports failure by
     * returning false, so the catch only covers thrown runtime errors.
     */
    final void delete()
      {
        // Check that the PDF document pathName exists
        final RenderState state = this.renderView.getDocState();
        if (state == null || state.documentTitle == null)
          {
            return;
          }

        Log.d(ASR_DELETE, "pathName=" + state.documentTitle);

        // Get the corresponding ASR file
        final File file = new File(getAsrFilePath());
        
        // Delete the ASR file
        if (file.exists())
          {
            Log.d(ASR_DELETE, "file exists");
            try
              {
                file.delete();
              }
            catch (Exception e)
              {
                // Ignore any exceptions
              }
          }
      }

    /**
     * Returns the annotation whose id restoreChanges parsed, looked up on the current page index,
     * and resets the id to 0, so only the first call after a restore finds it; 0 means nothing is
     * pending.
     */
    final PdfAnnot consumePendingAnnot()
      {
        PdfAnnot pAnnot = null;
        if (annotId != 0)
        { 
          // Get the annotation
          pAnnot = this.renderView.getDocState().pdfDocument.getPageLayout().findAnnot(
                  this.renderView.getDocState().pageIndex, annotId);
          annotId = 0;
        }
        return pAnnot;
      }

    /**
     * Value parsed by the last restoreChanges call; consumePendingAnnot does not reset it, and it
     * is 0 before any restore.
     */
    final int getCursorPos()
      {
        return cursorPos;
      }

    /**
     * Path is <files dir>/pdf_asr/<hex hashCode of fileUri>.asr; for example, hash 255 gives
     * "ff.asr" and hash -1 gives "ffffffff.asr". Two URIs with equal hash codes share one file.
     */
    private String getAsrFilePath()
      {
        // Get the app's Files directory
        final Context context = this.renderView.getContext();
        final String appFilesDir = context.getFilesDir().getAbsolutePath();
        
        final StringBuffer asrFilePath = new StringBuffer();
        // Append the AnnotStateFiles directory to the file path
        final File annotStateDir = new File(appFilesDir, "pdf_asr");
        if (!annotStateDir.exists())
          {
            annotStateDir.mkdir();
          }
        asrFilePath.append(annotStateDir.getPath()).append(File.separator);

        // Append the hash of the file URI and the ASR file extension to the file path
        final StringBuffer buffer = new StringBuffer();
        // Appending and then truncating leaves the buffer empty, so the only dot in the name comes
        // from asrExtension.
        buffer.append('.').setLength(0);
        asrFilePath.append(buffer.append(Integer.toHexString(this.renderView.getDocState().fileUri.hashCode())).append(asrExtension).toString());
        
        return asrFilePath.toString();
      }

    /**
     * Uses documentTitle as the PDF's file path. A missing file yields 0, which is never later
     * than the side file, so it never makes the side file stale.
     */
    private long getPdfLastModified()
      {
        // Get last modified from the PDF document
        final File pdfFile = new File(this.renderView.getDocState().documentTitle);
        final long pdfLastModified = pdfFile.lastModified();

        // Round down to the closest second
        return (pdfLastModified / 1000L) * 1000L;
      }

    /**
     * Write all modified or deleted annotations to out, skipping form widgets.
     */
    private void writeAnnotations(final DataOutputStream out)
      {
        final RenderState state = this.renderView.getDocState();
        final PdfAnnotManager annotManager = state.pdfDocument.getPageLayout();
        final int pageCount = state.pageCount();
        // Pages are numbered from 1 to pageCount inclusive here.
        for (int i = 1; i <= pageCount; i++)
          {
            for (PdfAnnot annot : annotManager.getPageAnnots(i, false))
              {
                // Skip annotations that are both deleted and selected
                boolean bNotNew = (!annot.isDeleted() || !annot.isSelected());
                if (bNotNew && (annot.isModified() || annot.isDeleted())
                    && !(annot instanceof PdfWidgetAnnot)) // Ignore widgetAnnotation
                  {
                    byte[] bytes;
                    try
                      {
                        // Serializing before writing the frame header gives the exact byte length,
                        // and if serialization fails nothing of that annotation is written, so the
                        // framing stays intact.
                        bytes = serialize(annot);
                        out.writeBytes("<object length=");
                        out.writeBytes(Integer.toString(bytes.length));
                        out.writeBytes(">\n");
                        out.write(bytes);
                        // The newline before the closing tag lets readObjects consume the rest of
                        // the blob's line with one readLine before it expects "</object>".
                        out.writeBytes("\n</object>\n");
                      }
                    catch (IOException e)
                      {
                        Log.d("serialize(out)", e.toString());
                      }
                  }
               }
          }
      }

    /**
     * Closing the ObjectOutputStream before toByteArray flushes its buffered block data into bos.
     * Closing a ByteArrayOutputStream leaves its bytes readable.
     */
    private static byte[] serialize(PdfAnnot obj) throws IOException
      {
        ObjectOutputStream out = null;
        ByteArrayOutputStream bos = null;
        try
          {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(obj);
          }
        finally
          {
            try
              {
                out.close();
              }
            catch (Exception e)
              {
                // Ignore
              }
            try
              {
                bos.close();
              }
            catch (Exception e)
              {
                // Ignore
              }

          }
        return bos.toByteArray();
      }

    /**
     * True only when the first line is a valid file-name header, the second is a valid "<annot
     * id=" line and at least one more line follows; any read error or invalid header gives false.
     */
    private boolean containsEdits(File file)
      {
        FileInputStream fileIn = null;
        DataInputStream dataIn = null;
        boolean res = false;

        Log.d("containsEdits", "file exists");
        try
          {
            fileIn = new FileInputStream(file);
            dataIn = new DataInputStream(fileIn);

            // Read document file pathName
            String line = null;
            if (hasAsrHeader(dataIn))
              {
                // Read annot cursor pos
                line = dataIn.readLine();
                if (line == null || !line.startsWith("<annot id=") || !line.endsWith(">"))
                  {
                    throw new IOException("Invalid ASR file");
                  }

                // Read if annot objects exist
                line = dataIn.readLine();
                if (line != null)
                  {
                    res = true;
                  }
              }
          }
        catch (Exception e)
          {
            Log.d("containsEdits", e.toString());
          }
        finally
          {
            if (dataIn != null)
              {
                try
                  {
                    dataIn.close();
                  }
                catch (IOException e)
                  {
                    // Ignore exception
                  }
              }

            if (fileIn != null)
              {
                try
                  {
                    fileIn.close();
                  }
                catch (IOException e)
                  {
                    // Ignore exception
                  }
              }
          }

        return res;
      }

    /**
     * Package-visible so the dialog's click listener can run it. Any exception, including invalid
     * framing, is logged and gives false. Annotations read before a failure have already been
     * passed to restoreAnnot.
     */
    boolean restoreChanges(File file)
      {
        FileInputStream fileIn = null;
        DataInputStream dataIn = null;
        boolean res = false;
        
        Log.d("restoreChanges", "file exists");

        try
          {
            fileIn = new FileInputStream(file);
            dataIn = new DataInputStream(fileIn);

            // Read document file pathName
            String line = null;
            if (hasAsrHeader(dataIn))
              {
                // Read annot cursor pos
                line = dataIn.readLine();
                if (line == null || !line.startsWith("<annot id=") || !line.endsWith(">"))
                  {
                    throw new IOException("Invalid ASR file");
                  }
                // For "<annot id=7 cursorPos=12>": idStartIndex = 7 + 3 = 10, idEndIndex = 11 (the
                // space), giving "7"; cursorPosStartIndex = 12 + 10 = 22, and the substring up to
                // length - 1 = 24 gives "12".
                final int idStartIndex = line.indexOf("id=") + 3;
                final int cursorPosStartIndex = line.indexOf("cursorPos=") + 10;
                final int idEndIndex = line.indexOf(" ", idStartIndex);
                try
                  {
                    // If the second parse fails, annotId may already hold the new id while
                    // cursorPos keeps its previous value; objects are still read either way.
                    this.annotId = Integer.parseInt(line.substring(idStartIndex, idEndIndex));
                    this.cursorPos = Integer.parseInt(line.substring(cursorPosStartIndex, line.length() - 1));
                  }
                catch (NumberFormatException e)
                  {
                    // Ignore exception
                  }

                readObjects(dataIn); // Read annot objects
                // Reached only when readObjects finishes at end of file without error.
                res = true;
              }
          }

        catch (Exception e)
          {
              Log.d("restoreChanges", e.toString());
          }
        finally
          {
            if (dataIn != null)
                {
                try
                  {
                    dataIn.close();
                }
                catch (IOException e)
                  {
                    // Ignore exception
                  }
                }

            if (fileIn != null)
              {
                try
                  {
                    fileIn.close();
                  }
                catch (IOException e)
                  {
                    // Ignore exception
                  }
              }
          }

        return res;
      }

    /**
     * Consumes the first line of the stream; the stored title is not compared with the current
     * document.
     */
    private static boolean hasAsrHeader(DataInputStream dataIn) throws IOException
      {
        final String line = dataIn.readLine();
        return line != null && line.startsWith("< file name=") && line.endsWith(">");
      }

    /**
     * Each loop pass must start at an "<object length=" line; any other line, blank ones included,
     * throws, and end of file at that point ends normally.
     */
    private void readObjects(final DataInputStream dataIn) throws Exception
      {
        Log.d("readObjects", "begin");
        String line;
        final PdfAnnotManager annotManager = this.renderView.getDocState().pdfDocument.getPageLayout();
        PdfAnnot annot;
        int objectLength = 0;
        // The buffer is reused and grows to the largest object seen; deserialize gets the whole
        // array, and the bytes past objectLength are not read because only one object is read from
        // it.
        byte[] data = new byte[5120];
        while ((line = dataIn.readLine()) != null)
          {
            if (line.startsWith("<object length=") && line.endsWith(">"))
              {
                // 15 is the length of "<object length="; for example "<object length=300>" gives
                // 300.
                objectLength = Integer.parseInt(line.substring(15, line.length() - 1));
                if (data.length < objectLength)
                  {
                    data = new byte[objectLength];
                  }

                // Read serialized object
                dataIn.readFully(data, 0, objectLength);

                // Deserialize the annotation
                annot = deserialize(data);
                Log.d("readObjects", "annot=" + annot);

                // Restore annot
                annotManager.restoreAnnot(annot);

                // Read object termination
                dataIn.readLine();
                if ((line = dataIn.readLine()) != null && line.equals("</object>"))
                  {
                    continue;
                  }
              }
            // Reached for any line that is not a well-formed frame or a frame not closed by
            // "</object>".
            throw new Exception("Invalid ASR file");
        }
        Log.d("readObjects", "end");
      }

    /**
     * A stored object of another class fails the cast with ClassCastException, which
     * restoreChanges catches like any other error.
     */
    private static PdfAnnot deserialize(byte[] bytes) throws IOException, ClassNotFoundException
      {
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try
          {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            return (PdfAnnot) ois.readObject();
          }
        finally
          {
            if (bais != null)
              {
                try
                  {
                    bais.close();
                  }
                catch (Exception e)
                  {
                    // Ignore
                  }
              }

            if (ois != null)
              {
                try
                  {
                    ois.close();
                  }
                catch (Exception e)
                  {
                    // Ignore
                  }
              }
          }
      }

    private static String asrExtension = ".asr";

    private final static String ASR_SAVE = "ASR.save";
    private final static String ASR_RESTORE = "ASR.restore";
    private final static String ASR_DELETE = "ASR.delete";

    /**
     * Set by restoreChanges and cleared by consumePendingAnnot.
     */
    private int annotId;
    private int cursorPos;

}
