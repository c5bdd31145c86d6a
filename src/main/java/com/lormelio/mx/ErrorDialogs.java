/*
 * Turns an exception from a file operation into an alert dialog. getErrorTitle picks the title and
 * getErrorMessage maps the exception type to a localized message, falling back to the caller's
 * text when no branch matches. showError shows a dialog with a single OK button unless the
 * activity is finishing, while showErrorWithChoices adds skip, retry or overwrite buttons whose
 * listener classes all forward to one ErrorDialogCallback. The message branches form an ordered
 * instanceof chain in which only the first matching type applies.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.utils.ViewUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.FormatNotSupportedException;
import com.lormelio.mx.exceptions.GoogleDriveIOException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;
import com.lormelio.mx.exceptions.UnsupportedTypeException;

/**
 * Class containing static routine for showing error dialogs.
 * 
 */
public class ErrorDialogs {
   /**
    * Show the error dialog.
    * 
    * @param context
    *           The activity context creating the dialog.
    * @param e
    *           The exception to handle.
    * @param title
    *           The message shown when the exception has no specific message.
    * @param onDismiss
    *           The listener for when the dialog is dismissed.
    * @return The created error dialog, or null if the activity is finishing.
    */
   public static Dialog showError(final Context context, final Exception e, final String title,
      final DialogInterface.OnDismissListener onDismiss) {
      // Remains null when the activity is finishing, and that null is what the caller gets back.
      AlertDialog dialog = null;
      // A context that is not an Activity is never treated as finishing, so the dialog is always
      // shown for it.
      if (context instanceof Activity && ((Activity) context).isFinishing()) {
         Logger2.debug("handleError: activity is finished!");
      } else {
         final String dialogTitle = getErrorTitle(context, e);
         final String dialogMessage = getErrorMessage(context, e, title);
         final AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(dialogTitle);
         builder.setMessage(dialogMessage);
         // The OK button has no click listener; it only closes the dialog, which then runs
         // onDismiss if one was given.
         builder.setPositiveButton(android.R.string.ok, null);
         builder.setOnKeyListener(ViewUtils.getKeyListener());
         dialog = builder.create();
         if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
         }
         dialog.show();
      }
      return dialog;
   }

   /**
    * Show the error dialog with the ability to choose cancel, respond for retry, overwrite, or skip depending on what is
    * possible.
    * 
    * @param context
    *           The activity context creating the dialog.
    * @param e
    *           The exception to handle.
    * @param title
    *           The message shown when the exception has no specific message.
    * @param skip
    *           True if skip option is supported.
    * @param onButton
    *           The callback for the dialog buttons.
    * @return The created error dialog.
    */
   public static AlertDialog showErrorWithChoices(final Context context, final Exception e, final String title, final boolean skip,
      final ErrorDialogCallback onButton) {
      // Process the retry and overwrite exception types.
      final boolean retry = e instanceof MxCommException
         || (e instanceof MxServerException && ((MxServerException) e).getCode() == 1084);
      // Retry is offered for MxCommException and for MxServerException with code 1084; overwrite
      // only for FileAlreadyExistsException.
      final boolean overwrite = e instanceof FileAlreadyExistsException;
      // Retry and overwrite are mutually exclusive.
      assert !(retry && overwrite);

      // Figure out the content of the error dialog options.
      final String dialogMessage = getErrorMessage(context, e, title);
      final AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(dialogMessage);
      builder.setTitle(getErrorTitle(context, e));
      // Label of the negative button: Cancel when skip, retry or overwrite is offered, OK when it
      // is the only button. With skip false and a NoDiskSpaceException the dialog has just OK;
      // with skip true and a FileAlreadyExistsException it has Skip, Cancel and Overwrite.
      int choiceButton = android.R.string.cancel;
      if (skip) {
         builder.setNeutralButton(R.string.button_skip, new SkipClickListener(onButton));
      } else if (!overwrite && !retry) {
         choiceButton = android.R.string.ok;
      }
      // The negative button is always added, and both it and a dialog cancel call onNegative.
      builder.setNegativeButton(choiceButton, new NegativeClickListener(onButton));
      if (overwrite) {
         builder.setPositiveButton(R.string.button_overwrite, new OverwriteClickListener(onButton));
      } else if (retry) {
         builder.setPositiveButton(R.string.qo_button_retry, new RetryClickListener(onButton));
      }
      // Add the cancel and key listeners.
      builder.setOnCancelListener(new ErrorCancelListener(onButton));
      builder.setOnKeyListener(ViewUtils.getKeyListener());

      // No dismiss listener is set here; every outcome is reported through the
      // ErrorDialogCallback.
      final AlertDialog dialog = builder.create();
      dialog.show();
      return dialog;
   }

   /**
    * Only GoogleDriveIOException gets its own title; every other exception, and a null one, gets
    * the generic title.
    */
   private static String getErrorTitle(final Context context, final Exception e) {
      String message;
      if (e instanceof GoogleDriveIOException) {
         message = context.getString(R.string.dlg_title_error_can_not_copy_folders_on_gdrive);
      } else {
         message = context.getString(R.string.dlg_title_generic_error);
      }
      return message;
   }

   /**
    * Get the error message for display based on the exception.
    *
    * @param context
    *           application context
    * @param e
    *           exception
    * @param title
    *           message returned when the exception has no specific message
    */
   public static String getErrorMessage(final Context context, final Exception e, final String title) {
      // The caller's text is kept when no branch matches, including when e is null, since
      // instanceof is false for null.
      String message = title;
      if (e instanceof UnreadableZipException) {
         message =
            context.getString(R.string.error_cannot_read_zip, ((UnreadableZipException) e).getFileName());
      } else if (e instanceof UnsupportedActionException) {
         message =
            context.getString(R.string.error_unsupported_action, ((UnsupportedActionException) e).getRepositoryName());
      } else if (e instanceof ActivityNotFoundException) {
         message = context.getString(R.string.error_no_application_found);
      } else if (e instanceof InvalidNameException) {
         message = context.getString(R.string.error_invalid_name, ((InvalidNameException) e).getInvalidName());
      } else if (e instanceof CopyIntoSelfException) {
         message = context.getString(R.string.error_could_not_copy_move_folder_into_itself);
      } else if (e instanceof FolderCreationException) {
         message = context.getString(R.string.error_could_not_create_folder_format, ((FolderCreationException) e).getFolderName());
      } else if (e instanceof FileCreationException) {
         // The text depends on which activity shows the error: save-as names the file the activity
         // holds, paste and open use fixed texts, and any other context names the file from the
         // exception.
         if (context instanceof SaveFileAsActivity) {
            message =
               context.getString(R.string.error_could_not_create_file_format, ((SaveFileAsActivity) context).getFileName());
         } else if (context instanceof PasteActivity) {
            message = context.getString(R.string.error_copy_file_dlg_title);
         } else if (context instanceof OpenActivity) {
            message = context.getString(R.string.document_cannot_be_opened);
         } else {
            message =
               context.getString(R.string.error_could_not_create_file_format, ((FileCreationException) e).getFileName());
         }
      } else if (e instanceof ArchiveCreationException) {
         final ArchiveCreationException acex = (ArchiveCreationException) e;
         message = context.getString(R.string.error_could_not_create_archive_format, acex.getArchiveName());
      } else if (e instanceof DirectoryNotWritableException) {
         message =
            context.getString(R.string.error_destination_directory_not_writable,
               ((DirectoryNotWritableException) e).getDirectoryName());
      } else if (e instanceof FileNotFoundException) {
         message = context.getString(R.string.error_could_not_find_file_format, ((FileNotFoundException) e).getFileName());
      } else if (e instanceof FormatNotSupportedException) {
         final FormatNotSupportedException fnse = (FormatNotSupportedException) e;
         // The resource text is formatted here with String.format and the file name rather than
         // through getString arguments.
         message =
            String.format(context.getString(R.string.error_can_not_copy_bad_format), fnse.getFileName());
      } else if (e instanceof RenameException) {
         final RenameException re = (RenameException) e;
         message = context.getString(R.string.error_rename_failed, re.getOldName(), re.getNewName());
      } else if (e instanceof InvalidFileNameCharacterException) {
         final InvalidFileNameCharacterException invalidCharEx = (InvalidFileNameCharacterException) e;
         // Message type 0 names the offending character, 1 and 2 give the file-name and
         // folder-name texts; any other value yields null instead of the fallback text.
         switch (invalidCharEx.getMessageType()) {
            case 0:
               message = context.getString(R.string.error_name_contains_invalid_character, invalidCharEx.getInvalidCharacter());
               break;
            case 1:
               message = context.getString(R.string.error_file_name_contains_invalid_character);
               break;
            case 2:
               message = context.getString(R.string.error_folder_name_contains_invalid_character);
               break;
            default:
               message = null;
               break;
         }
      } else if (e instanceof DeleteException) {
         message = context.getString(R.string.error_could_not_delete_format, ((DeleteException) e).getFileName());
      } else if (e instanceof FileAlreadyExistsException) {
         final FileAlreadyExistsException ex = (FileAlreadyExistsException) e;
         message = context.getString(R.string.error_file_already_exists_format, ex.getFileName());
      } else if (e instanceof UnsupportedTypeException) {
         final UnsupportedTypeException ute = (UnsupportedTypeException) e;
         String ext;
         // With a non-empty file name the message shows a dot plus its extension; with an empty
         // name it shows the MIME type instead.
         if (ute.getFileName().length() > 0) {
            ext = "." + MimeTypes.getFileExtension(ute.getFileName());
         } else {
            ext = ute.getMimeType();
         }

         message = context.getString(R.string.error_unsupported_type, ute.getRepositoryName(), ext);
      } else if (e instanceof GoogleDriveIOException) {
         message = context.getString(R.string.error_gdrive_io_error);
      } else if (e instanceof NoDiskSpaceException) {
         message = context.getString(R.string.error_no_disk_space);
      } else if (e instanceof MxCommException) {
         message = context.getString(R.string.error_could_not_connect);
      } else if (e instanceof MxServerException) {
         final MxServerException se = (MxServerException) e;
         // A message supplied by the server takes priority over the code mapping below.
         if (se.getUserMessage() != null) {
            message = se.getUserMessage();
         } else {
            // Listed codes share messages in groups; an unlisted code is logged and the message
            // stays the caller's fallback text.
            switch (se.getCode()) {
               case 1001:
               case 1002:
               case 1008:
                  message = context.getString(R.string.error_api_failure);
                  break;
               case 1007:
                  message = context.getString(R.string.error_file_or_folder_not_found);
                  break;
               case 1082:
               case 1083:
                  message = context.getString(R.string.error_mx_call_requires_token);
                  break;
               case 5000:
                  message = context.getString(R.string.error_action_not_supported);
                  break;
               case 1016:
               case 1057:
               case 1058:
               case 1059:
                  message = context.getString(R.string.error_login_failure);
                  break;
               default:
                  String error = String.valueOf(String.valueOf(e));
                  Logger2.error(new StringBuilder(error.length() + 32).append("Got unmapped MxServerException: ").append(error)
                                                                       .toString());
                  break;
            }
         }
      }
      // May be null from the invalid-character default case or when the caller passed a null
      // title.
      return message;
   }
}
