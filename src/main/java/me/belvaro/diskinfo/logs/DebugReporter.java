/*
 * Sends a debug report. startGathering runs LogsGatherer in the background, and its callback
 * reaches shareDocument, which mails the written log file through EmailSender with a fixed
 * recipient and a subject prefix.
 */
package me.belvaro.diskinfo.logs;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import me.belvaro.diskinfo.logs.task.LogsCallback;
import me.belvaro.diskinfo.logs.task.LogsGatherer;
import me.belvaro.diskinfo.pro.R;

public class DebugReporter {

    private Context context;

    public DebugReporter(Context context, String ddKey) {
        this.context = context;
    }

    void shareDocument(File doc) {
        Log.d("Debugger", "shareDocument");
        EmailSender emailSender = new EmailSender(context);
        String hardcodedEmail = "support@app.example";
        emailSender.sendEmail(hardcodedEmail, "[DiskInfo debug] ",
                context.getString(R.string.debug_problem_description), buildAttachments(doc));
    }

    private ArrayList<Uri> buildAttachments(File attachment) {
        // Attaches the files-dir logs/logs.txt that LogsGatherer writes, as a content URI from the
        // FileProvider named by log_file_provider_name, so the mail app can read it.
        File external = new File(context.getFilesDir(), "logs/logs.txt");
        Uri attachment2 = FileProvider.getUriForFile(context,
                context.getString(R.string.log_file_provider_name),
                external);
        ArrayList<Uri> attachments = new ArrayList<>();
        attachments.add(attachment2);
        return attachments;
    }

    /**
     * LogsGatherer keeps only a weak reference to its callback, so this field holds the strong
     * reference that keeps the callback reachable while this reporter is.
     */
    private LogsCallback gatherListener = new ReporterCallback(this);

    public void startGathering() {
        Toast.makeText(context, "Gathering logs...", Toast.LENGTH_SHORT).show();
        new LogsGatherer(context, gatherListener).execute();
    }
}
