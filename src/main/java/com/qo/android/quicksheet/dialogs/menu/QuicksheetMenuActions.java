/*
 * Runs spreadsheet menu commands, using the context inherited from HelpLauncher for strings and
 * toasts. Paste and row or column inserts are built and run as undoable actions through
 * ActionsFactory, but only after size checks pass; a failed check shows a limit toast instead.
 * Copy and cut go through the CopyPasteManager singleton, search wiring builds a SearchReplaceBar
 * around a CellSearcher and a ReplaceManager, and link commands hand the selected cell's hyperlink
 * to HyperlinkOpener.
 */
package com.qo.android.quicksheet.dialogs.menu;

import org.apache.poi.ssf.util.ValueFormatter;

import android.content.Context;

import com.qo.android.dialogs.file.HelpLauncher;
import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.search.SearchReplaceListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.copypaste.MergedCellException;
import com.qo.android.quicksheet.dialogs.EditLinkDialog;
import com.qo.android.quicksheet.dialogs.QuickGoToDialog;
import com.qo.android.quicksheet.search.CellSearcher;
import com.qo.android.quicksheet.search.ReplaceHelper;
import com.qo.android.quicksheet.search.ReplaceManager;
import com.qo.android.quicksheet.search.SearchBarRegistry;
import com.qo.android.quicksheet.search.SearchReplaceBar;
import com.qo.android.quicksheet.utils.HyperlinkOpener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.j;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;

public final class QuicksheetMenuActions extends HelpLauncher
{
	public QuicksheetMenuActions(final Context context)
	{
		super(context);
	}

	/**
	 * Selects the cell at the given column and row programmatically.
	 * @param sheetController the controller of the sheet
	 * @param col the column
	 * @param row the row
	 */
	@Deprecated
	public void selectRange(final SheetController sheetController, final int col, final int row)
	{
		if (sheetController != null && sheetController.getSheetNavigator() != null)
		{
			sheetController.getSheetNavigator().setSelectionMode(0);
		}

		sheetController.selectCell(col, row);

		InputMethodUtils.getInstance();
		// Hands the navigator's result receiver to InputMethodUtils after the selection changes.
		InputMethodUtils.setResultReceiver(sheetController.getSheetNavigator().getResultReceiver());
	}

	public void showGoToCellDialog(final SheetController controller)
	{
		new QuickGoToDialog((OfficeActivity) context, controller).show();
	}

	public static boolean toggleSearch(final SheetController2 sheet, final String searchString,
			final Quicksheet activity)
	{
		// Stays true unless a new search bar is opened below: when handleFxBack() returns true,
		// when canSearch() is false, or after an existing replace all, the method returns true.
		boolean isHandleMenuPress = true;
		if (!activity.handleFxBack())
		{

			SearchReplaceListener replaceListener = activity.getWorkbookController().getSearchHelper();
			if (activity.canSearch())
			{
				// An existing helper with replace enabled runs onReplaceAll and is cleared, so the
				// next call builds a new bar; no helper, or replace disabled, leads to a new bar.
				if (replaceListener != null && (replaceListener == null || replaceListener.isReplaceEnabled()))
				{
					replaceListener.onReplaceAll();
					activity.getWorkbookController().setSearchHelper(null);
				}
				else
				{
					replaceListener = new SearchReplaceBar(activity);

					if (replaceListener instanceof SearchReplaceBar)
					{
						final SheetController controller = activity.getWorkbookController();
						final SearchReplaceBar searchInstance = (SearchReplaceBar) replaceListener;
						final CellSearcher searcher = new CellSearcher(sheet);
						final ReplaceManager manager = new ReplaceManager(sheet, new ReplaceHelper(controller
								.getSheetNavigator()));
						final boolean isTablet = ScreenSizeUtils.isTablet(activity.getResources());
						// On tablets the document helper also listens for replace events from the
						// replace manager.
						if (isTablet)
						{
							manager.addReplaceListener(activity.getDocumentHelper());
						}
						// The workbook controller is registered as listener on both the searcher
						// and the replace manager.
						searcher.addListener(controller);
						manager.addSearchListener(controller);
						searchInstance.setSearchEngine(searcher);
						searchInstance.setReplacer(manager);
						// Registered before onReplaceOne runs, so SearchBarRegistry already holds
						// this bar during that call.
						SearchBarRegistry.set(searchInstance);
					}
					replaceListener.onReplaceOne();
					activity.getWorkbookController().setSearchHelper(replaceListener);

					isHandleMenuPress = false;
				}
			}
		}

		return isHandleMenuPress;
	}

	public static void refreshSheet(final SheetController2 sheet, final SheetController controller)
	{
		sheet.invalidateLayout();
		controller.getSheetNavigator().clearSelection();
		controller.getSheetNavigator().updateSelection();
		controller.refreshSheet();
	}

