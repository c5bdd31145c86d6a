package com.qo.android.quickword.editors;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.google.android.apps.accessibility.TextAccessibilityHelper;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;

public final class Clipboard extends PartialDocument {

    private int changeCount;
    private transient Context context;
    private int savedChangeCount;
    private long cacheTime;
    private boolean dirty;
    private String clipboardText;

    public Clipboard() {
        clipboardText = "";
        savedChangeCount = -1;
        context = Quickword.getInstance();
    }

    public final void touch(boolean b) {
        changeCount++;
    }

    private boolean hasCacheText() {
        try {
            String clipboardText = this.serializeClipboard();
            return (clipboardText != null) && (clipboardText.length() > 0);
        } catch (IOException ioe) {
            Logger2.error(ioe);
            return false;
        }
    }

    public final boolean isClipboardEmpty() {
        CharSequence text = this.getClipboardText();
        boolean empty = (text != null) && (text.length() > 0);
        if ((empty) || (this.hasCacheText())) {
            return false;
        }
        boolean hasContent = false;
        for (int i = 0; i < this.a(); i++) {
            XParagraph paragraph = (XParagraph) this.a(i);
            for (XCharacterRun run : paragraph.f()) {
                org.apache.poi.xwpf.interfaces.NamedListProperties obj = run.getPicture();
                if (obj == null) {
                    XCharacterProperties props = run.e();
                    QWImageSpan bImage = ((props != null) && ((props.transientFirst != null))) ? ((QWImageSpan) props.transientFirst) : null;
                    obj = (bImage != null) ? (bImage.getXPicture()) : null;
                }
                Object str = (obj == null) ? null : obj.getName();
                if ((str != null) || ((run.getPicture() != null) && ((XPicture) run.getPicture()).hasChartObject())) {
                    hasContent = true;
                    break;
                }
            }
            if (hasContent) {
                return false;
            }
        }
        return true;
    }

    public final void setDirty2(boolean b) {
        changeCount++;
        dirty = b;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void clearClipboard() {
        changeCount++;
        blocks.clear();
    }

    private ClipboardManager getClipboardManager() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static CharSequence truncate(CharSequence text) {
        if (text.length() > 10000) {
            return text.subSequence(0, Math.min(text.length(), 10000));
        }
        return text;
    }

    private CharSequence getClipboardText() {
        ClipboardManager cm = getClipboardManager();
        return cm == null ? null : (cm.hasText()) ? cm.getText() : "";
    }

    public final void pasteFromSystemClipboard(XCharacterProperties properties) throws IOException {
        changeCount++;
        ClipboardManager cm = getClipboardManager();
        if (cm != null) {
            CharSequence text = getClipboardText();
            String systemText = String.valueOf(String.valueOf(text));
            String cachedText = String.valueOf(String.valueOf(clipboardText));
            Logger2.debug(new StringBuilder(systemText.length() + 24 + cachedText.length()).append(" readSystemClipboard ").append(systemText).append(" : ").append(cachedText).toString());
            if (text == null) {
                clipboardText = "";
                clearClipboard();
            } else {

                String clipboardString = text.toString();
                int clipboardlength = clipboardString.length();
                int originalLength = clipboardText.length();
                Logger2.info(new StringBuilder(110).append("QWClipboard.readSystemClipboard      clipboardString.length:").append(clipboardlength).append("      originalString.length:").append(originalLength).toString());

                if (!(truncate(this.clipboardText).equals(truncate(clipboardString)))) {
                    clearClipboard();
                    InputStreamReader read = new InputStreamReader(new ByteArrayInputStream(clipboardString.getBytes()));
                    new org.apache.poi.xwpf.text.TextReader(read, properties, text.length() << 1).run(this);
                    this.clipboardText = "";
                }
            }
        }
    }

    public final void copyToSystemClipboard() throws IOException {
        String text = this.serializeClipboard();
        changeCount++;
        try {
            ClipboardManager cm = this.getClipboardManager();
            if (text == null) {
                text = "";
            }
            text = text.replaceAll("\b", "").replaceAll("\u0001", "");

            cm.setText(text);
        } catch (Throwable t) {
            Logger2.error("Can't set text to system clipboard", t);
        }

        this.clipboardText = getClipboardText().toString();
    }

    public final void announceCopy(View view, String message) {
        if (TextAccessibilityHelper.isAccessibilityEnabled(view)) {
            try {
                message = String.valueOf(String.valueOf(message));
                String string = String.valueOf(String.valueOf(this.serializeClipboard()));
                message = new StringBuilder(message.length() + 1 + string.length()).append(message).append(" ").append(string).toString();
                if (message != null) {
                    TextAccessibilityHelper.announceText(view, (CharSequence) message, 16);
                }
            } catch (IOException ioe) {

            }
        }
    }

    private String serializeClipboard() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(10000);
        org.apache.poi.xwpf.text2.BomTextWriter writer = new org.apache.poi.xwpf.text2.BomTextWriter();
        writer.write(this, buf);
        String clipboardString = buf.toString();

        if ((clipboardString != null) && (clipboardString.length() > 2)) {
            return clipboardString.substring(1, clipboardString.length() - 2);
        } else {
            return clipboardString;
        }
    }

