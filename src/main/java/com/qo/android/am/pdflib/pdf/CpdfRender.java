/*
 * Loads and renders PDF pages in the background for a viewer, keeps per-page results in a
 * PageCache, and answers text, selection, reflow and coordinate queries from them. Loader, refiner
 * and blocker threads each wait on their own info object as a one-slot mailbox, and a new post
 * overwrites the slot, so only the latest command is run. The loader parses page objects,
 * optionally builds text blocks, then loads images. The refiner reloads images after a zoom
 * change, and the blocker builds blocks and link spans. Each thread has its own cancel flag, which
 * pdfCancelled reads. loadFile or loadMem must run first, because they create pageCache, annotList
 * and pdfForm.
 */
package com.qo.android.am.pdflib.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.qo.android.am.pdflib.blocker.BlockObj;
import com.qo.android.am.pdflib.blocker.Blocker;
import com.qo.android.am.pdflib.blocker.CharObj;
import com.qo.android.am.pdflib.blocker.ObjRange;
import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.am.pdflib.blocker.ReflowBlockObj;
import com.qo.android.am.pdflib.cpdf.PdfAnnotList;
import com.qo.android.am.pdflib.cpdf.PdfForm;
import com.qo.android.am.pdflib.render.ColorMode;
import com.qo.android.am.pdflib.render.EncodedImage;
import com.qo.android.am.pdflib.render.FontObj;
import com.qo.android.am.pdflib.render.GroupObj;
import com.qo.android.am.pdflib.render.ImageObj;
import com.qo.android.am.pdflib.render.PDFObserver;
import com.qo.android.am.pdflib.render.PageBitmapObj;
import com.qo.android.am.pdflib.render.PathObj;
import com.qo.android.am.pdflib.render.RenderObj;
import com.qo.android.am.pdflib.render.TextObj;
import com.qo.android.am.pdflib.render.XYDimension;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the PDFObserver handed to PDFDoc and RenderOutputDev, so parsing callbacks come back
 * here and are routed by the calling thread, either to the worker's cancel flag or to the observer
 * the caller supplied.
 */
public class CpdfRender extends CpdfInfo implements PDFObserver
{
  /**
   * Fallback for pageBitmapSize when the constructor receives zero or a negative value.
   */
  private static final int DEF_PAGEBITMAPSIZE = 2000000;

  /**
   * Fallback for previewBitmapSize when the constructor receives zero or a negative value.
   */
  private static final int DEF_PREVIEWBITMAPSIZE = 500000;

  /**
   * The constructor always starts with this thumbnail size; only setThumbnailBitmapSize changes it
   * afterwards.
   */
  private static final int DEF_THUMBNAILBITMAPSIZE = 2500;

  /**
   * Set by setNewRefinerCmd from the posting thread; the refiner clears it when it takes a new
   * command and reads it through pdfCancelled.
   */
  public boolean bRefinePageCancelled;

  /**
   * Set by setNewBlockerCmd, cleared by the blocker thread on each new command, and checked by
   * loadPageBlocks before it stores a result.
   */
  public boolean bBlockPageCancelled;

  /**
   * Thumbnails keyed by page number, guarded by locking the table itself; bitmaps are recycled
   * whenever they are removed here.
   */
  private Hashtable<Integer, Bitmap> thumbnailCache;

  /**
   * Ordered page numbers whose thumbnails are wanted; it is replaced as a whole under
   * thumbnailArrayLock and is never null.
   */
  private int thumbnailArray[] = {};

  private final Object thumbnailArrayLock = new Object();

  /**
   * Pages whose load was cancelled through setLoadPageCancelled; getNextThumbnail skips them so a
   * failing page is not retried forever.
   */
  private Vector<Integer> thumbnailIgnoreList;

  /**
   * Mailbox shared with the loader thread; it is null until the first loader command starts the
   * thread.
   */
  PageLoadInfo pageLoadInfo;

  PageRefineInfo pageRefineInfo;

  PageBlockInfo pageBlockInfo;

  public boolean bLoadPageCancelled;

  /**
   * Snapshots taken by pauseLoading and replayed, then cleared, by resumeLoading.
   */
  private PageLoadInfo savedPageLoadInfo;

  private PageRefineInfo savedPageRefineInfo;

  private PageBlockInfo savedPageBlockInfo;

  private PDFObserver savedPdfObserver;

  /**
   * Page the worker is processing right now; the matching set command compares a new request
   * against it to decide whether to cancel.
   */
  int loadingPageNum;

  int refiningPageNum;

  int blockingPageNum;

  /**
   * Screen size copied from the last loader command when the loader picks it up.
   */
  int loadingScreenWidth;

  int loadingScreenHeight;

  /**
   * Receives forwarded updates and answers cancellation for any thread that is not one of the
   * three workers or the loadPageText caller.
   */
  private PDFObserver parentPdfObserver;

  private PdfAnnotList annotList;

  /**
   * Set only while loadPageText runs displayPage, so callbacks made on that thread go to the
   * caller's observer.
   */
  private PDFObserver loadPageTextPdfObserver;

  private Thread loadPageTextThread;

  /**
   * Page count cached when the document is loaded.
   */
  int numPages;

  private PdfForm pdfForm;

  /**
   * Memory budget that optimizeCache trims the page cache against.
   */
  int pageCacheSize;

  int previewBitmapSize;

  int thumbnailBitmapSize;

  private int pageBitmapSize;

  ColorMode colorMode;

  RenderOutputDev renderOut;

  private boolean thumbnailsVisible;

  /**
   * Whole-page bitmap reused across renders; getPageBitmap returns it only for the focus page in
   * the current color mode, and loadPageObjs wraps it for pages drawn as a bitmap.
   */
  PageBitmapObj reusedPageBitmapObj;

  PageBitmapObj reusedThumbnailBitmapObj;

  private boolean bitmapCacheEnabled;

  /**
   * Weak references let unused fonts be collected; the table is keyed by font reference number and
   * set to null by clearFontObjCache.
   */
  private Hashtable<Integer, WeakReference<FontObj>> fontObjCache;

  /**
   * Updated by every loader command, including stop (page 0); most progress updates are forwarded
   * only while the loading page is this page.
   */
  int focusPageNum;

  /**
   * The code below uses literal numbers rather than these names: 1 stops, 2 loads a page, 3 marks
   * a color-mode change and 4 a thumbnail change.
   */
  private static final int LOADERCMD_STOP = 1;

  private static final int LOADERCMD_LOADPAGE = 2;

  private static final int LOADERCMD_COLORMODE = 3;

  private static final int LOADERCMD_THUMBNAILS = 4;

  /**
   * Blocker commands: 1 stops, 2 only records the page, 3 builds blocks.
   */
  private static final int BLOCKERCMD_STOP = 1;

  private static final int BLOCKERCMD_SETPAGE = 2;

  private static final int BLOCKERCMD_BLOCKPAGE = 3;

  /**
   * Refiner commands: 1 stops, 2 only records the page, 3 reloads images for a new zoom.
   */
  private static final int REFINERCMD_STOP = 1;

  private static final int REFINERCMD_SETPAGE = 2;

  private static final int REFINERCMD_SETZOOM = 3;

  /**
   * Kept within 1 to MAX_PAGES_TO_CACHE by the constructor.
   */
  int maxPagesToCache;

  private static final int MAX_PAGES_TO_CACHE = 15;

  Thread loaderThread;

  Thread refinerThread;

  Thread blockerThread;

  /**
   * Created by loadFile or loadMem and set to null by close, so page queries need a loaded
   * document.
   */
  PageCache pageCache;

  /**
   * Quality value passed with the PNG format when the full-page bitmap is wrapped as an
   * EncodedImage.
   */
  private static final int PREVIEW_QUALITY = 80;

  /**
   * Out-of-range arguments fall back to defaults: maxPagesToCache 20 or 0 becomes 15, while 7
   * stays 7; a bitmap size of 0 picks the matching DEF_ constant. renderOut is given this object
   * as its observer, so rendering progress and cancellation come back through pdfUpdate and
   * pdfCancelled.
   */
  public CpdfRender(int pageCacheSize, int maxPagesToCache, int previewBitmapSize, int pageBitmapSize, boolean bitmapCacheEnabled, ColorMode colorMode)
  {
    super(null);
    this.thumbnailCache = new Hashtable<Integer, Bitmap>();
    this.thumbnailIgnoreList = new Vector<Integer>();
    this.pageCacheSize = pageCacheSize;
    if (maxPagesToCache > 0 && maxPagesToCache <= 15)
      this.maxPagesToCache = maxPagesToCache;
    else
      this.maxPagesToCache = 15;
    if (previewBitmapSize > 0)
      this.previewBitmapSize = previewBitmapSize;
    else
      this.previewBitmapSize = 500000;
    if (pageBitmapSize > 0)
      this.pageBitmapSize = pageBitmapSize;
    else
      this.pageBitmapSize = 2000000;
    this.thumbnailBitmapSize = 2500;
    this.bitmapCacheEnabled = bitmapCacheEnabled;
    this.colorMode = colorMode;
    this.fontObjCache = new Hashtable<Integer, WeakReference<FontObj>>();
    this.reusedPageBitmapObj = new PageBitmapObj();
    this.reusedThumbnailBitmapObj = new PageBitmapObj();
    this.renderOut = new RenderOutputDev(this);
    renderOut.pdfObserver = this;
    this.focusPageNum = 0;
  }

