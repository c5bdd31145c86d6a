/*
 * Provides a find toolbar that inflates its own layout, starts hidden and offers recent search
 * strings as autocomplete suggestions. setRenderView must be called before the bar is used,
 * because it attaches every input and button listener and supplies the RenderView that dismiss and
 * setFindBarVisible use. Recent finds are kept most recent first and capped at twenty whenever one
 * is added. They are saved to shared preferences as Base64Util-encoded entries joined with "|",
 * which the constructor reads back. Showing or hiding the bar also schedules a soft keyboard
 * change 100 ms later.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.android.resource.ResourceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The find toolbar
 */
public class FindBar extends LinearLayout
{
    ImageButton prevButton;

    ImageButton nextButton;

    AutoCompleteTextView findInput;

    private ImageButton closeButton;

    RenderView renderView;

    private boolean searchActive;

    private Context context;

    /**
     * Preference key under which all encoded recent finds are stored as one string.
     */
    private static final String PREF_RECENT_FIND_INFO = "cer_recent_find_info";

    /**
     * A bracketed pipe is needed because a bare "|" as a regex matches the empty string and would
     * split between every character.
     */
    private static final String PIPE_SEPARATOR_PATTERN = "[|]";

    /**
     * addRecentFind trims the list to one less than this before inserting the new entry at the
     * front.
     */
    private static final int MAX_RECENT_FIND_COUNT = 20;

    /**
     * Most recent first. It is also the list the autocomplete adapter is built over.
     */
    private ArrayList<String> recentFinds;

