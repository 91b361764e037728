/*
 * File helpers. resolveCanonical returns an empty string when the file's canonical form equals its
 * absolute form once the parent is canonicalized; otherwise it returns the canonical name or path.
 * ensureParentDir creates missing parent directories, and writeString copies a string into a file
 * in 1024-character chunks and reports success as a boolean.
 */
package me.belvaro.diskinfo.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

/**
 * Helper class to manipulate files.
 *
 */
@SuppressWarnings("javadoc")
public class FileUtils {
	
    public static String resolveCanonical(File file, boolean nameOnly) throws IOException {

        if (file == null) {
            throw new NullPointerException("File must not be null");
        }

        // Canonicalizing only the parent first means any remaining difference comes from the
        // file's own last element, not from its parent directories.
        File t = file;
        if (file.getParent() != null){
        	File p = file.getParentFile().getCanonicalFile();
            t = new File(p, file.getName());
        }
        if (t.getCanonicalFile().equals (t.getAbsoluteFile()))
            return "";
        
        return nameOnly ?  t.getCanonicalFile().getName() : t.getCanonicalFile().getPath();
    }
    
    public final static void ensureParentDir(File file) {
        if (null == file)
            return;

        File dir = file.getParentFile();
        // A null parent or a parent that already exists is left alone.
        if (null != dir && !dir.exists())
            dir.mkdirs();
    }
    
    /**
     * Writes the string to the file.
     *
     * @return true on success
     */
    public final static boolean writeString(String str, File out) {
    	boolean ok = false;
    	// A null output file returns false before any file is opened.
    	if (out == null)
        	return ok;
    	
        BufferedReader r = null;
        BufferedWriter w = null;
        
        try {
            // A null str makes the StringReader constructor throw NullPointerException before the
            // file is opened; the exception is caught and false is returned.
            r = new BufferedReader(new StringReader(str));
            w = new BufferedWriter(new FileWriter(out));

            char[] buffer = new char[1024];
            for (int read; (read = r.read(buffer, 0, buffer.length)) != -1;)
                w.write(buffer, 0, read);

            // Set only after every chunk was written; any exception above skips it and is
            // swallowed, leaving false.
            ok = true;
        } catch (Exception ex) {
        } finally {
            StreamUtils.closeQuietly(r);
            StreamUtils.closeQuietly(w);
        }

        return ok;
    }
	
}
