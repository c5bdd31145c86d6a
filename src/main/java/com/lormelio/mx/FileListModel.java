/*
 * Holds one directory listing's files along with their sort order, selection state and display
 * flags, and tells a single listener when any of these change. Files arrive through setFiles or
 * setFilesAndSort, which sort them with the comparator picked by sortFiles and then apply any
 * selection saved in pendingSelection. The selection is kept as a flag on each MxFile, and
 * selectedCount is adjusted alongside it. getAvailableSortOrders scans the current files to decide
 * which sort keys make sense, and it caches what it finds in the has* fields. The is*Uri checks
 * classify the listing's location from uri.
 */
package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.utils.mime.MimeTypes;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;

import unnamed.DriveAuthorizer;
import unnamed.FileListChangeListener;
import unnamed.FileSizeComparator;
import unnamed.FileSortComparator;
import unnamed.FileTypeComparator;
import unnamed.LastViewedDateComparator;
import unnamed.ModifiedByMeDateComparator;
import unnamed.ModifiedDateComparator;
import unnamed.RecentDateComparator;
import unnamed.RecentDocsUtils;

public class FileListModel
{
  private static final String SELECTION_KEY = FileListModel.class.getName() + ".selection";
  private Uri uri;
  private FileListModel$MultiselectMode multiselectMode;
  private int selectedCount;
  /**
   * Row indices to select, held here until a file array is present to apply them to.
   */
  private ArrayList<Integer> pendingSelection;
  private FileListModel$SortBy sortBy;
  private String filterText;
  /**
   * Starts empty and setFiles stores an empty array instead of null, so callers can read length
   * without a null check.
   */
  private MxFile[] files = new MxFile[0];
  private FileListChangeListener changeListener;
  private String[] names = new String[0];
  /**
   * Set by getAvailableSortOrders; once it is true, later calls skip the size scan.
   */
  private boolean hasSizes;
  private boolean hasModifiedDates;
  private boolean hasViewedDates;
  /**
   * Together with showModified, picks the comparator that sortFiles uses for the date sort keys.
   */
  private boolean showLastViewed;
  private boolean showModified;
  
  public FileListModel(FileListModel$MultiselectMode paramMultiselectMode, FileListModel$SortBy paramSortBy)
  {
    this.multiselectMode = paramMultiselectMode;
    this.selectedCount = 0;
    this.sortBy = paramSortBy;
    this.hasSizes = false;
    this.hasModifiedDates = false;
    this.hasViewedDates = false;
  }
  
  /**
   * Clears every file's flag and then selects each listed index, so selectedCount ends equal to
   * the list's size; each index is expected once and must be within files, or the array access
   * throws.
   */
  private void applySelection(ArrayList<Integer> paramArrayList)
  {
    if (this.files != null)
    {
      MxFile[] arrayOfMxFile = this.files;
      int j = arrayOfMxFile.length;
      int i = 0;
      while(i < j)
      {
        MxFile localMxFile = arrayOfMxFile[i];
        localMxFile.setSelected(false);
        i++;
      }

      this.selectedCount = 0;
      if (paramArrayList != null)
      {
        Iterator<Integer> iter = paramArrayList.iterator();
        j = 0;
        while(iter.hasNext())
        {
          int k = ((Integer)iter.next()).intValue();
          MxFile localMxFile = this.files[k];
          localMxFile.setSelected(true);
          j++;
        }
        this.selectedCount = j;
      }
      // Dropped once applied, so a later setFiles does not select the same indices again.
      this.pendingSelection = null;
      notifyChanged();
    }
    else
    {
      // No files yet: keep the selection until files are set
      this.pendingSelection = paramArrayList;
    }
  }
  
  /**
   * Sorts files in place; NONE goes to default and keeps the array's incoming order. For example,
   * with LAST_VIEWED_BY_ME_DATE, showLastViewed false and showModified true, the files are sorted
   * by RecentDateComparator.
   */
  private void sortFiles()
  {
    switch (this.sortBy)
    {
    default: 
      break;
    case LAST_VIEWED_BY_ME_DATE: 
      if (this.showLastViewed)
      {
        Arrays.sort(this.files, new LastViewedDateComparator());
      }
      else if (this.showModified)
      {
        Arrays.sort(this.files, new RecentDateComparator());
      }
      else
      {
        Arrays.sort(this.files, new ModifiedDateComparator());
      }
      break;
    case MODIFIED_BY_ME_DATE: 
      if (this.showModified)
      {
        Arrays.sort(this.files, new ModifiedByMeDateComparator());
      }
      else
      {
        Arrays.sort(this.files, new ModifiedDateComparator());
      }
      break;
    case SIZE: 
      Arrays.sort(this.files, new FileSizeComparator());
      break;
    case NAME: 
      Arrays.sort(this.files, new FileSortComparator());
      break;
    case TYPE: 
      Arrays.sort(this.files, new FileTypeComparator());
    }
  }
  