  /**
   * Replaces any older bitmap stored for the same page without recycling it.
   */
  final void addThumbnailToCache(int pageNum, Bitmap bitmap)
  {
    synchronized (thumbnailCache)
    {
      thumbnailCache.put(pageNum, bitmap);
    }
  }

  /**
   * Each bitmap is recycled before the table is emptied, so a bitmap a caller got earlier from
   * getThumbnailBitmap is unusable afterwards.
   */
  final void clearThumbnailCache()
  {
    synchronized (thumbnailCache)
    {
      Enumeration<Bitmap> elements = thumbnailCache.elements();
      while (elements.hasMoreElements())
      {
        Bitmap bitmap = elements.nextElement();
        if (bitmap != null)
          bitmap.recycle();
      }
      thumbnailCache.clear();
    }
  }

  /**
   * Returns the first page in thumbnailArray that has no thumbnail yet, no page error and no
   * ignore entry, or 0 when there is none or thumbnails are hidden. Example: array {4,5,6}, page 4
   * cached, page 5 ignored, so it returns 6.
   */
  final int getNextThumbnail()
  {
    int nextPage = 0;
    if (thumbnailsVisible)
    {
      synchronized (thumbnailArrayLock)
      {
        for (int i = 0; i < thumbnailArray.length; i++)
        {
          int pageNum = thumbnailArray[i];
          if (!thumbnailCache.containsKey(pageNum) && !pageCache.getPageError(pageNum) && !thumbnailIgnoreList.contains(pageNum))
          {
            nextPage = pageNum;
            break;
          }
        }
      }
    }
    return nextPage;
  }

  /**
   * Builds a thumbnail lazily by scaling the page's preview image; it returns null while no
   * preview exists. Locking the preview bitmap and checking isRecycled keeps the scale from
   * reading a bitmap that is being freed. Indices 1 and 2 of calculateScaling's result are used as
   * width and height.
   */
  public Bitmap getThumbnailBitmap(int pageNum)
  {
    Bitmap bitmap = null;
    synchronized (thumbnailCache)
    {
      bitmap = thumbnailCache.get(pageNum);
      if (bitmap == null)
      {
        EncodedImage encImage = pageCache.getPreviewImage(pageNum);
        if (encImage != null)
        {
          Bitmap previewBitmap = encImage.getBitmap();
          if (previewBitmap != null)
            synchronized (previewBitmap)
            {
              if (!previewBitmap.isRecycled())
              {
                int[] sizes = PageBitmapObj.calculateScaling(pageCache.getPageWidth(pageNum), pageCache.getPageHeight(pageNum), thumbnailBitmapSize);
                bitmap = Bitmap.createScaledBitmap(previewBitmap, sizes[1], sizes[2], true);
                addThumbnailToCache(pageNum, bitmap);
              }
            }
        }
      }
    }
    return bitmap;
  }

  public int getThumbnailArrayCount()
  {
    return thumbnailArray.length;
  }

  /**
   * A null array becomes empty. Unlike the range overload, this one does not prune cached
   * thumbnails; it still wakes the loader.
   */
  public void setThumbnailArray(int[] thumbnails)
  {
    synchronized (thumbnailArrayLock)
    {
      if (thumbnails != null)
        thumbnailArray = thumbnails;
      else
        thumbnailArray = new int[0];
    }
    thumbnailStateChanged();
  }

  /**
   * Rebuilds only when the length or the first page differs. Example: current {3,4,5}; asking 3..5
   * does nothing, while 4..6 recycles page 3's thumbnail, keeps 4 and 5, sets {4,5,6} and notifies
   * the loader. lastVisiblePage must be at least firstVisiblePage - 1; that minimum gives an empty
   * array.
   */
  public void setThumbnailArray(int firstVisiblePage, int lastVisiblePage)
  {
    boolean changed = false;
    synchronized (thumbnailArrayLock)
    {
      int size = lastVisiblePage - firstVisiblePage + 1;
      if (thumbnailArray.length != size)
        changed = true;
      else if (thumbnailArray.length > 0 && thumbnailArray[0] != firstVisiblePage)
        changed = true;
      if (changed)
      {
        synchronized (thumbnailCache)
        {
          Enumeration<Integer> keys = thumbnailCache.keys();
          while (keys.hasMoreElements())
          {
            int pageNum = keys.nextElement();
            if (pageNum < firstVisiblePage || pageNum > lastVisiblePage)
            {
              Bitmap bitmap = thumbnailCache.get(pageNum);
              if (bitmap != null)
                bitmap.recycle();
              thumbnailCache.remove(pageNum);
            }
          }
        }
        thumbnailArray = new int[size];
        for (int i = 0; i < size; i++)
          thumbnailArray[i] = firstVisiblePage + i;
      }
    }
    if (changed)
      thumbnailStateChanged();
  }

  /**
   * A new size invalidates every cached thumbnail, so the whole cache is cleared before the loader
   * is woken to rebuild them.
   */
  public void setThumbnailBitmapSize(int size)
  {
    if (thumbnailBitmapSize != size)
    {
      thumbnailBitmapSize = size;
      clearThumbnailCache();
      thumbnailStateChanged();
    }
  }

  public void setThumbnailVisibility(boolean visible)
  {
    thumbnailsVisible = visible;
    thumbnailStateChanged();
  }

  /**
   * Reposts the loader's current parameters as command 4, which cancels nothing but makes the
   * loader run its pipeline again for the same page with cached objects. Before the first page
   * load pageLoadInfo is null, so nothing happens.
   */
  private void thumbnailStateChanged()
  {
    if (pageLoadInfo != null)
      setNewLoaderCmd(4, pageLoadInfo.pageNum, pageLoadInfo.hUserDPI, pageLoadInfo.vUserDPI, pageLoadInfo.hDevDPI, pageLoadInfo.vDevDPI, pageLoadInfo.screenWidth,
                      pageLoadInfo.screenHeight, pageLoadInfo.bTextOnly, pageLoadInfo.bReadMode, pageLoadInfo.bBlockPage);
  }

  final boolean isPausedPage(int pageNum)
  {
    return savedPageLoadInfo != null && savedPageLoadInfo.pageNum == pageNum;
  }

  /**
   * Worker threads keep running; only their pending commands are snapshotted and updates are
   * redirected to pdfObserver. A second pause before resume overwrites the snapshots and saves the
   * interim observer, which resume then restores.
   */
  public void pauseLoading(PDFObserver pdfObserver)
  {
    if (pageBlockInfo != null)
    {
      savedPageBlockInfo = new PageBlockInfo(this);
      savedPageBlockInfo.command = pageBlockInfo.command;
      savedPageBlockInfo.pageNum = pageBlockInfo.pageNum;
      savedPageBlockInfo.bTextOnly = pageBlockInfo.bTextOnly;
      savedPageBlockInfo.bReadMode = pageBlockInfo.bReadMode;
    }
    if (pageRefineInfo != null)
    {
      savedPageRefineInfo = new PageRefineInfo(this);
      savedPageRefineInfo.command = pageRefineInfo.command;
      savedPageRefineInfo.pageNum = pageRefineInfo.pageNum;
      savedPageRefineInfo.hUserDPI = pageRefineInfo.hUserDPI;
      savedPageRefineInfo.vUserDPI = pageRefineInfo.vUserDPI;
      savedPageRefineInfo.hDevDPI = pageRefineInfo.hDevDPI;
      savedPageRefineInfo.vDevDPI = pageRefineInfo.vDevDPI;
      savedPageRefineInfo.screenWidth = pageRefineInfo.screenWidth;
      savedPageRefineInfo.screenHeight = pageRefineInfo.screenHeight;
      savedPageRefineInfo.bTextOnly = pageRefineInfo.bTextOnly;
      savedPageRefineInfo.bReadMode = pageRefineInfo.bReadMode;
    }
    if (pageLoadInfo != null)
    {
      savedPageLoadInfo = new PageLoadInfo(this);
      savedPageLoadInfo.command = pageLoadInfo.command;
      savedPageLoadInfo.pageNum = pageLoadInfo.pageNum;
      savedPageLoadInfo.hUserDPI = pageLoadInfo.hUserDPI;
      savedPageLoadInfo.vUserDPI = pageLoadInfo.vUserDPI;
      savedPageLoadInfo.hDevDPI = pageLoadInfo.hDevDPI;
      savedPageLoadInfo.vDevDPI = pageLoadInfo.vDevDPI;
      savedPageLoadInfo.screenWidth = pageLoadInfo.screenWidth;
      savedPageLoadInfo.screenHeight = pageLoadInfo.screenHeight;
      savedPageLoadInfo.bTextOnly = pageLoadInfo.bTextOnly;
      savedPageLoadInfo.bReadMode = pageLoadInfo.bReadMode;
      savedPageLoadInfo.bBlockPage = pageLoadInfo.bBlockPage;
    }
    savedPdfObserver = parentPdfObserver;
    parentPdfObserver = pdfObserver;
  }