	public void pasteCells(final SheetController controller, final b cellSelection)
	{
		boolean canPaste = true;
		// Bounds are checked only when something has been copied; with no copied range the paste
		// action is always created and executed.
		if (CopyPasteManager.getInstance().getCopiedRange() != null)
		{
			final b copyRange = new b(CopyPasteManager.getInstance().getCopiedRange());
			// E.g. copied f() 19 and d() 10 give rowsDelta 9; with cellSelection.d() at 65530 the
			// sum 65539 exceeds 65535, so the rows toast shows and nothing is pasted.
			final int rowsDelta = copyRange.f() - copyRange.d();
			final int colsDelta = copyRange.i() - copyRange.e();
			final int startRow = cellSelection.d();
			final int startCol = cellSelection.e();
			// Rows are tested before columns, so a paste that breaks both limits shows only the
			// rows toast.
			if (rowsDelta + startRow > 65535)
			{
				canPaste = false;
				ToastCompat.makeText(context, context.getResources().getString(R.string.qs_rows_limit), 0).show();
			}
			else if (colsDelta + startCol > ValueFormatter.MAX_COLUMNS - 1)
			{
				canPaste = false;
				ToastCompat.makeText(context, context.getResources().getString(R.string.qs_cols_limit), 0).show();
			}
		}
		
		if (canPaste)
		{
			final Undoable action = ActionsFactory.getInstance().createPasteCellsAction(context, cellSelection);
			ActionsFactory.getInstance().executeUndoableAction(action);
		}
		else
		{
			// A rejected paste leaves action mode, which the successful path does not do here.
			controller.exitActionMode();
		}
	}

	public void showInsertRowDialog(final SheetController2 sheet, final b rect)
	{
		/*
		 * VALIDATIONS:
		 */
		final int amount = rect.f() - rect.d() + 1;
		// Insertion is refused if any of the last amount rows holds a non-null cell whose w() is
		// false; e.g. amount 3 with getMaxRows() 100 checks rows 99, 98 and 97, and rows returned
		// as null count as empty.
		final int lastRow = sheet.getMaxRows() - 1;

		final o ssSheet = sheet.getWorkbook().getSheetAt(rect.j());

		boolean result = true;

		for (int i = 0; i < amount; ++i)
		{
			final m currRow = ssSheet.getRow(lastRow - i);
			if (currRow != null)
			{
				for (final b_2 cell : currRow.getCells())
				{
					if (cell != null && !cell.w())
					{
						result = false;
						// This break leaves only the cell loop; the check after it stops the row
						// loop too.
						break;
					}
				}
			}
			if (!result)
			{
				break;
			}
		}

		if (result)
		{
			final Undoable action = ActionsFactory.getInstance().createInsertRowsAction(rect, sheet.getActiveSheetIndex());
			ActionsFactory.getInstance().executeUndoableAction(action);
		}
		else
		{
			ToastCompat.makeText(context, context.getResources().getString(R.string.qs_rows_limit), 0).show();
		}
	}

	public void showInsertColumnDialog(final SheetController2 sheet, final b rect)
	{
		/*
		 * VALIDATIONS:
		 */
		final int amount = rect.i() - rect.e() + 1;
		// Every existing row is scanned at the last amount column positions; e.g. getMaxColumns()
		// 10 and amount 2 check columns 9 and 8 in each row, a null cell counts as empty, and the
		// first cell whose w() is false refuses the insert.
		final int lastCol = sheet.getMaxColumns() - 1;

		final o curSheet = sheet.getWorkbook().getSheetAt(rect.j());
		final Iterable<m> rows = curSheet.getRows();

		boolean result = true;

		for (final m currRow : rows)
		{
			for (int i = 0; i < amount; ++i)
			{
				final b_2 cell = currRow.getCell(lastCol - i);
				if (cell != null && !cell.w())
				{
					result = false;
					break;
				}
			}
			if (!result)
			{
				break;
			}
		}

		if (result)
		{
			final Undoable action = ActionsFactory.getInstance().createInsertColumnsAction(rect, sheet.getActiveSheetIndex());
			ActionsFactory.getInstance().executeUndoableAction(action);
		}
		else
		{
			ToastCompat.makeText(context, context.getResources().getString(R.string.qs_cols_limit), 0).show();
		}
	}

	public static void copyRange(final SheetController2 sheet, final b cellSelection)
	{
		CopyPasteManager.getInstance().copyRange(sheet, cellSelection, sheet.getActiveSheetIndex());
	}

	public void showBorderDialog(final SheetController controller, final QSCell2003 activeCell)
	{
		// Opens EditLinkDialog for activeCell. activeCell must not be null.
		new EditLinkDialog(context, controller, activeCell.getCell()).show();
	}

	public void cutRange(final SheetController2 sheet, final b cellSelection)
	{
		try
		{
			// On MergedCellException only a toast of the exception's message resource is shown,
			// with duration 1 where the limit toasts use 0.
			CopyPasteManager.getInstance().cutRange(sheet, cellSelection, sheet.getActiveSheetIndex());
		}
		catch (final MergedCellException e)
		{
			final String text = context.getString(e.getMessageID());
			ToastCompat.makeText(context, text, 1).show();
		}
	}

	public void followLink(final SheetController controller)
	{
		// hyperlink related code
		final SheetController2 sheet = controller.getDocument();
		// Same lookup as LinkMenuDialog.getHyperlink: getCell takes the column first, then the
		// row.
		final int row = sheet.getSelectedRow();
		final int col = sheet.getSelectedColumn();

		final QSCell2003 qsCell = sheet.getCell(col, row);
		b_2 cell = null;
		j hyperlink = null;
		
		if (qsCell != null)
		{
			cell = qsCell.getCell();
			if (cell != null)
			{
				hyperlink = cell.y();
			}
		}
		// Called even when hyperlink is still null because no cell sits at the selection or y()
		// returned null.
		HyperlinkOpener.getInstance().openHyperlink(context, hyperlink);
	}
}
