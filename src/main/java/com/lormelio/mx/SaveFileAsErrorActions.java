/*
 * Maps the save-as error dialog's buttons onto the controller. Negative and skip finish the
 * activity, and retry saves again under the same name. Overwrite first sets saveConfirmed and then
 * saves again under that name.
 */
package com.lormelio.mx;

final class SaveFileAsErrorActions implements ErrorDialogCallback {
    /** The parent class */
    private SaveFileAsCallback parent;

    /**
     * Basic constructor.
     *
     * @param saveFileAsCallback
     */
    SaveFileAsErrorActions(final SaveFileAsCallback saveFileAsCallback) {
        parent = saveFileAsCallback;
    }

    @Override
    public final void onNegative() {
        parent.parent.activity.finish();
    }

    @Override
    public final void onOverwrite() {
        parent.parent.saveConfirmed = true;
        parent.parent.save(parent.parent.saveAsName);
    }

    @Override
    public final void onRetry() {
        parent.parent.save(parent.parent.saveAsName);
    }

    @Override
    public final void onSkip() {
        assert false;
        parent.parent.activity.finish();
    }
}
