/*
 * Drives the function picker of the formula builder: a list that first shows categories (All,
 * Recent, then the library's own) and then the functions of the chosen one, with a description and
 * syntax. The field mode records which kind of list the shared adapter holds, and the listeners in
 * this package read mode and adapter to decide what a click, key or filter result means. Typing in
 * searchEdit switches to the All list and filters it; OK stores the chosen function as recent and
 * passes it to the selection listeners. init must run before show, because show and the list
 * builders use the registry and recent list that init loads.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.dialogs.OfficeDialogBuilder;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.drawing.ui.Refreshable;
import com.qo.android.quicksheet.utils.FunctionCategory;
import com.qo.android.quicksheet.utils.FunctionInfo;
import com.qo.android.quicksheet.utils.FunctionLibrary;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as the search field's text watcher, so each edit of the search text goes through
 * onTextChanged.
 */
public final class FunctionPicker implements android.support.v4.content.g, TextWatcher, Refreshable {
    /**
     * Rebuilt each time the list changes. It holds FunctionCategory items in mode 0 and
     * FunctionInfo items in mode 1, and callers cast items according to mode.
     */
    FunctionPickerAdapter<Object> adapter;
    private Button backButton;
    Button clearButton;
    private TextView descriptionView;
    ListView functionList;
    // 0 while the category list is shown, 1 while a function list is shown
    int mode;

    /**
     * Told after each outside touch whether it landed on one of the formula bar controls.
     */
    final LinkedList<ToggleListener> outsideTouchListeners;
    /**
     * A popup window anchored to a view on tablets, or a dialog on other screens.
     */
    FxBuilderPopup panel;

    /**
     * Each one gets onConfirm every time show runs.
     */
    private final LinkedList<ConfirmListener> resetListeners;
    private FunctionLibrary registry;
    /**
     * Created in init and null until then.
     */
    RecentFunctions recentFunctions;
    private LinearLayout rootLayout;
    EditText searchEdit;
    /**
     * Stays null when the screen is not editable, so init then loads nothing.
     */
    Quicksheet quicksheet = null;
    /**
     * Receive the chosen function when OK is pressed in function mode.
     */
    final LinkedList<HintListener> selectionListeners = new LinkedList<>();
    Button okButton = null;
    private TextView titleView = null;
    /**
     * When false, OK reports the choice but leaves the picker open.
     */
    boolean closeOnSelect = true;
    private FormulaBuilderListener builderListener;

    /**
     * Back from the category list closes the panel; back from a function list returns to the
     * categories. showCategories must come after setText: clearing the text goes through
     * onTextChanged, which filters the old list, and showCategories then replaces that list.
     */
    static void onBackClicked(FunctionPicker dialog) {
        if (dialog.mode == 0) {
            dialog.panel.dismiss();
        } else {
            dialog.searchEdit.requestFocusFromTouch();
            dialog.searchEdit.setText("");
            dialog.showCategories();
        }
        dialog.clearButton.setVisibility(8);
    }

    /**
     * Asks a yes/no question before acting on the recent list. Yes goes to ClearConfirmListener,
     * and no only closes the alert.
     */
    static void confirmClearRecent(FunctionPicker dialog) {
        new OfficeDialogBuilder(dialog.quicksheet)
                .setMessage(dialog.quicksheet.getResources().getString(R.string.clear_recent_list_request))
                .setPositiveButton(android.R.string.yes, new ClearConfirmListener(dialog))
                .setNegativeButton(android.R.string.no, new ClearCancelListener(dialog))
                .create().show();
    }

    /**
     * In function mode, the selected item is stored as recent and sent to every selection
     * listener, and closeOnSelect set to false keeps the panel open. In category mode, OK simply
     * dismisses.
     */
    static void onOkClicked(FunctionPicker dialog) {
        if (dialog.mode == 1) {
            dialog.recentFunctions.addRecentFunction(
                    ((FunctionInfo) dialog.adapter.getItem(dialog.adapter.getSelectedPosition())).getName());
            for (HintListener listener : dialog.selectionListeners) {
                listener.onHintChanged((FunctionInfo) dialog.adapter.getItem(dialog.adapter.getSelectedPosition()));
            }
            if (!dialog.closeOnSelect) {
                return;
            }
        }
        dialog.dismiss();
    }

