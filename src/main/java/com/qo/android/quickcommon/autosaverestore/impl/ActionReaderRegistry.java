package com.qo.android.quickcommon.autosaverestore.impl;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.logger.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registry for all action readers, restores Undoable objects from JSON data based on their action id prefix.
 */
public class ActionReaderRegistry
{

    /** Holder for ActionReaderRegistry instance */
    private final static class ActionReaderRegistryHolder
    {
        /** Instance of ActionReaderRegistry */
        final static ActionReaderRegistry instance = new ActionReaderRegistry();
    }

    /**
     * Keys are action id prefixes; as a HashMap it iterates in no defined order.
     */
    private final Map<String, ActionFactory> readers = new HashMap<String, ActionFactory>();

    /**
     * Private ActionReaderRegistry constructor for singleton pattern use
     */
    private ActionReaderRegistry()
    {
        // actions of the undo/redo module
        readers.put("com.qo.android.quickcommon.undoredo.actions", new UndoRedoActionFactory());
    }

    /**
     * @return the singleton instance
     */
    public final static ActionReaderRegistry getInstance()
    {
        return ActionReaderRegistryHolder.instance;
    }

    /**
     * Registers a factory for the given action id prefix, unless one is already registered for it.
     * 
     * @param actionIdPrefix prefix of supported action.
     * @param actionFactory class used to extract concrete action from json data
     */
    public final void registerFactory(String actionIdPrefix, ActionFactory actionFactory)
    {
        // The first factory registered for a prefix wins; later registrations for the same prefix
        // are ignored.
        if (!readers.containsKey(actionIdPrefix))
        {
            readers.put(actionIdPrefix, actionFactory);
        }
    }

    /** The editors' names for registerFactory. */
    public final void register(String actionIdPrefix, ActionFactory actionFactory)
    {
        registerFactory(actionIdPrefix, actionFactory);
    }

    public final void registerReaderFactory(String actionIdPrefix, ActionFactory actionFactory)
    {
        registerFactory(actionIdPrefix, actionFactory);
    }

    /**
     * Reader action object from given root JSON object and if exists, delegate reading to concrete reader based on
     * actionId param.
     * 
     * @param root JSON object that should be parse
     * @return action object, read data.
     * @throws ActionRestoreException action restore failed
     */
    public final Undoable readAction(JSONObject root) throws ActionRestoreException
    {
        // Stays null if "actionId" is missing, so the resulting exception carries a null id.
        String actionId = null;
        try
        {
            actionId = root.getString("actionId");
            ActionFactory factory = null;

            // extract action base on prefix
            for (String token : readers.keySet())
            {
                // When several registered prefixes match, the one chosen depends on HashMap
                // iteration order, not on prefix length.
                if (actionId.startsWith(token))
                {
                    factory = readers.get(token);
                    break;
                }
            }

            if (factory == null)
            {
                throw new ActionRestoreException(actionId, "No action reader factory available for given actionId : " + actionId);
            }
            // read data from given reader
            Undoable action = factory.createAction(actionId);
            if (action == null)
            {
                // A factory returns null for an id it does not know, for example
                // UndoRedoActionFactory with any id other than the undo or redo action names.
                throw new ActionRestoreException(actionId, "ActionReaderFactory has return null action object instance for given actionId");
            }
            action.restoreState(root);

            return action;
        }
        catch (JSONException e)
        {
            Logger2.error("ActionReaderFactory -- Error while reading action object", e.getMessage());
            // Any JSONException in the block, including a missing actionId, surfaces as
            // ActionRestoreException.
            throw new ActionRestoreException(actionId, "ActionReaderFactory -- Error while reading action object : " + e.getMessage());
        }
    }

}
