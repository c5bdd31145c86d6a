/*
 * Links a two-way alignment and wrap toolbox to the spreadsheet's current selection. updateState
 * reads the effective style of every cell in the selection, reduces it to one of nine alignment
 * modes and a wrap flag, and pushes both to the control. User choices come back through setState
 * and setWrapText; these run undoable actions through the actions factory and then notify every
 * registered item. Sheet events trigger updateState only once the state listener reports finished.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;

import java.util.ArrayList;

import org.apache.poi.ssf.b_2;

public class DragToolboxController implements LegacyToolboxListener {

    private final SheetController2 sheet;

    /**
     * Listeners told after each applied alignment or wrap change. They are called in the order
     * added, and a duplicate add is called twice.
     */
    private ArrayList<ToolboxActionListener> items = new ArrayList<ToolboxActionListener>();

    private com.qo.android.quicksheet.dragtoolbox.control.AlignToolbox control;

    public DragToolboxController(Context context, SheetController2 sheet, int orientation) {
        super();

        this.sheet = sheet;

        control = new com.qo.android.quicksheet.dragtoolbox.control.AlignToolbox(context, orientation);

        // The controller registers itself for both the change and the toolbox callbacks, so user
        // edits and legacy events both reach this object.
        control.setChangeListener(this);
        control.setToolboxListener(this);
    }

    /**
     * Scans the selection twice, once for alignment and once for wrap. Each scan keeps a style
     * only if every scanned cell agrees, and leaves it null otherwise. A null result falls back to
     * the defaults below.
     */
    public void updateState() {
        final b_2 cell = sheet.getCurrentCell();
        final org.apache.poi.ss.util.b range = sheet.getSelection();

        // alignment shared by every cell of the selection, or null if they differ
        org.apache.poi.ssf.d style = null;
        {
            // isAuto is true only for the first scanned cell, which sets the values the later
            // cells are compared against.
            boolean isAuto = true;
            short lastHorizontal = -1;
            short lastVertical = -1;

            rows:
            for (int j = range.d(), jj = Math.min(range.f(), sheet.getRowCount()); j <= jj; j++) {
                for (int k = range.e(), kk = Math.min(range.i(), sheet.getColumnCount()); k <= kk; k++) {
                    style = sheet.getCell(j, k, false).getEffectiveStyle();
                    // A cell with no effective style ends the whole scan with style null, the same
                    // result as a mixed selection.
                    if (style == null) {
                        break rows;
                    }

                    final short horizontal = style.e();
                    final short vertical = style.g();

                    if (!isAuto) {
                        if (horizontal != lastHorizontal || vertical != lastVertical) {
                            style = null;
                            break rows;
                        }
                    }
                    isAuto = false;

                    lastHorizontal = horizontal;
                    lastVertical = vertical;
                }
            }
        }

        // wrap flag shared by every cell of the selection, or null if they differ
        org.apache.poi.ssf.d wrap = null;
        {
            boolean isAuto = true;
            boolean lastWrap = false;

            rows:
            for (int j = range.d(), jj = Math.min(range.f(), sheet.getRowCount()); j <= jj; j++) {
                for (int k = range.e(), kk = Math.min(range.i(), sheet.getColumnCount()); k <= kk; k++) {
                    wrap = sheet.getCell(j, k, false).getEffectiveStyle();
                    if (wrap == null) {
                        break rows;
                    }

                    final boolean value = wrap.f();

                    if (!isAuto) {
                        if (value != lastWrap) {
                            wrap = null;
                            break rows;
                        }
                    }
                    isAuto = false;

                    lastWrap = value;
                }
            }
        }

        // Defaults used when the selection is mixed or has no style: horizontal 0 and vertical 2.
        short setALignment = 0;
        short setVAlignment = 2;
        boolean isWrap = false;

        if (style != null) {
            setALignment = style.e();
            setVAlignment = style.g();
        }

        if (wrap != null) {
            isWrap = wrap.f();
        }

        final ToolbarState s = new ToolbarState();
        if (isAutoType(cell)) {
            s.mode = 9;
        } else {
            s.mode = 3;
        }

        // Horizontal 1, 2 and 3 pick the mode groups 1 to 3, 4 to 6 and 7 to 9, and vertical 0, 1
        // and 2 pick the place within a group. Horizontal 0 joins the first group, or the last
        // group when isAutoType is true. For example, horizontal 0 and vertical 1 on an auto-type
        // cell give mode 8. Any other vertical keeps the starting mode of 9 or 3.
        if (setALignment == 1 || setALignment == 0 && !isAutoType(cell)) {
            if (setVAlignment == 0) {
                s.mode = 1;
            } else if (setVAlignment == 1) {
                s.mode = 2;
            } else if (setVAlignment == 2) {
                s.mode = 3;
            }
        } else if (setALignment == 2) {
            if (setVAlignment == 0) {
                s.mode = 4;
            } else if (setVAlignment == 1) {
                s.mode = 5;
            } else if (setVAlignment == 2) {
                s.mode = 6;
            }
        } else if (setALignment == 3 || setALignment == 0 && isAutoType(cell)) {
            if (setVAlignment == 0) {
                s.mode = 7;
            } else if (setVAlignment == 1) {
                s.mode = 8;
            } else if (setVAlignment == 2) {
                s.mode = 9;
            }
        }

        control.setAlignState(s);
        control.setWrapText(isWrap);
    }

    /**
     * Decides which group horizontal 0 maps to. A null cell counts as not auto.
     */
    private static boolean isAutoType(final b_2 cell) {
        return cell != null && (cell.h() == 0 || cell.h() == 2 && cell.z() == 0);
    }

    public com.qo.android.quicksheet.dragtoolbox.control.AlignToolbox getControl() {
        return control;
    }


    /**
     * This reverses the mode mapping: modes 1 to 3 give horizontal 1, 4 to 6 give 2, and 7 to 9
     * give 3, while vertical cycles 0, 1, 2 within each group. For example, mode 6 gives (2, 2). A
     * mode outside 1 to 9 gives (2, 1). Horizontal 0 is never produced.
     */
    public void setState(final ToolbarState s) {
        int setALignment = 2;
        int setVAlignment = 0;

        final int mode = s.mode;
        if (mode == 1) {
            setALignment = 1;
        } else if (mode == 2) {
            setALignment = 1;
        } else if (mode == 3) {
            setALignment = 1;
        } else if (mode == 4) {
            setALignment = 2;
        } else if (mode == 5) {
            setALignment = 2;
        } else if (mode == 6) {
            setALignment = 2;
        } else if (mode == 7) {
            setALignment = 3;
        } else if (mode == 8) {
            setALignment = 3;
        } else if (mode == 9) {
            setALignment = 3;
        }

        if (mode == 1) {
            setVAlignment = 0;
        } else if (mode == 2) {
            setVAlignment = 1;
        } else if (mode == 3) {
            setVAlignment = 2;
        } else if (mode == 4) {
            setVAlignment = 0;
        } else if (mode == 5) {
            setVAlignment = 1;
        } else if (mode == 6) {
            setVAlignment = 2;
        } else if (mode == 7) {
            setVAlignment = 0;
        } else if (mode == 8) {
            setVAlignment = 1;
        } else if (mode == 9) {
            setVAlignment = 2;
        } else {
            setVAlignment = 1;
        }
        
        applyAlignment((short) setALignment, (short) setVAlignment);
    }

    public void setWrapText(boolean checked) {
        applyWrapText(checked);
    }

    /**
     * The action is built and executed through the factory singleton, so it can be undone. Items
     * are notified only after the change is applied.
     */
    public void applyAlignment(short alignment, short vAlignment) {
        Undoable undoable = ActionsFactory.getInstance().createAlignmentAction(alignment, vAlignment);
        ActionsFactory.getInstance().executeUndoableAction(undoable);

        refreshItems();
    }

    public void applyWrapText(boolean wrap) {
        Undoable undoable = ActionsFactory.getInstance().createWrapAction(wrap);
        ActionsFactory.getInstance().executeUndoableAction(undoable);

        refreshItems();
    }

    @Override
    public void onLegacyEvent() {
        // The toolbox is refreshed only once the state listener says it has finished; events that
        // arrive earlier are dropped, not queued.
        if (QSStateListener.getInstance().isFinished()) {
            updateState();
        }
    }

    public int getControlHeight() {
        return control.getHeight();
    }

    public void addItem(final ToolboxActionListener item) {
        items.add(item);
    }

    public void refreshItems() {
        for (ToolboxActionListener item : items) {
            item.onAction();
        }
    }

}
