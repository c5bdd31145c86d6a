package com.qo.android.quicksheet;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.ui.DragToolboxController;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quicksheet.dragtoolbox.border.ui.BorderToolboxController;
import com.qo.android.quicksheet.dragtoolbox.control.CellDragToolbox;
import com.qo.android.quicksheet.dragtoolbox.control.FontFormatController;
import com.qo.android.quicksheet.drawing.ui.Refreshable;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.IFont;

/**
 * Base for the formatting toolbox. It owns four tab controls (font, alignment, borders, cell) and
 * a color picker host, and re-syncs the active tab on selection, content, structure, undo/redo and
 * visibility events. Subclasses supply the tab ids, the active tab, the host and the panel logic.
 * When isEditable is true the constructor calls createDragToolbox, then createControls, then
 * createTabs, so each step can use what the one before made. These overridable methods run before
 * the subclass's own field initializers.
 */
public abstract class ToolboxController implements UndoRedoListener, Refreshable, ToolboxStateListener, ContentChangeListener, SelectionListener {
	/**
	 * Tab ids filled in by createTabs. refreshActiveTab and computeCurrentHeight match
	 * getActiveTab against them.
	 */
	protected int fontTab;
	protected int alignmentTab;
	protected int bordersTab;
	protected int cellTab;
	protected FontFormatController fontFormatControl;
	protected BorderToolboxController bordersControl;
	protected CellDragToolbox cellControl;
	protected DragToolboxController alignmentControl;
	/**
	 * Last range seen while tracking was on, so repeated reports of the same range skip the
	 * refresh. It is null until the first report.
	 */
	private b lastSelection;
	/**
	 * Panel state saved by rememberVisibility and reapplied by restoreVisibility; false until the
	 * first save.
	 */
	private boolean wasVisible;
	protected OfficeActivity activity;
	protected SheetController2 sheetController;
	protected ColorPickerHost dragToolbox;
	
	public ToolboxController(final OfficeActivity activity, final SheetController2 sheetController) {
		this.wasVisible = false;
		this.activity = activity;
		this.sheetController = sheetController;
		// Listeners, the drag toolbox and the controls are created only when isEditable is true.
		// Otherwise dragToolbox and every control stay null.
		if (ScreenSizeUtils.isEditable()) {
			sheetController.addSelectionListener((SelectionListener)this);
			sheetController.addContentChangeListener((ContentChangeListener)this);
			sheetController.addToolboxStateListener((ToolboxStateListener)this);
			// The host is made before the controls because the font and borders controls take it
			// as an argument.
			this.dragToolbox = this.createDragToolbox();
			this.createControls();
			this.createTabs();
		}
	}
	
	/**
	 * Overrides must keep the isEditable guard; dragToolbox is null without it.
	 */
	protected void createControls() {
		if (ScreenSizeUtils.isEditable()) {
			this.fontFormatControl = new FontFormatController(this.activity, this.sheetController, this.dragToolbox, R.layout.tab_ged_font_format);
			this.bordersControl = new BorderToolboxController(this.activity, this.sheetController, this.dragToolbox, R.layout.tab_ged_borders);
			this.cellControl = new CellDragToolbox(this.activity, this.sheetController, R.layout.tab_ged_cell);
			this.alignmentControl = new DragToolboxController(this.activity, this.sheetController, R.layout.tab_ged_alignment);
			// At first only the font control is attached as a color listener. refreshActiveTab
			// swaps it with the borders control when those tabs become active.
			this.dragToolbox.addColorListener(this.fontFormatControl);
		}
	}
	
	protected abstract void createTabs();
	
