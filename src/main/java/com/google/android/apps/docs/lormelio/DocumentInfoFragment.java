/*
 * Fills the information panel for one recent document. loadDocument looks the URI up in the recent
 * documents list, builds the allowed operations from the document's URI, MIME type and whether the
 * panel was opened from the editor, then fills in the name, thumbnail, time labels, path and size.
 * The first three allowed operations become buttons and are removed from the list, and whatever
 * remains feeds the More popup menu. Button and menu clicks both go through performOperation,
 * which either calls the editor activity directly or lets the operation act on the document.
 * setListener must be called before onCreateView, which requires a non-null gesture listener.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.a;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.filepicker.FileListIcons;
import com.google.android.apps.docs.lormelio.gokart.GoKartAdapterContentProvider;
import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.SaveManager;
import com.qo.android.utils.mime.MimeTypes;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment which shows the information panel document for a single document.
 * 
 */
public final class DocumentInfoFragment
  extends Fragment
{
  /**
   * Built by MoreButtonClickListener on the first click and reused on later clicks.
   */
  PopupMenu overflowMenu;
  /**
   * Null when the URI is not in the recent documents list, in which case loadDocument ends the
   * overlay's action mode and fills nothing.
   */
  HomeDocumentItem document;
  private Uri documentUri;
  /**
   * Starts as every DocumentOperation minus the filtered ones; after setupOperationButton takes
   * the first three, it holds only the overflow menu entries.
   */
  private List<DocumentOperation> availableOperations;
  /**
   * Set only for file URIs; for other URIs the size comes from the content resolver instead of the
   * file.
   */
  private File localFile;

  private ScrollGestureListener listener;

  private View rootView;

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
      Bundle paramBundle)
  {
    // Inflated without a parent; the layout's root must be a GestureScrollView, as the cast on the
    // next line requires.
    this.rootView = paramLayoutInflater.inflate(R.layout.document_info_panel, null);
    ((GestureScrollView) this.rootView).setGestureListener(com.google.common.base.Preconditions.checkNotNull(this.listener));
    return this.rootView;
  }

  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    Uri localUri;
    // Saved state wins over the arguments so that a document switched in by refreshDocument
    // survives recreation; onSaveInstanceState writes documentUri under the same key.
    if (paramBundle != null)
      localUri = (Uri) paramBundle.getParcelable("keyUri");
    else
      localUri = com.google.common.base.Preconditions.checkNotNull((Uri) getArguments().getParcelable("keyUri"));
    loadDocument(localUri);
  }

  private void loadDocument(Uri paramUri)
  {
    this.documentUri = paramUri;
    this.document = LormeLioApp.getInstance().getRecentDocs().findItem(paramUri);
    // A URI missing from the recent list ends the action mode instead of leaving an empty panel.
    if (this.document == null)
    {
      ((DocumentInfoOverlayFragment) getParentFragment()).closeActionMode();
      return;
    }
    if (FileUtils.isFileUri(paramUri))
      this.localFile = new File(paramUri.getPath());
    // Copied into an ArrayList because operations are removed below and in setupOperationButton,
    // and the list from Arrays.asList does not support remove.
    this.availableOperations = new ArrayList(Arrays.asList(DocumentOperation.values()));
    // OPEN is offered only when the panel was not opened from the editor; performOperation checks
    // the same condition.
    if (isOpenedFromEditor())
      this.availableOperations.remove(DocumentOperation.OPEN);
    String str1 = this.document.getMimeType();
    boolean bool1 = (MimeTypes.isDocument(str1)) || (MimeTypes.isSpreadsheet(str1)) || (MimeTypes.isPresentation(str1));
    // PRINT stays only when a.a() is true and the MIME type is a document, spreadsheet or
    // presentation.
    if (!(a.a() && bool1))
      this.availableOperations.remove(DocumentOperation.PRINT);
    Uri localUri1 = this.document.getUri();
    // Either SAVE_AS or the pair SAVE_TO_DEVICE and SAVE_TO_DRIVE survives, never both, depending
    // on a.c().
    if (a.c())
    {
      this.availableOperations.remove(DocumentOperation.SAVE_TO_DEVICE);
      this.availableOperations.remove(DocumentOperation.SAVE_TO_DRIVE);
    }
    else
    {
      this.availableOperations.remove(DocumentOperation.SAVE_AS);
    }
    // A file URI for which a.a(uri) is false loses SAVE_TO_DEVICE, and a GoKart URI loses
    // SAVE_TO_DRIVE.
    if ((FileUtils.isFileUri(localUri1)) && (!a.a(localUri1)))
      this.availableOperations.remove(DocumentOperation.SAVE_TO_DEVICE);
    if (GoKartAdapterContentProvider.isGoKartUri(localUri1))
      this.availableOperations.remove(DocumentOperation.SAVE_TO_DRIVE);
    // The condition equals isRestrictedDocument, so exactly the restricted documents lose RENAME
    // and DELETE.
    if ((a.a(localUri1)) || (a.b(localUri1)) || (GoKartAdapterContentProvider.isGoKartUri(localUri1)))
    {
      this.availableOperations.remove(DocumentOperation.RENAME);
      this.availableOperations.remove(DocumentOperation.DELETE);
    }
    TextView localTextView1 = (TextView) this.rootView.findViewById(R.id.details_filename);
    localTextView1.setText(this.document.getFileName());
    localTextView1.setCompoundDrawablesWithIntrinsicBounds(FileListIcons.getSmallIconResId(this.document.getMimeType()), 0, 0, 0);
    localTextView1.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.document_info_panel_filename_drawable_padding));
    ImageView localImageView = (ImageView) this.rootView.findViewById(R.id.thumbnail);
    Uri localUri2 = this.document.getInfoPanelThumbnailUri();
    // A document without an info-panel thumbnail falls back to the large icon for its MIME type.
    if (localUri2 != null)
      localImageView.setImageURI(localUri2);
    else
      localImageView.setImageResource(FileListIcons.getLargeIconResId(this.document.getMimeType()));
    // Each call takes the head of availableOperations, so buttons follow enum order minus the
    // removed entries; with fewer than three left, the extra buttons become invisible.
    setupOperationButton(R.id.op1);
    setupOperationButton(R.id.op2);
    setupOperationButton(R.id.op3);
    Button localButton = (Button) this.rootView.findViewById(R.id.more);
    localButton.setOnClickListener(new MoreButtonClickListener(this));
    // When the buttons consumed every operation, More is hidden but keeps its space.
    if (this.availableOperations.size() == 0)
      localButton.setVisibility(View.INVISIBLE);
    boolean bool3 = !isReadOnlyDocument();
    Uri localUri3 = this.document.getUri();
    Date localDate1;
    // For GoKart URIs the last modified time comes from the provider's last_modified column,
    // otherwise from the local file; a null result shows the unknown time string, and the label is
    // hidden for read-only documents.
    if (GoKartAdapterContentProvider.isGoKartUri(localUri3))
    {
      Long localLong = ContentResolverUtil.queryLong(getActivity().getContentResolver(), localUri3, "last_modified");
      localDate1 = localLong != null ? new Date(localLong.longValue()) : null;
    }
    else
    {
      localDate1 = this.localFile != null ? new Date(this.localFile.lastModified()) : null;
    }
    setTimeLabel(localDate1, R.id.time_last_save, R.string.document_info_panel_time_last_modified, bool3);
    // Last opened is hidden for restricted documents, that is read-only or GoKart ones.
    boolean bool4 = !isRestrictedDocument();
    setTimeLabel(this.document.getLastAccessedTime(), R.id.time_last_open, R.string.document_info_panel_time_last_open, bool4);
    // The created label is shown only when a.a(uri) is true and uses the file's last modified
    // time, since java.io.File exposes no creation time.
    boolean bool5 = a.a(this.document.getUri());
    Date localDate2 = null;
    if (this.localFile != null)
      localDate2 = new Date(this.localFile.lastModified());
    setTimeLabel(localDate2, R.id.time_created, R.string.document_info_panel_time_created, bool5);
    updatePathView();
    TextView localTextView2 = (TextView) this.rootView.findViewById(R.id.size);
    // -1 marks an unknown size: a content URI whose _size query returns null keeps it and shows
    // the unknown size string.
    long l = -1L;
    if (this.localFile != null)
    {
      l = this.localFile.length();
    }
    else
    {
      Long localLong = ContentResolverUtil.queryLong(getActivity().getContentResolver(), this.document.getUri(), "_size");
      if (localLong != null)
        l = localLong.longValue();
    }
    // formatFileSize gives a short localized form, e.g. 1536 bytes shows as about 1.5 KB.
    localTextView2.setText(l < 0L ? getString(R.string.document_info_panel_unknown_size) : Formatter.formatFileSize(getActivity(), l));
  }

  public final void onSaveInstanceState(Bundle paramBundle)
  {
    paramBundle.putParcelable("keyUri", this.documentUri);
  }

  /**
   * Must be called before onCreateView, whose precondition check rejects a null listener; the
   * overlay sets it each time it creates its view.
   */
  public final void setListener(ScrollGestureListener paramScrollGestureListener)
  {
    this.listener = paramScrollGestureListener;
  }

  /**
   * Reruns the whole of loadDocument for the new URI, refiltering operations and rebinding every
   * view.
   */
  final void refreshDocument(Uri paramUri)
  {
    loadDocument(paramUri);
  }

  private void setupOperationButton(int paramInt)
  {
    // With nothing left the button becomes invisible rather than gone, so it keeps its space in
    // the layout.
    if (this.availableOperations.isEmpty())
    {
      ((Button) this.rootView.findViewById(paramInt)).setVisibility(View.INVISIBLE);
      return;
    }
    // Taking the head here keeps this operation out of the overflow menu built later from the same
    // list.
    DocumentOperation localDocumentOperation = (DocumentOperation) this.availableOperations.remove(0);
    Button localButton = (Button) this.rootView.findViewById(paramInt);
    localButton.setText(localDocumentOperation.getButtonLabelId());
    localButton.setContentDescription(getString(localDocumentOperation.getButtonLabelId()));
    localButton.setCompoundDrawablesWithIntrinsicBounds(0, localDocumentOperation.getIconId(), 0, 0);
    localButton.setOnClickListener(new OperationButtonClickListener(this, localDocumentOperation));
  }

  final boolean isOpenedFromEditor()
  {
    return getArguments().getBoolean("isOpenedFromEditor");
  }

  /**
   * Shows (0, VISIBLE) or hides (8, GONE) the label and fills the format string with a relative
   * time at one-minute resolution, switching to an absolute date for times over a week (604800000
   * ms) old; a null date shows the unknown time string.
   */
  private void setTimeLabel(Date paramDate, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    TextView localTextView = (TextView) this.rootView.findViewById(paramInt1);
    localTextView.setVisibility(paramBoolean ? 0 : 8);
    if (paramBoolean)
      localTextView.setText(getString(paramInt2, new Object[] { paramDate != null ? DateUtils.getRelativeDateTimeString(getActivity(), paramDate.getTime(), 60000L, 604800000L, 0).toString() : getString(R.string.unknown_time) }));
  }

  private boolean isReadOnlyDocument()
  {
    Uri localUri = this.document.getUri();
    return (a.a(localUri)) || (a.b(localUri));
  }

  /**
   * Adds GoKart URIs to the read-only ones; restricted documents hide the last-opened label and
   * the path.
   */
  private boolean isRestrictedDocument()
  {
    Uri localUri = this.document.getUri();
    return (isReadOnlyDocument()) || (GoKartAdapterContentProvider.isGoKartUri(localUri));
  }

  private void updatePathView()
  {
    boolean bool = !isRestrictedDocument();
    TextView localTextView = (TextView) this.rootView.findViewById(R.id.path);
    localTextView.setVisibility(bool ? 0 : 8);
    if (!bool)
      return;
    String str1;
    try
    {
      // getCanonicalFile can throw IOException, which falls through to the unknown path string.
      Uri localFileUri = Uri.fromFile(this.localFile.getCanonicalFile());
      LinkedList localLinkedList = new LinkedList(localFileUri.getPathSegments());
      Uri localUri = Uri.fromFile(Environment.getExternalStorageDirectory());
      // Paths below external storage are shown relative to it
      if (localFileUri.getPath().startsWith(localUri.getPath()))
      {
        List localList = localUri.getPathSegments();
        // Strips the storage root's segments from the front, one per root segment.
        for (int j = 0; j < localList.size(); j++)
          localLinkedList.remove(0);
      }
      // Drops the last segment, the file name, so only the folders remain.
      localLinkedList.remove(-1 + localLinkedList.size());
      // Example: storage /sdcard and file /sdcard/Docs/Work/a.docx leave Docs and Work, giving the
      // device label followed by " > Docs > Work".
      String str2 = TextUtils.join(" > ", localLinkedList);
      str2 = " > " + str2;
      str1 = getString(R.string.document_info_panel_path, new Object[] { getString(R.string.device_label, new Object[] { Build.MODEL }) + str2 });
    }
    catch (IOException localIOException)
    {
      str1 = getString(R.string.unknown_path);
    }
    localTextView.setText(str1);
  }

  /**
   * From the editor, SHARE, PRINT and the save operations call the hosting OfficeActivity
   * directly, so the host must be one in that case; otherwise, and always for RENAME and DELETE,
   * the operation's own perform runs on the document.
   */
  final void performOperation(DocumentOperation paramDocumentOperation)
  {
    boolean bool = isOpenedFromEditor();
    FragmentActivity localFragmentActivity = getActivity();
    switch (paramDocumentOperation)
    {
    case OPEN:
      // OPEN is removed from the list in editor mode, so reaching it from the editor is a state
      // error.
      com.google.common.base.Preconditions.checkState(!bool);
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case SHARE:
      if (bool)
      {
        ((OfficeActivity) localFragmentActivity).shareToComponent((ComponentName) null);
        break;
      }
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case PRINT:
      if (bool)
      {
        ((OfficeActivity) localFragmentActivity).printDocument();
        break;
      }
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case SAVE_AS:
      if (bool)
      {
        // a.c() selects saving through the storage API over a plain save request.
        if (a.c())
        {
          ((OfficeActivity) localFragmentActivity).saveWithOption(SaveManager.SaveOption.SAVE_VIA_STORAGE_API);
          break;
        }
        ((OfficeActivity) localFragmentActivity).requestSave();
        break;
      }
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case SAVE_TO_DRIVE:
      if (bool)
      {
        ((OfficeActivity) localFragmentActivity).saveWithOption(SaveManager.SaveOption.SAVE_TO_DRIVE);
        break;
      }
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case SAVE_TO_DEVICE:
      if (bool)
      {
        ((OfficeActivity) localFragmentActivity).saveWithOption(SaveManager.SaveOption.SAVE_TO_DEVICE);
        break;
      }
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case RENAME:
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    case DELETE:
      paramDocumentOperation.perform(localFragmentActivity, this.document);
      break;
    default:
      throw new RuntimeException("Unexpected operation: " + paramDocumentOperation);
    }
  }

  /**
   * Adds the remaining operations in list order, using the index as the menu order; all items
   * share group and id 0, so only their attached listeners tell them apart.
   */
  void populateMenu(Menu paramMenu)
  {
    int i = 0;
    for (DocumentOperation localDocumentOperation : this.availableOperations)
    {
      paramMenu.add(0, 0, i, localDocumentOperation.getMenuLabelId()).setOnMenuItemClickListener(new OperationMenuItemClickListener(this, localDocumentOperation));
      i++;
    }
  }
}
