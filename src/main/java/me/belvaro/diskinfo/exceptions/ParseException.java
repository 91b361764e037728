package me.belvaro.diskinfo.exceptions;

/**
 * A line of system output that could not be parsed.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
