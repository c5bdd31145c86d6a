/*
 * Shows a PDF's outline as one flat list of BookmarkItems, where expanding an item inserts its
 * children right after it at a greater depth, and collapsing removes the deeper items that follow
 * it. Each item carries a cookie: its path of sibling indices joined by "|". A cookie passed in
 * the arguments is replayed on open to re-expand that path and select its item. Choosing a leaf
 * with a URI or go-to action sends an ACTION_VIEW intent back to the activity as a pending result,
 * then closes the dialog. The document is a static field, so setup must run before the dialog is
 * shown, and a recreated instance in a new process dismisses itself.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qo.android.pdflib.pdf.GotoDestAction;
import com.qo.android.pdflib.pdf.Outline;
import com.qo.android.pdflib.pdf.PDFAnnotationAction;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.UriLink;
import com.qo.android.resource.ResourceHelper;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

/** Popup dialog box to handle bookmark navigation */
public final class BookmarksDialogFragment extends DialogFragment {
    
    // state passed from caller
    private Bundle args;
    private Activity activity;
    /**
     * Static, so every instance shares it and it outlives fragment recreation within the same
     * process; onCreate reads null here as "no document open".
     */
    static PdfPageRenderer pdfDocument;
    /**
     * Holds the visible list in display order; an item's children sit directly after it, each with
     * depth one greater.
     */
    BookmarkAdapter adapter;
    ListView bookmarksList;
    
