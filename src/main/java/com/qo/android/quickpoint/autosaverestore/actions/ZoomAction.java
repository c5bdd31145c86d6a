/*
 * An undoable zoom step that holds a scale and a finished flag, writes them to JSON and reads them
 * back. execute posts a ZoomRunnable to the UI thread only when the host is enabled. undo changes
 * nothing and returns true, and isFinished always reports true. Equality and hashing both use the
 * two stored values.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoomAction implements Undoable
{
    float zoomScale;
    boolean zoomFinished;
    /**
     * transient keeps the host out of Java serialization; toJson likewise writes only actionId and
     * the two values.
     */
    transient UndoActionFactory host;

    public ZoomAction(UndoActionFactory host, float scale, boolean finished)
    {
        this.host = host;
        zoomScale = scale;
        zoomFinished = finished;
    }

    /**
     * Scale stays at 0.0 and finished stays false until restoreState sets them.
     */
    public ZoomAction(UndoActionFactory host)
    {
        this.host = host;
    }

    @Override
    public final boolean execute()
    {
        if (host.isEnabled())
        {
            host.getQuickpoint().runOnUiThread(new ZoomRunnable(this));
        }
        // Returns true even when the host is disabled and nothing is posted.
        return true;
    }

    @Override
    public final boolean undo()
    {
        return true;
    }

    @Override
    public final void restoreState(JSONObject state) throws JSONException
    {
        // A null state or a missing key leaves the current value unchanged.
        if (state != null)
        {
            if (state.has("zoomScale"))
            {
                // JSON numbers are read as double and narrowed to float; for example, 1.5 comes
                // back as 1.5f.
                zoomScale = (float) state.getDouble("zoomScale");
            }
            if (state.has("zoomFinished"))
            {
                zoomFinished = state.getBoolean("zoomFinished");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // actionId records this class's canonical name next to the values.
        json.put("actionId", getClass().getCanonicalName());

        json.put("zoomScale", zoomScale);
        json.put("zoomFinished", zoomFinished);
        return json;
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ZoomAction that = (ZoomAction) o;

        if (zoomFinished != that.zoomFinished)
            return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0.
        if (Float.compare(that.zoomScale, zoomScale) != 0)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Both 0.0f and -0.0f compare equal to +0.0f here and hash to 0, which still agrees with
        // equals. For 1.0f the bits are 1065353216.
        int result = zoomScale != +0.0f ? Float.floatToIntBits(zoomScale) : 0;
        result = 31 * result + (zoomFinished ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ZoomAction{" + "scale=" + zoomScale + ", finished=" + zoomFinished + "}";
    }
}
