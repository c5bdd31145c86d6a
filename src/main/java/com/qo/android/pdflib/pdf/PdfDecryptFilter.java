/*
 * Decrypts another stream's whole content in one pass, or encrypts it once setEncrypt(true) is
 * called, and serves the result byte by byte. The first read, size query or reset pulls the source
 * through readSource, derives a per-object key and runs RC4 or AES-CBC over it. The output is
 * cached, so later resets only rewind, which is why setEncrypt must come before that first access.
 */
package com.qo.android.pdflib.pdf;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The standard security handler's cipher for one object: RC4 up to revision 3, AES-128 (CBC, the
 * first 16 bytes being the IV) from revision 4. With setEncrypt(true) it encrypts instead.
 */
public final class PdfDecryptFilter extends ContentStream {
	private final byte[] key;
	private final int revision;
	private final int keyLength;
	private final int objnum;
	private final int gen;
	private boolean encrypt;
	/**
	 * Cached result, null until first needed and again after release.
	 */
	private byte[] data;
	private int pos;

	PdfDecryptFilter(PdfStream s, byte[] key, int revision, int keyLength, int objnum, int gen) {
		super(s);
		this.key = key;
		this.revision = revision;
		this.keyLength = keyLength;
		this.objnum = objnum;
		this.gen = gen;
	}

	void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	@Override
	public void reset() {
		if (data == null) {
			data = crypt(readSource());
		}
		pos = 0;
	}

	@Override
	void release() {
		// The next access then decrypts the source again.
		data = null;
		super.release();
	}

	@Override
	int decodeNext() {
		if (data == null) {
			reset();
		}
		// Peeks without advancing; only readByte moves pos.
		return pos < data.length ? data[pos] & 0xff : -1;
	}

	@Override
	int readByte() {
		int c = decodeNext();
		if (c >= 0) {
			pos++;
		}
		return c;
	}

	@Override
	int getSize() {
		if (data == null) {
			reset();
		}
		return data.length;
	}

	byte[] getDecodedData() {
		if (data == null) {
			reset();
		}
		return data;
	}

	byte[] getBytes() {
		return getDecodedData();
	}

	private boolean isAes() {
		return revision >= 4;
	}

	/** Algorithm 1 of the PDF standard: the key of one object. */
	private byte[] objectKey() throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(key, 0, keyLength);
		// Low three bytes of the object number and low two of the generation, least significant
		// first.
		md5.update(new byte[] {(byte) objnum, (byte) (objnum >> 8), (byte) (objnum >> 16), (byte) gen, (byte) (gen >> 8)});
		if (isAes()) {
			md5.update(new byte[] {0x73, 0x41, 0x6c, 0x54});
		}
		byte[] digest = md5.digest();
		// Five more bytes than the file key, capped at 16: a 5-byte key gives 10.
		int n = Math.min(keyLength + 5, 16);
		byte[] k = new byte[n];
		System.arraycopy(digest, 0, k, 0, n);
		return k;
	}

	private byte[] crypt(byte[] in) {
		try {
			byte[] k = objectKey();
			if (!isAes()) {
				// RC4 is symmetric, so one path serves both directions.
				return rc4(k, in);
			}
			SecretKeySpec spec = new SecretKeySpec(k, "AES");
			if (encrypt) {
				// Output is a random 16-byte IV followed by the padded ciphertext.
				byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
				byte[] body = cipher.doFinal(in);
				byte[] out = new byte[16 + body.length];
				System.arraycopy(iv, 0, out, 0, 16);
				System.arraycopy(body, 0, out, 16, body.length);
				return out;
			}
			// Needs the IV plus at least one whole block; shorter or ragged input gives empty
			// data.
			if (in.length < 32 || in.length % 16 != 0) {
				return new byte[0];
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(in, 0, 16));
			return cipher.doFinal(in, 16, in.length - 16);
		} catch (Exception e) {
			// Failures are logged and read as an empty stream.
			PdfLog.error(-1, "Decryption failed: " + e.getMessage());
			return new byte[0];
		}
	}

	static byte[] rc4(byte[] k, byte[] in) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[in.length];
		for (int n = 0, i = 0, j = 0; n < in.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
