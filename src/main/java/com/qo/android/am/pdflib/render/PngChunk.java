package com.qo.android.am.pdflib.render;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Implements a PNG chunk
 * 
 */
final class PngChunk {

	private int type;

	private ByteArrayOutputStream buffer;

	private DataOutputStream out;

	private CRC32 crc = new CRC32();

	/**
	 * Construct a PNG chunk using the designated type.
	 * 
	 * @param owner
	 *            The encoder writing this chunk.
	 * @param type
	 *            The type of chunk.
	 * @param estimatedSize
	 *            The estimated size of the chunk.
	 */
	public PngChunk(PngEncoder owner, int type, int estimatedSize) {
		super();

		this.crc = new CRC32();
		if (estimatedSize > 0) {
			this.buffer = new ByteArrayOutputStream(estimatedSize);
		} else {
			this.buffer = new ByteArrayOutputStream();
		}
		this.out = new DataOutputStream(this.buffer);
		this.type = type;

		// The CRC covers the type and the data but not the length.
		this.updateCrc(this.type);
	}

	/**
	 * The four bytes go in high byte first, the same order DataOutputStream.writeInt writes them.
	 */
	private void updateCrc(int value) {
		this.crc.update(value >>> 24);
		this.crc.update((value >> 16) & 0xFF);
		this.crc.update((value >> 8) & 0xFF);
		this.crc.update(value & 0xFF);
	}

	/**
	 * Write a byte array to the chunk.
	 * 
	 * @param data
	 *            The data to write.
	 * @param offset
	 *            Ignored.
	 * @param length
	 *            The length of the data to write.
	 * @throws IOException
	 */
	public void write(byte[] data, int offset, int length) throws IOException {
		this.out.write(data, 0, length);
		this.crc.update(data, 0, length);
	}

	/**
	 * Write a byte to the chunk.
	 * 
	 * @param data
	 *            The byte to write.
	 * @throws IOException
	 */
	public void writeByte(int data) throws IOException {
		this.out.writeByte(data);
		// CRC32.update(int) uses only the low eight bits, just as writeByte writes them.
		this.crc.update(data);
	}

	/**
	 * Write an integer to the chunk.
	 * 
	 * @param data
	 *            The integer to write.
	 * @throws IOException
	 */
	public void writeInt(int data) throws IOException {
		this.out.writeInt(data);
		this.updateCrc(data);
	}

	/**
	 * Writes the chunk to the designated DataOutputStream
	 * 
	 * @param output
	 *            The DataOutputStream to write to.
	 * @throws IOException
	 */
	public void writeTo(DataOutputStream output) throws IOException {
		// Flush so buffer.size() counts everything written through out.
		this.out.flush();
		// The length counts data bytes only, not the type or the CRC.
		output.writeInt(this.buffer.size());
		output.writeInt(this.type);
		this.buffer.writeTo(output);
		output.writeInt((int) this.crc.getValue());
	}
}
