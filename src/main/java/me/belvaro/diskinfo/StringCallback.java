/*
 * Callback with one method that takes a String name.
 */
package me.belvaro.diskinfo;

public interface StringCallback {
    void accept(String name);
}