    /**
     * Stores the state used to build the dialog.
     */
    public void setup(Bundle args, Activity act, PdfPageRenderer doc) {
        this.args = args;
        this.activity = act;
        // Replaces the document for all instances, not just this one.
        pdfDocument = doc;
        // Kept by the fragment, the arguments come back when the system makes it anew.
        setArguments(args);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system, setup has not run: the arguments come from the fragment and the
        // activity is the one now hosting it. In a new process no document is open, so the dialog
        // closes.
        this.args = getArguments();
        this.activity = getActivity();
        if (pdfDocument == null) {
            setShowsDialog(false);
            dismiss();
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.view.LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(ResourceHelper.getLayout("cer_bookmarks"), null);
        // The 400 is in pixels, as View.setMinimumHeight expects.
        view.setMinimumHeight(400);
        
        this.bookmarksList = (ListView) view.findViewById(ResourceHelper.getId("bookmarks_list"));
        
        // get list contents
        this.adapter = new BookmarkAdapter(this, this.activity);
        this.bookmarksList.setAdapter(this.adapter);
        // The top-level items must be in the adapter before the cookie is replayed, because the
        // replay works on adapter positions.
        loadChildren(null);
        String cookie = this.args.getString("cookie");
        if (cookie != null) {
            
            // the cookie holds the top-level index followed by the child index on each level
            String[] numbers = Pattern.compile("[|]").split(cookie);
            
            // The first number is a top-level index, which at this point equals its adapter
            // position.
            int selection = Integer.parseInt(numbers[0]);
            BookmarkItem item = null;
            
            for (int i = 1; i < numbers.length; i++) {
                item = adapter.getItem(selection);
                loadChildren(item);
                // Each child lands right after its parent, so the child's position is the parent
                // position plus one plus its index. For cookie "2|1|0": selection starts at 2,
                // expanding item 2 gives 2+1+1=4, and expanding item 4 gives 4+1+0=5.
                selection += 1 + Integer.parseInt(numbers[i]);
            }
            this.bookmarksList.setSelection(selection);
        }
        
        // set the click handler
        this.bookmarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                BookmarkItem item = adapter.getItem(position);
                // An item that is not expanded either runs its action (no children) or is
                // expanded; an expanded item is collapsed.
                if (!item.expanded) {
                    if (!item.outline.hasChildren()) {
                        if (item == null) {
                            int selection = bookmarksList.getSelectedItemPosition();
                            if (selection != AdapterView.INVALID_POSITION) {
                                item = adapter.getItem(selection);
                            }
                        }
                        
                        if (item != null) {
                            // work out what to do with action
                            PDFAnnotationAction action = item.outline.getAction();
                            // An entry without an action just closes the dialog.
                            if (action == null) {
                                dismiss();
                            } else if (action.getActionType() == 4) {
                                // Type 4 is handled as a UriLink; if Utils.toUrl yields null,
                                // nothing is sent and the dialog stays open.
                                String uri = Utils.toUrl(((UriLink) action).getUri());
                                if (uri != null) {
                                    Intent resultData = new Intent(
                                            android.content.Intent.ACTION_VIEW);
                                    resultData.putExtra("cookie", item.cookie);
                                    resultData.putExtra("uri", uri);
                                    
                                    // notify and dismiss
                                    notifyActivity(resultData);
                                    dismiss();
                                }
                            } else if (action.getActionType() == 1) {
                                // Type 1 is handled as a GotoDestAction; PageInfo resolves its
                                // destination against the shared document.
                                PageInfo pageInfo = new PageInfo((GotoDestAction) action, pdfDocument);
                                if (pageInfo.hasPage()) {
                                    int pageNum = pageInfo.getPageIndex();
                                    if (pageNum > 0) // watch out for a reference to page 0
                                    {
                                        
                                        Intent resultData = new Intent(
                                                android.content.Intent.ACTION_VIEW);
                                        resultData.putExtra("cookie", item.cookie);
                                        resultData.putExtra("page_num", pageNum);
                                        resultData.putExtra("x_scroll", pageInfo.getWidth());
                                        resultData.putExtra("y_scroll", pageInfo.getHeight());
                                        
                                        // notify and dismiss
                                        notifyActivity(resultData);
                                        dismiss();
                                    }
                                }
                            }
                        }
                    } else {
                        loadChildren(item);
                    }
                } else {
                    if (item.expanded) {
                        BookmarkAdapter adapter = BookmarksDialogFragment.this.adapter;
                        
                        // remove all deeper items that follow the collapsed one
                        position = adapter.getPosition(item) + 1;
                        while (position < adapter.getCount()) {
                            BookmarkItem nextItem = adapter.getItem(position);
                            
                            if (nextItem.depth <= item.depth)
                                break;
                            
                            // The position is not advanced, because the removal shifts the next
                            // entry into it.
                            adapter.remove(nextItem);
                        }
                        
                        // mark collapsed
                        item.expanded = false;
                    }
                }
            }
        });
        
        // Exactly one of the list and the "empty" placeholder stays visible.
        if (this.adapter.getCount() > 0) {
            view.findViewById(ResourceHelper.getId("bookmarks_empty")).setVisibility(
                    View.INVISIBLE);
        } else {
            this.bookmarksList.setVisibility(View.INVISIBLE);
        }
        
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(view);
        adb.setTitle(ResourceHelper.getString("cer_menu_bookmarks"));
        adb.setIcon(ResourceHelper.getDrawable("ged_actionbar_bookmark_icon_enabled"));
        adb.setPositiveButton(ResourceHelper.getString("cer_misc_close"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BookmarksDialogFragment.this.dismiss();
                    }
                });
        
        AlertDialog dlg = adb.create();
        dlg.setCanceledOnTouchOutside(false);
        
        return dlg;
    }
    
    /**
     * A null parent adds the top-level outlines at depth 0. Otherwise the parent's children are
     * inserted directly below it and the parent is marked expanded.
     */
    private void loadChildren(BookmarkItem parent) {
        BookmarkAdapter adapter = (BookmarkAdapter) this.adapter;
        
        if (parent != null) {
            int position = adapter.getPosition(parent);
            
            // Child cookies extend the parent's, so the second child of "2" gets "2|1".
            String cookie = parent.cookie + "|";
            int depth = parent.depth + 1;
            
            // get outlines children
            parent.outline.loadChildren();
            Vector<Outline> docOutlines = parent.outline.getChildren();
            
            int num = 0;
            Enumeration<Outline> en = docOutlines.elements();
            while (en.hasMoreElements()) {
                Outline next = en.nextElement();
                BookmarkItem item = new BookmarkItem(this, next, cookie
                        + Integer.toString(num), depth);
                
                // Incrementing before the insert puts the first child right after the parent and
                // each later one after the previous, keeping the outline order.
                position++;
                adapter.insert(item, position);
                num++;
            }
            // The children are unloaded once the items are built; the items keep their own Outline
            // references for later expansion.
            parent.outline.unloadChildren();
            parent.expanded = true;
            
        } else {
            // grab the top-level items
            Vector<Outline> docOutlines = pdfDocument.getOutlines();
            if (docOutlines != null) {
                Enumeration<Outline> en = docOutlines.elements();
                // A top-level cookie is just the item's index, which is also what the cookie
                // replay reads as a position.
                int num = 0;
                while (en.hasMoreElements()) {
                    Outline outline = en.nextElement();
                    
                    BookmarkItem item = new BookmarkItem(this, outline, Integer
                            .toString(num), 0);
                    adapter.add(item);
                    num++;
                }
            }
        }
    }
    
    /**
     * Send the result back to the calling activity.
     */
    private void notifyActivity(Intent data) {
        // package up creating the intent
        PendingIntent pi = this.activity.createPendingResult(10001, data,
                PendingIntent.FLAG_ONE_SHOT);
        
        // The pending result reaches the activity's onActivityResult with request code 10001 and
        // RESULT_OK; FLAG_ONE_SHOT allows only one send.
        try {
            // notify the provided pending intent
            pi.send(Activity.RESULT_OK);
            
        } catch (PendingIntent.CanceledException cex) {
            // A canceled pending intent is logged only, so the activity receives no result for
            // this pick.
            Log.i("PdfViewer", "BookmarksDialogFragment.notifyActivity()"
                    + ", send canceled!");
            
        } catch (Exception e) {
            Log.e("PdfViewer", "Exception notifying bookmark pick", e);
        }
    }
}