  private void notifyChanged()
  {
    if (this.changeListener != null) {
      this.changeListener.onFileListChanged();
    }
  }
  
  public final int getCount()
  {
    return this.files == null ? 0 : this.files.length;
  }
  
  public final Uri getUri()
  {
    return this.uri;
  }
  
  public final FileListModel$MultiselectMode getMultiselectMode()
  {
    return this.multiselectMode;
  }
  
  public final FileListModel$SortBy getSortBy()
  {
    return this.sortBy;
  }
  
  /**
   * Returns null instead of throwing when the index is negative or past the end.
   */
  public final MxFile getFile(int paramInt)
  {
    return (this.files != null) && (paramInt >= 0) && (paramInt < this.files.length) ? this.files[paramInt] : null;
  }
  
  public final String getFilterText()
  {
    return this.filterText;
  }
  
  /**
   * Reads each file's own flag rather than selectedCount, and keeps the current sort order.
   */
  public final AbstractCollection<MxFile> getSelectedFiles()
  {
    ArrayList<MxFile>localArrayList = new ArrayList<MxFile>();
    for (MxFile localMxFile : this.files) {
      if (localMxFile.isSelected()) {
        localArrayList.add(localMxFile);
      }
    }
    return localArrayList;
  }
  
  /**
   * Always offers NAME and TYPE. SIZE is added when any file has a size. LAST_VIEWED_BY_ME_DATE is
   * added when a date exists and either flag is true. MODIFIED_BY_ME_DATE is added when a date
   * exists and the first flag is false. For example, with flags (true, false) and files that have
   * only getModified dates, the result is NAME, TYPE, LAST_VIEWED_BY_ME_DATE.
   */
  public final EnumSet<FileListModel$SortBy> getAvailableSortOrders(boolean paramBoolean1, boolean paramBoolean2)
  {
    EnumSet localEnumSet = EnumSet.of(FileListModel$SortBy.NAME, FileListModel$SortBy.TYPE);
    if (!this.hasSizes)
    {
      int i = 0;
      while (i < this.files.length)
      {
        if (this.files[i].getSize() != null)
        {
          this.hasSizes = true;
          break;
        }
        i += 1;
      }
    }
    if (this.hasSizes) {
      localEnumSet.add(FileListModel$SortBy.SIZE);
    }
    // Reset on each call so it reflects the current files; a plain modified date also counts as a
    // viewed date.
    this.hasViewedDates = false;
    for (int i = 0; i < this.files.length; i++) {
      if ((this.files[i].getLastViewedByMeDate() != null) || (this.files[i].getModified() != null))
      {
        this.hasViewedDates = true;
        break;
      }
    }
    if ((this.hasViewedDates) && ((paramBoolean1) || (paramBoolean2))) {
      localEnumSet.add(FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE);
    }
    this.hasModifiedDates = false;
    for (int i = 0; i < this.files.length; i++) {
      if ((this.files[i].getModifiedByMeDate() != null) || (this.files[i].getModified() != null))
      {
        this.hasModifiedDates = true;
        break;
      }
    }
    if ((this.hasModifiedDates) && (!paramBoolean1)) {
      localEnumSet.add(FileListModel$SortBy.MODIFIED_BY_ME_DATE);
    }
    return localEnumSet;
  }
  
  /**
   * Also throws away any pending selection, and notifies even when nothing was selected.
   */
  public final void clearSelection()
  {
    if (this.files != null)
    {
      MxFile[] arrayOfMxFile = this.files;
      int j = arrayOfMxFile.length;
      int i = 0;
      while(i < j)
      {
        MxFile localMxFile = arrayOfMxFile[i];
        localMxFile.setSelected(false);
        i++;
      }

      this.selectedCount = 0;
    }
    this.pendingSelection = null;
    notifyChanged();
  }
  
  /**
   * The index must be valid; the count moves by one in the direction of the new state.
   */
  public final void toggleSelection(int paramInt)
  {
    boolean bool = !this.files[paramInt].isSelected();
    this.files[paramInt].setSelected(bool);
    this.selectedCount += (bool ? 1 : -1);
    notifyChanged();
  }
  
