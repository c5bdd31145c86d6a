/*
 * Floating toolbar that lists spelling suggestions for a word just below a given rectangle and
 * acts on the user's choice. attach must run before use: it stores the Quickword and
 * SpellCheckView and installs a SuggestionBoundsProvider built from the page control.
 * onFinishInflate builds one vertical container once. showSuggestions refills it with either a
 * progress row or suggestion rows, followed by Add and Ignore rows, each given a listener holding
 * this toolbar and the word. Picking a suggestion goes through replaceWord, which edits the text,
 * moves the cursor past it and hides the toolbar.
 */
package com.qo.android.quickword.spellcheck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.FloatingToolbar;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Floating popup listing up to five suggestions, then Add and Ignore entries. It is only built
 * when ScreenSizeUtils.isEditable() is true.
 */
public class SuggestionToolbar extends FloatingToolbar {
    public static final int SUGGESTIONS_WIDTH = ((int) android.support.v4.content.a.a(55.0f, Resources.getSystem()));
    /**
     * Height of the progress row and of its spinner in showSuggestions.
     */
    private static final int ITEM_HEIGHT = ((int) android.support.v4.content.a.a(33.0f, Resources.getSystem()));
    private LinearLayout container;
    /**
     * Set by attach. replaceWord dereferences it, so attach must come first.
     */
    SpellCheckView controller;
    /**
     * Guards the one-time container setup in onFinishInflate against repeated inflation callbacks.
     */
    private boolean inflated = false;
    Quickword quickword;

    public SuggestionToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Replaces the word at the given position with the chosen suggestion.
    final void replaceWord(TextPosition position, String word, String suggestion) {
        // The replaced span is word.length() characters from position, and the cursor lands after
        // the suggestion. For example, "teh" at 10 replaced by "the" puts the cursor at 13.
        this.controller.replaceWord(position, word.length(), suggestion);
        TextPosition newPosition = new TextPosition(position, position.getCursorPos() + suggestion.length());
        this.quickword.getPageControl().getTextEditor().setCursorPosition(newPosition);
        this.controller.invalidate();
        hide();
    }

    public final int getToolbarBottom() {
        return this.controlsLayout.getBottom();
    }

    public final int getToolbarHeight() {
        return this.controlsLayout.getHeight();
    }

    public final void attach(Quickword quickword, SpellCheckView spellCheckView) {
        this.quickword = quickword;
        PageControl pageControl = quickword.getPageControl();
        this.controller = spellCheckView;
        setDelegate(new SuggestionBoundsProvider(this, pageControl));
    }

    @Override
    protected final void layoutControls(Rect rect) {
        int measuredWidth = this.controlsLayout.getMeasuredWidth();
        int left = (rect.left + rect.right) / 2 - measuredWidth / 2;
        int right = left + measuredWidth;
        if (left < 0) {
            left = 0;
            right = measuredWidth;
        } else if (right > this.quickword.getCurrentPage()) {
            int pageWidth = this.quickword.getCurrentPage();
            left = pageWidth - measuredWidth;
            right = pageWidth;
        }
        this.controlsLayout.layout(left, rect.bottom, right, rect.bottom + this.controlsLayout.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // On non-editable screens the toolbar is set to GONE (8) and no container is built. The
        // container then stays null, so showSuggestions must not be called.
        if (ScreenSizeUtils.isEditable()) {
            if (!this.inflated) {
                this.container = new LinearLayout(getContext());
                // Orientation 1 is vertical, so rows stack, and wrap-content (-2) sizes the
                // container to its widest row.
                this.container.setOrientation(1);
                this.container.setBackgroundResource(R.drawable.spellcheck_suggestions_window);
                this.container.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                // Existing controls are removed so the container is the only child. The toolbar
                // starts INVISIBLE (4), keeping its layout space, until showSuggestions reveals
                // it.
                this.controlsLayout.removeAllViews();
                addControl(this.container);
                setVisibility(4);
                this.inflated = true;
            }
            // This runs on every inflate in editable mode, even when setup was skipped.
            resetBackground((Drawable) null);
            return;
        }
        setVisibility(8);
    }

    final void showSuggestions(TextPosition textPosition, String word, String[] suggestions, boolean showProgress) {
        // Rows are rebuilt on every call, so earlier suggestions and their listeners are
        // discarded.
        this.container.removeAllViews();
        if (showProgress) {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ITEM_HEIGHT, ITEM_HEIGHT));
            LinearLayout linearLayout = new LinearLayout(getContext());
            // White background and MATCH_PARENT (-1) width. Gravity 17 centers the spinner
            // horizontally.
            linearLayout.setBackgroundColor(-1);
            linearLayout.setHorizontalGravity(17);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, ITEM_HEIGHT));
            linearLayout.addView(progressBar);
            this.container.addView(linearLayout);
            this.container.addView(createDivider());
        } else if (suggestions != null) {
            // Suggestions past the fifth are dropped. With no progress row and null suggestions,
            // only Add and Ignore are shown.
            int min = Math.min(suggestions.length, 5);
            for (int i = 0; i < min; i++) {
                String suggestion = suggestions[i];
                TextView suggestionView = createSuggestionView(getContext(), suggestion, true);
                suggestionView.setOnClickListener(new ReplaceWordListener(this, textPosition, word, suggestion));
                this.container.addView(suggestionView);
                this.container.addView(createDivider());
            }
        }
        TextView addView = createSuggestionView(getContext(), getContext().getResources().getString(R.string.spell_check_add), false);
        addView.setOnClickListener(new AddToDictionaryListener(this, word));
        this.container.addView(addView);
        this.container.addView(createDivider());
        TextView ignoreView = createSuggestionView(getContext(), getContext().getResources().getString(R.string.spell_check_ignore), false);
        ignoreView.setOnClickListener(new IgnoreWordListener(this, word));
        this.container.addView(ignoreView);
        // 0 is VISIBLE, and the check skips a redundant visibility change.
        if (getVisibility() != 0) {
            setVisibility(0);
        }
    }

    private View createDivider() {
        View imageView = new ImageView(getContext());
        imageView.setBackgroundColor(getResources().getColor(R.color.QW_spellcheckerSuggestionsDivider));
        // A full-width (-1), one-pixel-high line between rows.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
        return imageView;
    }

    private TextView createSuggestionView(Context context, String text, boolean isSuggestion) {
        // Inflated with the container as parent so its layout params are used, but not attached
        // (false), because the caller adds it.
        TextView textView = (TextView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.spelling_checking_suggestions_item, this.container, false);
        textView.setText(text);
        // Suggestions get a white background and the suggestion text color. Add and Ignore keep
        // the layout's background with their own color.
        if (isSuggestion) {
            textView.setBackgroundColor(-1);
            textView.setTextColor(context.getResources().getColor(R.color.QW_spellcheckTextSuggestions));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.QW_spellcheckTextMoreButtons));
        }
        return textView;
    }
}
