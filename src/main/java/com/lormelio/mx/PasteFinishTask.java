package com.lormelio.mx;

/**
 * Clipboard task that finishes the paste activity when done.
 */
final class PasteFinishTask extends ClipboardActionTask {
    private PasteCallback owner;


    PasteFinishTask(PasteCallback owner, Clipboard clipboard, int clearClipboardMessage) {
        super(clipboard, 3);
        this.owner = owner;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The base post-execute work runs before the activity is finished.
        super.onPostExecute(result);

        owner.activity.finish();
    }
}
