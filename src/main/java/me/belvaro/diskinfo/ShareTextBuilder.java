package me.belvaro.diskinfo;

import android.content.Intent;

import java.util.List;

import me.belvaro.diskinfo.items.DiskItem;
import me.belvaro.diskinfo.logs.task.LogsGatherer;

/**
 * This class builds the plaintext version of diskinfo's output, to be shared
 */
public class ShareTextBuilder {
    private List items;

    public ShareTextBuilder(List items) {
        this.items = items;
    }

    /**
     * Each item becomes one line: its description followed by a newline.
     */
    private StringBuilder itemText(DiskItem item) {
        return new StringBuilder().append(item.describe()).append("\n");
    }

    private String subject() {
        return "DiskInfo :: " + LogsGatherer.getProductName();
    }

    /**
     * Builds a plain text send intent whose subject names the device product and whose body lists
     * every item.
     */
    public Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildText());
        return shareIntent;
    }

    /**
     * Every entry must be a DiskItem or the cast fails. An empty list gives an empty string.
     */
    public String buildText() {
        StringBuilder str = new StringBuilder();
        for (Object item : items) {
            str.append(itemText((DiskItem) item));
        }
        return str.toString();
    }
}
