/*
 * Lists a document's annotations in a ListActivity and lets the user jump to one. Through dialogs,
 * the user can also change a movable annotation's color, fill or note text, or delete it. State is
 * shared through static fields: setSources must supply the page renderer and render view before
 * the activity is created. An AnnotScanThread is started to load the list, and reload posts
 * UpdateStatusRunnable to refresh the status views. List clicks and the back key first call
 * waitForLoader, which joins the scan thread. The scroll position is kept in static fields so that
 * a later instance can restore it.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfTextBoxAnnot;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.resource.ResourceHelper;

import java.util.Vector;

public class CommentsScreen extends ListActivity {
    /**
     * These are static so they outlive each activity instance. onCreate reads renderView straight
     * away, so setSources must run first or getTotalPages throws a NullPointerException.
     */
    static PdfPageRenderer document = null;
    static RenderView renderView = null;
    static Vector<PdfAnnot> annotations = new Vector();
    /**
     * Holds the saved list position and the pixel offset of its row. -1 means there is nothing to
     * restore.
     */
    private static int savedPosition = -1;
    private static int savedOffset;
    int totalPages;
    CommentsAdapter adapter;
    Thread loaderThread;
    /**
     * onCreate resets this counter to 1 and then checks it against totalPages to decide whether to
     * start a scan.
     */
    static int loadState;
    ProgressBar emptyProgress;
    TextView emptyTitle;
    TextView emptySubtitle;
    boolean waitingForLoader;
    private View emptyView;
    ProgressBar footerProgress;
    TextView footerTitle;
    TextView footerSubtitle;
    private View footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayout("cer_comments"));
        String title = this.getIntent().getStringExtra("docTitle");
        if (title != null) {
            this.setTitle(title);
        }

        this.totalPages = renderView.getTotalPages();
        ListView listView = this.getListView();
        this.emptyView = listView.getEmptyView();
        this.emptyProgress = (ProgressBar)this.emptyView.findViewById(ResourceHelper.getId("cer_status_progress"));
        this.emptyTitle = (TextView)this.emptyView.findViewById(ResourceHelper.getId("cer_status_title"));
        this.emptySubtitle = (TextView)this.emptyView.findViewById(ResourceHelper.getId("cer_status_subtitle"));
        LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        this.footer = inflater.inflate(ResourceHelper.getLayout("cer_list_status"), null);
        this.footerProgress = (ProgressBar)this.footer.findViewById(ResourceHelper.getId("cer_status_progress"));
        this.footerTitle = (TextView)this.footer.findViewById(ResourceHelper.getId("cer_status_title"));
        this.footerSubtitle = (TextView)this.footer.findViewById(ResourceHelper.getId("cer_status_subtitle"));
        listView.addFooterView(this.footer, null, false);
        this.adapter = new CommentsAdapter(this);
        this.setListAdapter(this.adapter);
        this.registerForContextMenu(this.getListView());
        // This check uses the list size before the list is cleared below, so the saved position is
        // measured against the previous contents.
        if (savedPosition != -1 && savedPosition < annotations.size()) {
            listView.setSelectionFromTop(savedPosition, savedOffset);
            listView.requestFocus();
        }

        // Any earlier scan is joined before the shared list is cleared and the counters are reset,
        // so none is still running during the reset.
        this.waitForLoader();
        annotations.removeAllElements();
        this.adapter.notifyDataSetChanged();
        loadState = 1;
        savedPosition = -1;
        this.reload();
        // Because loadState was just set to 1, a scan starts whenever the document has at least
        // one page. A document with zero pages gets a second status refresh instead.
        if (loadState > 0 && loadState <= this.totalPages) {
            this.loaderThread = new AnnotScanThread(this);
            this.loaderThread.start();
        } else {
            this.reload();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For key code 4, any scan is finished and the first visible row and its top offset are
        // recorded, so the next onCreate can scroll back to them. The offset stays 0 when no child
        // view is laid out.
        if (keyCode == 4) {
            this.waitForLoader();
            ListView list = this.getListView();
            savedPosition = list.getFirstVisiblePosition();
            savedOffset = 0;
            if (savedPosition != -1 && list.getChildCount() > 0) {
                View view = list.getChildAt(0);
                if (view != null) {
                    savedOffset = view.getTop();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)aItem.getMenuInfo();
        // Menu items act only on movable annotations, and ids 1 to 4 are the ones added in
        // onCreateContextMenu. The method returns true in every case, so the selection is consumed
        // even when nothing happens.
        PdfAnnot annot = annotations.elementAt(info.position);
        String msg;
        if (annot.isMovable()) {
            AlertDialog.Builder builder;
            switch(aItem.getItemId()) {
                case 1:
                    ColorPickerDialog strokeColorDialog = new ColorPickerDialog(this, this.getResources().getString(ResourceHelper.getString("cer_misc_color")), annot.getColor().toArgb(), false, new AnnotWidthListener(this, annot));
                    strokeColorDialog.show();
                    break;
                case 2:
                    // Item 2 is only added for type 7 annotations, and this branch casts the
                    // annotation to PdfTextBoxAnnot to read its default color. This dialog also
                    // offers the no-color row.
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, this.getResources().getString(ResourceHelper.getString("cer_misc_fill_color")), ((PdfTextBoxAnnot)annot).getDefaultColor().toArgb(), true, new AnnotColorListener(this, annot));
                    colorPickerDialog.show();
                    break;
                case 3:
                    NoteDialog noteDialog = new NoteDialog(this, annot.getContents(), false, new AnnotTextListener(this, annot));
                    noteDialog.show();
                    break;
                case 4:
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle(ResourceHelper.getString("cer_app_name"));
                    msg = this.getResources().getString(ResourceHelper.getString("cer_confirm_delete_comment"));
                    builder.setMessage(msg);
                    builder.setPositiveButton(ResourceHelper.getString("cer_misc_yes"), new DeleteAnnotClickListener(this, annot));
                    // With a null listener, the No button only closes the dialog; deletion happens
                    // only in DeleteAnnotClickListener.
                    builder.setNegativeButton(ResourceHelper.getString("cer_misc_no"), null);
                    builder.show();
            }
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        PdfAnnot annot = annotations.elementAt(info.position);
        // When the document cannot be saved, or the annotation is not movable, an alert is shown
        // and no menu items are added.
        if (!document.canSaveDocument()) {
            Utils.showAlert(this, ResourceHelper.getString("cer_security_comments"), false);
        } else if (annot.isMovable()) {
            menu.setHeaderTitle(ResourceHelper.getString("cer_menu_edit"));
            // Type 7 gets both the stroke and the fill color items, type 8 gets neither, and any
            // other type gets the stroke color item. Every movable annotation gets Note and
            // Delete.
            if (annot.getType() == 7) {
                menu.add(0, 1, 0, ResourceHelper.getString("cer_misc_color"));
                menu.add(0, 2, 0, ResourceHelper.getString("cer_misc_fill_color"));
            } else if (annot.getType() != 8) {
                menu.add(0, 1, 0, ResourceHelper.getString("cer_misc_color"));
            }

            menu.add(0, 3, 0, ResourceHelper.getString("cer_misc_note"));
            menu.add(0, 4, 0, ResourceHelper.getString("cer_menu_delete"));
        } else {
            Utils.showAlert(this, ResourceHelper.getString("cer_err_cant_edit_comment"), false);
        }

    }

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        // The method first waits for the scan so the row index matches the list. It then moves the
        // render view to the annotation's page and center, remembers the row for the next visit
        // and closes the screen.
        this.waitForLoader();
        PdfAnnot annot = annotations.elementAt(position);
        renderView.performTransition(annot.getPageNum(), 9, annot.getCenter(), 1, false);
        savedPosition = position;
        savedOffset = view.getTop();
        this.finish();
    }

    /**
     * Stores the shared renderer and render view that every instance reads. Call it before
     * starting this activity.
     */
    public static void setSources(PdfPageRenderer pageRenderer, RenderView renderView) {
        document = pageRenderer;
        CommentsScreen.renderView = renderView;
    }

    /** Set by the scan thread when it ends. */
    static void setLoaderThread(CommentsScreen screen, Thread thread) {
        screen.loaderThread = thread;
    }

    /**
     * This is synchronized so two callers cannot join and reset loaderThread at the same time.
     * join blocks the calling thread until the scan ends, and every caller here is a UI callback.
     * Interrupts and a NullPointerException during the join are swallowed, and the finally block
     * always clears the reference, so the next call returns at once.
     */
    private synchronized void waitForLoader() {
        if (this.loaderThread != null) {
            this.waitingForLoader = true;

            try {
                this.loaderThread.join();
            } catch (InterruptedException e) {
            } catch (NullPointerException e) {
            } finally {
                this.waitingForLoader = false;
                this.loaderThread = null;
            }
        }

    }

    /**
     * Posts UpdateStatusRunnable to the UI thread, so this can be called from any thread.
     */
    final void reload() {
        this.runOnUiThread(new UpdateStatusRunnable(this));
    }

}
