/*
 * Gathers a diagnostics report in an AsyncTask. doInBackground collects the app name and version,
 * build properties, the ShareTextBuilder text, and the output of mount, partition, df, blkid,
 * crypto and optional LVM commands, then writes it all to files-dir logs/logs.txt. onPostExecute
 * hands the file to the callback on the main thread. Context and callback are held only weakly, so
 * a collected context yields a null file and a collected callback is skipped.
 */
package me.belvaro.diskinfo.logs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import me.belvaro.diskinfo.App;
import me.belvaro.diskinfo.ShareTextBuilder;
import me.belvaro.diskinfo.util.DebugFlags;
import me.belvaro.diskinfo.util.FileUtils;

public class LogsGatherer extends AsyncTask<String, Void, File> {
	private WeakReference<Context> contextRef;
	private WeakReference<LogsCallback> callbackRef;

	public LogsGatherer(Context context, LogsCallback callback) {
		contextRef = new WeakReference<>(context);
		callbackRef = new WeakReference<>(callback);
	}

	private File writeLogs(Context context, String logs) {
		File file = new File(context.getFilesDir(), "logs/logs.txt");
		FileUtils.ensureParentDir(file);
		FileUtils.writeString(logs, file);
		return file;
	}

	public static String getProductName() {
		// Returns the raw command output, trailing newline included.
		return runCommand("getprop ro.product.name").toString();
	}

	public static String getAppName(Context context) {
		String s = "DiskInfo";
		try {
			String packageId = context.getApplicationContext().getPackageName();
			if (packageId.equals("me.belvaro.diskinfo.pro"))
				s += " PRO";
		} catch (Exception ignored) {
		}
		return s;
	}


	/**
	 * Runs a command through Runtime.exec, which splits the string on whitespace and uses no
	 * shell. It reads standard output line by line, adding a newline after each; standard error is
	 * not read. On any exception it logs the command and returns what was read so far, so the
	 * result is never null but may be empty.
	 */
	private static StringBuilder runCommand(String command) {
		StringBuilder b = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = r.readLine();
			while (line != null) {
				b.append(line).append("\n");
				line = r.readLine();
			}
			r.close();
			process.waitFor();
		} catch (Exception ex) {
			Log.d("LogsGatherer", "runCommand()" + "\n " + command);
		}
		return b;
	}

	/**
	 * Only the construction of ShareTextBuilder is guarded; a failure there gives an empty string.
	 */
	public static String getAppInfo() {
		String appInfo = "";
		ShareTextBuilder b;
		try {
			b = new ShareTextBuilder(App.getItems());
		} catch (Exception e) {
			return appInfo;
		}
		appInfo = b.buildText();
		return appInfo;
	}

	private String collectLogs(Context context) {
		Log.d("LogsGatherer", "getLogs");
		StringBuilder b = new StringBuilder();
		// One try covers every step, so an exception stops collection, and the text gathered so
		// far is still returned and written.
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			b.append(getAppName(context) + " " + versionName + "\n");
			b.append(runCommand("getprop ro.build.fingerprint"));
			b.append(" " + getProductName());
			b.append(getAppInfo());
			b.append("\n\nsd dir: \n").append(Environment.getExternalStorageDirectory().toString());
			b.append("\n\npartitions\n").append(runCommand("cat /proc/partitions"));
			b.append("\n\nmounts\n").append(runCommand("cat /proc/mounts"));
			b.append("\n\nmountinfo\n").append(runCommand("cat /proc/self/mountinfo"));
			b.append("\n\ndf\n").append(runCommand("df"));
			b.append("\n\nblkid\n").append(runCommand("blkid"));
			b.append("\n\nsu blkid\n").append(runCommand("su -c blkid"));
			// Non-empty runCommand results end with their own newline, which separates these
			// property lines.
			b.append("\ncrypto.state: " + runCommand("getprop ro.crypto.state"));
			b.append("fs_crypto_blkdev: " + runCommand("getprop ro.crypto.fs_crypto_blkdev"));
			b.append("fs_real_blkdev: " + runCommand("getprop ro.crypto.fs_real_blkdev"));

			if (DebugFlags.isEnabled()) {
				b.append("\nLogg\n" + DebugFlags.getLog());
			}
			// Exit status 0 from the [ -d /lvm ] test adds lvs and pvs output, run through su.
			Process exec = Runtime.getRuntime().exec("[ -d /lvm ]");
			exec.waitFor();
			if (exec.exitValue() == 0) {
				b.append("\n\nlvs\n");
				b.append(runCommand("su -c /lvm/sbin/lvm lvs"));
				b.append("\n\npvs\n");
				b.append(runCommand("su -c /lvm/sbin/lvm pvs"));
			}
		} catch (IOException | InterruptedException ignored) {
		} catch (Exception ex) {
		}
		return b.toString();
	}

	protected File gatherFiles(String... params) {
		Context context = contextRef.get();
		if (context != null) {
			return writeLogs(context, collectLogs(context));
		}
		return null;
	}

	/**
	 * The callback is invoked only if it has not been collected.
	 */
	protected void notifyCallback(File result) {
		super.onPostExecute(result);
		if (callbackRef.get() != null) {
			callbackRef.get().onLogsGathered(result);
		}
	}

	@Override
	protected File doInBackground(String... params) {
		return gatherFiles(params);
	}

	@Override
	protected void onPostExecute(File file) {
		notifyCallback(file);
	}

}
