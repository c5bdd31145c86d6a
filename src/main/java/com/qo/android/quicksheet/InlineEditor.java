/*
 * Shows an editing box over the selected sheet cell and keeps it in step with the formula bar's
 * input field. Opening through showEditor or onCommit loads the cell's text and styling in
 * loadCellIntoEditor and records that text in pendingText. It also places the box with
 * updateLayout, which computes pixel bounds in positionEditor and posts them to the UI thread as
 * an InlineLayoutUpdater. Typed text reaches the input field through setCellText, and
 * commitIfChanged writes it only when it differs from pendingText. Arrow, tab and enter keys,
 * focus loss and scrolling all run through these paths, and resetEditor hides the box, drops the
 * keyboard and notifies the refresh listeners.
 */
package com.qo.android.quicksheet;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quicksheet.drawing.ui.Refreshable;
import com.qo.android.quicksheet.formula.FormulaValidator;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneController;
import com.qo.android.quicksheet.listeners.ClearListener;
import com.qo.android.utils.ViewUtils;
import com.qo.logger.Logger;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;

public final class InlineEditor implements View.OnClickListener, View.OnFocusChangeListener,
                                                  android.view.View.OnKeyListener,
                                                  android.view.View.OnLongClickListener,
                                                  ScrollObserver, InlineTextListener, Refreshable,
                                                  ClearListener, SelectionListener, EditCallback,
                                                  FormulaBarListener {
  /**
   * Listeners told after each showEditor, onCommit and resetEditor, in the order they were added.
   */
  private final List<InlineRefreshListener> refreshListeners = new ArrayList<InlineRefreshListener>();
  /**
   * Time in milliseconds when showEditor or onCommit last opened the editor; isIdleLongEnough
   * measures from it.
   */
  private long lastEditTime;
  QSInlineView editor;
  FrameLayout inlineLayout;
  private FrameLayout backgroundLayout;
  /**
   * Text the editor held when it was loaded, which commitIfChanged treats as the unchanged
   * baseline; it is null at first and after commitPendingText, so the next commitIfChanged writes
   * whatever is shown.
   */
  private String pendingText;
  /**
   * Cleared only when an arrow key meets an invalid formula, so the focus loss that follows skips
   * the commit; onFocusChange and handleEnterKey set it back to true.
   */
  private boolean shouldCommit = true;
  /**
   * One-shot flag from markSkipAppend: the next loadCellIntoEditor leaves out the cell's display
   * text and clears the flag.
   */
  private boolean skipAppend = false;
  /**
   * Set through setPointingMode and read only by isTouchEnabled; it starts true.
   */
  private boolean pointingMode = true;
  /**
   * Layout position last computed by positionEditor, relative to the headers; onTextChanged reuses
   * it when it widens the editor.
   */
  private int offsetX, offsetY;
  private AbsoluteLayout positionLayout;
  private final SheetController controller;
  private final SheetController2 sheetManager;
  private final Quicksheet activity;

  /**
   * Finds the views in the activity layout, subscribes to the document's selection events and
   * wires the editor's listeners. Pointing the left and right focus targets at the editor itself
   * keeps horizontal focus moves from leaving it. It ends with resetEditor, so the editor starts
   * hidden with no keyboard.
   */
  public InlineEditor(Quicksheet activity, SheetController sheetController) {
    this.controller = sheetController;
    sheetManager = sheetController.getDocument();
    this.activity = activity;
    sheetManager.addListener(this);

    positionLayout = (AbsoluteLayout) activity.findViewById(R.id.positionLayout);
    inlineLayout = (FrameLayout) activity.findViewById(R.id.inlineLayout);
    backgroundLayout = (FrameLayout) activity.findViewById(R.id.backgroundLayout);
    // Color.TRANSPARENT is 0, which setBackgroundColor turns into white.
    setBackgroundColor(Color.TRANSPARENT);
    inlineLayout.setVisibility(View.INVISIBLE);

    editor = (QSInlineView) activity.findViewById(R.id.editor);
    editor.setFocusable(true);
    editor.setOnKeyListener(this);
    editor.setOnLongClickListener(this);
    editor.setOnFocusChangeListener(this);
    // getCellFormat returns null when no document is set or when the lookup throws.
    editor.setCell(getCellFormat());
    editor.setOnClickListener(this);
    editor.setNextFocusLeftId(R.id.editor);
    editor.setNextFocusRightId(R.id.editor);
    editor.setTextListener(this);
    resetEditor();
  }

  public final void setShouldCommit(boolean commit) {
    shouldCommit = commit;
  }

  final void setPaddingOffset(int originX, int originY) {
    positionLayout.setPadding(originX, originY, 0, 0);
  }

  /**
   * Looks up the selected row and column on the active sheet; any Throwable from the lookup is
   * swallowed and reported as null.
   */
  public final QSCell2003 getCellFormat() {
    SheetController2 sm = controller.getDocument();
    if (sm != null) {
      int col = sm.getSelectedColumn();
      int row = sm.getSelectedRow();

      try {
        QSCell2003 cell = sm.getCell(new a(row, col, sm.getActiveSheetIndex()), false, sm.getActiveSheetIndex());
        return cell;
      } catch (Throwable e) {
        // Falls through and reports no cell.
      }
    }
    return null;
  }

  /**
   * Writes pendingText back to the edit state, clears it and reloads the editor from the sheet.
   * The formula bar is not given pendingText (null unless the editor was loaded), as the bar would
   * write it into the selected cell when reloading the editor takes its focus. Always returns true.
   */
  private boolean commitPendingText() {
    controller.sheetNavigator.inputField.editState.capture(pendingText);
    pendingText = null;
    refreshFromSheet();
    return true;
  }

  /**
   * Gives focus back to the sheet, fills the editor with the display text of the navigator's
   * selected cell and copies that text into the formula bar. It then repositions the editor and
   * hides it. In edit mode the text is then replaced by the edit state's text, which also becomes
   * pendingText.
   */
  public final void refreshFromSheet() {
    controller.requestSheetFocus();
    setEditorText(controller.sheetNavigator.getCellModel(
            new a(controller.sheetNavigator.getSelectedRow(),
                    controller.sheetNavigator.getSelectedColumn(),
                    controller.getDocument().getActiveSheetIndex())).getDisplayText());
    controller.getSheetNavigator().inputField.setFormulaText(getEditorText());
    updateLayout();
    resetEditor();
    if (controller.isInEditMode()) {
      updateTextFromCell();
    }
  }

  /**
   * Same effect as onCancel.
   */
  public final void commitEdit() {
    commitPendingText();
  }

  public final boolean hasEditorFocus() {
    return editor.hasFocus();
  }

  public final void clearEditorFocus() {
    editor.clearFocus();
  }

  public final int getEditorSelectionStart() {
    return editor.getSelectionStart();
  }

  public final int getEditorSelectionEnd() {
    return editor.getSelectionEnd();
  }

  /**
   * Refuses to close only when the formula does not validate and no edit mode is active; the
   * dialog's callback is an InlineEditorFocusRequester, which puts focus back in the editor.
   * Otherwise the editor closes, the navigator's edit is cancelled, the selection is scrolled into
   * view and the sheet is redrawn.
   */
  private void handleEnterKey() {
    SheetInputController navigator = controller.getSheetNavigator();
    if (!FormulaValidator.validate(getEditorText(),
                                   controller.getDocument().getWorkbook()).isValid()
                && !controller.isInEditMode()) {
      FormulaValidator.showIncorrectNameDialogThen(navigator.getActivity(), new InlineEditorFocusRequester(this));
    } else {
      // Re-arms committing on focus loss, in case an earlier invalid arrow key cleared it.
      shouldCommit = true;
      navigator.hideEditor();
      if (controller.getSheetNavigator() != null) {
        controller.getSheetNavigator().cancelEdit();
      }
      moveCursorToCell();
      controller.invalidate();
      resetEditor();
    }
  }

  /**
   * Re-selects the selected cell and scrolls to it unless the cell is on the model's last row; the
   * row is scrolled to in every case. With 10 rows, rows 0 to 8 are re-selected, while row 9 is
   * only scrolled to.
   */
  private void moveCursorToCell() {
    SheetInputController navigator = controller.getSheetNavigator();
    if (sheetManager.getSelectedRow() < navigator.getSheetModel().getRowCount() - 1) {
      navigator.selectCellAndScroll(sheetManager.getSelectedRow(), sheetManager.getSelectedColumn());
    }
    navigator.scrollToRow(sheetManager.getSelectedRow());
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    // Stays false except on the arrow-key path, where true reports the key as handled.
    boolean requestFocus = false;
    InputMethodUtils.getInstance();
    // An external keyboard reports "Location: external" in its description.
    boolean hasAxisController = false;
    // KeyEvent.getDevice exists from API level 9, so older systems never switch the input type
    // here.
    if (Build.VERSION.SDK_INT > 8) {
      InputDevice device = event.getDevice();
      if (device != null) {
        // Checks each line of the device description; a line holding both "Location" and
        // "external" marks the keyboard as external.
        String[] parts = device.toString().split("\n");
        for (String part : parts) {
          if (part.contains("Location") && part.contains("external")) {
            hasAxisController = true;
            break;
          }
        }
      }
    }

    if (hasAxisController) {
      // An external keyboard gets a plain text input type.
      editor.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    switch (keyCode) {
      // Menu falls through to the final return and is reported as not handled.
      case KeyEvent.KEYCODE_MENU:
        break;

      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (!FormulaValidator.validate(getEditorText(),
                                       controller.getDocument().getWorkbook()).isValid()
                    && !controller.isInEditMode()) {
          FormulaValidator.showIncorrectNameDialog(controller.sheetNavigator.getActivity());
          // The resetEditor below hides the editor, and hiding a focused view clears its focus;
          // with this flag false, onFocusChange then skips writing the invalid text.
          shouldCommit = false;
        } else {
          // Commits before moving, so the text lands in the cell being left rather than in the
          // next one.
          commitIfChanged();
          int col = controller.getDocument().getSelectedColumn();
          int row = controller.getDocument().getSelectedRow();

          // Each direction is forwarded only if it stays on the sheet. Left at column 0 and up at
          // row 0 are dropped, as are right on column getMaxColumns() - 1 and down on row
          // getMaxRows() - 1; with 100 rows, down on row 99 does nothing.
          switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
              if (col != 0) {
                controller.getSheetNavigator().handleKeyAction(view, keyCode,
                                  event.getAction(), event);
              }
              break;
            case KeyEvent.KEYCODE_DPAD_UP:
              if (row != 0) {
                controller.getSheetNavigator().handleKeyAction(view, keyCode,
                                  event.getAction(), event);
              }
              break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              if (col != (controller.getDocument().getMaxColumns() - 1)) {
                controller.getSheetNavigator().handleKeyAction(view, keyCode,
                                  event.getAction(), event);
              }
              break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
              if (row != (controller.getDocument().getMaxRows() - 1)) {
                controller.getSheetNavigator().handleKeyAction(view, keyCode,
                                  event.getAction(), event);
              }
              break;
            default:
              Logger.error("!!! Unknown inline control state !!!");
              break;
          }

          // Loads the newly selected cell into the editor and scrolls to it.
          showEditor();
          moveCursorToCell();
        }

        // Both branches end here with the editor hidden and the keyboard dropped.
        resetEditor();
        controller.getSheetNavigator().hideEditor();
        requestFocus = true;
        break;

      // Tab hides the editor without calling commitIfChanged here and returns whatever the
      // navigator's key handling reports.
      case KeyEvent.KEYCODE_TAB:
        resetEditor();
        controller.getSheetNavigator().hideEditor();
        return controller.getSheetNavigator().handleKeyAction(view, keyCode,
                          event.getAction(), event);

      default:
        // Only the key-down of ENTER or NUMPAD_ENTER is handled; key-ups and all other keys return
        // false, so the view processes them.
        boolean handled = (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                  || (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER);
        if (handled) {
          handleEnterKey();
        }
        return handled;
    }

    return requestFocus;
  }

  @Override
  public final void onScrolled(int diffX, int diffY) {
    if (editor.isShown()) {
      int row = sheetManager.getSelectedRow();
      int col = sheetManager.getSelectedColumn();
      updatePaddingFromSheet();
      int x = diffX;
      int y = diffY;
      if (hasDataOutside(row, col)) {
        x = computeRightPosition(row, col);
        y = computeBottomPosition(row, col);
      }
      positionEditor(x, y);
      editor.invalidate();
    }
  }

  @Override
  public final void onScrollFinished() {
    if (editor.isShown()) {
      editor.requestFocus();
    }
  }

  @Override
  public final void onSelectionChanged(b selection) {
    // Reacts only while the editor is visible and selection.c() holds.
    if (editor.isShown() && selection.c()) {
      int diffX = controller.getSheetNavigator().getOffsetX();
      int diffY = controller.getSheetNavigator().getOffsetY();

      int x = diffX;
      int y = diffY;
      if (hasDataOutside(sheetManager.getSelectedRow(), sheetManager.getSelectedColumn())) {
        x = computeRightPosition(sheetManager.getSelectedRow(),
                                 sheetManager.getSelectedColumn());
        y = computeBottomPosition(sheetManager.getSelectedRow(),
                                  sheetManager.getSelectedColumn());
      }
      updatePaddingFromSheet();
      // Also sets pendingText, so commitIfChanged sees no change until the user types.
      updateTextFromCell();
      positionEditor(x, y);
      // The background follows the fill of the cell at selection.m(); a fill of 0 becomes white.
      setBackgroundColor(sheetManager.getCell(selection.m()).getBackgroundColor());
      moveCursorToEnd();
    }
  }

  @Override
  public final void onSelectionIndexChanged(int selectionIndex) {
  }

  @Override
  public final void onClear() {
  }

  /**
   * Origin of positionLayout: the header sizes plus the freeze-pane paddings for the selected
   * cell.
   */
  private void updatePaddingFromSheet() {
    setPaddingOffset(controller.getRowHeaderWidth() + getHorizontalPadding(),
                     controller.getColumnHeaderHeight() + getVerticalPadding());
  }

  private void updateTextFromCell() {
    pendingText = controller.getSheetNavigator().inputField.editState.getText();
    setEditorText(pendingText);
  }

  @Override
  public final boolean onLongClick(View view) {
    return controller.onLongClick(view);
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    // Only focus loss matters. The text is committed unless an invalid arrow key suppressed it,
    // the flag is re-armed and the keyboard is shown for the view.
    if (!hasFocus) {
      if (shouldCommit) {
        commitIfChanged();
      }
      shouldCommit = true;
      onEditorClicked(view);
    }
  }

  /**
   * A null pendingText never equals the text, so after commitPendingText any text shown is
   * written.
   */
  private void commitIfChanged() {
    String newText = getEditorText();
    if (!newText.equals(pendingText)) {
      setCellText(newText);
      // Input field listeners are notified only after the formula change has been applied.
      controller.sheetNavigator.inputField.notifyListenersWithCurrent();
    }
  }

  private void setCellText(String newText) {
    // Text reaches the cell through the formula bar's input field, not through the sheet model
    // directly.
    controller.sheetNavigator.inputField.onFormulaChanged(newText);
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (measureEditorText() + 10 > editor.getWidth()) {
      int width = computeEditorWidth(inlineLayout.getWidth());
      postLayout(inlineLayout.getHeight(), width, offsetX, offsetY);
      setPaddingOffset(controller.getRowHeaderWidth(), controller.getColumnHeaderHeight());
      updateLayout();
      editor.invalidate();
    }
  }

  @Override
  public final void onCancel() {
    commitPendingText();
  }

  @Override
  public final void onEnter(View view) {
    handleEnterKey();
  }

  public final QSInlineView getEditView() {
    return editor;
  }

  /**
   * Returns the same view as getEditView.
   */
  public final QSInlineView getEditText() {
    return editor;
  }

  public final String getText() {
    return getEditorText();
  }

  /** The editor shows a formula being typed: its text starts with '='. */
  public final boolean isFormulaEditing() {
    return isEditorShown() && getEditorText().startsWith("=");
  }

  public final boolean isEditing() {
    return isEditorShown();
  }

  public final boolean isShowing() {
    return isEditorShown();
  }

  public final void dismiss() {
    resetEditor();
  }

  /**
   * Commits only when asked, then hides the editor either way.
   */
  public final void reset(boolean commit) {
    if (commit) {
      commitIfChanged();
    }
    resetEditor();
  }

  public final int getCursorPosition() {
    return getEditorSelectionStart();
  }

  /** Pointing is on while the editor holds no formula still being typed. */
  public final void setPointingMode(boolean pointing) {
    pointingMode = pointing;
  }

  /** Taps reach the grid while the editor is closed, points at cells, or takes a formula. */
  public final boolean isTouchEnabled() {
    return !isEditorShown() || pointingMode || isFormulaEditing();
  }

  public final void setShowListener(InlineShowListener listener) {
    addShowListener(listener);
  }

  public final void setHideListener(InlineHideListener listener) {
    addHideListener(listener);
  }

  /** Opens the editor on the given cell; a selected range that holds the cell stays selected. */
  public final void open(int row, int column) {
    b selection = sheetManager.getSelection();
    if (!selection.c() && selection.a(new a(row, column, sheetManager.getActiveSheetIndex()))) {
      // Applied again, so its listeners (the formula bar) take the cell up as selectCell has them do.
      sheetManager.applySelection(selection);
    } else {
      controller.selectCell(row, column);
    }
    showEditor();
  }

  public final String getEditorText() {
    return editor.getText().toString();
  }

  /**
   * Styles the text like the navigator's selected cell. buildEditorText yields an empty builder
   * whose spans use SPAN_INCLUSIVE_INCLUSIVE, so text appended at position 0 falls inside them and
   * takes the cell's fonts. pendingText is left unchanged.
   */
  public final void setEditorText(CharSequence text) {
    QSInlineView iv = editor;
    QSCell2003 format = controller.getDocument().getCell(controller.getSheetNavigator().getSelectedRow(),
                                                           controller.getSheetNavigator().getSelectedColumn());
    CellTextLayout layout = new CellTextLayout(format);
    SpannableStringBuilder ssb = buildEditorText(format, layout, true);
    ssb.append(text);
    iv.setText(ssb);
    editor.invalidate();
  }

  /**
   * Returns empty text that carries the cell's styling as spans, chosen among three cases. A cell
   * backed by a POI cell copies the spans of its CellTextLayout text, and a cell with only a style
   * gets spans the layout applies from that style. Anything else, including a null cell, gets a
   * default size of 11 times the zoom, so a zoom of 1.5 gives 16 after the int cast. The editor
   * paint is first replaced by a fresh anti-aliased one, so sizes from an earlier cell do not
   * linger.
   */
  private SpannableStringBuilder buildEditorText(QSCell2003 cell, CellTextLayout ctl, boolean convertSpans) {
    SpannableStringBuilder text = new SpannableStringBuilder("");
    editor.getPaint().set(new Paint(Paint.ANTI_ALIAS_FLAG));

    if (cell != null && ctl != null && cell.getCell() != null) {
      SpannableStringBuilder spans = ctl.getText(true);
      copySpans(spans, text);
    } else if (cell != null && cell.getCell() == null && cell.getCellStyle() != null) {
      SpannableStringBuilder ssb = new SpannableStringBuilder("");
      d style = cell.getCellStyle();
      if (ctl != null && style != null) {
        ctl.applySpans(ssb, style.a(QSCell2003.getWorkbook()), 0, ssb.length(), 0);
      }
      copySpans(ssb, text);
    } else {
      float factor = sheetManager.getZoomManager().getZoom();
      AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (factor * 11.0F));
      span.updateMeasureState(editor.getPaint());
      text.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    return text;
  }

  /**
   * Re-attaches every span of content to the whole builder with inclusive ends, so text appended
   * later is covered. Spans that change size are also applied to the editor paint, which
   * measureEditorText reads.
   */
  private void copySpans(SpannableStringBuilder content, SpannableStringBuilder builder) {
    Object[] spans = content.getSpans(0, content.length(), Object.class);
    builder.append("");
    for (Object span : spans) {
      builder.setSpan(span, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      if (span instanceof MetricAffectingSpan) {
        ((MetricAffectingSpan) span).updateMeasureState(editor.getPaint());
      }
    }
  }

  public final void requestEditorFocus() {
    editor.requestFocus();
  }

  /**
   * Does nothing in edit mode. Otherwise it loads and shows the selected cell, gives the editor a
   * visible cursor and focus, stamps lastEditTime, shows progress and notifies the refresh
   * listeners.
   */
  public final void showEditor() {
    if (!controller.isInEditMode()) {
      loadCellIntoEditor();
      editor.setCursorVisible(true);
      editor.requestFocus();
      lastEditTime = System.currentTimeMillis();
      controller.getActivity().showProgress();
      notifyRefreshListeners();
    }
  }

  /**
   * Records the cell's sheet text as pendingText and positions the frame. It then sets gravity
   * from the cell's alignment and fills in the styled text, with the cursor at the end. Finally it
   * paints the background and makes the editor visible and enabled.
   */
  private void loadCellIntoEditor() {
    QSCell2003 cell = getCellFormat();
    editor.setCell(cell);
    pendingText = sheetManager.getCellText(cell.getRow(), cell.getColumn());
    updatePaddingFromSheet();
    updateLayout();
    CellTextLayout layout = new CellTextLayout(cell);
    short[] alignments = layout.getAlignmentArray();
    int horizontal = Gravity.LEFT;
    // Horizontal alignment code 1 gives left, 2 gives center and 3 gives right. Code 0 gives right
    // only when the POI cell's h() is 0, or h() is 2 with z() 0, and left otherwise, including
    // when there is no POI cell.
    if (alignments[0] == 1) {
      horizontal = Gravity.LEFT;
    } else if (alignments[0] == 2) {
      horizontal = Gravity.CENTER;
    } else if (alignments[0] == 0) {
      b_2 poiCell = cell.getCell();
      if (poiCell != null) {
        if (poiCell.h() == 0
                  || ((cell.getCell().h() == 2) && cell.getCell().z() == 0)) {
          horizontal = Gravity.RIGHT;
        }
      }
    } else if (alignments[0] == 3) {
      horizontal = Gravity.RIGHT;
    }
    int vertical = Gravity.BOTTOM;
    // Vertical code 1 centers the text, 0 puts it at the top and any other value puts it at the
    // bottom.
    if (alignments[1] == 1) {
      vertical = Gravity.CENTER_VERTICAL;
    } else if (alignments[1] == 0) {
      vertical = Gravity.TOP;
    }
    int gravity = horizontal | vertical;
    SpannableStringBuilder text = buildEditorText(cell, layout, true);
    // A pending markSkipAppend leaves the editor with styling only, and the flag is used up.
    if (skipAppend) {
      skipAppend = false;
    } else {
      if (cell.getDisplayText() != null) {
        // Appended after the style spans, so the display text takes them.
        text.append(cell.getDisplayText());
      }
    }
    editor.setGravity(gravity);
    editor.setText(text);
    moveCursorToEnd();

    setBackgroundColor(cell.getBackgroundColor());
    setEditorVisible(true);
    editor.setEnabled(true);
    editor.invalidate();
    activity.refreshFocus();
  }

  /**
   * Reloads only while the editor is on screen.
   */
  public final void refreshIfShown() {
    if (editor.isShown()) {
      refreshFromSheet();
    }
  }

  private void notifyRefreshListeners() {
    for (InlineRefreshListener listener : refreshListeners) {
      listener.onInlineEditorRefreshed();
    }
  }

  public final void markSkipAppend() {
    skipAppend = true;
  }

  /**
   * Places the editor over the selected cell using the navigator's offsets, or freeze-pane offsets
   * when hasColumnData or hasRowData holds for that cell.
   */
  public final void updateLayout() {
    int x = controller.getSheetNavigator().getOffsetX();
    int y = controller.getSheetNavigator().getOffsetY();

    if (hasDataOutside(sheetManager.getSelectedRow(), sheetManager.getSelectedColumn())) {
      x = computeRightPosition(sheetManager.getSelectedRow(), sheetManager.getSelectedColumn());
      y = computeBottomPosition(sheetManager.getSelectedRow(), sheetManager.getSelectedColumn());
    }

    updatePaddingFromSheet();
    positionEditor(x, y);
  }

  /**
   * Row offset at index getFrozenHeight(), or one past it when the column has data and the row
   * does not; with a frozen height of 3, the latter case asks for getRowOffset(4).
   */
  private int computeBottomPosition(int row, int col) {
    FreezePaneController c = controller.getFreezePaneController();
    int top = controller.getFreezePaneController().getFrozenHeight();

    boolean freeze = sheetManager.hasColumnData(col) && !sheetManager.hasRowData(row);

    return c.getRowOffset(freeze ? top + 1 : top);
  }

  /**
   * Column counterpart of computeBottomPosition, with the row and column checks swapped.
   */
  private int computeRightPosition(int row, int col) {
    FreezePaneController c = controller.getFreezePaneController();
    int left = controller.getFreezePaneController().getFrozenWidth();

    boolean freeze = sheetManager.hasRowData(row) && !sheetManager.hasColumnData(col);

    return c.getColumnOffset(freeze ? left + 1 : left);
  }

  private boolean hasDataOutside(int row, int col) {
    return sheetManager.hasColumnData(col) || sheetManager.hasRowData(row);
  }

  /**
   * Extra horizontal shift, nonzero only when the active sheet's C() holds and the selected column
   * has no column data. It is the frozen width when s().getStart() is above 0, less 9 when the
   * selected column is that start and there is no horizontal offset. A frozen width of 120, start
   * 2, column 2 and offset 0 give 111.
   */
  private int getHorizontalPadding() {
    int diffX = 0;

    if (sheetManager.getActiveSheet().C()
              && !sheetManager.hasColumnData(sheetManager.getSelectedColumn())) {

      diffX = sheetManager.getActiveSheet().C()
                        && sheetManager.getActiveSheet().s().getStart() > 0
              ? controller.getFreezePaneController().getFrozenWidth()
              : 0;

      // The active column sits at the freeze line and the sheet is not scrolled.
      if ((sheetManager.getActiveSheet().s().getStart() == sheetManager.getSelectedColumn())
                && controller.getSheetNavigator().getOffsetX() == 0) {
        diffX -= 9;
      }
    }

    return diffX;
  }

  /**
   * Vertical counterpart of getHorizontalPadding, using rows, s().getEnd() and the frozen height.
   */
  private int getVerticalPadding() {
    int diffY = 0;

    if (sheetManager.getActiveSheet().C()
              && !sheetManager.hasRowData(sheetManager.getSelectedRow())) {
      diffY = sheetManager.getActiveSheet().C()
                        && sheetManager.getActiveSheet().s().getEnd() > 0
                        ? controller.getFreezePaneController().getFrozenHeight()
                        : 0;
      // The active row sits at the freeze line and the sheet is not scrolled.
      if ((sheetManager.getActiveSheet().s().getEnd() == sheetManager.getSelectedRow())
                        && controller.getSheetNavigator().getOffsetY() == 0) {
        diffY -= 9;
      }
    }
    return diffY;
  }

  @Override
  public final void refresh() {
    resetEditor();
  }

  public final boolean isEditorShown() {
    return editor.isShown();
  }

  /**
   * Puts a visible cursor after the last character.
   */
  private void moveCursorToEnd() {
    int cursorPos = editor.getText().length();
    if (cursorPos >= editor.getText().length()) {
      cursorPos = editor.getText().length();
    }
    if (cursorPos < 0) {
      cursorPos = 0;
    }
    editor.setCursorVisible(true);
    editor.setSelection(cursorPos);
  }

  /**
   * True once 500 ms have passed since the editor was last opened: if it opened at 1000, a call at
   * 1400 gives false and one at 1500 gives true.
   */
  public final boolean isIdleLongEnough() {
    return (System.currentTimeMillis() - lastEditTime) >= 500L;
  }

  /**
   * Hides the editor and clears its selection before dropping the keyboard, then tells the refresh
   * listeners.
   */
  public final void resetEditor() {
    setEditorVisible(false);
    editor.clearSelection();
    InputMethodUtils.getInstance();
    InputMethodUtils.hideKeyboard(editor);
    notifyRefreshListeners();
  }

  /**
   * Hiding uses GONE, so the frame takes no layout space, unlike the INVISIBLE state set in the
   * constructor.
   */
  private void setEditorVisible(boolean visible) {
    if (editor != null && inlineLayout != null) {
      if (visible) {
        inlineLayout.setVisibility(View.VISIBLE);
        editor.setVisibility(View.VISIBLE);
      } else {
        editor.setVisibility(View.GONE);
        inlineLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * A color of 0 falls back to white; the fill is a paint drawable with 5-pixel rounded corners.
   */
  private void setBackgroundColor(int color) {
    int c = (color == 0) ? Color.WHITE : color;
    PaintDrawable paintDrawable = new PaintDrawable();
    paintDrawable.getPaint().setColor(c);
    paintDrawable.setCornerRadius(5.0F);
    ViewUtils.setBackgroundDrawable(backgroundLayout, paintDrawable);
  }

  /**
   * Computes the editor bounds in positionLayout coordinates. With column position 100, row header
   * 40, diffX 30 and no padding, left is 110 and offsetX is 110 - 11 - 40 = 59. Because
   * positionLayout's padding is the header width plus the same padding, the editor's screen x is
   * 100 + 40 - 30 - 11 = 99 whatever the padding is.
   */
  private void positionEditor(int diffX, int diffY) {
    if (controller.getSheetNavigator() != null) {
      int row = sheetManager.getSelectedRow();
      int col = sheetManager.getSelectedColumn();
      int initialOffsetX = controller.getRowHeaderWidth();
      int initialOffsetY = controller.getColumnHeaderHeight();
      int base = sheetManager.getColumnPosition(col) + initialOffsetX;
      int left = base - diffX - getHorizontalPadding();
      int topBase = sheetManager.getRowPosition(row) + initialOffsetY;
      int top = topBase - diffY - getVerticalPadding();
      a ca = new a(row, col, sheetManager.getActiveSheetIndex());
      QSCell2003 cell = sheetManager.getCell(ca, false);
      int width = cell.getColumnPixelWidth();
      int height = cell.getRowPixelHeight();

      // A merged cell covers the whole merged area.
      if (sheetManager != null && sheetManager.isMergedCellInSheet(ca, ca.c())) {
        int mergeRow = sheetManager.getMergedTopRow(ca.a(), ca.b(), ca.c());
        int mergeCol = sheetManager.getMergedLeftColumn(ca.a(), ca.b(), ca.c());
        int mergeColN = sheetManager.getMergedColumnSpan(mergeRow, mergeCol, ca.c());
        int mergeRowN = sheetManager.getMergedRowSpan(mergeRow, mergeCol, ca.c());

        width = sheetManager.getColumnPosition(col + mergeColN) - sheetManager.getColumnPosition(col) - 1;
        height = sheetManager.getRowPosition(mergeRowN + row) - sheetManager.getRowPosition(row) - 1;
      }

      // At least the cell width, and wider if the text needs more.
      int childWidth = computeEditorWidth(width);
      // The editor extends beyond the cell bounds on every side.
      height += 22;
      // With 22 added to the width and height and 11 taken off the left and top, the box overhangs
      // the cell by 11 pixels on the left and right, 10 at the top and 12 at the bottom.
      offsetX = left - 11 - initialOffsetX;
      offsetY = top - 11 + 1 - initialOffsetY;

      postLayout(height, childWidth + 22, offsetX, offsetY);
    }
  }

  /**
   * Applies the layout on the UI thread through controller.runOnUi; the values are passed to
   * InlineLayoutUpdater with the width before the height.
   */
  private void postLayout(int height, int childWidth, int offsetX, int offsetY) {
    controller.runOnUi(new InlineLayoutUpdater(this, childWidth, height, offsetX, offsetY));
  }

  /**
   * Larger of the measured text width and min; empty text returns min.
   */
  private int computeEditorWidth(int min) {
    int textLength = 0;
    if (editor.getText().length() > 0) {
      textLength = measureEditorText();
    }
    int width;
    width = (textLength > min) ? textLength : min;
    return width;
  }

  /**
   * Pixel width of the whole text under the editor paint, whose size copySpans set.
   */
  private int measureEditorText() {
    Editable eText = editor.getText();
    return (int) editor.getPaint().measureText(eText, 0, eText.length());
  }

  @Override
  public final void onClick(View v) {
    onEditorClicked(v);
  }

  /**
   * Shows the soft keyboard for the view; both onClick and onFocusChange use it.
   */
  private static void onEditorClicked(View v) {
    InputMethodUtils.getInstance();
    InputMethodUtils.showKeyboard(v);
  }

  public final void addRefreshListener(InlineRefreshListener listener) {
    refreshListeners.add(listener);
  }

  public final void addShowListener(InlineShowListener listener) {
    editor.addShowListener(listener);
  }

  public final void addHideListener(InlineHideListener listener) {
    editor.addHideListener(listener);
  }

  @Override
  public final void onCommit() {
    if (!editor.isShown() && !controller.isInEditMode()) {
      loadCellIntoEditor();
      lastEditTime = System.currentTimeMillis();
      controller.getActivity().showProgress();
      notifyRefreshListeners();
    }
  }

  public final FrameLayout getBackgroundLayout() {
    // Returns inlineLayout, the frame that InlineLayoutUpdater sizes, not backgroundLayout.
    return inlineLayout;
  }

  @Override
  public final void onTextChanged() {
    setCellText(getEditorText());
  }
}
