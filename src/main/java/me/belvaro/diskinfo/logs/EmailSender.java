/*
 * Opens a mail composer for a recipient, subject, body and URI attachments. buildEmailIntent
 * creates the multi-attachment send intent, and buildChooser targets it at apps that handle mailto
 * links. sendEmail starts the chooser and shows a toast when no activity can take it.
 */
package me.belvaro.diskinfo.logs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import me.belvaro.diskinfo.pro.R;

public class EmailSender {
    private Context context;

    public EmailSender(Context context) {
        this.context = context;
    }

    /**
     * Copies sendIntent once per app answering a mailto SENDTO query, pinning each copy to that
     * app's package. When there are matches, Stack.remove(0) takes the earliest copy as the
     * chooser target and the rest go into EXTRA_INITIAL_INTENTS; for example, three mail apps give
     * one target plus two initial intents. With no matches, the chooser wraps the unpinned intent.
     */
    private Intent buildChooser(Intent sendIntent, String myEmailAddress) {
        Stack<Intent> intents = new Stack<>();
        Uri uri = Uri.fromParts("mailto", myEmailAddress, null);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo resolveInfo : resInfos) {
            Intent intent = new Intent(sendIntent);
            intent.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(intent);
        }
        Intent resultIntent;
        if (!intents.isEmpty()) {
            resultIntent = Intent.createChooser(intents.remove(0), context.getString(R.string.debug_send_email));
            resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            Log.d("Email", "if");
        } else {
            Log.d("Email", "else");
            resultIntent = Intent.createChooser(sendIntent, context.getString(R.string.debug_send_email));
        }

        return resultIntent;

    }

    private Intent buildEmailIntent(String recipient, String subject,
                                    String body, ArrayList<Uri> attachments) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        ArrayList<String> extra_text = new ArrayList<>();
        extra_text.add(body);
        // The body goes in as a one-element string list, alongside the attachment list in
        // EXTRA_STREAM.
        emailIntent.putStringArrayListExtra(Intent.EXTRA_TEXT, extra_text);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        return emailIntent;
    }

    public void sendEmail(String recipient, String subject, String body,
                          ArrayList<Uri> attachments) {
        try {
            Intent emailIntent = buildEmailIntent(recipient, subject, body, attachments);
            Intent chooser = buildChooser(emailIntent, recipient);
            context.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.debug_no_email_client, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
