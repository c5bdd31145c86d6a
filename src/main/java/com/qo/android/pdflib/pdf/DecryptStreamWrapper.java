package com.qo.android.pdflib.pdf;

/**
 * The decrypted bytes of a stream of an encrypted file, for writing the stream again (it is
 * encrypted anew when written).
 */
public final class DecryptStreamWrapper extends ContentStream {
	public DecryptStreamWrapper(PdfDecryptFilter decrypt) {
		super(decrypt);
	}
}
