/*
 * Drives the floating context toolbar shown over a sheet selection, with cut, copy, paste,
 * edit-link and follow-link buttons. It listens for selection changes and posts runnables to the
 * toolbar rather than changing it directly. The two static helpers keep the paste button enabled
 * only when either clipboard holds something. They show the link buttons only when the active
 * cell's format carries a hyperlink code.
 */
package com.qo.android.quicksheet.copypaste;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.android.utils.Features;
import com.lormelio.android.R;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.j;

public final class ContextToolbarController implements SelectionListener
{
	final ButtonsFloatingToolbar toolbar;
  final SheetController panel;
  final SheetController2 sheet;
  final QuicksheetMenuActions dialog;

  /**
   * Kept so updatePasteButton can enable or disable it; that helper checks it for null.
   */
  ImageButton pasteButton;
  /**
   * Kept with followLinkButton so updateLinkButtons can show or hide both; the constructor sets
   * them.
   */
  ImageButton editLinkButton;
  ImageButton followLinkButton;
  
  /** Enables the paste button when there is something to paste. */
  static void updatePasteButton(ContextToolbarController controller)
  {
	  // Either clipboard counts: cells copied inside the app, or non-empty text on the system
	  // clipboard.
	  boolean enabled = !CopyPasteManager.getInstance().isClipboardEmpty() || !CopyPasteManager.getInstance().isClipboardTextEmpty();
	  if (controller.pasteButton != null)
	  {
		  controller.pasteButton.setEnabled(enabled);
	  }
  }

  /** Shows the link buttons only when the active cell has a hyperlink. */
  static void updateLinkButtons(ContextToolbarController controller)
  {
	  if (hasHyperlink(controller.sheet))
	  {
		  // The edit button also needs editing to be enabled, while the follow button needs only
		  // the hyperlink.
		  if (Features.isEditingEnabled())
		  {
			  controller.editLinkButton.setVisibility(View.VISIBLE);
		  }
		  controller.followLinkButton.setVisibility(View.VISIBLE);
	  }
	  else
	  {
		  controller.editLinkButton.setVisibility(View.GONE);
		  controller.followLinkButton.setVisibility(View.GONE);
	  }
	  // Runs after the visibility changes so the delimiters between buttons match the buttons now
	  // shown.
	  controller.toolbar.updateDelimiters();
  }
  
  public ContextToolbarController(Context context, ButtonsFloatingToolbar toolbar, SheetController2 sheet, SheetController panel)
  {
    this.toolbar=toolbar;
    this.panel=panel;
    this.sheet=sheet;
    
    this.dialog=new QuicksheetMenuActions(context);
    		
    
    this.toolbar.clearBackground(0);
    
  	// Each button gets a drawable, a click listener, a tag and a localized label; the paste and
  	// link buttons are kept for later updates.
  	toolbar.addButton(R.drawable.ic_menu_cut_holo_light, new CopyPasteToolbarListener(this, sheet, toolbar), "context_cut", context.getResources().getString(R.string.menu_dlg_cut) );
  	toolbar.addButton(R.drawable.ic_menu_copy_holo_light, new PasteOptionsClickListener(this, sheet), "context_copy", context.getResources().getString(R.string.menu_dlg_copy) );  	
  	pasteButton=toolbar.addButton(R.drawable.ic_menu_paste_holo_light, new ActionToolbarListener(this, panel, sheet, toolbar), "context_paste", context.getResources().getString(R.string.menu_dlg_paste) );
  
  	editLinkButton=this.toolbar.addButton(R.drawable.edit_link, new CopyClickListener(this, sheet), "context_edit_link", context.getResources().getString(R.string.menu_dlg_edit_link));
  	followLinkButton=this.toolbar.addButton(R.drawable.follow_link, new ConfirmClickListener(this, sheet), "context_follow_link", context.getResources().getString(R.string.menu_dlg_follow_link) );	
  }

  @Override
  public final void onSelectionIndexChanged(int newIndex)
  {
	  switch(newIndex){
	  // Index 0 posts ShowPanelRunnable. Other indexes post HidePanelRunnable only when no
	  // drag is active, the selection is unlocked and an unmodified activity exists.
	  case 0:
		  toolbar.post(new ShowPanelRunnable(this));
	    	break;
	   
	    	
	  	default:
  		
		  // Hiding is skipped while a drag is under way, while interaction is locked, and when
		  // there is no activity or it is modified.
		  if(!panel.isDragging() && !panel.getNormalMode().isInteractionLocked() && (panel.getActivity() != null && !panel.getActivity().isModified()))
		  {
			  toolbar.post(new HidePanelRunnable(this));
		  }
  	}
  }

  @Override
  public final void onSelectionChanged(b newRange) {
    // Each range change leaves it to the panel to decide whether the toolbar may show.
    panel.showContextToolbarIfAllowed();
  }
  
  /**
   * The paste and link buttons are brought up to date, then the toolbar fades in.
   */
  public final void show(){
    toolbar.post(new RefreshRunnable(this));
  }
  
  public final void setVisible(boolean visible)
  {
	  // ToggleRunnable receives the flag, so the change takes effect when the toolbar runs the
	  // posted runnable, not during this call.
	  toolbar.post(new ToggleRunnable(this, visible));
  }
  
  /**
   * A visible toolbar fades out.
   */
  public final void hide(){
	  setVisible(true);
  }

	public static boolean hasHyperlink(SheetController2 sh)
	{
		j cell = sh.getActiveCellFormat();
		// A null format means no hyperlink; format codes 3 and 1 both count as one.
		return (cell!=null) && (cell.g()==3 || cell.g()==1);
	}

	public final boolean isShowing()
	{
		// Reflects the toolbar's own shown state; no flag is kept here.
		return toolbar.isShown();
	}

	

}
