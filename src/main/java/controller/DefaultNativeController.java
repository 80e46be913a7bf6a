/*
 * Keeps one NativeCallback, which stays null until setCallback replaces it.
 */
package controller;

import callback.NativeCallback;

public class DefaultNativeController extends NativeController {
    public NativeCallback callback;

    public void setCallback(NativeCallback callback) {
        this.callback = callback;
    }
}
