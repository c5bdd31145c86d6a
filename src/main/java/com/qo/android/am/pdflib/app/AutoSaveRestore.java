/*
 * Keeps an autosave file of unsaved PDF annotation edits in the app's private files directory and
 * replays it when the document is opened again. save writes a text header line, then a state line
 * with the active annotation id and cursor position, then one length-prefixed, Java-serialized
 * block per changed annotation. restore reads the same layout back in that order through
 * verifyHeader, readState and readObjects. The autosave file's modification time is set to the
 * source PDF's time, so a later change to the PDF marks the autosave as outdated.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.qo.android.a.a;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfAnnotList;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AutoSaveRestore {
	private static String ASR_FILE_EXT = ".asr";
	
	/**
	 * Set by readState, where 0 means there is no annotation to reactivate; getActiveAnnot resets
	 * it to 0 after using it.
	 */
	private int annotID;
	private int cursorPos;
	
	RenderView rv;
	
	AutoSaveRestore(RenderView r) {
		rv = r;
	}
	
	/**
	 * The whole file is built in memory first and written in one call. When the document has no
	 * annotation list, any existing autosave file is deleted instead.
	 */
	void save(int id, int pos) {
		RenderState rs = rv.getRenderState();
		if (rs == null || rs.pathName == null) {
			return;
		}
		Log.d("ASR.save", "PDF pathName="+rs.pathName+"; id="+id+"; pos="+pos);
		
		File oFile = new File(getAutoSavePathName());
		PdfAnnotList annotList = rs.pdfRender.getAnnotList();
		
		if (annotList != null) {
			Log.d("ASR.save", "Saving updated annotations");
			ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bufferOut);
			FileOutputStream fos = null;
			try {
				writeHeader(out);
				writeState(id, pos, out);
				// Object blocks are written only when some annotation changed; otherwise the file
				// holds just the header and state lines, which containsEdits reports as having no
				// edits.
				if (annotList.hasModifiedAnnots()) {
					writeObjects(out);
				}
				out.flush();
				
				fos = new FileOutputStream(oFile);
				fos.write(bufferOut.toByteArray());
			} catch (Exception e) { 
				Log.e("ASR.save", e.toString());
			} finally {
				try { out.close(); } catch (IOException e) {}
				try { bufferOut.close(); } catch (IOException e) {}
				if (fos != null) {
					try { fos.close(); } catch (IOException e) {}
				}
			}
			// Stamping the file with the source PDF's time lets isOutdatedASRFile compare the two
			// on the next restore.
			setModifiedTime(oFile);
			rv.autoSaveUpdated();
		} else {
			oFile.delete();
		}
	}
	
	/**
	 * There are three outcomes: an outdated file is deleted without asking; with displayDialog the
	 * user is asked, but only if the file holds edits; otherwise the changes are applied silently,
	 * and the file is deleted if that fails.
	 */
	void restore(final boolean displayDialog) {
		RenderState rs = rv.getRenderState();
		if (rs == null || rs.pathName == null) {
			return;
		}
		Log.d("ASR.restore", "pathName="+rs.pathName+"; displayDialog="+displayDialog);

		PdfAnnotList annotList = rs.pdfRender.getAnnotList();
		if (annotList == null) {
			return;
		}
		final File oFile = new File(getAutoSavePathName());
		if (oFile.exists()) {
			if (isOutdatedASRFile(oFile)) {
				oFile.delete();
			} else if (displayDialog) {
				if (containsEdits(oFile)) {
					// Posting to the view's queue shows the dialog on the UI thread after the
					// current work finishes.
					rv.post(new Runnable() {
						public void run() {
							displayRestoreDialog(oFile);
						}
					});
				}
			} else {
				if (restoreChanges(oFile)) {
					rv.invalidate();
				} else {
					oFile.delete();
				}
			}
		}
	}
	
	void delete() {
		RenderState rs = rv.getRenderState();
		if (rs == null || rs.pathName == null) {
			return;
		}
		Log.d("ASR.delete", "pathName="+rs.pathName);
		
		File oFile = new File(getAutoSavePathName());
		if (oFile.exists()) {
			Log.d("ASR.delete", "file exists");
			try {
				oFile.delete();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Looks up the restored annotation by group number on the current page, then clears annotID,
	 * so later calls return null until another restore sets it.
	 */
	PdfAnnot getActiveAnnot() {
		PdfAnnot annot = null;
		if (annotID != 0) {
			annot = rv.getRenderState().pdfRender.getAnnotList().findByGroupNum(rv.getRenderState().pageNum, annotID);
			annotID = 0;
		}
		return annot;
	}
	
	int getCursorPos() {
		return cursorPos;
	}
	
	private String getAutoSavePathName() { 
		return  new StringBuffer(getAutoSavePath())
				.append(File.separator)
				.append(getAutoSaveFileName())
				.toString();
	}
	
	private String getAutoSavePath() { 
		// The pdf_asr directory is created on demand, so every path from getAutoSavePathName
		// points inside it.
		File file = new File(rv.getContext().getFilesDir().getAbsolutePath(), "pdf_asr");
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getPath();
	}
	
	private String getAutoSaveFileName() { 
		StringBuffer sb = new StringBuffer();
		String name = rv.getRenderState().pathName;
		sb.append('.');
		// Only the URI hash goes into the name, because the reset discards the character appended
		// above. For example, a hash code of 255 gives "ff.asr", and a hash of -1 gives
		// "ffffffff.asr".
		sb.setLength(0);
		// The file name is derived from the document URI's hash code
		sb.append(Integer.toHexString(rv.getRenderState().uri.hashCode()));
		sb.append(ASR_FILE_EXT);
		return sb.toString();
	}
	
	private boolean isOutdatedASRFile(File oFile) { 
		// The comparison is strict, so equal times count as current; setModifiedTime produces
		// exactly that equality.
		return getSrcLastModified() > oFile.lastModified();
	}
	
	private void setModifiedTime(File oFile) { 
		oFile.setLastModified(getSrcLastModified());
	}
	
	private long getSrcLastModified() { 
		// Truncated to whole seconds, e.g. 1234567 ms becomes 1234000, so the stamped and compared
		// values are both in whole seconds.
		return (new File(rv.getRenderState().pathName).lastModified() / 1000) * 1000;
	}
	
	/**
	 * The title shows the part of the path after the last separator. Choice 0 restores the
	 * changes; choice 1 only dismisses the dialog and leaves the file in place.
	 */
	final void displayRestoreDialog(final File oFile) { 
		final String name;
		String str = rv.getRenderState().pathName;
		name = str.substring(str.lastIndexOf(File.separator) + 1);
		
		final Context context = rv.getContext();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = Utils.replace(context, "restore_dlg_title", "%s", name);
        builder.setTitle(title);
		
		CharSequence[] items = new CharSequence[] {
				context.getResources().getString(a.c("restore_document_button")),
				context.getResources().getString(a.c("ignore_restore_button"))};
		builder.setSingleChoiceItems(items, 0,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						try {
							if (restoreChanges(oFile)) {
								rv.invalidate();
							} else {
								oFile.delete();
							}
						} catch (Exception e) {
							Utils.showAlertDlg(context, a.c("restore_failed_message"), false);
							oFile.delete();
						}
					}
					dialog.dismiss();
				}
			}
		);
		

		// When Utils.hasMDV() is true, the Back key puts an extra on the activity's intent and
		// finishes the activity, so the context must then be an Activity.
		if (Utils.hasMDV()) {
		    builder.setOnKeyListener(new DialogInterface.OnKeyListener()
		    {
		        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
		        {
		        	boolean consumed = false;
		            if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
		            {
			            ((Activity) context).getIntent().putExtra("FinishActivityResult", 100);
			            ((Activity) context).finish();
		            	consumed = true;
		            }
		            return consumed;
		        }
		    });
		}
		
		builder.show();
	}
	
	/**
	 * Writes "< file name=" plus the path plus ">"; writeBytes keeps only the low byte of each
	 * character.
	 */
	private void writeHeader(DataOutputStream out) throws IOException {
		out.writeBytes("< file name=");
		out.writeBytes(rv.getRenderState().pathName);
		out.writeBytes(">\n");
	}
	
	/**
	 * For example, id 7 and pos 12 produce the line "<annot id=7 cursorPos=12>".
	 */
	private void writeState(int id, int pos, DataOutputStream out) throws IOException {
		out.writeBytes("<annot id=");
		out.writeBytes(Integer.toString(id));
		out.writeBytes(" cursorPos=");
		out.writeBytes(Integer.toString(pos));
		out.writeBytes(">\n");
	}

	private void writeObjects(DataOutputStream out) {
		byte rowdata[] = null;
		
		RenderState renderState = rv.getRenderState();
		PdfAnnotList annotList = renderState.pdfRender.getAnnotList();
		int numPages = renderState.getNumPages();
		
		// Pages are numbered from 1 to getNumPages inclusive.
		for (int pageNum = 1; pageNum <= numPages; ++pageNum) {
			for (PdfAnnot annot : annotList.getAnnotObjs(pageNum, false)) {
				// An annotation that was both added and deleted is skipped, since it leaves
				// nothing to record.
				if (annot.isDeleted() && annot.isNew()) {
					continue;
				}
				
				if (annot.isDirty() || annot.isDeleted()) {
					// Widget annotations are never saved, even when dirty or deleted.
					if (annot instanceof PdfWidgetAnnot) {
						continue;
					}
					try {
						rowdata = writeObject(annot);
						// Each block is a "<object length=N>" line, N raw bytes, then
						// "\n</object>\n"; readObjects parses exactly this layout.
						out.writeBytes("<object length=");
						out.writeBytes(Integer.toString(rowdata.length));
						out.writeBytes(">\n");
						out.write(rowdata);
						out.writeBytes("\n</object>\n");
					} catch (IOException e) {
						Log.d("serialize(out)", e.toString());
					}
				}
			}
		}
	}
	
	private byte[] writeObject(PdfAnnot obj) throws IOException {
		ByteArrayOutputStream bufferOut = null;
		ObjectOutputStream out = null;
		try {
			bufferOut = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bufferOut);
			out.writeObject(obj);
		} finally {
			// Closing the ObjectOutputStream before toByteArray flushes its buffered data into
			// bufferOut.
			try { out.close(); } catch (Exception e) {}
			try { bufferOut.close(); } catch (Exception e) {}
		}
		return bufferOut.toByteArray();
	}

	/**
	 * Returns true only when the header is valid and at least one line follows the state line. Any
	 * read error returns false.
	 */
	private boolean containsEdits(File oFile) {
		boolean containsEdits = false;
		FileInputStream fis = null;
		DataInputStream in = null;
		Log.d("containsEdits", "file exists");
		try {
			fis = new FileInputStream(oFile);
			in = new DataInputStream(fis);
			if (!verifyHeader(in)) {
				return containsEdits;
			}
			containsEdits = containsObjects(in);
		} catch (Exception e) { 
			Log.d("containsEdits", e.toString());
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
			if (fis != null) {
				try {fis.close(); } catch (IOException e) {}
			}
		}
		return containsEdits;
	}
	
	private boolean containsObjects(DataInputStream in) throws IOException {
		String str = in.readLine();
		if (str == null || !str.startsWith("<annot id=") || !str.endsWith(">")) {
			throw new IOException("Invalid ASR file");
		}
		// Any line after the state line means at least one object block was written.
		return (in.readLine() != null);
	}
	
	/**
	 * Reads the file in the order save wrote it. Any exception is logged and gives false, but
	 * annotations already handed to addRestoredAnnot before the failure stay added.
	 */
	final boolean restoreChanges(File curFile) {
		boolean isRestored = false;
		FileInputStream fis = null;
		DataInputStream in = null;
		Log.d("restoreChanges", "file exists");
		try {
			fis = new FileInputStream(curFile);
			in = new DataInputStream(fis);
			if (!verifyHeader(in)) {
				return isRestored;
			}
			readState(in);
			readObjects(in);
			isRestored = true;
		} catch (Exception e) { 
			Log.d("restoreChanges", e.toString());
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
			if (fis != null) {
				try {fis.close(); } catch (IOException e) {}
			}
		}
		return isRestored;
	}
	
	private boolean verifyHeader(DataInputStream in) throws IOException {
		String str = in.readLine();
		return (str != null) && 
			   str.startsWith("< file name=") && 
			   str.endsWith(">");
	}
	
	private void readState(DataInputStream in) throws IOException {
		String str = in.readLine();
		if (str == null || !str.startsWith("<annot id=") || !str.endsWith(">")) {
			throw new IOException("Invalid ASR file");
		}
		// Tracing "<annot id=7 cursorPos=12>": start is 7+3=10 and stop is 11, which gives "7";
		// cursorPos= is at 12, so start becomes 22 and substring(22, 24) gives "12".
		int start = str.indexOf("id=") + 3;
		int stop = str.indexOf(" ", start);
		try {
			annotID = Integer.parseInt(str.substring(start, stop));
			start = str.indexOf("cursorPos=") + 10;
			cursorPos = Integer.parseInt(str.substring(start, str.length()-1));
		} catch (NumberFormatException e) { 
			return;
		}
	}
	
	private void readObjects(DataInputStream in) throws Exception {
		Log.d("readObjects", "begin");
		String str;
		PdfAnnotList annotList = rv.getRenderState().pdfRender.getAnnotList();
		PdfAnnot annot;
		// The 5 KB buffer is reused between blocks and replaced only when a block is larger.
		byte rowdata[] = new byte[5*1024];
		int size;
		while ((str = in.readLine()) != null) {
			if (!str.startsWith("<object length=") || !str.endsWith(">")) {
				throw new Exception("Invalid ASR file");
			}
			int start = str.indexOf("=") + 1;
			// For example, "<object length=300>" yields 300, the text between '=' and the final
			// '>'.
			size = Integer.parseInt(str.substring(start, str.length()-1));
			if (rowdata.length < size) { 
				rowdata = new byte[size];
			}
			in.read(rowdata, 0, size);
			// The whole buffer is passed, but deserialization stops at the end of the first
			// object, so leftover bytes from a longer earlier block are not read.
			annot = readObject(rowdata);
			Log.d("readObjects", "annot="+annot);
			annotList.addRestoredAnnot(annot);
			in.readLine(); // consume newline character before </object>
			if ((str = in.readLine()) == null || !str.equals("</object>")) {
				throw new Exception("Invalid ASR file");
			}
		}
		Log.d("readObjects", "end");
	}
	
	private PdfAnnot readObject(byte[] rowdata) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bufferIn = null;
		ObjectInputStream in = null;
		try {
			bufferIn = new ByteArrayInputStream(rowdata);
			in = new ObjectInputStream(bufferIn);
			// The cast fails with ClassCastException if the stream holds anything other than a
			// PdfAnnot.
			return (PdfAnnot)in.readObject();
		} finally {
			try { bufferIn.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}
}
