package com.qo.android.quickcommon.autosaverestore.impl;

/**
 * Signals error during action restore process
 */
public class ActionRestoreException extends Exception
{

    /** Id of the action that could not be restored */
    private String actionId = "-1";

    /**
     * The action id stays "-1" when only a reason is given.
     */
    public ActionRestoreException(String aReason)
    {
        super(aReason);
    }

    public ActionRestoreException(String actionId, String aReason)
    {
        super(aReason);
        this.actionId = actionId;
    }

    @Override
    public String toString()
    {
        // Shows only the action id; the reason is available from getMessage.
        return "ActionRestoreException [actionId=" + actionId + "]";
    }

}
