package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.render.RenderProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Map;

/**
 * An open PDF file: its bytes, cross-reference table, security handler, page tree and outline.
 * The whole file is read into memory; objects are parsed from it on demand.
 */
public final class PDFFile {
	/** The padding string of the standard security handler. */
	private static final byte[] PAD = {
		(byte) 0x28, (byte) 0xbf, (byte) 0x4e, (byte) 0x5e, (byte) 0x4e, (byte) 0x75, (byte) 0x8a, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4e, (byte) 0x56, (byte) 0xff, (byte) 0xfa, (byte) 0x01, (byte) 0x08,
		(byte) 0x2e, (byte) 0x2e, (byte) 0x00, (byte) 0xb6, (byte) 0xd0, (byte) 0x68, (byte) 0x3e, (byte) 0x80,
		(byte) 0x2f, (byte) 0x0c, (byte) 0xa9, (byte) 0xfe, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7a};

	private final byte[] data;
	private final XrefTable xref;
	private final PDFInfoReader owner;
	private PageTree pageTree;
	private OutlineHolder outlineTree;
	private boolean modified;

	public PDFFile(String path, String userPassword, String ownerPassword, PDFInfoReader owner)
			throws BadCatalogException, DamagedException, EncryptedException, OpenFileException {
		this(readFile(path), userPassword, ownerPassword, owner);
	}

	public PDFFile(RandomAccessFile file, String userPassword, String ownerPassword, PDFInfoReader owner)
			throws BadCatalogException, DamagedException, EncryptedException {
		this(readFile(file), userPassword, ownerPassword, owner);
	}

	private PDFFile(byte[] data, String userPassword, String ownerPassword, PDFInfoReader owner)
			throws BadCatalogException, DamagedException, EncryptedException {
		this.data = data;
		this.owner = owner;
		this.xref = new XrefTable(new ByteArrayStream(data, headerOffset(data), data.length - headerOffset(data), null),
				(owner instanceof RenderProgressListener) ? (RenderProgressListener) owner : null);
		if (!setPasswords(userPassword, ownerPassword)) {
			throw new EncryptedException();
		}
		loadPageTree();
	}