    public final void loadCache() {
        DataInputStream stream0 = null;
        File file = new File(String.valueOf(TempFileStorage.getClipboardDir()).concat(".id"));
        if (file.exists()) {
            try {
                stream0 = new DataInputStream(new FileInputStream(file));
                long cacheTimeCpy = stream0.readLong();

                if (cacheTimeCpy == cacheTime) {
                    return;
                }
            } catch (IOException exc) {
                Logger2.error(exc);
            } finally {
                android.support.v4.content.a.a((Closeable) stream0);
            }
        }
        changeCount++;
        blocks.clear();
        FileInputStream stream1 = null;
        File fh = null;
        org.apache.poi.xwpf.filter.DocumentFilter reader = null;
        try {
            fh = new File(TempFileStorage.getClipboardDir());
            if (!fh.exists()) {
                return;
            }
            stream1 = new FileInputStream(fh);
            reader = new org.apache.poi.xwpf.filter.DocumentFilter(stream1);
            reader.apply(this);
            String tempString = this.serializeClipboard();
            this.clipboardText = tempString;
            int clipboardLength = this.clipboardText.length();
            int size = blocks.size();
            Logger2.debug(new StringBuilder(85).append("QWClipboard.readCache   originalString.length=").append(clipboardLength).append("   blocks.size()=").append(size).toString());

        } catch (FileNotFoundException e) {
            Logger2.info("Not found clipboard");
        } catch (IOException ioe) {
            Logger2.error(ioe);
        } finally {
            android.support.v4.content.a.a((Closeable) stream1);
        }

    }

    public final void saveCache() {
        if (savedChangeCount != changeCount) {
            FileOutputStream fos = null;
            try {
                String cachePath = String.valueOf(TempFileStorage.getClipboardDir());
                Logger2.info(cachePath.length() != 0 ? "about to put qw clipboard in cache: ".concat(cachePath) : new String("about to put qw clipboard in cache: "));

                fos = new FileOutputStream(TempFileStorage.getClipboardDir(), false);
                org.apache.poi.xwpf.c.o writer = new org.apache.poi.xwpf.c.o(Quickword.getInstance().getDocumentModel());
                writer.b(this, fos);
                DataOutputStream stream0 = new DataOutputStream(new FileOutputStream(String.valueOf(TempFileStorage.getClipboardDir()).concat(".id"), false));
                try {
                    cacheTime = System.currentTimeMillis();
                    stream0.writeLong(cacheTime);
                } finally {
                    stream0.close();
                }
            } catch (IOException e) {
                Logger2.error(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();

                    } catch (IOException e) {
                        Logger2.error(e);
                    }
                }

            }
            savedChangeCount = changeCount;
        }
    }
}
