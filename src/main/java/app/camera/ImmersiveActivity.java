package app.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Base Activity that keeps system bars hidden and finishes itself on a "finishActivity" broadcast
 * while resumed.
 */
public abstract class ImmersiveActivity extends AppCompatActivity {

    protected StringResolver resolver;

    // Shared receiver for the broadcasts defined by getFinishActions(). Only intents carrying
    // a non-null action are routed to handleIntent(); the receiver is registered in onResume()
    // and unregistered in onPause(), so no broadcasts arrive while the Activity is paused.
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            ImmersiveActivity.this.handleIntent(intent);
        }
    };

    /**
     * Subclasses may override this to listen for additional broadcast actions.
     *
     * @return set of broadcast actions to listen for
     */
    protected Set<String> getFinishActions() {
        return new HashSet<String>() {
            {

                add("finishActivity");
            }
        };
    }

    /**
     * Apply immersive mode flags to the Activity window so system bars stay hidden.
     *
     * Does nothing if there is no decor view. 5894 combines View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
     * with layout-fullscreen, layout-hide-navigation, layout-stable, fullscreen and hide-navigation.
     */
    protected void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.resolver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Throws if the receiver is not registered, as after handleIntent() has already
            // unregistered it on "finishActivity"; the catch keeps onPause() from failing then.
            this.unregisterReceiver(this.finishReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hideSystemUi();
        final IntentFilter filter = new IntentFilter();
        // The filter is rebuilt on every resume, so getFinishActions() is called again each time.
        for (String action : this.getFinishActions()) {
            filter.addAction(action);
        }
        // Not exported on API 33+, so only broadcasts from this app are received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.finishReceiver, filter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied whenever focus returns, since bars may have been shown while another
        // window had focus.
        if (hasFocus) {
            this.hideSystemUi();
        }
    }

    protected boolean isAutoRotateOn() {
        // A missing setting reads as 0, so it counts as auto-rotate off.
        return Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    /**
     * Dispatch a received broadcast intent to the appropriate handler based on its action.
     *
     * Unknown or empty actions are ignored. On the "finishActivity" action, unregisters the
     * finish receiver and finishes the Activity.
     */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null || (action.isEmpty())) {
            return;
        }
        if (action.equals("finishActivity")) {
            // After this, the unregister in onPause() throws and is caught there.
            this.unregisterReceiver(this.finishReceiver);
            this.finish();
        }
    }
}
