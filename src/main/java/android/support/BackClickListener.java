package android.support;

import android.app.Activity;
import android.view.View;

/**
 * The screen's back button: closes the screen. The activity swallows the hardware back key, so
 * this button is the only way out.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ends the activity directly, because a hardware back press would be swallowed by the
        // activity.
        activity.finish();
    }
}