	/**
	 * Re-syncs the active tab and routes color picks. The font and borders tabs each attach their
	 * own control to the host and detach the other's, so a picked color reaches only one of them.
	 * Without a host nothing happens. Any active id that does not match a tab with an existing
	 * control ends in the exception below.
	 */
	protected void refreshActiveTab() {
		if (this.dragToolbox != null) {
			final int active = this.getActiveTab();
			if (active == this.fontTab && this.fontFormatControl != null) {
				this.dragToolbox.addColorListener(this.fontFormatControl);
				this.dragToolbox.removeColorListener(this.bordersControl);
				this.fontFormatControl.startFontScan();
			}
			else if (active == this.alignmentTab && this.alignmentControl != null) {
				this.alignmentControl.updateState();
			}
			else if (active == this.bordersTab && this.bordersControl != null) {
				this.dragToolbox.addColorListener(this.bordersControl);
				this.dragToolbox.removeColorListener(this.fontFormatControl);
				this.bordersControl.showPanel();
			}
			else {
				// Also reached when the matching tab's control is null. Only the cell tab with its
				// control avoids the exception.
				if (active != this.cellTab || this.cellControl == null) {
					throw new IllegalStateException("Can't reinit active tab");
				}
				this.cellControl.hidePanel();
			}
		}
	}
	
	protected abstract int getActiveTab();
	
	public void refreshControls() {
		// Needs all four controls, which exist only when isEditable held at construction.
		this.fontFormatControl.getTabView().rebuild();
		this.alignmentControl.getControl().refresh();
		this.cellControl.getTabView().rebuild();
		this.bordersControl.getToolbox().refresh();
	}
	
	@Override
	public void onContentChanged() {
		this.refreshActiveTab();
	}
	
	@Override
	public void onContentReset() {
		this.refreshActiveTab();
	}
	
	@Override
	public void onDataChanged() {
		this.refreshActiveTab();
	}
	
	@Override
	public void onStructureChanged() {
		this.refreshActiveTab();
	}
	
	public void onShow() {
		this.refreshActiveTab();
	}
	
	public void onHide() {
		this.refreshActiveTab();
	}
	
	@Override
	public void onSelectionIndexChanged(final int idx) {
	}
	
	@Override
	public void onSelectionChanged(final b range) {
		if (this.isSelectionTrackingEnabled()) {
			// Ranges are compared with equals, so an equal new range object does not trigger a
			// refresh. While tracking is off the stored range is not updated, so the first range
			// after tracking resumes is compared with an older one.
			if (!range.equals(this.lastSelection)) {
				this.refreshActiveTab();
			}
			this.lastSelection = range;
		}
	}
	
	protected abstract boolean isSelectionTrackingEnabled();
	
	public abstract void showPanel();
	
	public abstract void hidePanel();
	
	public abstract boolean wasPanelShown();
	
	public abstract boolean isEditing();
	
	public abstract void applyPanelChange();
	
	public void setColors(final int[] colors) {
		if (this.dragToolbox != null) {
			this.dragToolbox.setCustomColors(colors);
		}
	}
	
	public void onPanelOpened() {
		if (this.dragToolbox != null) {
			this.dragToolbox.showTabs();
		}
	}
	
	public void onPanelClosed() {
		if (this.dragToolbox != null) {
			this.dragToolbox.isColorPickerVisible();
		}
	}
	
	public boolean isPanelVisible() {
		// Only a BaseDragToolbox host can report being open; any other host, or null, counts as
		// closed.
		return this.dragToolbox instanceof com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox
				&& ((com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox) this.dragToolbox).isOpened();
	}
	
	/**
	 * Takes the tallest of the font tab, borders, cell tab, alignment control and color picker,
	 * then adds the toolbox height. For example, heights 120, 200, 90, 150 and a picker of 180
	 * with a toolbox of 40 give 200 + 40 = 240.
	 */
	public int getPreferredHeight() {
		int maxHeight = 0;
		maxHeight = this.fontControlHeight(maxHeight);
		maxHeight = this.maxWithBordersHeight(maxHeight);
		maxHeight = this.maxWithCellHeight(maxHeight);
		maxHeight = this.maxWithListHeight(maxHeight);
		maxHeight = this.maxWithDragHeight(maxHeight);
		return maxHeight + this.getToolboxHeight();
	}
	
	/**
	 * Each maxWith helper returns the larger of the given height and its part's height, or the
	 * given height when that part is null.
	 */
	private int maxWithDragHeight(final int cur) {
		int max = cur;
		if (this.dragToolbox != null) {
			final int h = this.dragToolbox.getColorPickerHeight();
			if (h > max) {
				max = h;
			}
		}
		return max;
	}
	
