/*
 * Keeps one VastCallback, which stays null until setCallback replaces it.
 */
package controller;

import callback.VastCallback;

public class DefaultVastController extends VastController {
    public VastCallback callback;

    public void setCallback(VastCallback callback) {
        this.callback = callback;
    }
}
