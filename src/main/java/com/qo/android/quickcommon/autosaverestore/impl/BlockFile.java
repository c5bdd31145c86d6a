package com.qo.android.quickcommon.autosaverestore.impl;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.JsonTagWriter;
import com.qo.android.multiext.Persistent;
import com.qo.logger.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Representation of block file
 */
public final class BlockFile
{
    /** Magic number which help identified BlockFile */
    private static final byte[] MAGIC = new byte[]
    { 1, 2 };

    /** Length in bytes of header starts with <code>MAGIC</code> */
    private static final int HEADER_LENGTH = MAGIC.length + 8;

    /** Path to file */
    private final String path;

    /** Internal random access file */
    private final RandomAccessFile file;

    /** block count */
    private int blockCount = 0;

    /** The size of the last written or read block. */
    private int blockSize = 0;

    public BlockFile(String path) throws FileNotFoundException
    {
        this.path = path;
        // Mode "rw" creates the file if missing; the position starts at 0.
        this.file = new RandomAccessFile(path, "rw");
    }

    /**
     * @return path for this file
     */
    public final String getPath()
    {
        return path;
    }

    public final int getBlockCount()
    {
        return blockCount;
    }

    /**
     * Writes the object as a new block at the current position.
     * 
     * @param persist object
     * @throws IOException if writing fails
     */
    public final void writeObject(Persistent persist) throws IOException
    {
        // Each block is a 10 byte header, 2 magic bytes, a 4 byte size of the previous block and a
        // 4 byte content length, followed by the content; the previous size lets moveBack walk
        // backwards.
        JsonTagWriter writer = new JsonTagWriter();
        writer.writeTagged(persist, "content");
        // Encoded with the platform default charset; readObject decodes with the same default.
        byte[] content = writer.finish().getBytes();

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(BlockFile.HEADER_LENGTH);
        DataOutputStream out = new DataOutputStream(byteOut);
        try
        {
            // write MAGIC number.
            out.write(BlockFile.MAGIC);
            // write size of last written block 4 bytes
            out.writeInt(blockSize);
            // write length of persisted string 4 bytes
            out.writeInt(content.length);
            out.flush();
        }
        finally
        {
            android.support.v4.content.a.a(out);
        }
        byte[] header = byteOut.toByteArray();
        // Magic plus two ints must be 2 + 4 + 4 = 10 bytes.
        if (header.length != BlockFile.HEADER_LENGTH)
        {
            throw new IllegalStateException("Incorrect header length");
        }

        // Written at the current position, overwriting any bytes already there.
        file.write(header);
        file.write(content);

        // block size includes both header and persisted content
        blockSize = BlockFile.HEADER_LENGTH + content.length;
        blockCount++;
    }

    /**
     * @return true if more than a header's length of bytes remains after the current position.
     * @throws IOException if the file cannot be queried
     */
    public final boolean hasNext() throws IOException
    {
        return file.getFilePointer() + BlockFile.HEADER_LENGTH < file.length();
    }

    /**
     * Return next json object from current position of underlying file.
     * 
     * @throws IOException if error when reading occurs
     */
    public final Persistent readObject() throws IOException
    {
        long pos = file.getFilePointer();
        try
        {
            byte[] header = new byte[BlockFile.HEADER_LENGTH];
            file.readFully(header);
            // read length of content which should be read
            int blockLength = readInt(header, BlockFile.MAGIC.length + 4);
            byte[] buffer = new byte[blockLength];
            file.readFully(buffer);
            String content = new String(buffer);
            Persistent result = new JsonReader(content).readTagged("content");

            blockSize = BlockFile.HEADER_LENGTH + buffer.length;
            this.blockCount++;

            return result;
        }
        catch (IOException ex)
        {
            Logger2.error("BlockFile.readObject() ex:", ex);
            // Restoring the position keeps a failed read from leaving the pointer inside a block.
            file.seek(pos);
            throw ex;
        }
    }

    /**
     * Moves current position <blockSize> bytes back.
     * 
     * @throws IOException errors occurs during moving
     */
    public final void moveBack() throws IOException
    {
        // blockSize must be the size of the block just before the pointer, as left by writeObject,
        // readObject or moveForward.
        boolean pointerInTheEnd = file.getFilePointer() != 0L;
        if (!pointerInTheEnd)
        {
            throw new IllegalStateException("File pointer is located in the beginning of the block file. Cannot move back.");
        }
        long pos = file.getFilePointer();
        try
        {
            file.seek(file.getFilePointer() - blockSize);
            byte[] header = new byte[BlockFile.HEADER_LENGTH];
            file.read(header);
            // Returns to the start of the previous block after peeking its header.
            file.seek(file.getFilePointer() - BlockFile.HEADER_LENGTH);
            // save size of previous block to blockSize
            // to make appending block at tail easier.
            blockSize = readInt(header, BlockFile.MAGIC.length);
            blockCount--;
        }
        catch (IOException ex)
        {
            Logger2.error("BlockFile.moveBack() ex:", ex);
            file.seek(pos);
            throw ex;
        }
    }

    /**
     * Moves current position <blockSize> bytes forward.
     * 
     * @throws IOException if errors occur during file operation
     */
    public final void moveForward() throws IOException
    {
        if (!hasNext())
        {
            throw new IllegalStateException("File pointer is located in the end of the block file. Cannot move forward.");
        }
        long pos = file.getFilePointer();
        try
        {
            byte[] header = new byte[BlockFile.HEADER_LENGTH];
            file.readFully(header);
            // read length and skip it, this will move file pointer in proper place.
            int blockLength = readInt(header, BlockFile.MAGIC.length + 4);
            // Skipping the content leaves the pointer at the next header.
            file.seek(file.getFilePointer() + blockLength);

            blockSize = BlockFile.HEADER_LENGTH + blockLength;
            blockCount++;
        }
        catch (IOException ex)
        {
            Logger2.error("BlockFile.moveForward() ex:", ex);
            file.seek(pos);
            throw ex;
        }
    }

    /**
     * Delete all blocks above the current position.
     * 
     * @throws IOException if errors occur during file operation
     */
    public final void truncate() throws IOException
    {
        // Everything from the current position on is dropped, including a block that starts there.
        file.setLength(file.getFilePointer());
    }

    private static int readInt(byte[] buffer, int offset)
    {
        // Big-endian, matching DataOutputStream.writeInt; bytes 00 00 01 2C give 300.
        return (((buffer[offset]) & 0xFF) << 24) + (((buffer[offset + 1]) & 0xFF) << 16) + (((buffer[offset + 2]) & 0xFF) << 8)
                + (((buffer[offset + 3]) & 0xFF));
    }

    /**
     * Closes the underlying file and removes it. No operations can be performed with this object after calling this method.
     * 
     * @throws IllegalStateException if the file cannot be removed.
     */
    public final void delete()
    {
        File thiz = new File(path);
        if (thiz.exists())
        {
            if (file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e)
                {
                    Logger2.error("Cannot close block file:", e);
                }
            }
            // Counters are reset only after a successful delete; if the file no longer exists
            // nothing is closed or reset.
            if (!thiz.delete())
            {
                throw new IllegalStateException("Cannot remove file: " + path);
            }
            blockCount = 0;
            blockSize = 0;
        }
    }

    /**
     * Closes underlying file.
     * 
     * @throws IOException if any errors occur
     */
    public final void close() throws IOException
    {
        if (file != null)
        {
            file.close();
        }
    }
}
