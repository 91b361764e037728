/*
 * Implements IntCallback by ignoring every index it receives.
 */
package me.belvaro.diskinfo;

final class NoOpIntCallback implements IntCallback {
    @Override
    public void accept(int index) {
    }
}
