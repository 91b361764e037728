/*
 * Passes the gathered log file to its DebugReporter's package-private shareDocument, which it can
 * reach because both classes share a package.
 */
package me.belvaro.diskinfo.logs;

import java.io.File;

import me.belvaro.diskinfo.logs.task.LogsCallback;

class ReporterCallback implements LogsCallback {

	final DebugReporter owner;

	ReporterCallback(DebugReporter owner) {
		this.owner = owner;
	}

	@Override
	public void onLogsGathered(File logs) {
		owner.shareDocument(logs);
	}
}
