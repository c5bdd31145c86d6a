package com.lormelio.mx.coverflow;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.lormelio.mx.engine.MxFile;

import unnamed.CoverFlowAdapter;
import unnamed.CoverFlowHost;

/**
 * The documents of the current folder as a row of cards (tablets). The document last opened is
 * brought to the middle when the cards are set.
 */
public class CoverFlowPanel extends Gallery {
    private CoverFlowHost host;
    private Uri lastDocument;

    public CoverFlowPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setHost(CoverFlowHost host) {
        this.host = host;
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        super.setAdapter(adapter);
        for (int i = 0; lastDocument != null && i < adapter.getCount(); i++) {
            if (lastDocument.equals(((MxFile) adapter.getItem(i)).getUri())) {
                setSelection(i);
            }
        }
    }

    public void addDocument(Uri uri) {
        lastDocument = uri;
    }
}
