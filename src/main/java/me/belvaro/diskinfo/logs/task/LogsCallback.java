/*
 * Receives the file LogsGatherer wrote, or null when its context was already gone.
 */
package me.belvaro.diskinfo.logs.task;

import java.io.File;

public interface LogsCallback {
	void onLogsGathered(File logsFile);
}