    /**
     * The panel and views are built only when ScreenSizeUtils.isEditable() is true; otherwise only
     * the listener lists are created.
     */
    public FunctionPicker(Quicksheet quicksheet, View anchor) {
        this.resetListeners = new LinkedList<>();
        this.outsideTouchListeners = new LinkedList<>();
        if (ScreenSizeUtils.isEditable()) {
            this.quicksheet = quicksheet;
            LayoutInflater inflater = (LayoutInflater) quicksheet.getSystemService("layout_inflater");
            // Tablets get a popup anchored to the given view. Other screens get a dialog that
            // closes on back, menu or search keys.
            if (ScreenSizeUtils.isTablet(quicksheet.getResources())) {
                this.rootLayout = (LinearLayout) inflater.inflate(R.layout.qs_fx_builder_tab, null);
                this.panel = new FxBuilderWindow(quicksheet, anchor);
            } else {
                this.rootLayout = (LinearLayout) inflater.inflate(R.layout.qs_fx_builder_sm, null);
                this.panel = new FxBuilderDialog(quicksheet, this.rootLayout, new DialogKeyListener(this));
            }
            this.panel.setView(this.rootLayout);
            // Outside touches on the root decide whether to dismiss and inform the toggle
            // listeners.
            this.rootLayout.setOnTouchListener(new OutsideTouchListener(this));
            this.functionList = (ListView) this.rootLayout.findViewById(R.id.listViewSelected);
            // Filtering is driven by the search field through the adapter's filter, not by typing
            // into the list itself.
            this.functionList.setTextFilterEnabled(false);
            this.functionList.setFocusable(true);
            this.functionList.setFocusableInTouchMode(true);
            this.functionList.setOnItemSelectedListener(new ItemSelectedListener(this));
            this.functionList.setOnItemClickListener(new ItemClickListener(this));
            this.functionList.setOnKeyListener(new FormulaKeyListener(this));
            this.titleView = (TextView) this.rootLayout.findViewById(R.id.titleText);
            this.descriptionView = (TextView) this.rootLayout.findViewById(R.id.editTextDiscription);
            Resources resources = quicksheet.getResources();
            // descriptionView has to be looked up before this call, because onOrientationChanged
            // hides or shows it.
            onOrientationChanged(resources.getConfiguration().orientation);
            this.searchEdit = (EditText) this.rootLayout.findViewById(R.id.editTextSearch);
            this.searchEdit.addTextChangedListener(this);
            this.searchEdit.setOnKeyListener(new BackKeyListener(this));
            this.backButton = (Button) this.rootLayout.findViewById(R.id.button_back);
            this.backButton.setOnClickListener(new DismissClickListener(this));
            this.clearButton = (Button) this.rootLayout.findViewById(R.id.button_clear);
            // Hidden until the recent list is shown with at least one entry.
            this.clearButton.setVisibility(8);
            this.clearButton.setOnClickListener(new ConfirmClickListener(this));
            this.okButton = (Button) this.rootLayout.findViewById(R.id.button_ok);
            this.okButton.setOnClickListener(new SubmitClickListener(this));
        }
    }

    /**
     * On phones, landscape (orientation 2) hides the description and any other orientation shows
     * it; tablets leave it alone. This reads quicksheet and descriptionView, so it only works on
     * the editable path, after both are set.
     */
    public final void onOrientationChanged(int orientation) {
        if (!ScreenSizeUtils.isTablet(this.quicksheet.getResources())) {
            if (orientation == 2) {
                this.descriptionView.setVisibility(8);
            } else {
                this.descriptionView.setVisibility(0);
            }
        }
    }

    /**
     * Adds rather than replaces; clearSelectionListeners removes them all.
     */
    public final void setFormulaInserter(HintListener listener) {
        this.selectionListeners.add(listener);
    }

