/*
 * Implements StringCallback by ignoring every name it receives.
 */
package me.belvaro.diskinfo;

final class NoOpStringCallback implements StringCallback {
    @Override
    public void accept(String name) {
    }
}