    public FindBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        int resource = ResourceHelper.getLayout("cer_findbar");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resource, this, true);

        this.prevButton = (ImageButton) findViewById(ResourceHelper.getId("cer_prev_control"));
        this.nextButton = (ImageButton) findViewById(ResourceHelper.getId("cer_next_control"));
        this.findInput = (AutoCompleteTextView) findViewById(ResourceHelper.getId("cer_find_control"));
        this.closeButton = (ImageButton) findViewById(ResourceHelper.getId("cer_close_control"));

        // Stays hidden until setFindBarVisible(true).
        this.setVisibility(View.GONE);
        // The list must exist before refreshSuggestions builds its adapter over it.
        this.recentFinds = loadRecentFinds();
        refreshSuggestions();
    }

    /**
     * 
     * Adds Recent find to the auto complete list
     * 
     * @param findString
     *            String to be added
     * 
     */
    public final void addRecentFind(String findString)
    {
        // A case-insensitive duplicate is moved to the front rather than added twice. If it is
        // already first, nothing changes, including the stored preference.
        int len = recentFinds.size();
        for (int i = 0; i < len; i++)
        {
            String find = recentFinds.get(i);
            if (find.equalsIgnoreCase(findString))
            {
                if (i == 0)
                {
                    return;
                }
                // Only the first match is removed. The new string is then inserted with its own
                // casing, so an existing "Foo" at index 3 is replaced by "foo" at index 0.
                recentFinds.remove(i);
                break;
            }
        }

        // With 20 entries and no match, index 19 is dropped, leaving 19, and the insert below
        // brings the count back to 20.
        while (recentFinds.size() > (MAX_RECENT_FIND_COUNT - 1))
        {
            recentFinds.remove(MAX_RECENT_FIND_COUNT - 1);
        }

        recentFinds.add(0, findString);

        // A fresh adapter is built so the dropdown reflects the reordered list.
        refreshSuggestions();

        len = recentFinds.size();
        String result = "";
        for (int i = 0; i < len; i++)
        {
            try
            {
                // Each entry is encoded on its own and joined with "|", the separator
                // loadRecentFinds splits on. An entry whose encoding throws is left out of the
                // stored string but stays in memory.
                String encodedFind = Base64Util.encode(recentFinds.get(i).getBytes(), 16);

                if (result.length() > 0)
                {
                    result += "|";
                }

                result += encodedFind;
            }
            catch (IOException e)
            {
            }
        }

        // The joined string replaces the whole previously stored value under
        // PREF_RECENT_FIND_INFO.
        android.support.v4.content.a.b(getContext()).edit()
                .putString(PREF_RECENT_FIND_INFO, result).commit();
    }

    /**
     * Cleans up after a find operation
     */
    public final void dismiss()
    {
        // The bar is hidden first, then search results are cleared and a redraw is requested.
        // postInvalidate makes the redraw request work from any thread.
        setFindBarVisible(false);
        this.renderView.getSearchController().clearSearch();
        this.renderView.postInvalidate();
    }

    /**
     * @return the closeButton
     */
    public final ImageButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * @return the nextButton
     */
    public final ImageButton getNextButton()
    {
        return nextButton;
    }

    /**
     * @return the prevButton
     */
    public final ImageButton getPrevButton()
    {
        return prevButton;
    }

    /**
     * Wires each control to its listener, each built with this bar, and starts with Prev and Next
     * disabled.
     */
    public final void setRenderView(RenderView renderView)
    {
        this.renderView = renderView;

        // Disable Prev/Next controls
        this.prevButton.setEnabled(false);
        this.nextButton.setEnabled(false);

        // Find input
        this.findInput.addTextChangedListener(new FindTextWatcher(this));

        // Find input
        this.findInput.setOnClickListener(new FindBarClickListener(this));

        // Find input
        this.findInput.setOnLongClickListener(new FindBarLongClickListener(this));

        // Find input
        this.findInput.setOnKeyListener(new FindBarKeyListener(this));

        // Prev control
        this.prevButton.setOnClickListener(new FindPrevClickListener(this));

        // Next control
        this.nextButton.setOnClickListener(new FindNextClickListener(this));

        // Close control
        if (closeButton != null)
        {
            // The close control may be absent from the inflated layout, in which case findViewById
            // returned null and no listener is set.
            this.closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    /**
     * @return the searchActive
     */
    public final boolean isSearchActive()
    {
        return searchActive;
    }

    /**
     * 
     * Loads recently found strings from shared preferences
     * 
     * @return A list of recent find strings
     */
    private ArrayList<String> loadRecentFinds()
    {
        // Each decoded entry is appended, so the list keeps the order of the stored string.
        ArrayList<String> result = new ArrayList<String>(5);
        // With no stored value the method returns an empty list.
        String resultPref = android.support.v4.content.a.b(getContext()).getString(PREF_RECENT_FIND_INFO, null);

        if (resultPref != null)
        {
            String[] findStrings = Pattern.compile(PIPE_SEPARATOR_PATTERN).split(resultPref);
            for (int i = 0; i < findStrings.length; i++)
            {
                // Empty pieces from leading, trailing or doubled separators are skipped.
                if (findStrings[i].length() > 0)
                {
                    try
                    {
                        resultPref = new String(Base64Util.decode(findStrings[i], 16));

                    }
                    catch (IOException e)
                    {
                    }
                    result.add(resultPref);
                }
            }
        }

        return result;
    }

    /*-
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    /**
     * Resets the search hint after a locale change
     */
    protected final void onLocaleChanged()
    {
        Log.i("Cerience", "locale changed, resetting search bar hint");
        this.findInput.setHint(ResourceHelper.getString("cer_find_hint"));
    }

    /**
     * Shows or hides the find bar
     */
    public final void setFindBarVisible(boolean visible)
    {
        if (visible)
        {
            // Layout changes run only on a hidden-to-visible transition. Repeated calls only
            // re-request the keyboard.
            if (this.getVisibility() != View.VISIBLE)
            {
                this.renderView.getDocState();

                // Matches the action bar's height. The context must be an ActionBarActivity, or
                // this cast throws ClassCastException.
                this.setMinimumHeight(((ActionBarActivity) context).getSupportActionBar().getHeight());
                // Remove vertical padding
                this.findInput.setPadding(this.findInput.getPaddingLeft(), 0, this.findInput.getPaddingRight(), 0);
                this.prevButton.setPadding(this.prevButton.getPaddingLeft(), 0, this.prevButton.getPaddingRight(), 0);
                this.nextButton.setPadding(this.nextButton.getPaddingLeft(), 0, this.nextButton.getPaddingRight(), 0);
                this.setVisibility(View.VISIBLE);
            }

            this.setKeyboardVisible(true);
        }
        else
        {
            if (this.getVisibility() == View.VISIBLE)
            {
                this.setVisibility(View.GONE);
            }

            this.setKeyboardVisible(false);
        }
    }

    /**
     * Display Keyboard function
     * */
    public final void setKeyboardVisible(boolean visible)
    {
        final boolean visibleState = visible;
        // The keyboard change is posted to the input view's queue and runs 100 ms later rather
        // than immediately.
        this.findInput.postDelayed(new SoftInputRunnable(this, visibleState), 100L);
    }

    private void refreshSuggestions()
    {
        // The adapter is rebuilt over the current list on each call.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                                                android.R.layout.simple_dropdown_item_1line,
                                                                recentFinds);
        findInput.setAdapter(adapter);
    }

    /**
     * @param searchActive
     *            the searchActive to set
     */
    public final void setSearchActive(boolean searchActive)
    {
        this.searchActive = searchActive;
    }

    public final void onFindChanged(boolean findBackwards)
    {
    }
}
