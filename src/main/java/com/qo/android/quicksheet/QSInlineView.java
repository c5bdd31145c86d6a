/*
 * Runs the EditText placed over a cell while it is edited. setCell picks a phone keypad or a text
 * keyboard from the cell's number-format category. Text edits, Back and Done go to
 * FormulaBarListeners, and a cut also triggers the InlineTextListener. show and hide change
 * visibility and then notify their own listener lists. The view starts invisible with its cursor
 * hidden and, while focused, remembers the last non-empty selection.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qo.android.quicksheet.utils.CellNumberFormat;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Text field shown inside a cell while the cell is being edited.<br>
 * Use {@link #show()} and {@link #hide()} to change its visibility, so that
 * the show and hide listeners get notified.
 */
public class QSInlineView extends EditText
{
    private final List<FormulaBarListener> listeners = new LinkedList<FormulaBarListener>();
    private QSCell2003 cell;

    /**
     * Unlike the formula bar, any collapsed selection or any change while unfocused clears this
     * flag. The saved start and end are left as they were.
     */
    private boolean hasSelection;
    private int selectionStart;
    private int selectionEnd;
    private boolean focused;

    /**
     * Notified in the order added; there is no removal.
     */
    private final List<InlineShowListener> showListeners = new ArrayList<InlineShowListener>();
    private final List<InlineHideListener> hideListeners = new ArrayList<InlineHideListener>();
    private InlineTextListener textListener;

    public QSInlineView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public QSInlineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setLongClickable(true);
        // Starts INVISIBLE, while hide() later uses GONE, which also frees its layout space.
        setVisibility(View.INVISIBLE);
        setCursorVisible(false);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public final boolean hasSavedSelection()
    {
        return hasSelection;
    }

    public final void clearSelection()
    {
        hasSelection = false;
    }

    public final int getSavedSelectionStart()
    {
        return selectionStart;
    }

    public final int getSavedSelectionEnd()
    {
        return selectionEnd;
    }

    public final void setCell(QSCell2003 cell)
    {
        this.cell = cell;

        int category = readFormatCategory();
        // Categories 0 and 8 get a text keyboard and every other category the phone keypad.
        // Category 0 is also what comes back when there is no cell or the format cannot be read.
        if (category != 0 && category != 8)
        {
            setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else
        {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Reads the cell's format string and parses it with CellNumberFormat. Any Throwable is
     * swallowed and 0 is returned, so a bad format falls back to text input.
     */
    private int readFormatCategory()
    {
        int category = 0;
        try
        {
            if (cell != null && cell.getCell() != null)
            {
                String format = cell.getCell().D().d();
                CellNumberFormat numberFormat = CellNumberFormat.parse(format, getContext());
                category = numberFormat.getCategory();
            }
        }
        catch (Throwable e)
        {
        }
        return category;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        // For example, a focused selection 1..4 is saved. Tapping to a caret at 2 then clears
        // hasSelection.
        if (focused && selStart != selEnd)
        {
            hasSelection = true;
            selectionStart = selStart;
            selectionEnd = selEnd;
        }
        else
        {
            hasSelection = false;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
        Rect previouslyFocusedRect) {
       this.focused = focused;
       super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Makes TextView create an editable buffer, and the arrow-key movement method lets the caret
     * be moved inside it.
     */
    @Override
    protected boolean getDefaultEditable()
    {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod()
    {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public Editable getText()
    {
        return super.getText();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    /**
     * Makes the view visible and notifies the show listeners.
     */
    public final void show()
    {
        // Visibility is set before the listeners run, so they already see the view as visible.
        setVisibility(View.VISIBLE);

        for (InlineShowListener listener : showListeners)
        {
            listener.onShow();
        }
    }

    /**
     * Hides the view and notifies the hide listeners.
     */
    public final void hide()
    {
        setVisibility(View.GONE);

        for (InlineHideListener listener : hideListeners)
        {
            listener.onHide();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        // Consumes Back key-down after each listener's onCancel; all other keys go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (listeners != null)
            {
                for (FormulaBarListener listener : listeners)
                {
                    listener.onCancel();
                }
            }
        }
        else
        {
            handled = super.onKeyPreIme(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // Calls that neither remove nor insert text are skipped entirely, including super.
        // Replacing "a" with "b" (1 to 1) still notifies the listeners.
        if (lengthBefore != 0 || lengthAfter != 0)
        {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);

            if (listeners != null)
            {
                for (FormulaBarListener listener : listeners)
                {
                    // Each listener is isolated by its own try, so a failing one is logged and the
                    // others still run.
                    try
                    {
                        listener.onTextChanged(text, start, lengthBefore, lengthAfter);
                    }
                    catch (Exception e)
                    {
                        Logger2.error("Exception:" + e);
                    }
                }
            }
        }
    }

    @Override
    public void onEditorAction(int actionCode)
    {
        switch (actionCode)
        {
            // Done notifies every listener with this view as the source; other actions are
            // ignored.
            case EditorInfo.IME_ACTION_DONE:
                if (listeners != null)
                {
                    for (FormulaBarListener listener : listeners)
                    {
                        listener.onEnter(this);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // The superclass performs the cut first, so the listener sees the shortened text.
        // setTextListener must have been called before a cut arrives, since textListener is used
        // without a null check.
        boolean result = super.onTextContextMenuItem(id);
        if (id == android.R.id.cut)
        {
            textListener.onTextChanged();
        }
        return result;
    }

    public final void setTextListener(InlineTextListener textListener)
    {
        this.textListener = textListener;
    }

    public final void addListener(FormulaBarListener listener)
    {
        listeners.add(listener);
    }

    public final void addShowListener(InlineShowListener listener)
    {
        showListeners.add(listener);
    }

    public final void addHideListener(InlineHideListener listener)
    {
        hideListeners.add(listener);
    }
}