    /**
     * Loads the function list and the recently used functions.
     */
    public final void init() {
        // Without quicksheet (the non-editable path), registry and recentFunctions stay null.
        if (this.quicksheet != null) {
            this.registry = FunctionLibrary.getInstance(this.quicksheet);
            this.registry.updateAllLabel(this.quicksheet);
            this.recentFunctions = new RecentFunctions(this, this.quicksheet);
        }
    }

    public final void addResetListener(ConfirmListener listener) {
        this.resetListeners.add(listener);
    }

    public final void setToggleListener(ToggleListener listener) {
        this.outsideTouchListeners.add(listener);
    }

    /**
     * The sheet closes its own panels and editors while the builder is open.
     */
    public final void setSheetController(FormulaBuilderListener listener) {
        this.builderListener = listener;
    }

    /**
     * Hides the sheet's panels, opens the panel, and resets it to the category list with empty
     * search text. showCategories must follow setText: clearing the text goes through
     * onTextChanged, which from mode 0 switches to the All functions list, and showCategories then
     * restores the category list.
     */
    public final void show() {
        if (this.builderListener != null) {
            this.builderListener.hidePanels();
        }
        this.panel.show();
        this.clearButton.setVisibility(8);
        this.searchEdit.setText("");
        showCategories();
        if (this.selectionListeners != null) {
            for (ConfirmListener l : this.resetListeners) {
                l.onConfirm();
            }
        }
    }

    @Override // com.qo.android.quicksheet.drawing.ui.Refreshable
    public final void refresh() {
        dismiss();
    }

    public final boolean isShowing() {
        return this.panel.isShowing();
    }

