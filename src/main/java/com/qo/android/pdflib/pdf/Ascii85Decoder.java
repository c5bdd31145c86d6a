/*
 * Decodes ASCII85 data from the wrapped PdfStream one byte at a time. Each group of five digits,
 * or a single 'z', becomes up to four bytes held in decodedBytes. decodeNext returns the byte at
 * readPos without moving and refills the buffer once it is used up. readByte returns that same
 * byte and then advances, and -1 marks the end.
 */
package com.qo.android.pdflib.pdf;

final class Ascii85Decoder extends ContentStream
{
	private int[] groupBuf;
	private int[] decodedBytes;
	private int readPos;
	private int validCount;
	private boolean atEnd;

	
	Ascii85Decoder(PdfStream reader)
	{
		super(reader);
		this.groupBuf = new int[5];
		this.decodedBytes = new int[4];
		this.readPos = 0;
		this.validCount = 0;
		this.atEnd = false;
	}
	
	
	@Override
	public final void reset()
	{
		this.reader.load();
		this.readPos = 0;
		this.validCount = 0;
		this.atEnd = false;
	}
	
	
	@Override
	final int readByte()
	{
		int c = this.decodeNext();
		++this.readPos;
		return c;
	}
	
	
	@Override
	final int decodeNext()
	{
		int rc = -1;
		
		// A refill happens only after all validCount bytes were consumed. Once atEnd is set by
		// '~', by the end of input or by a short final group, every later refill request returns
		// -1.
		if (this.readPos >= this.validCount)
		{
			if (this.atEnd)
			{
				return rc;
			}
			
			this.readPos = 0;
			
			do
			{
				this.groupBuf[0] = this.reader.read();
			}
			while (PDFTokenizer.isWhitespace(this.groupBuf[0]));
			
			// '~' or the end of the stream ends the data
			if (this.groupBuf[0] == 126 || this.groupBuf[0] == -1)
			{
				this.atEnd = true;
				this.validCount = 0;
				return rc;
			}
			
			if (this.groupBuf[0] != 122)
			{
				int idx;
				
				for (idx = 1; idx < 5; ++idx)
				{
					do
					{
						this.groupBuf[idx] = this.reader.read();
					}
					while (PDFTokenizer.isWhitespace(this.groupBuf[idx]));
					
					if (this.groupBuf[idx] == 126 || this.groupBuf[idx] == -1)
					{
						break;
					}
				}
				
				// A full group leaves idx at 5, which gives 4 bytes; a group cut off after two
				// digits leaves idx at 2, which gives one byte.
				this.validCount = idx - 1;
				
				if (idx < 5 && (this.groupBuf[idx] == 126 || this.groupBuf[idx] == -1))
				{
					// The terminator and the digits after it are filled with 'u', digit value 84, so
					// the sum rounds up to the bytes that were encoded.
					for (int i = idx; i < 5; ++i)
					{
						this.groupBuf[i] = 117;
					}
					
					this.atEnd = true;
				}
				
				int b = 0;
				
				// The sum of 85-powers can exceed an int, but the wrap keeps the low 32 bits, and
				// those are exactly the four bytes.
				for (int i = 0; i < 5; ++i)
				{
					b = b * 85 + (this.groupBuf[i] - 33);
				}
				
				for (int i = 3; i >= 0; --i)
				{
					this.decodedBytes[i] = b & 255;
					b >>>= 8;
				}
			}
			else
			{
				// 'z' stands for four zero bytes
				this.decodedBytes[0] = this.decodedBytes[1] = this.decodedBytes[2] = this.decodedBytes[3] = 0;
				this.validCount = 4;
			}
		}
		
		rc = this.decodedBytes[this.readPos];
		return rc;
	}
}
