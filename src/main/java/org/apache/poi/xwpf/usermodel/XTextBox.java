/*
 * Holds the block content of a text box together with six numeric text-box record fields and a
 * byte counter, inTable. The record fields are exchanged with an r object through setTextBoxData
 * and toTextBoxData. writeTo saves all fields after the superclass's data, and readFrom restores
 * them in the same order.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.hwpf.model.r;
import org.apache.poi.xwpf.model.XBlockCollection;

public class XTextBox extends XBlockCollection 
{

    public int cTxbx;
    public int cTxbxEdit;
    public int itxbxsDest;
    public int shapeId;
    public int txidUndo;
    public short fReusable;
    /**
     * A counter rather than a flag: a(true) adds one, a(false) subtracts one, and aB_ is true only
     * while the count is above zero. Being a byte, 127 plus one wraps to -128.
     */
    private byte inTable = 0;
    
    public XTextBox(e wordDocument)
    {
        super(wordDocument);
    }
    
    @Override
    public final void readFrom(JsonReader reader) throws IOException
    {
        super.readFrom(reader);
        cTxbx = (int)reader.readInteger("cTxbx");
        cTxbxEdit = (int)reader.readInteger("cTxbxEdit");
        itxbxsDest = (int)reader.readInteger("itxbxsDest");
        shapeId = (int)reader.readInteger("shapeId");
        txidUndo = (int)reader.readInteger("txidUndo");
        // fReusable is narrowed to a byte before it is widened to short, so a stored 200 reads
        // back as -56. A null value leaves the field unchanged, and the same holds for inTable.
        Integer byteTemp = (Integer) reader.readInteger("fReusable");
        if (byteTemp != null)   
            fReusable = (short) byteTemp.byteValue();
        
        byteTemp = (Integer) reader.readInteger("inTable");
        if (byteTemp != null)   
            inTable = byteTemp.byteValue();
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException
    {
        super.writeTo(writer);
        
        writer.writeInteger(cTxbx, "cTxbx");
        writer.writeInteger(cTxbxEdit, "cTxbxEdit");
        writer.writeInteger(itxbxsDest, "itxbxsDest");
        writer.writeInteger(shapeId, "shapeId");
        writer.writeInteger(txidUndo, "txidUndo");
        writer.writeInteger((int)fReusable, "fReusable");
        writer.writeInteger((int) inTable, "inTable");
    }

    @Override
    public final boolean aB_()
    {
        return inTable>0;
    }

    @Override
    public final void a(boolean dirty)
    {
        if(dirty)
        {
            inTable++;
        }
        else
        {
            inTable--;
        }
    }
    

    @Override
    public final byte g()
    {
        return inTable;
    }

    public final void setTextBoxData(r texbox)
    {
        // Copies the six record fields only; inTable is not part of the record and keeps its
        // value.
        this.cTxbx = texbox.a;
        this.cTxbxEdit = texbox.b;
        this.fReusable = texbox.c;
        this.itxbxsDest = texbox.d;
        this.shapeId = texbox.e;
        this.txidUndo = texbox.f;
    }

    /**
     * Builds a new r carrying the same six values, the reverse of setTextBoxData.
     */
    public final r toTextBoxData()
    {
        r texbox = new r();
        texbox.a = cTxbx;
        texbox.b = cTxbxEdit;
        texbox.c = fReusable;
        texbox.d = itxbxsDest;
        texbox.e = shapeId;
        texbox.f = txidUndo; 
       
        return texbox;
    }

}
