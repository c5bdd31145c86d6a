/*
 * Wraps a list of undoable actions so that it can be passed to AutoSaveRestorer.save and returned
 * from load. Equality and hash code depend only on that list.
 */
package com.qo.android.quickcommon.autosaverestore;

import com.qo.android.quickcommon.undoredo.Undoable;

import java.util.List;

public final class ActionSnapshot
{
    private final List<Undoable> actions;

    public ActionSnapshot(final List<Undoable> actions)
    {
        this.actions = actions;
    }

    public final List<Undoable> getActions()
    {
        // Returns the stored list itself, not a copy, so changes made through it also show in the
        // snapshot.
        return actions;
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null list hashes as 31*1+0 = 31; otherwise the result is 31 plus the list's hash, so
        // equal lists give equal hashes.
        result = prime * result + ((actions == null) ? 0 : actions.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ActionSnapshot other = (ActionSnapshot) obj;
        // Two snapshots holding null lists are equal; otherwise List.equals compares the lists
        // element by element.
        if (actions == null)
        {
            if (other.actions != null)
            {
                return false;
            }
        }
        else if (!actions.equals(other.actions))
        {
            return false;
        }
        return true;
    }
}