	private static byte[] readFile(String path) throws OpenFileException {
		File f = new File(path);
		try {
			InputStream in = new FileInputStream(f);
			try {
				byte[] b = new byte[(int) f.length()];
				int n = 0;
				while (n < b.length) {
					int r = in.read(b, n, b.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return b;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new OpenFileException(e.getMessage());
		}
	}

	private static byte[] readFile(RandomAccessFile file) throws DamagedException {
		try {
			byte[] b = new byte[(int) file.length()];
			file.seek(0);
			file.readFully(b);
			return b;
		} catch (IOException e) {
			throw new DamagedException();
		}
	}

	/** Offset of "%PDF" (some files have bytes before it), or 0. */
	private static int headerOffset(byte[] data) {
		for (int i = 0; i + 4 < data.length && i < 1024; i++) {
			if (data[i] == '%' && data[i + 1] == 'P' && data[i + 2] == 'D' && data[i + 3] == 'F') {
				return i;
			}
		}
		return 0;
	}

	private void loadPageTree() throws BadCatalogException {
		try {
			pageTree = new PageTree(xref);
		} catch (SyntaxException e) {
			PdfLog.error(-1, e.getMessage());
			throw new BadCatalogException();
		} catch (RuntimeException e) {
			PdfLog.error(-1, String.valueOf(e));
			throw new BadCatalogException();
		}
	}

	/**
	 * Opens the standard security handler with the given passwords. False when the file is
	 * encrypted and neither password opens it, or when it uses another handler.
	 */
	private boolean setPasswords(String userPassword, String ownerPassword) {
		Object enc = xref.getTrailer().getResolved("/Encrypt");
		if (!(enc instanceof PDFDict)) {
			return true;
		}
		PDFDict dict = (PDFDict) enc;
		if (dict.getResolved("/Filter") != "/Standard") {
			PdfLog.nonStandardSecurityHandler = true;
			return false;
		}
		int v = intOf(dict.getResolved("/V"), 0);
		int r = intOf(dict.getResolved("/R"), 2);
		int p = intOf(dict.getResolved("/P"), -1);
		if (r > 4) {
			return false;
		}
		int keyLength = (r == 2) ? 5 : intOf(dict.getResolved("/Length"), 40) / 8;
		boolean aes = false;
		if (v == 4) {
			keyLength = 16;
			Object cf = dict.getResolved("/CF");
			Object std = (cf instanceof PDFDict) ? ((PDFDict) cf).getResolved("/StdCF") : null;
			aes = (std instanceof PDFDict) && ((PDFDict) std).getResolved("/CFM") == "/AESV2";
		}
		keyLength = Math.max(5, Math.min(16, keyLength));
		byte[] o = bytesOf(dict.getResolved("/O"));
		byte[] u = bytesOf(dict.getResolved("/U"));
		Object ids = xref.getTrailer().getResolved("/ID");
		byte[] id = (ids instanceof PdfArray && ((PdfArray) ids).size() > 0) ? bytesOf(((PdfArray) ids).getObject(0)) : new byte[0];
		Object em = dict.getResolved("/EncryptMetadata");
		boolean encryptMetadata = !(em instanceof Boolean) || ((Boolean) em).booleanValue();
		// The cipher follows the revision: 4 means AES here, RC4 below it.
		int revision = aes ? 4 : Math.min(r, 3);
		try {
			byte[] key = userKey(password(userPassword), o, p, id, r, keyLength, encryptMetadata);
			if (checkUserKey(key, u, id, r)) {
				xref.setEncryptionParams(p, false, key, keyLength, aes ? 2 : 1, revision);
				return true;
			}
			// The password may be the owner's: it unlocks the user password stored in /O.
			byte[] user = ownerToUser(password(ownerPassword), o, r, keyLength);
			key = userKey(user, o, p, id, r, keyLength, encryptMetadata);
			if (checkUserKey(key, u, id, r)) {
				xref.setEncryptionParams(p, true, key, keyLength, aes ? 2 : 1, revision);
				return true;
			}
		} catch (Exception e) {
			PdfLog.error(-1, "Bad security handler: " + e.getMessage());
		}
		return false;
	}

	private static int intOf(Object o, int def) {
		return (o instanceof Number) ? ((Number) o).intValue() : def;
	}

	private static byte[] bytesOf(Object o) {
		String s = (o instanceof PDFString) ? ((PDFString) o).getValue() : "";
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	/** The password as Latin-1 bytes, padded or cut to 32 bytes. */
	private static byte[] password(String pw) {
		byte[] b = new byte[32];
		int n = 0;
		if (pw != null) {
			for (; n < pw.length() && n < 32; n++) {
				b[n] = (byte) pw.charAt(n);
			}
		}
		System.arraycopy(PAD, 0, b, n, 32 - n);
		return b;
	}

	/** Algorithm 2: the file key from a user password. */
	private static byte[] userKey(byte[] pw, byte[] o, int p, byte[] id, int r, int n, boolean encryptMetadata) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(pw);
		md5.update(o, 0, Math.min(32, o.length));
		md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
		md5.update(id);
		if (r >= 4 && !encryptMetadata) {
			md5.update(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
		}
		byte[] key = md5.digest();
		if (r >= 3) {
			for (int i = 0; i < 50; i++) {
				md5.update(key, 0, n);
				key = md5.digest();
			}
		}
		byte[] k = new byte[16];
		System.arraycopy(key, 0, k, 0, n);
		return k;
	}

	/** Algorithms 4 and 5: whether the key gives the /U value. */
	private static boolean checkUserKey(byte[] key, byte[] u, byte[] id, int r) throws Exception {
		int n = key.length;
		byte[] k = trim(key);
		if (r == 2) {
			byte[] c = PdfDecryptFilter.rc4(k, PAD);
			return u.length >= 32 && equal(c, u, 32);
		}
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(PAD);
		md5.update(id);
		byte[] c = PdfDecryptFilter.rc4(k, md5.digest());
		for (int i = 1; i <= 19; i++) {
			c = PdfDecryptFilter.rc4(xor(k, i), c);
		}
		return u.length >= 16 && equal(c, u, 16);
	}

	/** Algorithm 7: the user password held in /O, from the owner password. */
	private static byte[] ownerToUser(byte[] pw, byte[] o, int r, int n) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] h = md5.digest(pw);
		if (r >= 3) {
			for (int i = 0; i < 50; i++) {
				h = md5.digest(h);
			}
		}
		byte[] k = new byte[n];
		System.arraycopy(h, 0, k, 0, n);
		byte[] user = o.length >= 32 ? java.util.Arrays.copyOf(o, 32) : password(null);
		if (r == 2) {
			return PdfDecryptFilter.rc4(k, user);
		}
		for (int i = 19; i >= 0; i--) {
			user = PdfDecryptFilter.rc4(xor(k, i), user);
		}
		return user;
	}

	/** The key up to its length (the keys are kept in 16-byte arrays, zero-filled). */
	private byte[] keyOf(byte[] key, int n) {
		return java.util.Arrays.copyOf(key, n);
	}

	private static byte[] trim(byte[] key) {
		return key;
	}

	private static byte[] xor(byte[] k, int i) {
		byte[] x = new byte[k.length];
		for (int j = 0; j < k.length; j++) {
			x[j] = (byte) (k[j] ^ i);
		}
		return x;
	}

	private static boolean equal(byte[] a, byte[] b, int n) {
		for (int i = 0; i < n; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	/** Tries another password on the open file (after the first one was refused). */
	final void setPassword(String password) {
		setPasswords(password, password);
	}

	public final XrefTable getXrefTable() {
		return xref;
	}

	final PageTree getPageTree() {
		return pageTree;
	}

	final PageTree getPages() {
		return pageTree;
	}

	final int getPageCount() {
		return pageTree.getPageCount();
	}

	private PDFPage page(int pageNo) {
		return pageTree.getPage(pageNo);
	}

	/** Width of the page's crop box in hundredths of a point, as the page is turned. */
	final int getPageWidth(int pageNo) {
		PDFPage p = page(pageNo);
		if (p == null) {
			return 61200;
		}
		return (p.getRotation() % 180 == 0) ? p.getWidth() : p.getHeight();
	}

	final int getPageHeight(int pageNo) {
		PDFPage p = page(pageNo);
		if (p == null) {
			return 79200;
		}
		return (p.getRotation() % 180 == 0) ? p.getHeight() : p.getWidth();
	}

	final int getPageRotation(int pageNo) {
		PDFPage p = page(pageNo);
		return p == null ? 0 : p.getRotation();
	}

	/** The page number (from 1) of a page object, or 0. */
	final int getPageIndex(PDFRef ref) {
		return pageTree.getPageIndex(ref);
	}

	final Destination getDestination(String name) {
		return pageTree.findNamedDestination(name);
	}

	final OutlineHolder getOutlineTree() {
		if (outlineTree == null) {
			outlineTree = new OutlineHolder(pageTree.getOutlines(), xref);
		}
		return outlineTree;
	}

	/** The links of a page. */
	final LinkList getLinks(int pageNo) {
		PDFPage p = page(pageNo);
		return new LinkList(p == null ? null : p.getAnnots(), pageTree.getBaseUri());
	}

	/** Draws a page, its contents then its form fields, into the renderer. */
	final void drawPage(ContentRenderer renderer, int pageNo, int dpiX, int dpiY, int rotate, boolean useMediaBox, boolean crop, boolean isScreen) {
		PDFPage p = page(pageNo);
		if (p != null) {
			p.drawAnnotations(renderer, dpiX, dpiY, rotate, useMediaBox, crop, 0, 0, dpiX, dpiY, isScreen, pageTree);
		}
	}

	final Object getTrailer() {
		return xref.getTrailer();
	}

	final Object getInfo() {
		return xref.getInfoRef();
	}

	/** The first string of the trailer's /ID, or null. */
	final String getDocId() {
		Object ids = xref.getTrailer().getResolved("/ID");
		if (ids instanceof PdfArray && ((PdfArray) ids).size() > 0 && ((PdfArray) ids).getObject(0) instanceof PDFString) {
			return ((PDFString) ((PdfArray) ids).getObject(0)).getValue();
		}
		return null;
	}

	/** The length of the file: an incremental update is written after it. */
	final long getBaseOffset() {
		return data.length;
	}

	/** The file's bytes. */
	final byte[] getData() {
		return data;
	}

	/** Changes may be saved when the file allows them (owner access, or the modify permission). */
	final boolean canSave(boolean force) {
		return !xref.isEncrypted() || xref.canModify(force);
	}

	final boolean isValid(boolean deep) {
		return pageTree != null && pageTree.getPageCount() > 0;
	}

	/** The cache of the objects read: see getEntries, clear and isModified. */
	final PDFFile getObjectCache() {
		return this;
	}

	final Map<Integer, WeakReference<Object>> getEntries() {
		return xref.getObjectCache();
	}

	final void clear() {
		xref.clearObjectCache();
		xref.clearStreamCache();
	}

	final boolean isModified() {
		return modified;
	}

	final void setModified(boolean modified) {
		this.modified = modified;
	}

	final void close() {
		clear();
	}
}
