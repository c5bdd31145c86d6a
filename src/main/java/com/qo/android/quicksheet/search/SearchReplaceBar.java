/*
 * Drives the spreadsheet's search-and-replace bar. onReplaceOne inflates or reuses the bar, wires
 * its fields and buttons to the listener classes of this package, and registers the bar with the
 * CellSearcher and ReplaceManager; onReplaceAll unregisters, clears and hides it. Results from the
 * searcher and replacer arrive through the SearchListener and SearchResultListener callbacks,
 * which post runnables to a Handler so widgets are changed on the thread that built the bar.
 * Buttons alternate between a single OK button after typing and previous/next buttons after a
 * result.
 */
package com.qo.android.quicksheet.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanelListener;
import com.qo.android.quickcommon.search.SearchReplaceListener;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.TextUtils2;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

public final class SearchReplaceBar implements ReplacePanelListener, SearchReplaceListener, SearchResultListener, SearchListener {
    /**
     * Package-visible so the posted runnables can show toasts against it.
     */
    Activity activity = null;
    protected ReplacePanel replacePanel;
    protected EditText searchField;
    protected EditText replaceField;
    protected ImageButton findNextButton;
    protected ImageButton findPrevButton;
    protected ImageButton searchOkButton;
    private ImageButton replaceOkButton;
    private ImageButton replaceAllButton;
    /**
     * Non-null only between onReplaceOne and onReplaceAll; isReplaceEnabled relies on that.
     */
    private View searchBarView = null;
    /**
     * Must be set through setReplacer before onReplaceOne, which registers with it.
     */
    ReplaceManager replacer;
    /**
     * Must be set before onReplaceOne and before any search, since both dereference it.
     */
    private CellSearcher searchEngine;
    private final Handler uiHandler;
    /**
     * Held so SearchKeyListener can fire the next button's click from the Enter key.
     */
    protected View.OnClickListener replaceClickListener;
    private SearchTextWatcher searchTextWatcher;

    public SearchReplaceBar(Activity quicksheet) {
        Logger2.debug("QSReplaceBar Constructor");
        // new Handler() binds to the constructing thread's Looper, so the posted updates run on
        // that thread.
        this.uiHandler = new Handler();
        this.activity = quicksheet;
    }

    public final void setSearchEngine(CellSearcher cellSearcher) {
        this.searchEngine = cellSearcher;
    }

    public final void setReplacer(ReplaceManager replaceManager) {
        this.replacer = replaceManager;
    }

    /**
     * Returns whether a search was started, not whether anything matched; results come later
     * through onCellFound or onSearchEnded.
     */
    public final boolean findNext() {
        boolean success = true;
        String searchPhrase = this.searchField.getText().toString();
        if (searchPhrase == null || searchPhrase.length() == 0) {
            success = false;
        } else {
            // The phrase goes through TextUtils2.escapeRegex before the searcher, and the activity
            // is notified before the search begins.
            String searchRegex = TextUtils2.escapeRegex(searchPhrase);
            notifyQuicksheetSearch();
            this.searchEngine.findNext(searchRegex, true);
        }
        return success;
    }

    public final boolean findPrevious() {
        boolean success = true;
        String searchPhrase = this.searchField.getText().toString();
        if (searchPhrase == null || searchPhrase.length() == 0) {
            success = false;
        } else {
            String searchRegex = TextUtils2.escapeRegex(searchPhrase);
            notifyQuicksheetSearch();
            this.searchEngine.findPrevious(searchRegex, true);
        }
        return success;
    }

    @Override
    public final void onFindNext() {
        // Switches to navigation: previous and next shown, OK hidden; SearchTextWatcher reverses
        // this whenever the text changes.
        this.findPrevButton.setVisibility(View.VISIBLE);
        this.findNextButton.setVisibility(View.VISIBLE);
        this.searchOkButton.setVisibility(View.GONE);
    }

