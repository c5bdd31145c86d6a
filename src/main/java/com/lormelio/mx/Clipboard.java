/*
 * Holds the files picked by a cut or copy, the folder they came from and whether they are to be
 * moved, and is restored by deserializing it from a file. load reads a serialized Clipboard, and
 * on any failure it returns an empty one bound to the same file. copy, cut, clear and remove all
 * go through set, which stores a copy of the array and starts a ClipboardSaveTask. The file field
 * is transient, so load has to set it after reading.
 */
package com.lormelio.mx;

import android.net.Uri;

import com.qo.logger.Logger2;
import com.lormelio.mx.engine.MxFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Used for storing information about cut/copied files.
 */
public class Clipboard implements Serializable
{
    /**
     * Changing this value makes previously written clipboards fail to deserialize, so load falls
     * back to an empty clipboard.
     */
    private static final long serialVersionUID = -2576851506957655620L;
    
    /**
     * Holds the Uri's string form, or null when no source was given; remove parses it back with
     * Uri.parse.
     */
    private String m_sourceFolder;
    private MxFile[] m_files;
    private boolean m_cutting;
    transient File file;
    
    public static Clipboard load(File file)
    {
        Clipboard clipboard = null;
        ObjectInputStream istream = null;
        FileInputStream fstream = null;
        
        try
        {
            fstream = new FileInputStream(file);
            istream = new ObjectInputStream(fstream);
            clipboard = (Clipboard) istream.readObject();
            // readObject leaves the transient file field null, so it is assigned here.
            clipboard.file = file;
        }
        catch (Exception e)
        {
            Logger2.warning("Could not load clipboard.");
            
            // Reached on a missing file, a bad stream or a ClassCastException; reset also starts a
            // ClipboardSaveTask for the empty state.
            clipboard = new Clipboard();
            clipboard.file = file;
            clipboard.reset();
        }
        finally
        {
            android.support.v4.content.a.a((Closeable) istream);
            android.support.v4.content.a.a((Closeable) fstream);
        }
        
        return clipboard;
    }
    
    private Clipboard()
    {
    }
    
    public final boolean isMove()
    {
        return m_cutting;
    }
    
    /** Whether files are on the clipboard. */
    public final boolean hasContent()
    {
        return m_files.length > 0;
    }
    
    public final void copy(Uri source, MxFile[] files)
    {
        this.set(source, files, false);
    }
    
    public final void cut(Uri source, MxFile[] files)
    {
        this.set(source, files, true);
    }
    
    public final void clear()
    {
        this.reset();
    }
    
    public final MxFile[] getFiles()
    {
        // A shallow copy: callers can reorder or replace entries without touching m_files, but the
        // MxFile objects are shared.
        return (MxFile[]) m_files.clone();
    }
    
    public final void remove(MxFile victim)
    {
        if (null != m_files && m_files.length > 0)
        {
            ArrayList files = new ArrayList(Arrays.asList(m_files));
            // Removes only the first element that equals victim; for [a, b, a] removing a leaves
            // [b, a]. When nothing matches, set is not called and no save task starts.
            if (files.remove(victim))
            {
                this.set((null == m_sourceFolder) ? null : Uri.parse(m_sourceFolder), (MxFile[]) files.toArray(new MxFile[files.size()]), m_cutting);
            }
        }
    }
    
    private void reset()
    {
        this.set(null, new MxFile[0], false);
    }
    
    private void set(Uri source, MxFile[] files, boolean cutting)
    {
        m_sourceFolder = source == null ? null : source.toString();
        // Cloning keeps later writes to the caller's array from changing the clipboard.
        m_files = (MxFile[]) files.clone();
        m_cutting = cutting;
        new ClipboardSaveTask(this).execute(new Void[0]);
    }
}