  /**
   * Snapshots the commands but keeps the current observer.
   */
  public void pauseLoading()
  {
    pauseLoading(parentPdfObserver);
  }

  /**
   * Restores the observer first so replayed work reports to it, then reposts the loader, refiner
   * and blocker commands in that order; the workers redo the work from the start.
   */
  public void resumeLoading()
  {
    parentPdfObserver = savedPdfObserver;
    if (savedPageLoadInfo != null)
    {
      setNewLoaderCmd(savedPageLoadInfo.command, savedPageLoadInfo.pageNum, savedPageLoadInfo.hUserDPI, savedPageLoadInfo.vUserDPI, savedPageLoadInfo.hDevDPI, savedPageLoadInfo.vDevDPI,
                      savedPageLoadInfo.screenWidth, savedPageLoadInfo.screenHeight, savedPageLoadInfo.bTextOnly, savedPageLoadInfo.bReadMode, savedPageLoadInfo.bBlockPage);
      savedPageLoadInfo = null;
    }
    if (savedPageRefineInfo != null)
    {
      setNewRefinerCmd(savedPageRefineInfo.command, savedPageRefineInfo.pageNum, savedPageRefineInfo.hUserDPI, savedPageRefineInfo.vUserDPI, savedPageRefineInfo.hDevDPI,
                       savedPageRefineInfo.vDevDPI, savedPageRefineInfo.screenWidth, savedPageRefineInfo.screenHeight, savedPageRefineInfo.bTextOnly, savedPageRefineInfo.bReadMode);
      savedPageRefineInfo = null;
    }
    if (savedPageBlockInfo != null)
    {
      setNewBlockerCmd(savedPageBlockInfo.command, savedPageBlockInfo.pageNum, savedPageBlockInfo.bTextOnly, savedPageBlockInfo.bReadMode);
      savedPageBlockInfo = null;
    }
  }

  private void startLoaderThread()
  {
    // The mailbox is created before the thread so setNewLoaderCmd can fill it right after starting
    // the thread.
    pageLoadInfo = new PageLoadInfo(this);
    loaderThread = new Thread()
    {
      @Override
      public void run()
      {
        int command = 0;
        // Handles the commands posted by setNewLoaderCmd until the stop command arrives
        while (command != 1)
        {
          int pageNum;
          int hUserDPI;
          int vUserDPI;
          int hDevDPI;
          int vDevDPI;
          boolean textOnly;
          boolean blockPage;
          synchronized (pageLoadInfo)
          {
            while (!pageLoadInfo.bNewCommand)
            {
              try
              {
                pageLoadInfo.wait();
              }
              catch (InterruptedException e)
              {}
            }
            // All fields are copied under the lock so a concurrent post cannot mix values from two
            // commands; clearing the flag here means a post arriving during the work is picked up
            // on the next pass.
            pageLoadInfo.bNewCommand = false;
            command = pageLoadInfo.command;
            pageNum = pageLoadInfo.pageNum;
            hUserDPI = pageLoadInfo.hUserDPI;
            vUserDPI = pageLoadInfo.vUserDPI;
            hDevDPI = pageLoadInfo.hDevDPI;
            vDevDPI = pageLoadInfo.vDevDPI;
            textOnly = pageLoadInfo.bTextOnly;
            blockPage = pageLoadInfo.bBlockPage;
            loadingScreenWidth = pageLoadInfo.screenWidth;
            loadingScreenHeight = pageLoadInfo.screenHeight;
          }
          if (command == 1)
            break;
          // The flag is reset only after the command is taken, so a cancel targets the job that
          // was running when the new command was posted.
          bLoadPageCancelled = false;
          loadingPageNum = pageNum;
          try
          {
            // Parsing is skipped when objects are already cached or the page previously failed,
            // which makes repeated commands for one page cheap.
            if (pageCache.getObjs(pageNum, textOnly) == null && !pageCache.getPageError(pageNum))
            {
              clearGlyphCaches();
              loadPageObjs(pageNum, hDevDPI, vDevDPI, textOnly);
            }
            if (!bLoadPageCancelled && blockPage)
              loadPageBlocks(pageNum, textOnly);
            if (!bLoadPageCancelled && !textOnly)
              loadPageImages(pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI);
            if (!bLoadPageCancelled)
              pdfUpdate(15, pageNum);
          }
          catch (Exception e)
          {
            // A failing page is logged and the loop keeps serving later commands.
            e.printStackTrace();
          }
        }
      }
    };
    // 5 equals Thread.NORM_PRIORITY.
    loaderThread.setPriority(5);
    loaderThread.start();
  }

  /**
   * Synchronized so posts from different threads are serialized and the thread is started once.
   * For a load, a text-only change always cancels the current job. A different page cancels it
   * when that page lacks cached objects, or needs blocks it lacks, or when the page being loaded
   * draws with a bitmap. Example: loading page 3, request page 4 with cached objects and blocker,
   * page 3 not bitmap-drawn, so page 3 finishes first.
   */
  private synchronized void setNewLoaderCmd(int command, int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth, int screenHeight, boolean bTextOnly,
                                            boolean bReadMode, boolean bBlockPage)
  {
    if (loaderThread == null && command != 1)
      startLoaderThread();
    if (command == 2)
    {
      if (bTextOnly != pageLoadInfo.bTextOnly)
        bLoadPageCancelled = true;
      else if (pageNum != loadingPageNum)
        if (pageCache.getObjs(pageNum, bTextOnly) == null)
          bLoadPageCancelled = true;
        else if (pageCache.getBlocker(pageNum, bTextOnly) == null && bBlockPage)
          bLoadPageCancelled = true;
        else if (pageCache.getDrawWithBitmap(loadingPageNum))
          bLoadPageCancelled = true;
    }
    else if (command == 1)
    {
      bLoadPageCancelled = true;
    }
    else if (command == 3)
    {
      bLoadPageCancelled = true;
    }
    // Every command moves the focus page, so a stop resets it to 0.
    focusPageNum = pageNum;
    synchronized (pageLoadInfo)
    {
      pageLoadInfo.bNewCommand = true;
      pageLoadInfo.command = command;
      pageLoadInfo.pageNum = pageNum;
      pageLoadInfo.hUserDPI = hUserDPI;
      pageLoadInfo.vUserDPI = vUserDPI;
      pageLoadInfo.hDevDPI = hDevDPI;
      pageLoadInfo.vDevDPI = vDevDPI;
      pageLoadInfo.screenWidth = screenWidth;
      pageLoadInfo.screenHeight = screenHeight;
      pageLoadInfo.bTextOnly = bTextOnly;
      pageLoadInfo.bReadMode = bReadMode;
      pageLoadInfo.bBlockPage = bBlockPage;
      // Only one loader thread waits on this object, so notify is enough to wake it.
      pageLoadInfo.notify();
    }
  }

  /**
   * join waits until the loader finishes its current job or notices the cancel flag that the stop
   * command set.
   */
  private void stopLoaderThread()
  {
    if (loaderThread != null)
    {
      setNewLoaderCmd(1, 0, 0, 0, 0, 0, 0, 0, false, false, false);
      try
      {
        loaderThread.join();
      }
      catch (InterruptedException e)
      {}
      loaderThread = null;
    }
  }

