/*
 * Writes a document's bytes to an output stream for a save. It copies from the stream given at
 * construction or, when that stream is null, from a stream the document opens with the owner's
 * context.
 */
package com.qo.android.dialogs.file;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.android.quickcommon.DocumentWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamWriter
    implements DocumentWriter
{

    private InputStream source;
    private Document document;
    private DocumentActions owner;

    StreamWriter(DocumentActions documentactions, InputStream inputstream, Document doc1)
    {
        owner = documentactions;
        source = inputstream;
        document = doc1;
    }

    public final void write(OutputStream outputstream)
        throws IOException
    {
        InputStream inputstream = null;
        try
        {
            if(source != null)
            {
                inputstream = source;
            } else
            {
                inputstream = document.openInputStream(owner.context);
            }
            // When there is no stream to read, this method writes nothing instead of failing.
            if(inputstream != null)
                android.support.v4.content.a.a(inputstream, outputstream);
        }
        finally
        {
            android.support.v4.content.a.a((Closeable)inputstream);
        }
    }
}
