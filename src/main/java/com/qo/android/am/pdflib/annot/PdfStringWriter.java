/*
 * Writes PDF literal strings for one indirect object, passing its object and generation numbers to
 * the XrefTable so each string is handled with that object's key. writeString always goes through
 * encryptAndEscape. writeNumber formats a time as a PDF date and sends it through encryptAndEscape
 * only when the table reports encryption. If either method hits an IOException, an empty "()"
 * literal is written instead.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.XrefTable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

public final class PdfStringWriter
{
    private XrefTable encryption;
    private int objectNumber;
    private int generation;

    PdfStringWriter(XrefTable encryption, int objectNumber, int generation)
    {
        this.encryption = encryption;
        this.objectNumber = objectNumber;
        this.generation = generation;
    }

    public final XrefTable getEncryption()
    {
        return this.encryption;
    }

    public final boolean isEncrypted()
    {
        return this.encryption.isEncrypted();
    }

    public final byte[] encrypt(byte[] data)
    {
        // Passes data with this writer's object and generation numbers to the table's decryptBytes
        // and returns what it yields.
        return this.encryption.decryptBytes(data, this.objectNumber, this.generation);
    }

    public final void writeString(String text, DataOutput output)
        throws IOException
    {
        byte[] parens = { 40, 41 };
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try
        {
            buffer.write(parens[0]);
            // Bytes 40 and 41 are the parentheses around the literal, and encryptAndEscape
            // supplies the body in between.
            buffer.write(this.encryption.encryptAndEscape(text, this.objectNumber, this.generation));
            buffer.write(parens[1]);
            output.write(buffer.toByteArray());
        }
        catch (IOException e)
        {
            // After a failure the output still gets a well-formed empty string "()", so the
            // surrounding object syntax stays valid.
            output.write(parens);
        }
    }

    public final void writeNumber(long time, DataOutput output)
        throws IOException
    {
        byte[] parens = { 40, 41 };
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try
        {
            String date = AppearanceDict.formatPdfDate(time);
            buffer.write(parens[0]);
            // When the table is not encrypted, the date text is written as-is in the platform
            // default charset, without escaping.
            if (this.encryption.isEncrypted())
            {
                buffer.write(this.encryption.encryptAndEscape(date, this.objectNumber, this.generation));
            } else {
                buffer.write(date.getBytes());
            }
            buffer.write(parens[1]);
            output.write(buffer.toByteArray());
        }
        catch (IOException e)
        {
            output.write(parens);
        }
    }
}
