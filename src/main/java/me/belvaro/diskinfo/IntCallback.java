/*
 * Callback with one method that takes an int index.
 */
package me.belvaro.diskinfo;

public interface IntCallback {
    void accept(int index);
}
