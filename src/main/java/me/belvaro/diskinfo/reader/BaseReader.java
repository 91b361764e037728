/*
 * Holds a BufferedReader for subclasses to read from, starting as null, and closes it on request.
 */
package me.belvaro.diskinfo.reader;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A base wrapper for reading a buffered input source.
 * 
 *
 */
public class BaseReader {
	
	protected BufferedReader reader;
    private String[] columns;
	private String name;

	public BaseReader() {
	   	this.reader = null;
	   	this.columns = null;
	}
	
	public BaseReader(String name) {
	   	// Chains to the no-argument constructor so that reader and columns start null before the
	   	// name is set.
	   	this();
	   	this.name = name;
	}

	/**
	 * Does nothing when no reader was set, and a close failure is only logged, so callers handle
	 * no exception.
	 */
	protected void closeReader()
    {
        try
        {
            if (reader != null)
                reader.close();
        }
        catch (IOException e)
        {
            Log.e("BaseReader", "closeBufferedReader()\n " + e.getMessage());
        }
    }

}
