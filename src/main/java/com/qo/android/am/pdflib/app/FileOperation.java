/*
 * Static file helpers for the PDF app: copying and appending file contents, creating uniquely
 * named temp files and timestamped send files, confirmation dialogs for delete and rename, purging
 * old send folders, and sharing a PDF. Copy, delete and rename report success to an optional
 * FileOperationListener and failure through Utils.showAlert. createSendFile and purgeSendFiles
 * share the folder layout from getSendDir: each send gets a subfolder named by the current
 * millisecond time, which purgeSendFiles later removes once it is older than CACHE_TIME_OUT. The
 * dialog methods return at once, and their work runs later in the button handlers.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.resource.ResourceHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperation
{
    /**
     * Free-space threshold in bytes that getTempDir compares against internal and external
     * storage.
     */
    private static final int REQUIRED_TEMP_SPACE = 20971520; // 20Mb
    /**
     * Age limit in milliseconds for send subfolders: 259200000 / 3600000 = 72 hours.
     */
    private static final long CACHE_TIME_OUT = 259200000;

    /**
     * Streams sourceFile into targetFile in 1 KB chunks, overwriting any existing target. The
     * listener hears of the copy only after both streams have closed without error.
     */
    public static void copy(final Context context, final FileOperationListener listener, File sourceFile, File targetFile, boolean showError)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            // Because the streams are closed inside the try, an error from out.close() also counts
            // as a failure and removes the target.
            in.close();
            out.close();

            if (listener != null)
                listener.onFileCopied(sourceFile, targetFile);
        }
        catch (Exception e)
        {
            // Either stream may be null if its constructor threw; closeQuietly skips null and
            // ignores close errors.
            closeQuietly(in);
            closeQuietly(out);
            // The partial target is removed, so a failed copy leaves no truncated file behind.
            if (targetFile.exists())
            {
                try
                {
                    targetFile.delete();
                }
                catch (SecurityException e1)
                {
                }
            }

            if (showError)
            {
                Utils.showAlert(context, ResourceHelper.getString("cer_err_operation_failed"), false);
            }
        }
    }

    /**
     * Adds the bytes of toAppend to the end of file by opening the output in append mode. Unlike
     * copy, a failure deletes nothing, since the target held data before the call, and no listener
     * is told.
     */
    public static void append(final Context context, File file, File toAppend, boolean showError)
    {
        OutputStream out = null;
        InputStream in = null;
        try
        {
            out = new FileOutputStream(file, true);
            in = new FileInputStream(toAppend);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            in.close();
            out.close();
        }
        catch (Exception e)
        {
            closeQuietly(in);
            closeQuietly(out);
            if (showError)
            {
                Utils.showAlert(context, ResourceHelper.getString("cer_err_operation_failed"), false);
            }
        }
    }

    /**
     * Creates an empty file in a fresh send subfolder named after the current millisecond time, so
     * equal names sent at different times land in different folders. An IOException is swallowed
     * and the path is still returned, possibly with no file behind it.
     */
    public static File createSendFile(Context context, String name)
    {
        File file = null;
        try
        {
            name = Utils.sanitizeFileName(name);
            file = new File(getSendDir(context, Long.toString(System.currentTimeMillis())) + File.separator + name);
            file.createNewFile();
        }
        catch (IOException e)
        {
        }
        return file;
    }

    /**
     * createNewFile returns false when the path already exists, which drives the loop to the next
     * counter. Example: for "doc.pdf" the tries are "doc.pdf", "doc (1).pdf", "doc (2).pdf"; for
     * "notes" with no dot they are "notes", "(1) notes". A null fileName throws
     * NullPointerException, which is not caught.
     */
    public static File createTempFile(Context context, String fileName, boolean leaveExternally, boolean leaveInternally)
    {
        File file = null;
        try
        {
            int cntr = 0;
            // The dot position comes from the unsanitized name, so the counter goes before the
            // last extension.
            int idx = fileName.lastIndexOf('.');
            do
            {
                String name;
                if (cntr == 0)
                    name = fileName;
                else
                {
                    if (idx != -1)
                        name = fileName.substring(0, idx) + " (" + Integer.toString(cntr) + ")" + fileName.substring(idx);
                    else
                        name = "(" + Integer.toString(cntr) + ") " + fileName;
                }
                name = Utils.sanitizeFileName(name);

                // The two flags only steer getTempDir's storage choice; the directory used is
                // whatever TempFileStorage.getTempDir() returns.
                file = new File(getTempDir(context, leaveExternally, leaveInternally) + File.separator + name);
                ++cntr;
            }
            while (!file.createNewFile());
        }
        catch (IOException e)
        {
        }

        // If createNewFile throws, the last candidate is returned even though it was not created.
        return file;
    }

    /**
     * Nothing is removed until the positive button is pressed.
     */
    public static void delete(final Context context, final FileOperationListener listener, final File file)
    {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        dlgBuilder.setTitle(ResourceHelper.getString("cer_app_name"));
        dlgBuilder.setMessage(Utils.getFormattedString(context, "cer_confirm_delete", "%1", file.getName()));
        dlgBuilder.setPositiveButton(ResourceHelper.getString("cer_misc_yes"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                boolean res = false;
                try
                {
                    // A path that is neither a file nor a directory, such as one that no longer
                    // exists, leaves res false and brings up the failure alert.
                    if (file.isFile())
                        res = file.delete();
                    else if (file.isDirectory())
                        res = deleteDirectory(file);

                    if (res && listener != null)
                        listener.onFileDeleted(file);
                }
                catch (Exception e)
                {
                }

                if (!res)
                {
                    Utils.showAlert(context, ResourceHelper.getString("cer_err_operation_failed"), false);
                }
            }
        });
        dlgBuilder.setNegativeButton(ResourceHelper.getString("cer_misc_no"), null);
        dlgBuilder.show();
    }

    /**
     * Deletes children depth first and returns only the result of deleting the directory itself. A
     * child that fails to delete leaves the directory non-empty, so that final delete returns
     * false. A directory that does not exist also gives false.
     */
    public static boolean deleteDirectory(File directory)
    {
        if (directory.exists())
        {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                    deleteDirectory(files[i]);
                else
                    files[i].delete();
            }
        }
        return (directory.delete());
    }

    /**
     * Builds the path under TempFileStorage.getTempDir(). The send segment is added only when
     * getHiddenDir gives a name, and the per-send name only when non-null. The directories are
     * created before the path is returned.
     */
    private static String getSendDir(Context context, String name)
    {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder path = new StringBuilder(TempFileStorage.getTempDir());

        String hiddenDir = getHiddenDir();
        if (hiddenDir != null)
        {
            path.append(File.separator + hiddenDir + File.separator + "send");
        }
        if (name != null)
        {
            path.append(File.separator + name);
        }

        File dirFile = new File(path.toString());
        dirFile.mkdirs();
        dirFile.mkdir();
        return path.toString();
    }

    /**
     * Only when getHiddenDir gives a name does this pick and create an internal or external temp
     * folder. The result is TempFileStorage.getTempDir() in both cases.
     */
    private static String getTempDir(Context context, boolean leaveExternally, boolean leaveInternally)
    {
        StringBuilder path = null;
        String hiddenDir = getHiddenDir();
        if (hiddenDir != null)
        {
            String internalDir = context.getFilesDir().getAbsolutePath();
            String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();

            StatFs internalStatFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            int internalAvail = internalStatFs.getAvailableBlocks() * internalStatFs.getBlockSize();

            boolean externalExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            int externalAvail = 0;
            if (externalExist)
            {
                StatFs externalStatFs = new StatFs(externalDir);
                externalAvail = externalStatFs.getAvailableBlocks() * externalStatFs.getBlockSize();
            }

            // && binds before ||, so leaveInternally always wins; otherwise internal storage is
            // used when it has over 20 MB free and leaveExternally is false. Example:
            // leaveExternally true and leaveInternally false takes the external branch even if
            // storage is not mounted.
            if (internalAvail > REQUIRED_TEMP_SPACE && !leaveExternally || leaveInternally)
                path = new StringBuilder(internalDir + File.separator + "temp");
            else if (externalExist && externalAvail > REQUIRED_TEMP_SPACE || leaveExternally)
                path = new StringBuilder(externalDir + File.separator + hiddenDir + File.separator + "temp");
            else
                path = new StringBuilder(internalDir + File.separator + "temp");

            File dirFile = new File(path.toString());
            dirFile.mkdirs();
            dirFile.mkdir();
        }
        return TempFileStorage.getTempDir();
    }

    /**
     * Passing null to getSendDir gives the parent of all per-send folders. Only subdirectories
     * last modified more than 72 hours ago are deleted; plain files are left.
     */
    public static void purgeSendFiles(Context context)
    {
        long now = System.currentTimeMillis();

        File top = new File(getSendDir(context, null));
        if (top.exists())
        {
            File[] files = top.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];
                if (file.isDirectory())
                {
                    if (now - file.lastModified() > CACHE_TIME_OUT)
                    {
                        deleteDirectory(file);
                    }
                }
            }
        }
    }

    public static void rename(final Context context, final FileOperationListener listener, final File file)
    {
        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayout("cer_rename"), null);
        final EditText text = (EditText) view.findViewById(ResourceHelper.getId("cer_rename_edit"));
        text.setText(file.getName());
        dlgBuilder.setView(view);

        dlgBuilder.setPositiveButton(ResourceHelper.getString("cer_misc_ok"), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String newName = text.getText().toString();

                if (newName.length() == 0)
                {
                    Utils.showAlert(context, ResourceHelper.getString("cer_err_invalid_file_name"), false);
                }
                else
                {
                    boolean res = false;
                    // Only files get the suffix, checked case-insensitively: "report" becomes
                    // "report.pdf", while "Report.PDF" stays as typed. Directories keep the typed
                    // name.
                    if (file.isFile() && !newName.toLowerCase().endsWith(".pdf"))
                        newName += ".pdf";

                    File newFile = new File(file.getParentFile(), newName);
                    // An unchanged name does nothing: no rename, no listener call, no alert.
                    if (!file.equals(newFile))
                    {
                        // An existing target is reported by name rather than overwritten.
                        if (newFile.exists())
                        {
                            String errMsg = Utils.getFormattedString(context, "cer_rename_already_exists", "%1", newFile.getName());
                            Utils.showAlertDlg(context, errMsg, false);
                        }
                        else
                        {
                            try
                            {
                                res = file.renameTo(newFile);
                            }
                            catch (Exception e)
                            {
                            }

                            if (res)
                            {
                                    if (listener != null)
                                        listener.onFileRenamed(file, newFile);
                            }
                            else
                                Utils.showAlert(context, ResourceHelper.getString("cer_err_operation_failed"), false);
                        }
                    }
                }
            }
        });
        dlgBuilder.setNegativeButton(ResourceHelper.getString("cer_misc_cancel"), null);
        dlgBuilder.show();

        // Focus and the soft keyboard are requested 100 ms later, after show() has put the dialog
        // up.
        text.postDelayed(new Runnable()
        {
            public void run()
            {
                if (text != null)
                {
                    InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    text.requestFocus();
                    mgr.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    /**
     * Opens a chooser for ACTION_SEND with the PDF at uri as the stream and a subject built from
     * name. FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the uri.
     */
    public static void send(final Context context, String name, Uri uri)
    {
        String subject = Utils.getFormattedString(context, "cer_misc_emailing", "%1", name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/pdf");
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * A null result makes getSendDir skip the send segment and getTempDir skip its storage
     * selection.
     */
    public static String getHiddenDir()
    {
        return null;
    }

    /**
     * Used on failure paths where a stream may be null or already closed; IOException from close
     * is ignored.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c == null)
            return;
        try
        {
            c.close();
        }
        catch (IOException e)
        {
        }
    }

}
