package com.qo.android.quickword;

import android.os.Message;

import com.qo.android.utils.ForceCloseException;

import org.apache.poi.b.a;

/**
 * The Class DocumentProgressListener.
 */
final class DocumentProgressListener implements org.apache.poi.xwpf.usermodel.h {
    /** The quickword. */
    private Quickword quickword;

    /**
     * Instantiates a new document progress listener.
     * 
     * @param quickword the quickword
     */
    DocumentProgressListener(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void a(int read) {
        a props = quickword.getDocumentModel().k();
        // A progress message (what 4) is sent only for non-TXT documents whose properties give a
        // non-zero u(). arg1 is the percentage read for positive values and 101 for negative ones.
        if (props != null && quickword.getDocumentType() != DocumentState.DocumentType.TXT) {
            int notes = props.u();
            if (!quickword.isFinishing() && (notes != 0)) {
                int pageCount = notes >= 0 ? (int) ((long) read * 100 / notes) : 101;
                Message msg;
                msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = pageCount;
                quickword.handler.sendMessage(msg);
            }
        }

        if (!quickword.isFinishing()) {
            // Throwing from inside the progress callback is what aborts loading once the activity
            // is finishing.
            if (quickword.finishing) {
                throw new ForceCloseException();
            }
            // A what 2 message with both args 0 is sent on every callback while the document is
            // open.
            if (quickword.handler != null) {
                Message msg = new Message();
                msg.arg1 = 0;
                msg.arg2 = 0;
                msg.what = 2;
                quickword.handler.sendMessage(msg);
            }
        }
    }
}
