/*
 * Starts UnityPlayerActivity and checks three things: the Unity player is the first child of the
 * content view, a RelativeLayout is among the player's children, and the activity is kept in the
 * static app field. It then checks that key, touch, low-memory, pause and destroy events reach the
 * player. The player records what it receives in its events list, which is read after the activity
 * is torn down.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void startSetsUpThePlayerAndForwardsEvents() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = activity.mUnityPlayer;
        assertSame(player, content.getChildAt(0));
        boolean hasBannerLayout = false;
        // The banner layout may sit at any child index, so every child is checked.
        for (int i = 0; i < player.getChildCount(); i++) {
            hasBannerLayout |= player.getChildAt(i) instanceof RelativeLayout;
        }
        assertTrue(hasBannerLayout);
        assertSame(activity, UnityPlayerActivity.app);
        assertEquals("com.zenbevio.csharp", NativeManager.getAppPackageName());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onLowMemory();
        // The events are read only after destroy, so the player's log must still be readable once
        // the player is destroyed.
        controller.pause().stop().destroy();
        assertTrue(player.events.contains("injectEvent:KeyEvent"));
        assertTrue(player.events.contains("injectEvent:MotionEvent"));
        assertTrue(player.events.contains("lowMemory"));
        assertTrue(player.events.contains("pause"));
        assertTrue(player.destroyed);
    }
}
