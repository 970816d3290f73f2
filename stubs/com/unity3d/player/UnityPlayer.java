/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player): a plain FrameLayout in place of
 * the engine's rendering view. It counts the lifecycle and input events the host forwards, and
 * UnitySendMessage keeps, in order, and prints every message the game's scripts would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage call, as "object.method(message)", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public final IUnityPlayerLifecycleEvents lifecycleEvents;
    /** What the host has forwarded, for a run to read back. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public boolean paused = true;
    public boolean destroyed = false;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("UnitySendMessage: " + line);
    }

    public void newIntent(Intent intent) {
        events.add("newIntent");
    }

    public void destroy() {
        destroyed = true;
        events.add("destroy");
    }

    public void pause() {
        paused = true;
        events.add("pause");
    }

    public void resume() {
        paused = false;
        events.add("resume");
    }

    public void lowMemory() {
        events.add("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        events.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        events.add("windowFocusChanged:" + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        events.add("injectEvent:" + event.getClass().getSimpleName());
        return true;
    }
}
