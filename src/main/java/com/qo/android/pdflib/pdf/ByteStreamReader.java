package com.qo.android.pdflib.pdf;

import java.io.ByteArrayOutputStream;

final class ByteStreamReader extends ContentStream {

		/** The data loaded from the Stream */
		private byte[] data;

		/** The current stream position */
		private int position;

		/** Start offset of the readable range */
		private int markPosition = 0;

		/** Length of the readable data */
		int length = stream.getSize();

		/** End of the readable range */
		private int limit = markPosition + length;


		ByteStreamReader(PdfStream s) {
			super(s);
		}

		/**
		 * Load the underlying stream for reading.
		 */
		@Override
		public final void load() {
			// Reads the whole decoded stream into memory, then releases the source. Array and
			// decrypt streams hand over their buffers; any other stream is read byte by byte until
			// -1.
			position = 0;
			stream.load();

			PdfStream s = stream;
			PdfStream s2 = s;
			data = null;

			if (s2 instanceof ArrayStream) {
				data = ((ArrayStream) s2).getBuffer();
			} else if (s2 instanceof PdfDecryptFilter) {
				data = ((PdfDecryptFilter) s2).getDecodedData();
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				int x;
				while ((x = s2.read()) != -1) {
					baos.write((byte) x);
				}
				data = baos.toByteArray();
			}
			stream.release();

			length = data.length;
			// The limit is recomputed from the bytes actually decoded.
			limit = markPosition + length;
		}

		/**
		 * Release any resources the stream holds
		 */
		@Override
		public final void release() {
			// load() must run again before any further reads.
			data = null;
		}

		@Override
		final int getPosition() {
			return position;
		}

		@Override
		final void setPosition(int pos, int len) {
			position = pos;
		}

		@Override
		final int read() {
			// Returns bytes as 0 to 255, and -1 once position reaches limit.
			return position >= limit ? -1 : data[position++] & 0xFF;
		}

		@Override
		final int peek() {
			return position >= limit ? -1 : data[position] & 0xFF;
		}

		final int peekAt(int i) {
			return position + i >= limit ? -1 : data[position + i] & 0xFF;
		}

		final void skip(int n) {
			position += n;
		}
	}
