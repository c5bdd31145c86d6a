/*
 * Click handler that builds a hide action for the list's current slide through UndoActionFactory
 * and records it with UndoRedoManager; the slide is read at click time, not when the listener is
 * made.
 */
package com.qo.android.quickpoint.tablet;

import android.view.View;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;

final class AutoSaveRestoreClickListener implements View.OnClickListener
{
	private SlideListView slideListView;



	AutoSaveRestoreClickListener(SlideListView slideListView)
	{
		this.slideListView = slideListView;
	}



	@Override
	public final void onClick(View v)
	{
		Undoable actionHide = UndoActionFactory.getInstance().createSlideHideAction(slideListView.currentSlide);
		UndoRedoManager.getInstance().addAction(actionHide);
	}
}
