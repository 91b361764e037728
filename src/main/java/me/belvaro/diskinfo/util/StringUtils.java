package me.belvaro.diskinfo.util;

import java.util.regex.Pattern;

/**
 * String helpers for parsing system output.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Splits on every occurrence of the character; empty fields are kept, trailing ones dropped.
     */
    public static String[] split(String s, char separator) {
        return s.split(Pattern.quote(String.valueOf(separator)));
    }

    /**
     * Splits on runs of any white space, ignoring it at both ends.
     */
    public static String[] splitWhitespace(String s) {
        return s.trim().split("\\s+");
    }

    /**
     * Splits on runs of spaces, ignoring them at both ends.
     */
    public static String[] splitBySpaces(String s) {
        return s.trim().split(" +");
    }

    /**
     * Cuts the string at the first occurrence of the character, or returns it whole.
     */
    public static String trimAt(String s, char c) {
        int idx = s.indexOf(c);
        return idx == -1 ? s : s.substring(0, idx);
    }

    /**
     * Removes the character from both ends of the string.
     */
    public static String strip(String s, char c) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == c) {
            start++;
        }
        while (end > start && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(start, end);
    }
}