	private int maxWithListHeight(final int cur) {
		int max = cur;
		if (this.alignmentControl != null) {
			final int h = this.alignmentControl.getControlHeight();
			if (h > max) {
				max = h;
			}
		}
		return max;
	}
	
	private int maxWithCellHeight(final int cur) {
		int max = cur;
		if (this.cellControl != null) {
			final int h = this.cellControl.getTabHeight();
			if (h > max) {
				max = h;
			}
		}
		return max;
	}
	
	private int maxWithBordersHeight(final int cur) {
		int max = cur;
		if (this.bordersControl != null) {
			final int h = this.bordersControl.getToolboxHeight();
			if (h > max) {
				max = h;
			}
		}
		return max;
	}
	
	protected abstract int getToolboxHeight();
	
	public FontFormatController getFontControl() {
		return this.fontFormatControl;
	}
	
	// Takes the font tab height when present, otherwise keeps the given value.
	private int fontControlHeight(final int cur) {
		// Unlike the maxWith helpers this replaces the value rather than taking a maximum. Both
		// callers pass 0, so nothing is lost.
		return this.fontFormatControl != null ? this.fontFormatControl.getTabHeight() : cur;
	}
	
	/**
	 * With the picker panel open only the picker height counts and the toolbox height is not
	 * added. Otherwise the result is the active tab's height plus the toolbox height. An id
	 * matching no tab gives just the toolbox height.
	 */
	public int computeCurrentHeight() {
		int h = 0;
		if (this.isPanelVisible()) {
			h = this.maxWithDragHeight(h);
		}
		else {
			final int activeTab = this.getActiveTab();
			if (activeTab == this.fontTab) {
				h = this.fontControlHeight(h);
			}
			else if (activeTab == this.alignmentTab) {
				h = this.maxWithListHeight(h);
			}
			else if (activeTab == this.bordersTab) {
				h = this.maxWithBordersHeight(h);
			}
			else if (activeTab == this.cellTab) {
				h = this.maxWithCellHeight(h);
			}
			h += this.getToolboxHeight();
		}
		return h;
	}
	
	public void applyBold() {
		// Each apply method does nothing when the font control is absent.
		if (this.fontFormatControl != null) {
			this.fontFormatControl.onPickerOpened();
			this.fontFormatControl.applyFontProperties(IFont.AFFECTED_PROPS.BOLD);
		}
	}
	
	public void applyItalic() {
		if (this.fontFormatControl != null) {
			this.fontFormatControl.onPickerRefresh();
			this.fontFormatControl.applyFontProperties(IFont.AFFECTED_PROPS.ITALIC);
		}
	}
	
	public void applyUnderline() {
		if (this.fontFormatControl != null) {
			this.fontFormatControl.onPickerClosed();
			this.fontFormatControl.applyFontProperties(IFont.AFFECTED_PROPS.UNDERLINE);
		}
	}
	
	@Override
	public void onUndoRedoEvent(final UndoRedoEvent event) {
		// Only finished undo or redo events refresh the tab; any other event is ignored.
		if (event.getEvent() == UndoRedoEvent.Event.REDO_FINISHED || event.getEvent() == UndoRedoEvent.Event.UNDO_FINISHED) {
			this.refreshActiveTab();
		}
	}
	
	public void rememberVisibility() {
		// Pairs with restoreVisibility. Before the first call wasVisible is false, so restoring
		// hides the panel.
		this.wasVisible = this.wasPanelShown();
	}
	
	public void restoreVisibility() {
		if (this.wasVisible) {
			this.showPanel();
		}
		else {
			this.hidePanel();
		}
	}
	
	@Override
	public void refresh() {
		// Panel changes are applied only while the panel is shown and editing is active.
		if (this.wasPanelShown() && this.isEditing()) {
			this.applyPanelChange();
		}
	}
	
	protected abstract ColorPickerHost createDragToolbox();
}
