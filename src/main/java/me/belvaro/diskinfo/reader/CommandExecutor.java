/*
 * Runs a command and collects its standard output into one string. start and finish share the
 * process and reader through static fields, so each execute runs start, the read loop and then
 * finish, in that order.
 */
package me.belvaro.diskinfo.reader;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandExecutor {
    private static Process process;
    private static BufferedReader reader;

    /**
     * Execute shell command, returning its standard output as a single string.
     *
     * @param command to execute
     */
    public static String execute(String command) {
        StringBuilder ret = new StringBuilder();
        try {
            start(command);

            String line = reader.readLine();
            while (line != null) {
                // Every line, the last one included, gets a trailing newline, so non-empty output
                // always ends with one.
                ret.append(line).append("\n");
                line = reader.readLine();
            }

            finish();
        } catch (Exception ex) {
            // On any failure, finish is skipped and whatever was read so far is returned, which
            // may be an empty string.
            Log.e("CommandsExecutor", "Failed to execute: " + command + ". Exception: " + ex.getMessage());
        }

        return ret.toString();
    }

    private static void finish() throws IOException, InterruptedException {
        reader.close();
        process.waitFor();
    }

    private static void start(String command) throws IOException {
        process = Runtime.getRuntime().exec(command);
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }
}
