/*
 * The program's start, playing the two hosts that are not rebuilt: Android (Robolectric boots the
 * app from its manifest, so App.onCreate runs) and Unity (it creates one FutureDorveBex and calls
 * its public methods by name, as the game does). It reads lines "method arg1 arg2 ..." from the
 * file named as the first argument, or from standard input, and prints each return value, each
 * message sent to Unity and what Android shows: toasts, started activities, dialogs, notifications.
 * The host's own line "idle MS" lets MS milliseconds of the main looper's clock pass.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnityHost {
    static final String BRIDGE = "com.dorridex.ubridge.FutureDorveBex";

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("unity.script", args[0]);
        }
        try {
            gameserver.GameServer gameServer = gameserver.GameServer.start().useAsAppServer();
            System.out.println("game server: " + gameServer.baseUrl());
            com.ishumei.server.DeviceIdServer.start();
            System.out.println("device-id server: " + System.getProperty("ishumei.url"));
        } catch (java.io.IOException e) {
            System.out.println("stand-in server failed: " + e);
        }
        Result result = JUnitCore.runClasses(UnityHost.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int toasts;
    private int dialogs;
    private final List<String> notifications = new ArrayList<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("android: started " + app.getClass().getName());
        System.out.println("ad server: " + adserver.AdServer.start());
        UnityPlayer.listener = line -> System.out.println("unity: " + line);
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        settle();

        Object bridge = null;
        try {
            bridge = Class.forName(BRIDGE).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            System.out.println("unity: " + BRIDGE + " is not in the build");
        }
        String script = System.getProperty("unity.script");
        try (Reader source = script == null ? new InputStreamReader(System.in) : new FileReader(script);
             BufferedReader lines = new BufferedReader(source)) {
            String line;
            while ((line = lines.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#") || bridge == null) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split("\\s+");
                if (words[0].equals("idle") && words.length == 2) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                } else {
                    call(bridge, words);
                }
                settle();
            }
        }
    }

    private static void call(Object bridge, String[] words) {
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            Object[] args = new Object[words.length - 1];
            try {
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(words[i + 1], method.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException e) {
                System.out.println("error: bad argument: " + e.getMessage());
                return;
            }
            try {
                Object value = method.invoke(bridge, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("return: " + value);
                }
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (IllegalAccessException e) {
                System.out.println("error: " + e);
            }
            return;
        }
        System.out.println("error: no public method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Unity passes strings and numbers; "null" stands for a missing string. */
    private static Object convert(String word, Class<?> type) {
        if (type == String.class) return word.equals("null") ? null : word;
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        throw new IllegalArgumentException(type.getName());
    }

    /** Runs the main looper while the app's background work posts to it, then prints what Android shows. */
    private void settle() throws InterruptedException {
        long settleMs = Long.getLong("unity.settle.ms", 1500);
        long end = System.currentTimeMillis() + settleMs;
        while (System.currentTimeMillis() < end) {
            idleMain();
            Thread.sleep(20);
        }
        idleMain();
        report();
    }

    /** Runs what is due on the main looper; a task that throws is printed, as a crash would be. */
    private static void idleMain() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            System.out.println("error: main thread: " + e);
        }
    }

    /** A toast's text, also where it is shown in a view of its own. */
    private static CharSequence toastText(android.widget.Toast toast) {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            android.widget.TextView view = toast.getView().findViewById(android.R.id.message);
            return view != null ? view.getText() : null;
        }
        return text;
    }

    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + toastText(ShadowToast.getLatestToast()));
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("activity: " + started.getComponent());
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            System.out.println("dialog: " + shownDialogs.get(dialogs).getClass().getName());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            String key = posted.getId() + ":" + notification.when;
            if (!notifications.contains(key)) {
                notifications.add(key);
                System.out.println("notification: " + posted.getId() + " channel " + notification.getChannelId());
            }
        }
    }
}
