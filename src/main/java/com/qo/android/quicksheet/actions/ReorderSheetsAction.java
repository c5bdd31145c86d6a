package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.listeners.SheetTabListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An undoable action that represents a worksheet reordering. Runs
 * {@link ReorderSheetsTask} and {@link ReorderSheetsUndoTask}.
 */
public class ReorderSheetsAction implements Undoable {

  /**
   * Transient boolean representing whether or not an action should be included
   * in the user's undo menu
   */
  protected transient boolean undone = false;
  /**
   * Transient boolean set when the action is restored from JSON
   */
  transient boolean needsRefresh;
  /**
   * Index of the worksheet before re-ordering
   */
  int oldIndex;
  /**
   * Index of the worksheet after re-ordering
   */
  int newIndex;
  /**
   * Transient pointer to the ActionsFactory instance
   */
  transient ActionsFactory factory;
  /**
   * SheetTabListener
   */
  transient ArrayList<SheetTabListener> listeners;

  /**
   * Notifies the listeners that a sheet moved, if the indexes differ.
   */
  static void notifySheetMoved(ReorderSheetsAction action, int from, int to) {
    // Listeners are not called when the sheet stays in place (from == to), or when the list is
    // null or empty.
    if (action.listeners != null && action.listeners.size() > 0 && from != to) {
      for (SheetTabListener listener : action.listeners) {
        listener.onTabMoved(from, to);
      }
    }
  }

  /**
   * The value argument is ignored. This always clears needsRefresh and always returns false.
   */
  static boolean clearNeedsRefresh(ReorderSheetsAction action, boolean value) {
    action.needsRefresh = false;
    return false;
  }

  /**
   * Empty constructor. Sets the transient {@link ActionsFactory}.
   */
  public ReorderSheetsAction() {
    // Listeners are left null here and supplied by restoreState.
    factory = ActionsFactory.getInstance();
  }

  /**
   * Creates an undoable action representing a reordered worksheet routine with
   * the specified parameters.
   * 
   * @param factory ActionsFactory
   * @param listeners current listeners
   * @param sourceIndex old index
   * @param targetIndex new index
   */
  public ReorderSheetsAction(ActionsFactory factory, ArrayList<SheetTabListener> listeners,
      int sourceIndex, int targetIndex) {
    this.factory = factory;
    this.oldIndex = sourceIndex;
    this.newIndex = targetIndex;
    this.listeners = listeners;
  }
  
  @Override
  public final boolean execute() {
    undone = false;
    // The move runs through ReorderSheetsTask submitted to the sheet controller. undo
    // submits ReorderSheetsUndoTask.
    factory.getSheetController().runOnUi(new ReorderSheetsTask(this));
    return true;
  }

  @Override
  public final boolean undo() {
    undone = false;

    ReorderSheetsUndoTask task = new ReorderSheetsUndoTask(this);
    factory.getSheetController().runOnUi(task);
    return true;
  }

  @Override
  public final void restoreState(JSONObject json) throws JSONException {

    // Absent keys keep the current indexes.
    if (json != null) {
      if (json.has("oldSheetIndex")) {
        oldIndex = (json.getInt("oldSheetIndex"));
      }
      if (json.has("newSheetIndex")) {
        newIndex = (json.getInt("newSheetIndex"));
      }
    }
    
    // This is set even when json is null, marking every restored instance. Listeners come from the
    // global factory's sheets bar, not from this.factory.
    needsRefresh = true;
    listeners = ActionsFactory.getInstance().getQuicksheet().getSheetsBar().getListeners();
    
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();

    json.put("actionId", this.getClass().getCanonicalName());
    // The JSON keys differ from the field names and must match restoreState.
    json.put("oldSheetIndex", oldIndex);
    json.put("newSheetIndex", newIndex);

    return json;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + newIndex;
    result = prime * result + oldIndex;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ReorderSheetsAction other = (ReorderSheetsAction) obj;
    if (newIndex != other.newIndex)
      return false;
    if (oldIndex != other.oldIndex)
      return false;
    return true;
  }

  @Override
  public final boolean isFinished() {
    // This is never set to true in this class, so it stays false.
    return undone;
  }
}
