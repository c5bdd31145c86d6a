package com.lormelio.mx;

/**
 * Callbacks for user actions from the error dialogs.
 */
final class SaveFileErrorActions implements ErrorDialogCallback {
    /** The parent class */
    private SaveFileCallback parent;

    /**
     * Basic constructor.
     * @param saveFileCallback
     */
    SaveFileErrorActions(final SaveFileCallback saveFileCallback) {
        parent = saveFileCallback;
    }

    @Override
    public final void onNegative() {
        parent.state.activity.finish();
    }

    @Override
    public final void onOverwrite() {
        assert false;
        parent.state.activity.finish();
    }

    @Override
    public final void onRetry() {
        parent.state.execute();
    }

    @Override
    public final void onSkip() {
        assert false;
        parent.state.activity.finish();
    }
}
