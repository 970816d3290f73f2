/*
 * Hosts the Unity player as the app's activity and starts the ad, analytics, billing, Firebase,
 * Facebook and notification bridges in onCreate. Lifecycle, memory, focus and input events are
 * passed to the player and the bridges. The static app field lets static methods and other classes
 * reach the live instance. Around the player it adds an optional splash logo faded out by
 * removeLaunch, a tiny blinking mask view, a banner container loaded after ad SDK startup, and a
 * single worker thread that runs queued Runnables in order. The push value from a launching or new
 * intent is kept in pushOpenValue and passed on.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evreNix.listener.SdkInitializationListener;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Stays null until onCreate runs; hasLauncher and removeLaunch dereference it.
     */
    public static UnityPlayerActivity app = null;
    /**
     * "-1" means the activity was not opened from a push.
     */
    public static String pushOpenValue = "-1";
    protected UnityPlayer mUnityPlayer;

    /**
     * The mask view only ever holds this value or 0, which lets the toggle below compare floats
     * exactly.
     */
    private float mCurrentAlpha = 0.004f;
    /**
     * Starts true, so the mask does not blink until the first onResume.
     */
    private boolean mPause = true;
    /**
     * One timer thread drives both the mask blink and the splash fade; onDestroy cancels it.
     */
    private Timer mTimer = new Timer();

    private Thread _asyncThread = null;
    /**
     * A FIFO queue: the worker removes from the front while runAsyncThread adds at the end from
     * any thread.
     */
    private List<Runnable> _asyncFuncList = Collections.synchronizedList(new LinkedList<Runnable>());

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which createLaunch calls; later
        // it would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before createLaunch because hasLauncher reads app.getPackageName().
        app = this;
        // Creates mUnityPlayer, which initMask, bannerLayout and the rest of onCreate depend on.
        createLaunch();

        super.onCreate(savedInstanceState);

        // The hook returns its argument unchanged here; whatever it returns is written back into
        // the "unity" extra.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        dealSystemUI();

        PSNative.init(this);
        PSNetwork.init(this);

        initMask();

        // An empty layout over the Unity view; it receives the banner once ads are loaded.
        bannerLayout = new RelativeLayout(app);
        mUnityPlayer.addView(bannerLayout);

        AdsBridge.init(UnityPlayerActivity.app, new SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Ad loading is deferred 2000 ms and done through mHandler.
                mHandler.sendEmptyMessageDelayed(INIT_LOAD_AD, 2000);
            }
        });

        AnalyticsBridge.init(app);

        GooglePayBridge.initPaySdk(app);
        FirebaseHelper.init(UnityPlayerActivity.this);
        FacebookManager.init(UnityPlayerActivity.app);

        // The extra can hold a String or an int. getStringExtra returns null for an int value, so
        // the int is read instead; an int 7 becomes "7".
        if (getIntent() != null && getIntent().hasExtra("push")) {
            pushOpenValue = getIntent().getStringExtra("push");
            if (pushOpenValue == null) {
                pushOpenValue = "" + getIntent().getIntExtra("push", -1);
            }
            Notification.setPushOpenValue(pushOpenValue);
        }

        Notification.init(UnityPlayerActivity.this);
        FirebaseNotification.init(UnityPlayerActivity.this);
        LockScreenBride.onActivityCreate(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NativeManager.initBattery();
    }

    /**
     * The task is sent to the background rather than finished.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replace the stored intent so later reads see the newest one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        // Only int push extras are handled here, and -1 (absent) is ignored. An int 5 updates
        // pushOpenValue, the notification bridge, and Unity's SDKMessenger object.
        if (intent.hasExtra("push") && intent.getStringExtra("push") == null) {
            String push = "" + intent.getIntExtra("push", -1);
            if (Integer.parseInt(push) != -1) {
                pushOpenValue = push;
                Notification.setPushOpenValue(push);
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnPushNoticeCallBack", push);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
        // Cancelling the timer stops the mask and fade tasks, and the interrupt makes the worker
        // loop return.
        mTimer.cancel();
        if (_asyncThread != null) _asyncThread.interrupt();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        AnalyticsBridge.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // The mask timer reads this flag and skips blinking while paused.
        mPause = true;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_PAUSE);
        AnalyticsBridge.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        mPause = false;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_RESUME);
        AnalyticsBridge.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
        AnalyticsBridge.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
        AnalyticsBridge.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level asks Unity to free memory; other levels are passed to
        // the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        if (hasFocus) {
            dealSystemUI();
        }
    }

    // Force event injection for ACTION_MULTIPLE key events.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Other key events take normal dispatch, which reaches onKeyDown and onKeyUp below when no
        // view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    private void dealSystemUI() {
        View decorView = getWindow().getDecorView();
        // Full screen with the navigation bar hidden, combined with IMMERSIVE_STICKY so the system
        // bars stay hidden; reapplied on every focus gain because the system can reset it.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        Log.i("[kenny]", "visibility1: " + systemUiVisibility);
        Log.i("[kenny]", "VERSION.SDK: "+Build.VERSION.SDK_INT);
        systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        Log.i("[kenny]", "visibility2: " + systemUiVisibility);

        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Adds a 10 by 10 pixel copy of the launcher icon at the bottom right, nearly invisible at
     * alpha 0.004. Every 100 ms, while not paused, its alpha flips between 0.004 and 0. The change
     * is posted to the UI thread because the timer runs on its own thread.
     */
    private void initMask() {
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_launcher);
        imageView.setAlpha(mCurrentAlpha);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(10, 10);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addContentView(imageView, layoutParams);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!mPause) {
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentAlpha = (mCurrentAlpha == 0.004f) ? 0 : 0.004f;
                            imageView.setAlpha(mCurrentAlpha);
                        }
                    });
                }
            }
        };
        mTimer.schedule(task, 100, 100);
    }

    public ImageView launchImage;
    public ImageView launchImageBg;

    private void createLaunch() {
        // The Unity player becomes the whole content view; the splash views are then stacked on
        // top of it.
        setContentView(mUnityPlayer = new UnityPlayer(this, this));
        mUnityPlayer.requestFocus();

        if (!hasLauncher()) {
            return;
        }

        launchImageBg = new ImageView(this);
        launchImageBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        launchImageBg.setBackgroundColor(Color.WHITE);
        mUnityPlayer.addView(launchImageBg);

        launchImage = new ImageView(this);
        launchImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        launchImage.setImageResource(R.mipmap.ic_launch_logo);
        mUnityPlayer.addView(launchImage);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This converts the width to dp. For example, 1080 px at density 3 gives about 360.1 dp,
        // so the scale is about 0.878 and the logo is drawn at about 0.615. Screens of 410 dp or
        // wider keep 0.7.
        float widthDp = dm.widthPixels / dm.density + 0.10f;
        Log.i("lxz--width", "createLaunch3: " + widthDp);
        float scale = widthDp / 410;
        if (scale < 1) {
            launchImage.setScaleX(0.7f * scale);
            launchImage.setScaleY(0.7f * scale);
        } else {
            launchImage.setScaleX(0.7f);
            launchImage.setScaleY(0.7f);
        }
    }

    /**
     * Can be called from any thread; the fade is set up on the UI thread and stepped by app.mTimer
     * every 10 ms. Twenty steps of 0.05 alpha fade both splash views out in about 200 ms, and then
     * both views are removed. It does nothing when hasLauncher is false.
     */
    public static void removeLaunch() {
        Log.i("lxz", "removeLaunch: 1");
        if (!hasLauncher()) {
            return;
        }
        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float steps = 20;
                    final float oneAlpha = 1 / steps;
                    // One-element arrays let the anonymous classes change these counters, since
                    // captured locals must be effectively final.
                    final int[] cnt = {0};
                    final float[] curAlpha = {1};
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer keeps firing after the fade ends; setting cnt past steps
                            // makes later ticks return at once.
                            if (cnt[0] >= steps) {
                                return;
                            }
                            cnt[0]++;
                            app.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Repeated float subtraction can leave a small remainder; this
                                    // branch clamps the last step to exactly 0.
                                    if (curAlpha[0] > oneAlpha) {
                                        curAlpha[0] -= oneAlpha;
                                    } else {
                                        curAlpha[0] = 0;
                                    }
                                    app.launchImageBg.setAlpha(curAlpha[0]);
                                    app.launchImage.setAlpha(curAlpha[0]);
                                    if (cnt[0] >= steps || curAlpha[0] == 0) {
                                        // Pushing the count to 120 makes every later timer tick
                                        // return at once, so the views are removed only once.
                                        cnt[0] = 100 + (int) steps;
                                        app.mUnityPlayer.removeView(app.launchImage);
                                        app.mUnityPlayer.removeView(app.launchImageBg);
                                    }
                                }
                            });
                        }
                    };
                    app.mTimer.schedule(task, 10, 10);
                }
            });
        } catch (Exception e) {
            Log.i("lxz", "removeLaunch: " + e.toString());
        }
    }

    /**
     * True for one fixed package name only; other builds create no splash, and removeLaunch
     * returns at once.
     */
    public static boolean hasLauncher() {
        if (app.getPackageName().equals("com.wordgame.puzzle.restaurant.story")) {
            return true;
        }
        return false;
    }

    private final static int INIT_LOAD_AD = 1;

    /**
     * It extends dispatchMessage instead of handleMessage, so the ad-load check runs after the
     * default dispatch of every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == INIT_LOAD_AD) {
                if (bannerLayout != null) {
                    // The banner goes into the overlay layout; interstitial and rewarded ads are
                    // loaded whether or not the layout exists.
                    AdsBridge.bannerAdLoad(bannerLayout);
                }
                AdsBridge.interstitialAdLoad();
                AdsBridge.rewardVideoAdLoad();
            }
        }
    };

    private RelativeLayout bannerLayout;

    /**
     * Runs queued tasks one at a time in FIFO order, polling every 5 ms; the loop ends when
     * onDestroy interrupts the thread.
     */
    private void _initAsyncThread() {
        _asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // Only this thread removes items, so the list cannot become empty between the
                    // check and remove(0).
                    if (!_asyncFuncList.isEmpty()) {
                        (_asyncFuncList.remove(0)).run();
                    }
                }
            }
        });

        _asyncThread.start();
    }

    /**
     * Starts the worker on first use, or again after it has ended. If a task throws, the worker
     * thread ends; tasks still queued wait until the next call starts a new one.
     */
    public void runAsyncThread(Runnable fn) {
        if (_asyncThread == null || !_asyncThread.isAlive()) {
            _initAsyncThread();
        }

        _asyncFuncList.add(fn);
    }

    /**
     * Subclasses can override this to change the Unity command line before the player reads the
     * intent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Results are passed to both the Facebook and billing bridges; each receives every request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.onActivityResult(requestCode, resultCode, data);
        GooglePayBridge.onActivityResult(requestCode,resultCode,data);
    }

    private void noticeNative(String event) {
    }
}
