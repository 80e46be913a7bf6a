/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer, shipped only inside Unity's own
 * classes.jar). It is not the engine: it keeps the current activity and hands each message the
 * program sends to Unity to whoever listens (the start command prints them).
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.function.Consumer;

public class UnityPlayer {
    public static Activity currentActivity;

    public static Consumer<String> listener;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        if (listener != null) {
            listener.accept(line);
        }
    }
}