  private void startRefinerThread()
  {
    // Same mailbox pattern as the loader; commands other than zoom only record refiningPageNum so
    // a later request can detect a page change.
    pageRefineInfo = new PageRefineInfo(this);
    refinerThread = new Thread()
    {
      @Override
      public void run()
      {
        int command = 0;
        // Handles the commands posted by setNewRefinerCmd until the stop command arrives
        while (command != 1)
        {
          int pageNum;
          int hUserDPI;
          int vUserDPI;
          int hDevDPI;
          int vDevDPI;
          boolean textOnly;
          synchronized (pageRefineInfo)
          {
            while (!pageRefineInfo.bNewCommand)
            {
              try
              {
                pageRefineInfo.wait();
              }
              catch (InterruptedException e)
              {}
            }
            pageRefineInfo.bNewCommand = false;
            command = pageRefineInfo.command;
            pageNum = pageRefineInfo.pageNum;
            hUserDPI = pageRefineInfo.hUserDPI;
            vUserDPI = pageRefineInfo.vUserDPI;
            hDevDPI = pageRefineInfo.hDevDPI;
            vDevDPI = pageRefineInfo.vDevDPI;
            textOnly = pageRefineInfo.bTextOnly;
          }
          if (command == 1)
            break;
          // A cancel posted before this command was read is discarded here; only work started from
          // now on can be cancelled.
          bRefinePageCancelled = false;
          refiningPageNum = pageNum;
          // A zoom change reloads the page images at the new resolution
          if (command == 3 && !textOnly && pageCache.getObjs(pageNum, false) != null)
          {
            try
            {
              loadPageImages(pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    };
    refinerThread.setPriority(5);
    refinerThread.start();
  }

  /**
   * A request for a different page cancels the current refinement, while the same page lets it
   * finish. Example: refining page 5, zoom on 5 waits its turn, zoom on 6 cancels. Any text-only
   * request cancels, because the refiner does no image work in text-only mode.
   */
  private synchronized void setNewRefinerCmd(int command, int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth, int screenHeight, boolean bTextOnly,
                                             boolean bReadMode)
  {
    if (refinerThread == null && command != 1)
      startRefinerThread();
    if (command == 1)
      bRefinePageCancelled = true;
    else if (command == 2)
    {
      if (pageNum != refiningPageNum)
        bRefinePageCancelled = true;
    }
    else if (command == 3)
    {
      if (pageNum != refiningPageNum)
        bRefinePageCancelled = true;
    }
    if (bTextOnly)
      bRefinePageCancelled = true;
    synchronized (pageRefineInfo)
    {
      pageRefineInfo.bNewCommand = true;
      pageRefineInfo.command = command;
      pageRefineInfo.pageNum = pageNum;
      pageRefineInfo.hUserDPI = hUserDPI;
      pageRefineInfo.vUserDPI = vUserDPI;
      pageRefineInfo.hDevDPI = hDevDPI;
      pageRefineInfo.vDevDPI = vDevDPI;
      pageRefineInfo.screenWidth = screenWidth;
      pageRefineInfo.screenHeight = screenHeight;
      pageRefineInfo.bTextOnly = bTextOnly;
      pageRefineInfo.bReadMode = bReadMode;
      pageRefineInfo.notify();
    }
  }

  private void stopRefinerThread()
  {
    if (refinerThread != null)
    {
      setNewRefinerCmd(1, 0, 0, 0, 0, 0, 0, 0, false, false);
      try
      {
        refinerThread.join();
      }
      catch (InterruptedException e)
      {}
      refinerThread = null;
    }
  }

  private void startBlockerThread()
  {
    // Same mailbox pattern as the loader and refiner.
    pageBlockInfo = new PageBlockInfo(this);
    blockerThread = new Thread()
    {
      @Override
      public void run()
      {
        int command = 0;
        // Handles the commands posted by setNewBlockerCmd until the stop command arrives
        while (command != 1)
        {
          int pageNum;
          boolean textOnly;
          synchronized (pageBlockInfo)
          {
            while (!pageBlockInfo.bNewCommand)
            {
              try
              {
                pageBlockInfo.wait();
              }
              catch (InterruptedException e)
              {}
            }
            pageBlockInfo.bNewCommand = false;
            command = pageBlockInfo.command;
            pageNum = pageBlockInfo.pageNum;
            textOnly = pageBlockInfo.bTextOnly;
          }
          if (command == 1)
            break;
          bBlockPageCancelled = false;
          blockingPageNum = pageNum;
          // Only the block command builds the blocks of an already loaded page
          if (command == 3 && pageCache.getObjs(pageNum, textOnly) != null && pageCache.getBlocker(pageNum, textOnly) == null)
          {
            // Link spans are built only for full, non-text-only blocks and only after
            // loadPageBlocks actually stored them.
            if (loadPageBlocks(pageNum, textOnly) && !textOnly)
              loadPageLinks(pageNum);
          }
        }
      }
    };
    blockerThread.setPriority(5);
    blockerThread.start();
  }

  /**
   * Cancels the running block job only when the page differs from blockingPageNum; stop always
   * cancels.
   */
  private synchronized void setNewBlockerCmd(int command, int pageNum, boolean bTextOnly, boolean bReadMode)
  {
    if (blockerThread == null && command != 1)
      startBlockerThread();
    if (command == 1)
      bBlockPageCancelled = true;
    else if (command == 2)
    {
      if (pageNum != blockingPageNum)
        bBlockPageCancelled = true;
    }
    else if (command == 3)
    {
      if (pageNum != blockingPageNum)
        bBlockPageCancelled = true;
    }
    synchronized (pageBlockInfo)
    {
      pageBlockInfo.bNewCommand = true;
      pageBlockInfo.command = command;
      pageBlockInfo.pageNum = pageNum;
      pageBlockInfo.bTextOnly = bTextOnly;
      pageBlockInfo.bReadMode = bReadMode;
      pageBlockInfo.notify();
    }
  }

  /**
   * Returns the loader's previous priority, or 5 when it has not started; the same priority is
   * applied to all three workers.
   */
  public int setPriority(int priority)
  {
    int oldPriority = 5;
    if (loaderThread != null)
    {
      oldPriority = loaderThread.getPriority();
      loaderThread.setPriority(priority);
    }
    if (blockerThread != null)
      blockerThread.setPriority(priority);
    if (refinerThread != null)
      refinerThread.setPriority(priority);
    return oldPriority;
  }

  private void stopBlockerThread()
  {
    if (blockerThread != null)
    {
      setNewBlockerCmd(1, 0, false, false);
      try
      {
        blockerThread.join();
      }
      catch (InterruptedException e)
      {}
      blockerThread = null;
    }
  }

  /**
   * Workers are stopped and joined before caches and renderOut are released, so none of them is
   * still using those objects. Afterwards pageCache, pageLoadInfo and related fields are null and
   * a new load is needed.
   */
  @Override
  public void close()
  {
    stopLoaderThread();
    stopRefinerThread();
    stopBlockerThread();
    super.close();
    clearFontObjCache();
    if (pageCache != null)
      pageCache.clearPages();
    if (annotList != null)
      annotList.clear();
    if (renderOut != null)
    {
      renderOut.close();
      renderOut = null;
    }
    annotList = null;
    colorMode = null;
    pageCache = null;
    pageLoadInfo = null;
    pageBlockInfo = null;
    pageRefineInfo = null;
    reusedPageBitmapObj = null;
  }

  /**
   * Clears glyph caches while fonts are still reachable through the table, then drops the table.
   */
  public void clearFontObjCache()
  {
    if (fontObjCache != null)
    {
      clearGlyphCaches();
      fontObjCache.clear();
      fontObjCache = null;
    }
  }

  /**
   * Fonts already collected leave an empty weak reference and are skipped.
   */
  final void clearGlyphCaches()
  {
    if (fontObjCache != null)
    {
      Enumeration<WeakReference<FontObj>> elements = fontObjCache.elements();
      while (elements.hasMoreElements())
      {
        FontObj fontObj = elements.nextElement().get();
        if (fontObj != null)
          fontObj.clearGlyphCache();
      }
    }
  }

  /**
   * Returns null when the font was never cached or has since been collected.
   */
  public FontObj fontObjCacheGet(int fontRef)
  {
    FontObj fontObj = null;
    WeakReference<FontObj> weakRef = fontObjCache.get(fontRef);
    if (weakRef != null)
      fontObj = weakRef.get();
    return fontObj;
  }

  /**
   * Linear scan returning the first live font whose resource name equals name. fontObj is reset on
   * each non-match, so the method returns null when nothing matches.
   */
  public FontObj fontObjCacheGet(String name)
  {
    FontObj fontObj = null;
    Iterator<WeakReference<FontObj>> i = fontObjCache.values().iterator();
    while (i.hasNext())
    {
      fontObj = i.next().get();
      if (fontObj != null)
      {
        if (fontObj.gfxFont != null)
        {
          if (fontObj.gfxFont.rsrcName.equals(name))
            break;
        }
        fontObj = null;
      }
    }
    return fontObj;
  }

  /**
   * Collects only fonts not yet collected; the result has no fixed order.
   */
  public Vector<FontObj> fontObjCacheGetAll()
  {
    Vector<FontObj> result = new Vector<FontObj>();
    Iterator<WeakReference<FontObj>> i = fontObjCache.values().iterator();
    while (i.hasNext())
    {
      FontObj fontObj = i.next().get();
      if (fontObj != null)
        result.add(fontObj);
    }
    return result;
  }

  /**
   * A weak reference so the cache does not keep fonts alive; a second put for the same reference
   * replaces the first.
   */
  public void fontObjCachePut(int fontRef, FontObj fontObj)
  {
    WeakReference<FontObj> weakRef = new WeakReference<FontObj>(fontObj);
    fontObjCache.put(fontRef, weakRef);
  }

  public PdfAnnotList getAnnotList()
  {
    return annotList;
  }

  public PdfForm getForm()
  {
    return pdfForm;
  }

  public int getCachedNumPages()
  {
    return numPages;
  }

  public int getPageCacheSize()
  {
    return pageCacheSize;
  }

  public boolean isFocusPage(int pageNum)
  {
    boolean focusPg = false;
    if (pageNum == focusPageNum)
      focusPg = true;
    return focusPg;
  }

  public int getLoadingPageNum()
  {
    return loadingPageNum;
  }

  /**
   * Scales the page size by zoom/72/100, using long math so a large zoom cannot overflow. Example:
   * width 612 at zoomH 7200 gives 612*7200/72/100 = 612. Width and height swap at 90 or 270
   * degrees. A bad page number or null leaves the 2550x3300 default for values not yet computed.
   */
  public XYDimension getPageDimensions(int pageNum, int zoomH, int zoomV)
  {
    XYDimension pageDim = new XYDimension(2550, 3300);
    try
    {
      pageDim.width = (int)(((long)getPageWidth(pageNum) * zoomH / 72) / 100);
      pageDim.height = (int)(((long)getPageHeight(pageNum) * zoomV / 72) / 100);
      int rotation = getPageRotation(pageNum);
      if (rotation == 90 || rotation == 270)
      {
        int tmp = pageDim.width;
        pageDim.width = pageDim.height;
        pageDim.height = tmp;
      }
    }
    catch (BadPageNumException ex)
    {
      System.err.println("BadPageNumException");
    }
    catch (NullPointerException ex)
    {
      System.err.println("NullPointerException");
    }
    return pageDim;
  }

  public boolean getUseBitmapForProgress()
  {
    return isBitmapCacheEnabled();
  }

  public boolean getDrawWithBitmap(int pageNum)
  {
    return pageCache.getDrawWithBitmap(pageNum);
  }

  public void setDrawWithBitmap(int pageNum)
  {
    pageCache.setDrawWithBitmap(pageNum);
  }

  public int getPreviewBitmapSize()
  {
    return previewBitmapSize;
  }

  public int getPageBitmapSize()
  {
    return pageBitmapSize;
  }

  /**
   * Marks the page so thumbnails stop retrying it, then cancels the loader. binarySearch assumes
   * thumbnailArray is ascending, which the range overload guarantees; arrays given to the other
   * overload must be sorted for the page to be found. A pageNum of 0 or less only cancels.
   */
  public void setLoadPageCancelled(int pageNum)
  {
    if (pageNum > 0)
      if (Arrays.binarySearch(thumbnailArray, pageNum) >= 0)
        if (!thumbnailIgnoreList.contains(pageNum))
          thumbnailIgnoreList.add(pageNum);
    bLoadPageCancelled = true;
  }

  /**
   * Prefers the cached preview in the current color mode. Otherwise it returns the reused
   * full-page bitmap, but only for the focus page in the same color mode, and otherwise null.
   */
  public Bitmap getPageBitmap(int pageNum)
  {
    Bitmap bitmap = null;
    if (pageCache != null)
    {
      EncodedImage encImage = pageCache.getPreviewImage(pageNum);
      if (encImage != null && !colorMode.equals(encImage.getColorMode()))
        encImage = null;
      if (encImage != null)
      {
        bitmap = encImage.getBitmap();
        if (bitmap != null)
          return bitmap;
      }
      PageBitmapObj reuseBmap = null;
      if ((focusPageNum == pageNum && reusedPageBitmapObj.getPageNum() == pageNum) && colorMode.equals(reusedPageBitmapObj.getColorMode()))
        reuseBmap = reusedPageBitmapObj;
      if (reuseBmap != null)
        bitmap = reuseBmap.getPageBitmap();
    }
    return bitmap;
  }

  public PageBitmapObj getPageBitmapObj()
  {
    return reusedPageBitmapObj;
  }

  public ColorMode getColorMode()
  {
    return colorMode;
  }

  /**
   * Command 3 cancels the loader's current job and reruns the last page with the new mode. It
   * needs a prior loadPdfPage, since pageLoadInfo exists only once the loader has started.
   */
  public void setColorMode(ColorMode colorMode)
  {
    this.colorMode = colorMode;
    setNewLoaderCmd(3, pageLoadInfo.pageNum, pageLoadInfo.hUserDPI, pageLoadInfo.vUserDPI, pageLoadInfo.hDevDPI, pageLoadInfo.vDevDPI, pageLoadInfo.screenWidth, pageLoadInfo.screenHeight,
                    pageLoadInfo.bTextOnly, pageLoadInfo.bReadMode, pageLoadInfo.bBlockPage);
  }

  public RenderOutputDev getRenderOutputDev()
  {
    return renderOut;
  }

  /**
   * Called during rendering and attaches the image to the page being loaded. Bitmap-drawn pages
   * are skipped because loadPageObjs adds their single full-page image itself.
   */
  public void addToCache(ImageObj imageObj, PDFObserver pdfObserver)
  {
    if (!pageCache.getDrawWithBitmap(loadingPageNum))
      pageCache.addToCache(imageObj, loadingPageNum, loadingPageNum == focusPageNum, pdfObserver);
  }

  /**
   * While the focus page itself is loading, the cache is trimmed around it with 0 as the second
   * argument. Otherwise the target is pageCacheSize - endMemory - 500000. Example: 10,000,000 and
   * 2,000,000 give a target of 7,500,000; if the total stays above it, false is returned.
   */
  boolean optimizeCache(int endMemory)
  {
    boolean result = true;
    if (loadingPageNum == focusPageNum)
      pageCache.optimizeCache(focusPageNum, 0);
    else
    {
      pageCache.optimizeCache(focusPageNum, pageCacheSize - endMemory - 500000);
      if (pageCache.getTotalSize() > pageCacheSize - endMemory - 500000)
        result = false;
    }
    return result;
  }

  public LinkDest findDest(String name)
  {
    return doc.findDest(name);
  }

  public int findPage(PDFRef ref)
  {
    return doc.findPage(ref);
  }

  public Page getPage(int pageNum)
  {
    return doc.getCatalog().getPage(pageNum);
  }

  /**
   * Falls back to renderOut's objects while the page is still being parsed, so a caller can draw
   * partial content.
   */
  public Vector<RenderObj> getObjs(int pageNum, boolean textOnly)
  {
    Vector<RenderObj> objs = pageCache.getObjs(pageNum, textOnly);
    if (objs == null && pageNum == loadingPageNum)
      objs = renderOut.getObjs();
    return objs;
  }

  public void recycleObjs()
  {
    if (pageCache != null)
      pageCache.clearPages();
  }

  /**
   * Removes cached streams and color spaces that are still reachable; entries whose referents were
   * already collected stay in the map. The color map cache is then cleared as well.
   */
  public void cleanObjCache()
  {
    Iterator<Map.Entry<Integer, WeakReference<Object>>> i = doc.getXRef().getObjCache().entrySet().iterator();
    while (i.hasNext())
    {
      Object obj = i.next().getValue().get();
      if (obj != null && (obj instanceof PDFStream || obj instanceof GfxColorSpace))
        i.remove();
    }
    doc.getXRef().colorMapCacheClear();
  }

  public Vector<OutlineItem> getOutline()
  {
    return doc.getOutline().getItems();
  }

  /**
   * Links come from the focus page, not from a page argument.
   */
  public Links getLinks()
  {
    return doc.getLinks(focusPageNum);
  }

  public long getFileSize()
  {
    return doc.getFileSize();
  }

  public boolean isPageBlank(int pageNum)
  {
    // A page counts as blank only when the cache marks it blank and it has no annotation objects.
    return pageCache.getPageBlank(pageNum) && !annotList.hasAnnotObjs(pageNum);
  }

  public boolean isPageCached(int pageNum)
  {
    return pageCache.isPageCached(pageNum);
  }

  public boolean isPageError(int pageNum)
  {
    return pageCache.getPageError(pageNum);
  }

  /**
   * The loadPageText caller always renders text-only, so it gets true; any other thread gets the
   * loader's current mode.
   */
  public boolean isLoadingTextOnly()
  {
    if (loadPageTextThread != null && loadPageTextThread == Thread.currentThread())
      return true;
    else
      return pageLoadInfo.bTextOnly;
  }

  public boolean isTextOnly(int pageNum)
  {
    return pageCache.isTextOnly(pageNum);
  }

  public boolean isBitmapCacheEnabled()
  {
    return bitmapCacheEnabled;
  }

  public boolean isEncrypted()
  {
    return doc.getXRef().isEncrypted();
  }

  /**
   * An all-zero matrix counts as no matrix.
   */
  public boolean hasCTM(int pageNum)
  {
    boolean result = true;
    float[] ctm = pageCache.getDefCTM(pageNum);
    if (ctm[0] == 0 && ctm[1] == 0 && ctm[2] == 0 && ctm[3] == 0 && ctm[4] == 0 && ctm[5] == 0)
      result = false;
    return result;
  }

  /**
   * Edits need annotations enabled globally and the document's permission; a missing document
   * throws.
   */
  public boolean allowAnnotationEdits()
  {
    if (doc != null)
      return PdfAnnotList.isEnabled() ? doc.okToAddNotes(false) : false;
    else
      throw new NullPointerException();
  }

  /**
   * Form edits also require that the form is not an unsupported XFA form.
   */
  public boolean allowFormFieldEdits()
  {
    if (doc != null)
      return PdfAnnotList.isEnabled() && !isUnsupportedXfa() ? doc.okToFillForms(false) : false;
    else
      throw new NullPointerException();
  }

  /**
   * XFA forms are reported unsupported only below Android API level 8.
   */
  public boolean isUnsupportedXfa()
  {
    return pdfForm != null ? (pdfForm.hasXfa() && android.os.Build.VERSION.SDK_INT < 8 ? true : false) : false;
  }

  public boolean okToAddNotes()
  {
    if (doc != null)
      return PdfAnnotList.isEnabled() ? doc.okToAddNotes(false) : false;
    else
      throw new NullPointerException();
  }

  public void enableLinks(boolean bEnabled)
  {
    Blocker.setLinksEnabled(bEnabled);
  }

  public void enableAnnotations(boolean bEnabled)
  {
    PdfAnnotList.setEnabled(bEnabled);
  }

  /**
   * Reads a key from the document Info dictionary. Strings starting with the FE FF byte-order mark
   * are decoded as big-endian UTF-16 from the low bytes of each char pair. Example: FE FF 00 41
   * gives 'A', and an odd trailing byte is dropped. Other strings map each byte through
   * PDFDocEncoding.enc. References are returned unresolved and other types give null.
   */
  public Object getInfoStringNF(String key)
  {
    Object result = null;
    if (doc != null)
    {
      Object docInfo = doc.getDocInfo();
      if (docInfo instanceof PDFDict)
      {
        Object obj1 = ((PDFDict)docInfo).lookupNF("/" + key);
        if (obj1 instanceof PDFString)
        {
          String sAltString = ((PDFString)obj1).getString();
          StringBuffer sb = new StringBuffer();
          if (sAltString.startsWith("\u00FE\u00FF"))
          {
            for (int i = 2; i < (sAltString.length() - 1); i += 2)
            {
              char c1 = sAltString.charAt(i);
              c1 &= 0xFF;
              c1 <<= 8;
              char c2 = sAltString.charAt(i + 1);
              c2 &= 0xFF;
              c1 |= c2;
              sb.append(c1);
            }
          }
          else
          {
            for (int i = 0; i < sAltString.length(); i++)
            {
              char c = sAltString.charAt(i);
              c &= 0xFF;
              int nCode = PDFDocEncoding.enc[c];
              sb.append((char)nCode);
            }
          }
          result = sb.toString();
        }
        else if (obj1 instanceof PDFRef)
          result = obj1;
      }
      else
        result = null;
    }
    else
      throw new NullPointerException();
    return result;
  }

  /**
   * Search uses the text-only blocker; it returns null until that page's text blocks exist.
   */
  public Vector<PageRect> makeSearchRects(String findStr, boolean bCase, boolean bWholePhrase, boolean bBackwards, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, true);
    if (blocker != null)
      return blocker.makeSearchRects(findStr, bCase, bWholePhrase, bBackwards);
    return null;
  }

  /**
   * Full blocker, built from text, paths and images, as opposed to the text-only one below.
   */
  public Blocker getBlocker(int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    return blocker;
  }

  public Blocker getTextBlocker(int pageNum)
  {
    Blocker textBlocker = null;
    if (pageCache != null)
    {
      textBlocker = pageCache.getBlocker(pageNum, true);
      if (textBlocker != null)
        return textBlocker;
    }
    return null;
  }

  /**
   * Null until the text-only blocker exists; loadPageText builds the text on demand instead.
   */
  public String getPageText(int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, true);
    if (blocker != null)
      return blocker.makeCharValArray();
    return null;
  }

  public String getPageBlockText(int pageNum, BlockObj startBlock)
  {
    if (pageCache != null)
    {
      Blocker textBlocker = pageCache.getBlocker(pageNum, true);
      if (textBlocker != null)
        return textBlocker.makeBlockCharString(startBlock);
    }
    return null;
  }

  public Vector<ReflowBlockObj> getReflowBlocks(int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getReflowBlocks();
    return null;
  }

  public Vector<ReflowBlockObj> getReflowAnnotationBlocks(int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getReflowAnnotationBlocks();
    return null;
  }

  public Vector<PageRect> getLinkRects(boolean viewLinks, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getLinkRects(pageNum, viewLinks);
    return null;
  }

  /**
   * Returns a new default XYPoint when the page has no full blocker yet.
   */
  public XYPoint getReflowPoint(int x, int y, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getReflowPoint(x, y);
    return new XYPoint();
  }

  /**
   * Maps the scroll point through the full blocker's reflow mapping.
   */
  public XYPoint getScrollOffset(XYPoint scrollPoint, int pageNum, boolean isTextOnlyView)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getReflowPoint(scrollPoint.x, scrollPoint.y);
    return new XYPoint();
  }

  public XYPoint getScrollOffset(ObjRange objRange, int pageNum, boolean readMode)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getScrollOffset(objRange, readMode);
    return new XYPoint();
  }

  /**
   * Like the other blocker queries here, it returns null until the blocker thread or loader has
   * built the page's full blocks.
   */
  public BlockObj getBlockObjFromPoint(Point p, boolean readMode, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
    {
      BlockObj blockObj = blocker.getBlockObjFromPoint(p, readMode);
      return blockObj;
    }
    return null;
  }

  public BlockObj getImageBlockObjFromPoint(Point p, boolean readMode, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getImageBlockObjFromPoint(p, readMode);
    return null;
  }

  /**
   * Delegates selection from two points to the full blocker, passing the selection mode flags
   * through unchanged.
   */
  public ObjRange getObjRangeFromPoints(Point startPoint, Point endPoint, boolean isSingleSelect, boolean alignToCharBox, boolean isImageSelect, boolean readMode, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getObjRangeFromPoints(startPoint, endPoint, isSingleSelect, alignToCharBox, isImageSelect, readMode);
    return null;
  }

  public PageRect getPageRectFromObjRange(ObjRange objRange, boolean readMode, boolean pdfSelect, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getPageRectFromObjRange(objRange, readMode, pdfSelect);
    return null;
  }

  public PageRect getPageRectFromImageRects(Vector<XYRect> rects, boolean readMode, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getPageRectFromImageRects(rects, readMode);
    return null;
  }

  public PageRect getPageRectFromTextRects(Vector<XYRect> rects, boolean readMode, boolean pdfSelect, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.getPageRectFromTextRects(rects, readMode, pdfSelect);
    return null;
  }

  public boolean isTextAtPoint(Point p, boolean readMode, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.isTextAtPoint(p, readMode);
    return false;
  }

  /**
   * Applies the page's affine matrix [a b c d e f] as x' = ax + cy + e and y' = bx + dy + f,
   * adding 0.5 before truncation. Example: {2,0,0,-2,0,792} maps (10,20) to (20,752).
   */
  public XYPoint cvtUserToDev(float x1, float y1, int pageNum)
  {
    float[] ctm = pageCache.getDefCTM(pageNum);
    int x2 = (int)(x1 * ctm[0] + y1 * ctm[2] + ctm[4] + 0.5);
    float n1 = x1 * ctm[1];
    n1 += y1 * ctm[3];
    int y2 = (int)(n1 + ctm[5] + 0.5);
    return new XYPoint(x2, y2);
  }

  /**
   * Same transform without rounding.
   */
  public PointF cvtUserToDevF(float x1, float y1, int pageNum)
  {
    float[] ctm = pageCache.getDefCTM(pageNum);
    float x2 = x1 * ctm[0] + y1 * ctm[2] + ctm[4];
    float n1 = x1 * ctm[1];
    n1 += y1 * ctm[3];
    float y2 = n1 + ctm[5];
    return new PointF(x2, y2);
  }

  public PointF cvtDevToUserF(float x1, float y1, int pageNum)
  {
    // Uses the inverse matrix, so it undoes cvtUserToDevF.
    float[] ctm = getInverseCTM(pageNum);
    float x2 = x1 * ctm[0] + y1 * ctm[2] + ctm[4];
    float n1 = x1 * ctm[1];
    n1 += y1 * ctm[3];
    float y2 = n1 + ctm[5];
    return new PointF(x2, y2);
  }

  /**
   * User coordinates are returned multiplied by 100 and truncated, so 10.257 becomes 1025.
   */
  public XYPoint cvtDevToScaledUser(int x1, int y1, int pageNum)
  {
    float[] ctm = getInverseCTM(pageNum);
    float x2 = x1 * ctm[0] + y1 * ctm[2] + ctm[4];
    float n1 = x1 * ctm[1];
    n1 += y1 * ctm[3];
    float y2 = n1 + ctm[5];
    return new XYPoint((int)(x2 * 100), (int)(y2 * 100));
  }

  /**
   * Divides the scaled input by 100 first, which undoes cvtDevToScaledUser up to rounding.
   */
  public XYPoint cvtScaledUserToDev(int x1, int y1, int pageNum)
  {
    float[] ctm = pageCache.getDefCTM(pageNum);
    int x2 = (int)((x1 / 100.0f) * ctm[0] + (y1 / 100.0f) * ctm[2] + ctm[4] + 0.5f);
    float n1 = (x1 / 100.0f) * ctm[1];
    n1 += (y1 / 100.0f) * ctm[3];
    int y2 = (int)(n1 + ctm[5] + 0.5f);
    return new XYPoint(x2, y2);
  }

  /**
   * Inverts the 2x3 affine matrix through its determinant; a singular matrix gives infinite or NaN
   * entries. Example: {2,0,0,-2,0,792} has det -4 and inverse {0.5,0,0,-0.5,0,396}, mapping
   * (20,752) back to (10,20).
   */
  private float[] getInverseCTM(int pageNum)
  {
    float[] ctm = pageCache.getDefCTM(pageNum);
    float tmpDet = (ctm[0] * ctm[3]) - (ctm[1] * ctm[2]);
    float det = 1 / tmpDet;
    float[] inverse = new float[6];
    inverse[0] = ctm[3] * det;
    inverse[1] = -ctm[1] * det;
    inverse[2] = -ctm[2] * det;
    inverse[3] = ctm[0] * det;
    inverse[4] = ((ctm[2] * ctm[5]) - (ctm[3] * ctm[4])) * det;
    inverse[5] = ((ctm[1] * ctm[4]) - (ctm[5] * ctm[0])) * det;
    return inverse;
  }

  public void loadFile(String filepath, String ownerPswd, PDFObserver pdfObserver) throws BadCatalogException, DamagedException, EncryptedException, OpenFileException
  {
    // The observer is set before PDFDoc is built because the document reports progress and
    // cancellation through this object while it opens.
    parentPdfObserver = pdfObserver;
    doc = null;
    // The owner password is passed for both password parameters.
    doc = new PDFDoc(filepath, ownerPswd, ownerPswd, this);
    // If opening was cancelled, pageCache, annotList and pdfForm are not created, and page methods
    // cannot be used.
    if (!pdfCancelled())
    {
      numPages = doc.getNumPages();
      pageCache = new PageCache(this);
      annotList = new PdfAnnotList(this);
      pdfForm = PdfForm.createInstance(doc.getCatalog().getAcroForm());
      pdfUpdate(3, 0);
    }
  }

  public void loadFile(RandomAccessFile file, String ownerPswd, PDFObserver pdfObserver) throws BadCatalogException, DamagedException, EncryptedException
  {
    parentPdfObserver = pdfObserver;
    doc = null;
    doc = new PDFDoc(file, ownerPswd, ownerPswd, this);
    if (!pdfCancelled())
    {
      numPages = doc.getNumPages();
      pageCache = new PageCache(this);
      annotList = new PdfAnnotList(this);
      pdfForm = PdfForm.createInstance(doc.getCatalog().getAcroForm());
      pdfUpdate(3, 0);
    }
  }

  /**
   * Unlike loadFile, it does not check for cancellation before building the caches.
   */
  public void loadMem(byte[] memData, String ownerPswd, PDFObserver pdfObserver) throws BadCatalogException, DamagedException, EncryptedException
  {
    parentPdfObserver = pdfObserver;
    doc = null;
    MemStream memStream = new MemStream(memData, 0, memData.length, null);
    doc = new PDFDoc(memStream, ownerPswd, ownerPswd, this);
    numPages = doc.getNumPages();
    pageCache = new PageCache(this);
    annotList = new PdfAnnotList(this);
    pdfForm = PdfForm.createInstance(doc.getCatalog().getAcroForm());
    pdfUpdate(3, 0);
  }

  public void setPdfObserver(PDFObserver pdfObserver)
  {
    parentPdfObserver = pdfObserver;
  }

  /**
   * Posts to all three workers: the loader loads the page, while the refiner and blocker record it
   * so their unrelated jobs are cancelled.
   */
  public void loadPdfPage(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth, int screenHeight, boolean textOnly, boolean readMode, boolean blockPage)
  {
    setNewLoaderCmd(2, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHeight, textOnly, readMode, blockPage);
    setNewRefinerCmd(2, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHeight, textOnly, readMode);
    setNewBlockerCmd(2, pageNum, textOnly, readMode);
  }

  public void setPdfPageZoom(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth, int screenHeight, boolean textOnly, boolean readMode)
  {
    setNewRefinerCmd(3, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHeight, textOnly, readMode);
  }

  public void blockPdfPage(int pageNum, boolean textOnly, boolean readMode)
  {
    setNewBlockerCmd(3, pageNum, textOnly, readMode);
  }

  final void loadPageObjs(int pageNum, int hDevDPI, int vDevDPI, boolean textOnly)
  {
    // Locked because loadPageText renders into the same output device from another thread.
    synchronized (renderOut)
    {
      doc.displayPage(renderOut, pageNum, hDevDPI, vDevDPI, 0, false, true, false);
      if (!bLoadPageCancelled)
      {
        // Normal pages keep their parsed objects. Bitmap-drawn pages are stored instead as a
        // single image object wrapping the reused page bitmap.
        if (!pageCache.getDrawWithBitmap(pageNum))
          pageCache.setObjs(renderOut.getObjs(), renderOut.getObjsSize(), renderOut.getPageWidth(), renderOut.getPageHeight(), pageNum, textOnly);
        else
        {
          EncodedImage fullPageEncImage = new EncodedImage(reusedPageBitmapObj.getPageBitmap(), Bitmap.CompressFormat.PNG, PREVIEW_QUALITY, reusedPageBitmapObj.getWidth(),
                                                           reusedPageBitmapObj.getHeight(), 1, 1, false);
          GfxColorSpace colorSpace = new GfxDeviceRGBColorSpace();
          try
          {
            GfxImageColorMap colorMap = new GfxImageColorMap(8, null, colorSpace);
            EncImageObj encImageObj = new EncImageObj(null, reusedPageBitmapObj.getWidth(), reusedPageBitmapObj.getHeight(), colorMap, null, false, false, 0, null, 0, 0);
            encImageObj.setEncodedImage(fullPageEncImage);
            // The matrix (width, 0, 0, -height, 0, height) maps the unit image square onto the
            // page with y flipped.
            int sx = renderOut.getPageWidth();
            int sy = -renderOut.getPageHeight();
            int ty = renderOut.getPageHeight();
            int[] ctm = new int[6];
            ctm[0] = sx;
            ctm[3] = sy;
            ctm[5] = ty;
            // Dividing by 100 turns the render sizes into the rect's units; 61200 x 79200 becomes
            // 612 x 792.
            XYRect rect = new XYRect(0, 0, renderOut.getPageWidth() / 100, renderOut.getPageHeight() / 100);
            ImageObj pageImageObj = new ImageObj(rect, 0, 0, encImageObj, ctm, null, null, null);
            Vector<RenderObj> pageObjs = new Vector<RenderObj>();
            pageObjs.add(pageImageObj);
            pageCache.addToCache(pageImageObj, pageNum, pageNum == focusPageNum, null);
            pageCache.setObjs(pageObjs, 100, renderOut.getPageWidth(), renderOut.getPageHeight(), pageNum, textOnly);
          }
          catch (SyntaxException e)
          {
            e.printStackTrace();
          }
        }
        pageCache.setDefCTM(renderOut.getDefCTM(), pageNum);
        annotList.addPageAnnotObjs(pageNum, pdfForm);
        // Detaching the vector hands ownership to the cache and gives the next render an empty
        // list.
        renderOut.setObjs(null);
      }
      else
      {
        // A cancelled parse discards partial objects and annotation render objects so none leak
        // into the next page.
        renderOut.setObjs(null);
        renderOut.setAnnotRenderObjs(null);
      }
    }
  }

  /**
   * Returns cached text-only blocks when present. Otherwise it renders the page at 300 DPI on the
   * calling thread, marked so cancellation and updates go to pdfObserver. The text-only blocker
   * built here is not stored in the cache.
   */
  public String loadPageText(int pageNum, PDFObserver pdfObserver)
  {
    String text = getPageText(pageNum);
    if (text == null)
    {
      Vector<RenderObj> myObjs;
      synchronized (renderOut)
      {
        loadPageTextThread = Thread.currentThread();
        loadPageTextPdfObserver = pdfObserver;
        doc.displayPage(renderOut, pageNum, 300, 300, 0, false, true, false);
        myObjs = renderOut.getObjs();
        loadPageTextThread = null;
        loadPageTextPdfObserver = null;
      }
      if (myObjs != null)
      {
        Blocker blocker = makeBlocks(myObjs, renderOut.getPageWidth() / 100, renderOut.getPageHeight() / 100, true);
        if (blocker != null)
          text = blocker.makeCharValArray();
      }
    }
    return text;
  }

  public void cleanImageCache(int pageNum)
  {
    // Empties the page's image list in place.
    pageCache.getImageObjs(pageNum).removeAllElements();
  }

  /**
   * Reports progress as a percentage of images done; with 4 images that is 25, 50, 75, 100. Each
   * loadImage gets the previous and new values so it can report within that span. It stops early
   * on cancel and returns true if any loadImage returned true.
   */
  final boolean loadPageImages(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI)
  {
    boolean bCacheImageObjs = false;
    Vector<ImageObj> imageObjs = pageCache.getImageObjs(pageNum);
    int count = imageObjs.size();
    if (count > 0)
    {
      int lastProgVal = 0;
      int val = 0;
      int index = 0;
      Enumeration<ImageObj> e = imageObjs.elements();
      while (e.hasMoreElements())
      {
        ImageObj imageObj = e.nextElement();
        val = ((index + 1) * 100) / count;
        if (pageCache.loadImage(imageObj, this, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, lastProgVal, val))
          bCacheImageObjs = true;
        pdfUpdate(8, val);
        if (pdfCancelled())
          break;
        lastProgVal = val;
        index++;
      }
    }
    return bCacheImageObjs;
  }

  /**
   * Any Throwable is swallowed; command 17 reports links ready, and pdfUpdate always forwards it.
   */
  final void loadPageLinks(int pageNum)
  {
    try
    {
      Blocker blocker = pageCache.getBlocker(pageNum, false);
      if (blocker != null)
      {
        blocker.getLinkSpans(pageNum, this);
        pdfUpdate(17, pageNum);
      }
    }
    catch (Throwable e)
    {}
  }

  /**
   * Builds blocks only when none are cached and the page's objects exist. The result is discarded
   * if the calling thread's cancel flag is set: the blocker's own flag for the blocker thread, the
   * loader's flag otherwise. It returns true once something is stored, which may be null when
   * makeBlocks failed.
   */
  public boolean loadPageBlocks(int pageNum, boolean textOnly)
  {
    Vector<RenderObj> pageObjs = null;
    pageObjs = pageCache.getObjs(pageNum, textOnly);
    if (pageObjs != null)
    {
      int width = pageCache.getPageWidth(pageNum) / 100;
      int height = pageCache.getPageHeight(pageNum) / 100;
      if (pageCache.getBlocker(pageNum, textOnly) == null)
      {
        Blocker blocker = makeBlocks(pageObjs, width, height, textOnly);
        if (!(Thread.currentThread() == blockerThread ? bBlockPageCancelled : bLoadPageCancelled))
        {
          pageCache.setBlocker(blocker, pageNum, textOnly);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Text-only mode feeds text objects from the top level and from one level inside groups. Full
   * mode also adds images and paths. Any exception turns the result into null.
   */
  private Blocker makeBlocks(Vector<RenderObj> pageObjs, int width, int height, boolean textOnly)
  {
    Blocker blocker = new Blocker(this, width, height);
    try
    {
      if (textOnly)
      {
        Enumeration<RenderObj> e = pageObjs.elements();
        while (e.hasMoreElements())
        {
          RenderObj obj = e.nextElement();
          if (obj instanceof TextObj)
            blocker.addTextObj((TextObj)obj);
          else if (obj instanceof GroupObj)
          {
            Enumeration<RenderObj> groupEnum = ((GroupObj)obj).objs.elements();
            while (groupEnum.hasMoreElements())
            {
              RenderObj groupObj = groupEnum.nextElement();
              if (groupObj instanceof TextObj)
                blocker.addTextObj((TextObj)groupObj);
            }
          }
        }
        blocker.makeBlocks(this);
      }
      else
      {
        Enumeration<RenderObj> e = pageObjs.elements();
        int pathCount = 0;
        while (e.hasMoreElements())
        {
          RenderObj obj = e.nextElement();
          if (obj instanceof TextObj)
            blocker.addTextObj((TextObj)obj);
          else if (obj instanceof PathObj && (pathCount < 500 || blocker.pathColls.size() < 500))
          {
            blocker.addPath((PathObj)obj);
            pathCount++;
          }
          else if (obj instanceof ImageObj)
            blocker.addImage((ImageObj)obj);
          else if (obj instanceof GroupObj)
          {
            Enumeration<RenderObj> groupEnum = ((GroupObj)obj).objs.elements();
            while (groupEnum.hasMoreElements())
            {
              RenderObj groupObj = groupEnum.nextElement();
              if (groupObj instanceof TextObj)
                blocker.addTextObj((TextObj)groupObj);
            }
          }
        }
        blocker.makeBlocks(this);
      }
    }
    catch (Exception ex)
    {
      blocker = null;
    }
    return blocker;
  }

  public Vector<CharObj> makeCharObjArray(int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.makeCharObjArray();
    return null;
  }

  /**
   * Returns 0 when the full blocker is missing.
   */
  public int makeReflowBlocks(int startX, int startY, int endX, int endY, int width, int pageWidth, int minimum, int pageNum)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      return blocker.makeReflowBlocks(startX, startY, endX, endY, width, pageWidth, minimum);
    return 0;
  }

  public void makeReflowAnnotationBlocks(int pageNum, int viewWidth, int maxW)
  {
    Blocker blocker = pageCache.getBlocker(pageNum, false);
    if (blocker != null)
      blocker.makeReflowAnnotationBlocks(pageNum, viewWidth, maxW);
  }

  public void reopenAs(String sFilePath)
  {
    doc.reopenAs(sFilePath);
  }

  /**
   * Each worker answers from its own flag, so cancelling one job does not stop the others. The
   * loadPageText caller asks its own observer, and any other thread asks the parent observer.
   */
  @Override
  public boolean pdfCancelled()
  {
    boolean cancelled = false;
    Thread thread = Thread.currentThread();
    if (thread == loaderThread)
      cancelled = bLoadPageCancelled;
    else if (thread == refinerThread)
      cancelled = bRefinePageCancelled;
    else if (thread == blockerThread)
      cancelled = bBlockPageCancelled;
    else if (thread == loadPageTextThread)
    {
      if (loadPageTextPdfObserver != null)
        cancelled = loadPageTextPdfObserver.pdfCancelled();
    }
    else
    {
      if (parentPdfObserver != null)
        cancelled = parentPdfObserver.pdfCancelled();
    }
    return cancelled;
  }

  /**
   * Updates from loadPageText go only to its observer. Other updates reach the parent only while
   * the loading page is the focus page, or for commands 9, 10, 15, 16, 17 and 19. Example: loading
   * page 7 with focus on 3 drops image progress (8) but forwards page-done (15).
   */
  @Override
  public void pdfUpdate(int command, int pageNumOrProgVal)
  {
    if (Thread.currentThread() == loadPageTextThread)
    {
      if (loadPageTextPdfObserver != null)
        loadPageTextPdfObserver.pdfUpdate(command, pageNumOrProgVal);
    }
    else if (parentPdfObserver != null && (loadingPageNum == focusPageNum || command == 16 || command == 9 || command == 15 || command == 10 || command == 17 || command == 19))
      parentPdfObserver.pdfUpdate(command, pageNumOrProgVal);
  }
}