    public final void dismiss() {
        this.panel.dismiss();
        for (ConfirmListener l : this.resetListeners) {
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing while categories are shown first loads the All functions list, so the search
        // always filters functions. The filter runs asynchronously, and FilterCompleteListener
        // then fixes the selection and OK state.
        if (this.mode == 0) {
            showCategoryFunctions(FunctionInfo.categoryOf(this.quicksheet.getString(R.string.fx_bld_all)));
        }
        this.adapter.getFilter().filter(s, new FilterCompleteListener(this));
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    /**
     * Sets mode 1 and loads the category's functions. A null array from the registry gives an
     * empty list with OK disabled. The title is the search label followed by the category name in
     * brackets; for example, a category named Math gives the search label plus " (Math)".
     */
    private void showCategoryFunctions(FunctionCategory category) {
        this.mode = 1;
        this.adapter = null;
        FunctionInfo[] functions = this.registry.getFunctions(category);
        if (functions != null) {
            this.adapter = new FunctionPickerAdapter<>(this.panel.getContext(), R.layout.fx_picker_item, functions, R.layout.fx_listview_item);
            FunctionPickerAdapter.doNothing();
            if (this.adapter.getCount() > 0) {
                // The row is marked selected before onItemPicked, so the highlighted row and the
                // description agree.
                this.adapter.setSelectedPosition(0);
                onItemPicked(0);
            }
        } else {
            this.adapter = new FunctionPickerAdapter<>(this.panel.getContext(), R.layout.fx_picker_item, new FunctionInfo[0], R.layout.fx_listview_item);
        }
        this.functionList.setAdapter(this.adapter);
        this.functionList.setSelected(true);
        this.backButton.setText(this.quicksheet.getString(R.string.fx_bld_back));
        this.backButton.setEnabled(true);
        this.okButton.setEnabled(this.adapter.getCount() > 0);
        StringBuilder sb = new StringBuilder();
        String valueOf = String.valueOf(this.quicksheet.getString(android.R.string.search_go));
        sb.append(valueOf).append(" (");
        String valueOf2 = String.valueOf(category.getName());
        sb.append(valueOf2).append(")");
        setTitle(sb.toString());
    }

    /**
     * A null text or a missing title view leaves the title unchanged.
     */
    private void setTitle(CharSequence text) {
        if (this.titleView != null && text != null) {
            this.titleView.setText(text);
        }
    }

    /**
     * Builds the list from the stored recent names and drops any name the registry no longer
     * finds. For example, three stored names with one unknown give two rows. When no rows remain,
     * the hint replaces the description and the clear button is hidden again.
     */
    final void showRecentFunctions() {
        this.mode = 1;
        String[] rf = this.recentFunctions.getRecentFunctions();
        ArrayList<FunctionInfo> functions = new ArrayList<>();
        for (String key : rf) {
            FunctionInfo f = this.registry.findFunction(key);
            if (f != null) {
                functions.add(f);
            }
        }
        this.adapter = new FunctionPickerAdapter<>(this.panel.getContext(), R.layout.fx_picker_item, functions.toArray(), R.layout.fx_listview_item);
        FunctionPickerAdapter.doNothing();
        if (this.adapter.getCount() > 0) {
            this.adapter.setSelectedPosition(0);
            onItemPicked(0);
        }
        this.functionList.setAdapter(this.adapter);
        this.functionList.setSelected(true);
        this.backButton.setEnabled(true);
        if (this.adapter.getCount() > 0) {
            this.okButton.setEnabled(true);
        } else {
            this.okButton.setEnabled(false);
        }
        this.backButton.setText(this.quicksheet.getString(R.string.fx_bld_back));
        this.clearButton.setVisibility(0);
        if (functions.size() == 0) {
            showCategoryHint();
            this.clearButton.setVisibility(8);
        }
        setTitle(this.quicksheet.getString(R.string.fx_bld_recent));
    }

    /**
     * Sets mode 0 and places two entries ahead of the registry's categories: index 0 is All and
     * index 1 is Recent, and onItemPicked relies on that order. For example, three library
     * categories give an array of five.
     */
    final void showCategories() {
        this.mode = 0;
        FunctionCategory[] cats = this.registry.getCategories();
        FunctionCategory[] all = new FunctionCategory[cats.length + 2];
        all[0] = FunctionInfo.categoryOf(this.quicksheet.getString(R.string.fx_bld_all));
        all[1] = FunctionInfo.categoryOf(this.quicksheet.getString(R.string.fx_bld_recent));
        for (int i = 0; i < cats.length; i++) {
            all[i + 2] = cats[i];
        }
        this.adapter = new FunctionPickerAdapter<>(this.panel.getContext(), R.layout.fx_picker_item, all, R.layout.fx_listview_item);
        FunctionPickerAdapter.doNothing();
        this.functionList.setAdapter(this.adapter);
        // Nothing can be inserted from the category list, and back here acts as cancel.
        this.backButton.setText(android.R.string.cancel);
        this.okButton.setEnabled(false);
        StringBuilder sb = new StringBuilder();
        String valueOf = String.valueOf(this.quicksheet.getString(android.R.string.search_go));
        sb.append(valueOf).append(" (");
        String valueOf2 = String.valueOf(this.quicksheet.getString(R.string.fx_bld_all));
        sb.append(valueOf2).append(")");
        setTitle(sb.toString());
        showCategoryHint();
    }

    final void showCategoryHint() {
        this.descriptionView.setText(R.string.discription_categories);
    }

    /**
     * In mode 0, position 1 opens the recent list and any other position, including 0 for All,
     * opens that category's functions. In mode 1 it shows the function's description, a line
     * break, then the syntax label, a colon and the syntax.
     */
    public final void onItemPicked(int position) {
        if (this.mode == 0) {
            if (position == 1) {
                showRecentFunctions();
                return;
            } else {
                showCategoryFunctions((FunctionCategory) this.adapter.getItem(position));
                return;
            }
        }
        FunctionInfo f = (FunctionInfo) this.adapter.getItem(position);
        TextView textView = this.descriptionView;
        StringBuilder sb = new StringBuilder();
        String valueOf = String.valueOf(f.getDescription());
        sb.append(valueOf).append("\n");
        String valueOf2 = String.valueOf(this.quicksheet.getString(R.string.fx_bld_syntax));
        sb.append(valueOf2).append(": ");
        String valueOf3 = String.valueOf(f.getSyntax());
        sb.append(valueOf3);
        textView.setText(sb.toString());
    }

    /**
     * After this, OK still records the recent function but tells no one about the choice.
     */
    public final void clearSelectionListeners() {
        this.selectionListeners.clear();
    }
}
