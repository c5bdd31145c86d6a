/*
 * Builds a currency picker that first shows a loading frame, then fills it with a list once
 * CurrencyLocales calls onReady. getView always returns that same frame, and onReady swaps its
 * contents for the list view. The list holds the context's default currency first, then locale
 * options whose label contains an opening parenthesis, then one option per distinct code label. A
 * click checks the row and passes the CurrencyOption at the same position to the listener; this
 * works because items and the adapter's labels are built in the same order.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;

import com.google.common.base.Preconditions;
import com.qo.android.quicksheet.dialogs.borders.CurrencyOption;
import com.qo.android.quicksheet.utils.CurrencyLocales;
import com.qo.android.quicksheet.utils.PreloadListener;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Picker listing currency options for the available locales, shown once the locales are preloaded.
 */
public final class LocalePickerTab implements PreloadListener
{
    private final Context context;
    private final String selectedItem;
    final LocaleSelectionListener listener;
    private FrameLayout loadingView;
    private ListView listView;
    List<CurrencyOption> items;

    public LocalePickerTab(Context context, String selectedItem, LocaleSelectionListener listener)
    {
        // Guava's checkNotNull throws NullPointerException for a null argument, so all three
        // values are required.
        this.context = Preconditions.checkNotNull(context);
        this.selectedItem = Preconditions.checkNotNull(selectedItem);
        this.listener = Preconditions.checkNotNull(listener);

        // Inflated with no parent, so layout params are set by hand to full width and the popup
        // content height.
        loadingView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.currency_picker_loading_tab, null);
        loadingView.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
                .getDimensionPixelSize(R.dimen.default_popup_content_height)));

        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_picker, null);
        listView.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
                .getDimensionPixelSize(R.dimen.default_popup_content_height)));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                setSelectedIndex(position);
                LocalePickerTab.this.listener.onLocaleSelected(items.get(position));
            }
        });

        // Preloading starts only after both views and the click listener exist, because onReady
        // uses them.
        CurrencyLocales.preload(this);
    }

    public final View getView()
    {
        return loadingView;
    }

    /**
     * Compares each adapter entry with item and checks every match, so with duplicate labels the
     * last one stays selected. Needs the adapter that onReady installs.
     */
    public final void selectItem(String item)
    {
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if (adapter.getItem(i).equals(item))
            {
                setSelectedIndex(i);
            }
        }
    }

    /**
     * Scrolls the list to index and marks that row checked; the checked mark shows only if the
     * list view's choice mode allows it.
     */
    private void setSelectedIndex(int index)
    {
        listView.setSelection(index);
        listView.setItemChecked(index, true);
    }

    @Override
    public final void onReady()
    {
        // Drops the loading content so the list becomes the frame's only child.
        loadingView.removeAllViews();
        loadingView.addView(listView);
        Context context = this.context;

        LinkedList<Locale> locales = CurrencyLocales.getLocalesWithCurrency();
        items = new ArrayList<CurrencyOption>();
        CurrencyOption defaultCurrency = CurrencyOption.fromContext(context);
        items.add(defaultCurrency);

        for (Locale locale : CurrencyLocales.filterExcludedLocales(locales))
        {
            CurrencyOption option = CurrencyOption.fromLocale(locale);
            // Only options whose label contains an opening parenthesis are added from the filtered
            // locales.
            if (option.getLabel().contains("("))
            {
                items.add(option);
            }
        }

        LinkedHashMap<String, CurrencyOption> mapCurrency = new LinkedHashMap<String, CurrencyOption>();
        for (Locale locale : locales)
        {
            CurrencyOption option = CurrencyOption.fromLocaleCode(locale);
            // The first option for each label is kept, and LinkedHashMap keeps labels in the order
            // they first appear, so repeated code labels collapse to one entry.
            if (!mapCurrency.containsKey(option.getLabel())) mapCurrency.put(option.getLabel(), option);
        }

        for (String str_kay : mapCurrency.keySet())
        {
            items.add(mapCurrency.get(str_kay));
        }

        // This local array shadows the field; this.items still names the option list.
        String[] items = new String[this.items.size()];
        for (int i = 0; i < this.items.size(); i++)
        {
            items[i] = this.items.get(i).getLabel();
        }
        PickerAdapter adapter = new PickerAdapter(context, items);
        listView.setAdapter(adapter);
        selectItem(selectedItem);
    }
}
