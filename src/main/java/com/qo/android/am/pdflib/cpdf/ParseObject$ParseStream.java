/*
 * Holds a PDF stream as a dictionary plus a byte array, reading the data eagerly when built from a
 * PDFStream. Reading is bounded by an Integer /Length entry, and /Length in the copied dictionary
 * is corrected when fewer bytes arrive. On output the dictionary is written first, then the data
 * between the stream and endstream keywords. /Length is rewritten first when the data is missing
 * or encrypted.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

public class ParseObject$ParseStream extends ParseObject {
	ParseObject$ParseDictionary streamMap;
	byte[] streamData;
	long readLen = 0;

	ParseObject$ParseStream(Object pdfStrm ) {
		super(pdfStrm);
		// A null source gives an empty dictionary and no data, to be filled later through setData.
		if (pdfStrm == null)
			streamMap = new ParseObject$ParseDictionary(null);
		else if (pdfStrm instanceof PDFStream)
		{
			PDFStream stream = (PDFStream)pdfStrm;
	        streamMap = new ParseObject$ParseDictionary(stream.getDict());
	        Object lenObject = stream.getDict().lookup("/Length");
	        int istream_len = 0;
	        // Only an Integer /Length is used; any other form leaves the length at 0, and no data
	        // is read.
	        if (lenObject instanceof Integer)
	        	istream_len = (Integer)lenObject;
	        if (istream_len > 0)
	        {
	        	// The buffer is capped at 8192 bytes, e.g. a length of 20000 is read in pieces of
	        	// at most 8192, 8192 and 3616 bytes.
	        	int chunk = Math.min(istream_len, 8192);
	        	ByteArrayOutputStream data = new ByteArrayOutputStream(chunk);
	        	byte[] buf = new byte[chunk];
	        	int total = 0;
	        	try {
	        		while (total < istream_len) {
	        			int n = stream.read(buf, 0, Math.min(buf.length, istream_len - total));
	        			// A zero or negative count ends the loop, so a stream shorter than its
	        			// declared length stops reading instead of looping.
	        			if (n <= 0)
	        				break;
	        			data.write(buf, 0, n);
	        			total += n;
	        		}
	        	}
	        	catch (IOException ioe) {
	        		// a failed read keeps whatever was read into the buffer
	        	}
	        	streamData = data.toByteArray();
	        	// /Length in the copied dictionary is lowered to the bytes actually read, e.g. 100
	        	// bytes of a declared 150 sets it to 100.
	        	if (total < istream_len)
	        		streamMap.setValue("/Length", new ParseObject$ParseInteger(total));
	        }
		}
	}
	
	ParseObject$ParseDictionary getDictionary() { return streamMap; }

	byte[] getData() { return streamData; }
	
	void setData(byte[] data) { streamData = data; }
	
	public String toString()
	{
		String s = null;
		if (streamData != null && streamData.length > 0)
			try {
				s = new String(streamData, "UTF-8").toString();
			}
			catch (Exception e) {
			}
		return s;
	}

	public void writePdf(DataOutput outPdf,EncryptionContext context) throws IOException {
		// The dictionary is written before the data, so /Length must be set to the encrypted size
		// first. Encryption works on a copy, so streamData keeps the plain bytes.
		byte[] data = streamData;
		if (data == null) {
			data = new byte[0];
			streamMap.setValue("/Length", new ParseObject$ParseInteger(0));
		}
		if (context.isEncrypting()) {
			data = context.encryptData(data);
			streamMap.setValue("/Length", new ParseObject$ParseInteger(data.length));
		}
		streamMap.writePdf(outPdf, context);
		outPdf.writeBytes("\nstream\n");
		outPdf.write(data, 0, data.length);
		outPdf.writeBytes("\nendstream\n");
	}
}
