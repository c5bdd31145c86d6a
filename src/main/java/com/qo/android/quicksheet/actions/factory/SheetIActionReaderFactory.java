package com.qo.android.quicksheet.actions.factory;

import com.qo.android.quickcommon.autosaverestore.impl.ActionFactory;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.logger.Logger2;

/**
 * Builds actions by class name for restoring saved actions; there is a single shared instance.
 */
public class SheetIActionReaderFactory implements ActionFactory {

    /**
     * Holds the singleton, created on first use.
     */
    private static final class InstanceHolder {
        static final SheetIActionReaderFactory INSTANCE = new SheetIActionReaderFactory();
    }

    /**
     * Constructs a singleton
     */
    SheetIActionReaderFactory() {
        super();
    }
    
    /**
     * Getter that returns reference to singleton.
     * 
     * @return reference to the class singleton instance.
     */
    public static SheetIActionReaderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Undoable createAction(String classId) {
        Undoable action = null;

        try {
            // Needs a public no-arg constructor. Any failure, including a class that is not
            // Undoable, is logged and yields null, so callers must handle null.
            action = (Undoable) Class.forName(classId).newInstance();
        } catch (Throwable th) {
            Logger2.error("Error creating action: " + classId, th);
        }

        return action;
    }
}