  /**
   * Acts only on a real change, so a repeated call neither skews selectedCount nor notifies.
   */
  public final void setSelected(int paramInt, boolean paramBoolean)
  {
    if (this.files[paramInt].isSelected() != paramBoolean)
    {
      this.files[paramInt].setSelected(paramBoolean);
      this.selectedCount += (paramBoolean ? 1 : -1);
      notifyChanged();
    }
  }
  
  public final void setUri(Uri paramUri)
  {
    this.uri = paramUri;
  }
  
  public final void setMultiselectMode(FileListModel$MultiselectMode paramMultiselectMode)
  {
    this.multiselectMode = paramMultiselectMode;
  }
  
  /**
   * Re-sorts and notifies only when the key actually changes.
   */
  public final void setSortBy(FileListModel$SortBy paramSortBy)
  {
    if (!this.sortBy.equals(paramSortBy))
    {
      this.sortBy = paramSortBy;
      sortFiles();
      notifyChanged();
    }
  }
  
  public final void setChangeListener(FileListChangeListener paramListener)
  {
    this.changeListener = paramListener;
  }
  
  public final void setFilterText(String paramString)
  {
    this.filterText = paramString;
  }
  
  public final void setShowLastViewed(boolean paramBoolean)
  {
    this.showLastViewed = paramBoolean;
  }
  
  /**
   * Replaces the listing, sorts it and applies the pending selection. A null pending selection
   * clears the selection flags on the new files. A null array empties the list and keeps the
   * pending indices. It always notifies at the end.
   */
  public final void setFiles(MxFile[] paramArrayOfMxFile)
  {
    if (paramArrayOfMxFile != null)
    {
      this.files = paramArrayOfMxFile;
      sortFiles();
      applySelection(this.pendingSelection);
    }
    else
    {
      this.files = new MxFile[0];
    }
    notifyChanged();
  }
  
  /**
   * Looks only at the selected files.
   */
  public final boolean hasMatchingFile()
  {
    for(MxFile file : getSelectedFiles()) {
      if (file.matches())
            return true;
    }
    
    return false;
  }
  
  public final MxFile[] getFiles()
  {
    return this.files;
  }
  
  public final String[] getNames()
  {
    return this.names;
  }
  
  /**
   * Changes the key without sorting or notifying; the new order appears on the next setFiles or
   * setFilesAndSort.
   */
  public final void setSortOrderSilently(FileListModel$SortBy paramSortBy)
  {
    if (!this.sortBy.equals(paramSortBy)) {
      this.sortBy = paramSortBy;
    }
  }
  
  public final void setShowModified(boolean paramBoolean)
  {
    this.showModified = paramBoolean;
  }
  
  /**
   * Same as setFiles, but without the final notify; applySelection still notifies when it runs.
   */
  public final void setFilesAndSort(MxFile[] paramArrayOfMxFile)
  {
    if (paramArrayOfMxFile != null)
    {
      this.files = paramArrayOfMxFile;
      sortFiles();
      applySelection(this.pendingSelection);
    }
    else
    {
      this.files = new MxFile[0];
    }
  }
  
  public final boolean isShowLastViewed()
  {
    return this.showLastViewed;
  }
  
  /**
   * Builds the selected list twice, once to size the array and once to fill it.
   */
  public final MxFile[] getSelectedFilesArray()
  {
    return getSelectedFiles().toArray(new MxFile[getSelectedFiles().size()]);
  }
  
  /**
   * Selects each file that equals an entry in the given array and deselects the rest; a null array
   * is ignored.
   */
  public final void setSelectedFiles(MxFile[] paramArrayOfMxFile)
  {
    if (paramArrayOfMxFile != null)
    {
      for (MxFile localMxFile2 : this.files)
      {
        boolean bool = Arrays.asList(paramArrayOfMxFile).contains(localMxFile2);
        
        localMxFile2.setSelected(bool);
      }
      notifyChanged();
    }
  }
  
  public final boolean isShowModified()
  {
    return this.showModified;
  }
  
  /**
   * Each location check returns false when no uri has been set.
   */
  public final boolean isRecentDocsUri()
  {
    return (this.uri != null) && (RecentDocsUtils.isSupportedUri(this.uri));
  }
  
  public final boolean isCloudUri()
  {
    return (this.uri != null) && (DriveAuthorizer.isSupportedUri(this.uri));
  }
  
  public final boolean isArchiveUri()
  {
    // Treats the location as an archive when the MIME type derived from the path's file name is
    // zip.
    return (this.uri != null) && (MimeTypes.isZip(MimeTypes.getMimeTypeForFileName(this.uri.getPath())));
  }
  
  public final boolean isArchiveEntryUri()
  {
    return (this.uri != null) && (ArchiveUtils.isArchiveUri(this.uri));
  }
}
