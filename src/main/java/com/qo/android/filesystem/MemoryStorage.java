/*
 * Keeps serialized objects in one fixed-size Android MemoryFile and reads them back by slot index.
 * A slot table maps each index to an {offset, length} pair. loadObject reads a slot's bytes into a
 * shared scratch array and deserializes them with ObjectInputStream; a slot longer than that array
 * gets a one-off array instead. The single instance is built in the static block. If the memory
 * file cannot be created, every load returns null.
 */
package com.qo.android.filesystem;

import android.os.MemoryFile;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.qo.logger.Logger2;

final class MemoryStorage
{
	/**
	 * Returns the instance built once in the static initializer; nothing creates another.
	 */
	public static MemoryStorage getInstance()
	{
		return instance;
	}

	private MemoryStorage()
	{
		try
		{
			boolean proto = false;
			if (!proto)
			{
				final String name = "qo-memory-storage";
				memoryFile = new MemoryFile(name, 50 * 1024 * 1024); // 50M
				// Purging is disabled so Android keeps the stored bytes under memory pressure
				// instead of discarding them.
				memoryFile.allowPurging(false); // forbid Android to clean memory

				slotTable = new ArrayList<int[]>((int)(2048));
				// Leaves the table holding only slot 0 = {0, 0}.
				resetSlots();

				buffer = new ExposedByteArrayOutputStream(32 * 1024);
				// The input stream wraps the array returned by buffer.getBuffer(), so bytes that
				// loadBytes copies into that array can be read straight from bufferStream.
				bufferStream = new ExposedByteArrayInputStream(buffer.getBuffer());
			}
		}
		catch (Exception e)
		{
			Logger2.error("Can not create memory file of 52428800 bytes: ", e);
			// With memoryFile null, loadBytes returns null, so loads yield null instead of
			// touching the memory file.
			memoryFile = null;
		}
	}
    
    /**
     * Each slot entry is int[]{offset, length}; element 1 is the byte length.
     */
    private int getLength(final int slotIndex)
    {
        int retVal = slotTable.get(slotIndex)[1];
        return retVal;
    }

	/**
	 * Synchronized because every call shares bufferStream and its backing array.
	 */
	public synchronized Serializable loadObject(int slotIndex)
	{
	    return loadObjectFrom(slotIndex, bufferStream);
	}
	
    private Serializable loadObjectFrom(int slotIndex, ExposedByteArrayInputStream valueStream)
    {
        // reserved indices hold no object
        switch (slotIndex)
        {
            case -1:
            case 52428801:
            case 52428802:
                return null;
        }

        try
        {
            byte[] memFileBuffer = valueStream.getBuffer();
            // When the slot fits, loadBytes fills memFileBuffer in place; otherwise it returns a
            // fresh array of exactly the slot length.
            byte[] bytes = loadBytes(slotIndex, memFileBuffer, 0);
            Serializable tmp = null;
            if (bytes != null)
            {
                ExposedByteArrayInputStream source = valueStream;
                // For example, a 40000-byte slot with a 32768-byte array is read from a new stream
                // over the fresh array; a smaller slot is deserialized directly from valueStream.
                if (getLength(slotIndex) > memFileBuffer.length)
                {
                    source = new ExposedByteArrayInputStream(bytes);
                }
                ObjectInputStream oos = new ObjectInputStream(source);
                tmp = (Serializable)oos.readObject();
                oos.close();
            }
            return tmp;
        }
        catch (Exception e)
        {
            Logger2.error("Can not load object from memory file: ", e);
        }
        finally
        {
            // Resetting on both success and failure makes the next load start at the front of the
            // shared stream.
            valueStream.reset();
        }

        return null;
    }

    private ExposedByteArrayOutputStream buffer;
    private ExposedByteArrayInputStream bufferStream;
    
    /**
     * The three reserved indices return the caller's array unchanged, without reading the memory
     * file.
     */
    private byte[] loadBytes(int slotIndex, byte[] buffer, int startIdx)
    {
        byte[] retVal;

        switch (slotIndex)
        {
            case -1:
            case 52428801:
            case 52428802:
                return buffer;
        }

        if (memoryFile == null)
            return null;
        try
        {
            final int offset = slotTable.get(slotIndex)[0];
            int length = getLength(slotIndex);

            // Large slots get their own array so the shared buffer is neither overrun nor
            // replaced.
            if (length > buffer.length)
            {
                int bufferLength = buffer.length;
                Logger2.warning(new StringBuilder(80).append("MemoryStorage.loadBytes: required length ").append(length).
                                append(" > buffer length ").append(bufferLength).toString());
                retVal = new byte[length];
                memoryFile.readBytes(retVal, offset, 0, length);
            }
            else
            {
                memoryFile.readBytes(buffer, offset, 0, length);
                retVal = buffer;
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // The log reports the requested index next to the highest index the table holds; any
            // other failure falls to the generic catch.
            int maxIndex = slotTable.size() - 1;
            Logger2.error(new StringBuilder(59).append("Invalid index ").append(slotIndex).
                          append(", max allowed index is ").append(maxIndex).toString(), e);
            retVal = null;
        }
        catch (Exception e)
        {
            Logger2.error("Can not load bytes from memory file: ", e);
            retVal = null;
        }
        return retVal;
    }

	/**
	 * Synchronized like loadObject. Re-adding the {0, 0} entry keeps index 0 valid after every
	 * reset.
	 */
	public synchronized void resetSlots()
	{
	    if (slotTable != null)
	    {
	        slotTable.clear();
	        slotTable.add(new int[] { 0, 0 });
	    }
	}

	private MemoryFile memoryFile;
	private List<int[]> slotTable;
	private static MemoryStorage instance;

	static
	{
		instance = new MemoryStorage();
	}
}
