/*
 * Runs the formula bar as an EditText. It sends text changes, Back key presses and the Done action
 * to its FormulaBarListeners in the order they were added. It asks an EditCallback to commit on
 * each touch and records the last non-empty selection made while it has focus.
 * ScreenSizeUtils.isEditable() decides at construction whether the bar can take focus.
 * enableIfAllowed turns the bar on once the shared QSStateListener has finished. restoreText puts
 * back the text of the CellEditState given through setEditState.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.util.LinkedList;
import java.util.List;

/**
 * Formula bar text field that forwards its edits to the registered
 * {@link FormulaBarListener}s and remembers the last text selection.
 */
public class QSBarView extends EditText
{
    /**
     * Final and filled only through addListener; nothing in this class removes entries.
     */
    private final List<FormulaBarListener> listeners = new LinkedList<FormulaBarListener>();
    /**
     * True while a focused, non-empty selection exists. The saved start and end keep their last
     * non-empty values after this is cleared.
     */
    private boolean selecting;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Mirrors onFocusChanged and gates selection tracking, so selection changes made while
     * unfocused are ignored.
     */
    private boolean focused;
    private EditCallback editCallback;

    private CellEditState editState;

    public QSBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        configureFocus();
    }

    public QSBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        configureFocus();
    }

    private void configureFocus()
    {
        // When isEditable() is false, the bar cannot take focus and stays disabled until
        // enableIfAllowed. Otherwise it is focusable and the IME shows a Done action.
        if (!ScreenSizeUtils.isEditable())
        {
            setFocusable(false);
            setFocusableInTouchMode(false);
            setEnabled(false);
        }
        else
        {
            setFocusable(true);
            setFocusableInTouchMode(true);
            setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    public final boolean isSelecting()
    {
        return selecting;
    }

    public final void clearSelecting()
    {
        selecting = false;
    }

    public final int getSavedSelectionStart()
    {
        return selectionStart;
    }

    public final int getSavedSelectionEnd()
    {
        return selectionEnd;
    }

    public final void disable()
    {
        setEnabled(false);
    }

    public final void enableIfAllowed()
    {
        // Does nothing until the shared state listener has seen onRefresh and isEditable() holds.
        if (QSStateListenerHolder.instance.isFinishedAndSupported())
        {
            setEnabled(true);
        }
    }

    public final void setEditState(CellEditState editState)
    {
        this.editState = editState;
    }

    /**
     * Does nothing until setEditState has supplied a state.
     */
    public final void restoreText()
    {
        if (editState != null)
        {
            setText(editState.getText());
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // A Back key-down is consumed here after every listener's onCancel. All other keys,
        // including Back key-up, go to the superclass.
        boolean handled = true;

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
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
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (listeners != null)
        {
            // Each listener is called inside its own try, so one that throws is logged and the
            // rest are still notified.
            for (FormulaBarListener listener : listeners)
            {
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

    @Override
    public void onEditorAction(int actionCode)
    {
        // Only Done is handled, and it passes this view so listeners know the source. Other action
        // codes are dropped without calling super.
        switch (actionCode)
        {
            case EditorInfo.IME_ACTION_DONE:

                if (listeners != null)
                {
                    for (FormulaBarListener listener : listeners)
                    {
                        listener.onEnter(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // Asks the IME not to switch to a full-screen extract editor, so the bar itself stays the
        // editing surface.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void setSelection(int index)
    {
        super.setSelection(index);
    }

    @Override
    public void setCursorVisible(boolean visible)
    {
        super.setCursorVisible(visible);
    }

    public final void addListener(FormulaBarListener listener)
    {
        listeners.add(listener);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        // For example, if the user selects 2..5 while focused, selecting becomes true and 2 and 5
        // are saved. If the caret then collapses at 4, selecting turns false, but 2 and 5 stay
        // saved.
        if (focused)
        {
            if (selStart == selEnd)
            {
                selecting = false;
            }
            else
            {
                selecting = true;
                selectionStart = selStart;
                selectionEnd = selEnd;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Runs on every motion event, including moves and lifts, before the EditText handles it.
        if (editCallback != null)
        {
            editCallback.onCommit();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
        Rect previouslyFocusedRect) {
       this.focused = focused;
       super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public final void setEditCallback(EditCallback editCallback)
    {
        this.editCallback = editCallback;
    }
}