    final void notifyQuicksheetSearch() {
        // Message 88 reaches the activity's handler only when the activity is a Quicksheet; any
        // other activity gets nothing.
        Message message = new Message();
        message.what = 88;
        if (this.activity != null && (this.activity instanceof Quicksheet)) {
            ((Quicksheet) this.activity).getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onFindPrevious() {
        // Sends message 89 under the same Quicksheet-only rule; the result runnables call this
        // after every search or replace outcome.
        Message message = new Message();
        message.what = 89;
        if (this.activity != null && (this.activity instanceof Quicksheet)) {
            ((Quicksheet) this.activity).getHandler().sendMessage(message);
        }
    }

    @Override
    public final boolean isReplaceEnabled() {
        // True only while the bar view is held and its visibility is 0 (View.VISIBLE); after
        // onReplaceAll the view is null, so false.
        return this.searchBarView != null && this.searchBarView.getVisibility() == 0;
    }

    @Override
    public final void onReplaceOne() {
        int i = View.GONE;
        // A bar inflated by an earlier call is found by its id and reused; only the first call
        // inflates the stub.
        this.searchBarView = this.activity.findViewById(R.id.searchBar);
        if (this.searchBarView == null) {
            ViewStub viewStub = (ViewStub) this.activity.findViewById(R.id.searchBarStub);
            // Tablets get the tab layout, other screens the small one.
            if (ScreenSizeUtils.isTablet(this.activity.getResources())) {
                viewStub.setLayoutResource(R.layout.search_panel_tab);
            } else {
                viewStub.setLayoutResource(R.layout.search_panel_sm);
            }
            this.searchBarView = viewStub.inflate();
        }
        // From here onCellFound, onSearchEnded, onReplaced and onNotFound reach this bar until
        // onReplaceAll removes it.
        this.searchEngine.addListener(this);
        this.replacer.addSearchListener(this);
        InputMethodUtils instance = InputMethodUtils.getInstance();
        this.searchField = (EditText) this.searchBarView.findViewById(R.id.dlg_search_edit_field);
        // Pointing down, left and right focus at the field itself keeps directional navigation
        // inside it.
        this.searchField.setNextFocusDownId(this.searchField.getId());
        this.searchField.setNextFocusLeftId(this.searchField.getId());
        this.searchField.setNextFocusRightId(this.searchField.getId());
        this.searchOkButton = (ImageButton) this.searchBarView.findViewById(R.id.dlg_search_ok_button);
        this.findPrevButton = (ImageButton) this.searchBarView.findViewById(R.id.dlg_search_prev);
        this.findNextButton = (ImageButton) this.searchBarView.findViewById(R.id.dlg_search_next);
        this.replaceField = (EditText) this.searchBarView.findViewById(R.id.dlg_replace_edit_field);
        this.replaceOkButton = (ImageButton) this.searchBarView.findViewById(R.id.dlg_replace_ok_button);
        this.replaceAllButton = (ImageButton) this.searchBarView.findViewById(R.id.dlg_replace_all_ok_button);
        this.replacePanel = (ReplacePanel) this.searchBarView.findViewById(R.id.replacePanel);
        // The replace panel and the optional dlg_search_bottom view are shown in opposite cases:
        // the panel when QSStateListener reports finished and supported, the bottom view
        // otherwise.
        this.replacePanel.setVisibility(QSStateListener.getInstance().isFinishedAndSupported() ? View.VISIBLE : View.GONE);
        View findViewById = this.searchBarView.findViewById(R.id.dlg_search_bottom);
        if (findViewById != null) {
            if (!QSStateListener.getInstance().isFinishedAndSupported()) {
                i = View.VISIBLE;
            }
            findViewById.setVisibility(i);
        }
        this.replacePanel.setListener(this);
        this.searchField.setOnEditorActionListener(new SearchEditorActionListener(this, instance));
        // The previous watcher is removed first so repeated calls on a reused field do not stack
        // watchers.
        if (this.searchTextWatcher != null) {
            this.searchField.removeTextChangedListener(this.searchTextWatcher);
        }
        this.searchTextWatcher = new SearchTextWatcher(this);
        this.searchField.addTextChangedListener(this.searchTextWatcher);
        this.findPrevButton.setOnClickListener(new SearchPreviousClickListener(this, instance));
        // Kept in a field so the Enter key path calls the same listener.
        this.replaceClickListener = new SearchNextClickListener(this, instance);
        this.findNextButton.setOnClickListener(this.replaceClickListener);
        this.searchOkButton.setOnClickListener(new SearchOkClickListener(this, instance));
        this.replaceOkButton.setOnClickListener(new ReplaceOneClickListener(this, instance));
        this.replaceAllButton.setOnClickListener(new ReplaceAllClickListener(this, instance));
        this.searchField.setOnKeyListener(new SearchKeyListener(this));
        // The search field starts with IME_ACTION_SEARCH (3) and the replace field with
        // IME_ACTION_DONE (6).
        setImeAction(this.searchField, 3);
        setImeAction(this.replaceField, 6);
        // Made visible only after all wiring, then focused with the keyboard shown after a delay.
        this.searchBarView.setVisibility(View.VISIBLE);
        this.searchBarView.bringToFront();
        this.searchField.requestFocus();
        DialogHelper.showKeyboardDelayed(this.searchField);
    }

    @Override
    public final void onReplaceAll() {
        // Unregistered first so no further results are posted to a bar being torn down.
        this.replacer.removeSearchListener(this);
        this.searchEngine.removeListener(this);
        if (this.searchBarView != null) {
            this.replacePanel.setExpanded(false, false);
            // Clearing the fields also fires SearchTextWatcher, which sets the same button state
            // as the next lines.
            this.searchField.setText("");
            this.replaceField.setText("");
            this.searchOkButton.setVisibility(View.VISIBLE);
            this.findNextButton.setVisibility(View.GONE);
            this.findPrevButton.setVisibility(View.GONE);
            this.searchBarView.setVisibility(View.INVISIBLE);
            // Nulling the view makes isReplaceEnabled return false and makes the next onReplaceOne
            // look the bar up again.
            this.searchBarView = null;
            InputMethodUtils.getInstance();
            InputMethodUtils.hideKeyboard(this.searchField);
        }
    }

    @Override
    public final void onCellFound(int i, int i2) {
        // Like the other result callbacks, the UI work is posted to uiHandler instead of done on
        // the reporting thread.
        this.uiHandler.post(new SearchBarShowRunnable(this));
    }

    @Override
    public final void onSearchEnded() {
        this.uiHandler.post(new TextNotFoundRunnable(this));
    }

    @Override
    public final void onReplaced(int i, int i2, int i3) {
        // Only the count is used: 1 for replace-one, the replaced amount for replace-all.
        this.uiHandler.post(new ReplaceCountRunnable(this, i3));
    }

    @Override
    public final void onNotFound() {
        this.uiHandler.post(new ReplaceNotFoundRunnable(this));
    }

    /**
     * While the replace panel is shown, the search field's IME action is NEXT (5), which moves on
     * to the replace field. The event is forwarded to the activity if it listens too.
     */
    @Override
    public final void onShown(ReplacePanel replacePanel) {
        setImeAction(this.searchField, 5);
        this.searchField.requestFocus();
        if (this.activity instanceof ReplacePanelListener) {
            ((ReplacePanelListener) this.activity).onShown(replacePanel);
        }
    }

    /**
     * While the panel is hidden, the search field's IME action becomes SEARCH (3) again.
     */
    @Override
    public final void onHidden(ReplacePanel replacePanel) {
        setImeAction(this.searchField, 3);
        if (this.activity instanceof ReplacePanelListener) {
            ((ReplacePanelListener) this.activity).onHidden(replacePanel);
        }
    }

    // Replaces the IME action bits and restarts input so the keyboard picks up the change.
    private void setImeAction(TextView textView, int i) {
        // -256 is ~0xFF, clearing the IME action bits while keeping the flags: 0x10000006 becomes
        // 0x10000000, then OR 3 gives 0x10000003.
        textView.setImeOptions((textView.getImeOptions() & -256) | i);
        ((InputMethodManager) this.activity.getSystemService("input_method")).restartInput(textView);
    }
}
