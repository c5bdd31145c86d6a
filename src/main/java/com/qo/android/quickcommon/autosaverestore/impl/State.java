package com.qo.android.quickcommon.autosaverestore.impl;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

/**
 * Stored as the first block of the state file next to the autosave file; canRestore compares its
 * size and hash with the document's.
 */
public class State implements Persistent
{

    private String hash = "";

    /**
     * -1 means no size has been recorded.
     */
    private int fileSize = -1;

    private boolean closedFromMdv = false;

    @Override
    public void readFrom(JsonReader reader) throws IOException
    {
        // Keys must match those written by writeTo, including the capitalised "closedFromMDV".
        hash = reader.readString("hash");
        fileSize = reader.readInteger("fileSize");
        closedFromMdv = reader.readBoolean("closedFromMDV");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException
    {
        writer.writeString(hash, "hash");
        writer.writeInteger(fileSize, "fileSize");
        writer.writeBoolean(closedFromMdv, "closedFromMDV");
    }

    /**
     * @return hash
     */
    public final String getHash()
    {
        return hash;
    }

    /**
     * @param hash file hash to store
     */
    public final void setHash(String hash)
    {
        this.hash = hash;
    }

    /**
     * @return fileSize
     */
    public final int getFileSize()
    {
        return fileSize;
    }

    /**
     * @param fileSize file size to store
     */
    public final void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    /**
     * @return true if closed from MDV
     */
    public final boolean isClosedFromMdv()
    {
        return closedFromMdv;
    }

    /**
     * Sets whether the document was closed from MDV.
     * 
     * @param closedFromMdv true if closed from MDV
     */
    public final void setClosedFromMdv(boolean closedFromMdv)
    {
        this.closedFromMdv = closedFromMdv;
    }

}
