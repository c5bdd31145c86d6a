/*
 * Hosts a two-step chart picker. A titles fragment is shown first, and picking a category or chart
 * swaps it for a details fragment on the back stack, so Back returns to the titles. The starting
 * category, variant and chart type come from the launching intent. The 3D strategy from the intent
 * goes to each details fragment, and the confirmed variant index is returned as the result code.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;
import com.qo.logger.Logger;

public class ChartSelectorDlgActivity extends FragmentActivity implements ChartSelectionListener {

    boolean initialized = false;
    
    /** Id of the chart type to open at */
    private static int currentChartType = -1;
    
    /**
     * Disabled by default, and replaced by the intent's strategy only on first creation; when the
     * activity is re-created from saved state, this default stays in use.
     */
    private I3DChartsStrategy chart3DStrategy = Disable3DChartsStrategy.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.chart_select_chart);

        try {
            // Assumes the title TextView is the first child of the decor view's first child; any
            // other layout throws, and the catch only logs it, leaving the title unchanged.
            TextView title = (TextView) ((LinearLayout)((ViewGroup) getWindow().getDecorView()).getChildAt(0)).getChildAt(0);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Example: a scaledDensity of 1.5 gives a text size of 27.
            title.setTextSize(metrics.scaledDensity * 18);
        } catch (Exception exception) {
            Logger.logException("Error centering dialog title", exception);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new ChartBackStackListener(this));

        // Only on first creation; on re-creation the fragment manager restores its fragments
        // itself, so no second titles fragment is added.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            int chartVariant = intent.getIntExtra("ChartId", -1);
            ChartTypeInfo chartTypeInfo = ExcelChartsLoader.getInstance(this).getChartTypeInfo(chartVariant);
            // A variant with no type info, such as the default -1, leaves the category at -1.
            int chartCategory = chartTypeInfo != null ? chartTypeInfo.getCategoryIndex() : -1;
            // -2: open at the first category with no chart selected
            if (chartVariant == -2) {
                chartVariant = -1;
                chartCategory = 0;
            }

            int chartType = intent.getIntExtra("ChartType", -1);
            chart3DStrategy = (I3DChartsStrategy) getIntent().getParcelableExtra("is3DAllowed");
            initialized = false;
            ChartTitlesFragment titlesFragment = new ChartTitlesFragment(this, chartCategory, chartVariant, chartType);
            titlesFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().add(android.R.id.content, titlesFragment, "titles").commit();
            currentChartType = chartType;
        }
    }

    @Override
    public final void onCategorySelected(int categoryId) {
        // A bare category pick opens its details with the chart type last stored in the static
        // field.
        showDetails(categoryId, currentChartType);
    }

    @Override
    public final void onChartSelected(int categoryId, int chartId) {
        showDetails(categoryId, chartId);
    }

    @Override
    public final void onChartConfirmed(int variantIndex) {
        currentChartType = variantIndex;
        // The variant index itself is the result code the caller reads.
        setResult(variantIndex);
        finish();
    }

    @Override
    public boolean onSearchRequested() {
        // Disable the search key on the chart list dialog
        return true;
    }

    /**
     * Open the details list or update the current one.
     */
    private void showDetails(int categoryId, int chartId) {
        // categoryId indexes the loader's array directly, so it has to be a valid index.
        ChartCategory category = ExcelChartsLoader.getInstance(this).getCategories()[categoryId];
        setTitle(category.getTitle());

        ChartDetailsFragment detailsFragment = new ChartDetailsFragment(category, chartId, this);
        detailsFragment.setChart3DStrategy(chart3DStrategy);
        
        detailsFragment.setArguments(getIntent().getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, detailsFragment, "details");
        // Removing the titles fragment in the same back-stacked transaction lets Back restore it
        // and drop the details.
        fragmentTransaction.remove(fragmentManager.findFragmentByTag("titles"));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Preparing the options menu closes the dialog with RESULT_OK, and returning false shows
        // no menu.
        setResult(RESULT_OK);
        finish();
        return false;
    }
}
