package com.qo.android.quickword.search;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.apps.docs.editors.menu.MenuController;
import com.qo.android.quickword.Quickword;
import com.lormelio.android.R;

/**
 * The find and replace panel of the editor, at the bottom of its window, open from the search
 * menu item until it is closed. Typing a word and asking for the next or previous match searches
 * the document (again when the word changed); replace and replace all hand the word and its
 * replacement to the search controller, which highlights the matches on the page while the panel
 * is open. The match controls (previous, next, replace) show while a search has matches.
 */
public final class SearchDialog implements SearchPopup, View.OnClickListener, TextView.OnEditorActionListener {

    private final Quickword quickword;
    private final MenuController menuController;
    private final View panel;
    private final EditText searchField;
    private final EditText replaceField;
    private final TextView status;
    /** The previous, next and replace controls, shown while there are matches. */
    private final View matchControls;
    /** The word the matches the controller holds were found for. */
    private String searched;

    public SearchDialog(Quickword quickword, MenuController menuController) {
        this.quickword = quickword;
        this.menuController = menuController;
        panel = LayoutInflater.from(quickword).inflate(R.layout.dlg_search, null);
        searchField = (EditText) panel.findViewById(R.id.dlg_search_edit_field);
        replaceField = (EditText) panel.findViewById(R.id.dlg_replace_edit_field);
        status = (TextView) panel.findViewById(R.id.dlg_search_bottom);
        matchControls = panel.findViewById(R.id.replacePanel);
        panel.findViewById(R.id.dlg_search_ok_button).setOnClickListener(this);
        panel.findViewById(R.id.dlg_search_prev).setOnClickListener(this);
        panel.findViewById(R.id.dlg_search_next).setOnClickListener(this);
        panel.findViewById(R.id.dlg_replace_ok_button).setOnClickListener(this);
        panel.findViewById(R.id.dlg_replace_all_ok_button).setOnClickListener(this);
        searchField.setOnEditorActionListener(this);
        ViewGroup content = (ViewGroup) quickword.findViewById(android.R.id.content);
        // A panel of an earlier search that was not closed gives way to this one.
        View earlier = content.findViewById(R.id.searchBar);
        if (earlier != null) {
            content.removeView(earlier);
        }
        panel.setId(R.id.searchBar);
        content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        quickword.getViewModel().setActive(true);
    }

    private SearchController controller() {
        return quickword.getViewModel();
    }

    /** The word in the find field, or null when it is empty. */
    private String query() {
        String text = searchField.getText().toString();
        return text.length() == 0 ? null : text;
    }

    /** Searches the word unless its matches are known already; true when they were known. */
    private boolean searchIfChanged(String query) {
        if (query.equals(searched)) {
            return true;
        }
        searched = query;
        controller().startSearch(query);
        return false;
    }

    @Override
    public final void onClick(View view) {
        String query = query();
        if (query == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.dlg_search_ok_button) {
            searched = query;
            controller().startSearch(query);
        } else if (id == R.id.dlg_search_next) {
            if (searchIfChanged(query)) {
                controller().findNext();
            }
        } else if (id == R.id.dlg_search_prev) {
            if (searchIfChanged(query)) {
                controller().findPrevious();
            }
        } else if (id == R.id.dlg_replace_ok_button) {
            controller().replaceOnce(query, replaceField.getText().toString());
        } else if (id == R.id.dlg_replace_all_ok_button) {
            controller().replaceAll(query, replaceField.getText().toString());
        }
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String query = query();
            if (query != null) {
                searched = query;
                controller().startSearch(query);
            }
            return true;
        }
        return false;
    }

    /** The search has matches: their controls show and the current match is selected. */
    @Override
    public final void show() {
        matchControls.setVisibility(View.VISIBLE);
        status.setVisibility(View.GONE);
        if (menuController != null) {
            menuController.hide();
        }
        if (controller().getCurrentPosition() != null) {
            controller().selectCurrentMatch();
        }
    }

    /** A search runs or found nothing: the match controls are hidden. */
    @Override
    public final void hide() {
        matchControls.setVisibility(View.GONE);
    }

    /** Takes the panel away and ends the search; false when it was closed already. */
    @Override
    public final boolean close() {
        if (panel.getParent() == null) {
            return false;
        }
        ((ViewGroup) panel.getParent()).removeView(panel);
        searched = null;
        matchControls.setVisibility(View.GONE);
        controller().setActive(false);
        return true;
    }

    /** The matches changed: the current one is selected, or the panel says there is none. */
    @Override
    public final void update() {
        if (controller().getCurrentPosition() != null) {
            status.setVisibility(View.GONE);
            controller().selectCurrentMatch();
        } else {
            status.setText(R.string.dlg_no_occurrence_found);
            status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setProgress(int progress) {
        status.setText(quickword.getString(R.string.qw_search_progress, Integer.valueOf(progress)));
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean isShowing() {
        return panel.getParent() != null && panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public final int getHeight() {
        return isShowing() ? panel.getHeight() : 0;
    }
}
