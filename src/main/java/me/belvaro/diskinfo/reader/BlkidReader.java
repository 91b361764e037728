/*
 * Runs blkid, parses each output line into a BlkidEntry, and maps that entry's device to its type.
 */
package me.belvaro.diskinfo.reader;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.items.BlkidEntry;
import shell.command.exec.FallbackShell;
import shell.command.exec.PrimaryShell;

public class BlkidReader {
	
	public static Map readAll() {
		return parseLines(runBlkid());
	}

	protected static Map parseLines(List lines) {
		Map devices = new HashMap();
		if (lines != null) {
			// Lines that fail to parse are logged and skipped, and a later line for the same
			// device overwrites the earlier type.
			for (String line : (List<String>) lines) {
				try {
					BlkidEntry entry = new BlkidEntry(line);
					devices.put(entry.device, entry.type);
				} catch (ParseException e) {
					Log.e("Blkids", "Failed to parse: " + line);
				}
			}
		}

		return devices;
	}
	
	private static List runBlkid() {
		List lines = PrimaryShell.run("blkid");

		// Null or empty output from the primary shell triggers the fallback, whose result is
		// returned even if null.
		if (lines == null || lines.isEmpty())
			lines = FallbackShell.run("blkid");

		return lines;
	}

}
