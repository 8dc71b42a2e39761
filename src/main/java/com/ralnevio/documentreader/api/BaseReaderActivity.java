/*
 * Ties each screen's lifetime to the shared BLE device. onCreate sets up the handler and resolver,
 * runs the prerequisite check and tries to take the device. onResume registers the device-state
 * listener and the screen's own callback, then either refreshes or starts a search. completeScan
 * unregisters both on back and on destroy. bleReady follows the device through deviceState and
 * onDeviceLost. Subclasses supply the callback, the chip and device switches, their extra checks
 * and the repaint.
 */
package com.ralnevio.documentreader.api;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.ralnevio.common.http.RequestResponseData;

import java.lang.ref.Reference;
import java.util.Set;

import app.camera.ImmersiveActivity;
import app.camera.StringResolver;
import ble.BleWrapper;
import blecallbacks.BleCallbacks;
import bleevents.BleEventListener;

/**
 * The base activity of the reader's screens (the chip reader, the camera scanner). It holds what the screens share:
 * the main-thread handler, the app's string resolver
 * (ImmersiveActivity's resolver), the external BLE device and its dialog, and the prerequisite check made while it
 * is created. Back ends the screen as cancelled (action 3). It repaints (applyStyles) when an app applies a
 * ProcessingScreenConfig with applyAndBroadcast.
 */
public abstract class BaseReaderActivity extends ImmersiveActivity {
    /** Broadcast by ProcessingScreenConfig.Builder.applyAndBroadcast. */
    static final String STYLES_CHANGED = "app.ui.config.ProcessingScreenConfig";

    /** Main looper; set first in onCreate, so it exists even when the prerequisites fail. */
    protected Handler handler;
    /** The app's external BLE device (BleWrapper.getInstance); null when none is used (phone only). */
    protected BleWrapper bleWrapper;
    /** True once the BLE device has connected and is ready for the screen. */
    protected boolean bleReady;
    /** The device-search dialog; null while none was shown. */
    protected DialogFragment dialogFragment;
    /** Set in onCreate when checkPrerequisites fails: the screen has already finished, and must not build its UI. */
    protected boolean initFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the prerequisite check, so the handler exists even for a screen that
        // finishes at once.
        handler = new Handler(Looper.getMainLooper());
        Reference<StringResolver> appResolver = DocumentReaderImpl.getInstance().getStringResolverReference();
        // The app's resolver is held through a reference; when none is set, or the reference was
        // cleared, resolver is null.
        resolver = appResolver != null ? appResolver.get() : null;
        // Recorded here rather than acted on: subclasses decide how to finish, and
        // useExternalDevice skips the device while this is set.
        initFailed = !checkPrerequisites();
        useExternalDevice();
    }

    /**
     * The screen listens to the external device while resumed; a connected device is re-read (refreshDeviceState),
     * otherwise the device is searched for, and connects when found.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Tried again here because usesExternalDevice may have answered false during onCreate.
        useExternalDevice();
        if (bleWrapper != null) {
            // Both callbacks are added on every resume and are removed only in completeScan.
            bleWrapper.addCallback(deviceState);
            bleWrapper.addCallback(getBleCallback());
            // A connected device is read at once; otherwise a search starts, and connecting
            // follows from it.
            if (bleWrapper.isConnected())
                refreshDeviceState();
            else
                bleWrapper.searchDevice();
        }
    }

    /** Takes the app's external device once the screen is known to use one. */
    private void useExternalDevice() {
        // Takes the device at most once, and never for a screen whose prerequisites failed.
        if (bleWrapper == null && !initFailed && usesExternalDevice())
            bleWrapper = BleWrapper.getInstance(this);
    }

    /** Whether the screen works with the external device: by default, when it reads the chip through one. */
    protected boolean usesExternalDevice() {
        return isRfidEnabled() && ScenarioSettings.isExternalDeviceEnabled();
    }

    /** Follows whether the device is connected and ready (bleReady). */
    private final BleCallbacks deviceState = new BleEventListener() {
        @Override
        public void onDeviceReady() {
            bleReady = true;
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            bleReady = false;
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            bleReady = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's callbacks from the device, which outlives the screen.
        completeScan();
    }

    /** Back cancels: the completion gets action 3 (if the screen has not cleared it) and the screen finishes. */
    @Override
    public void onBackPressed() {
        // The callbacks are removed before the finish, so nothing more reaches a screen that is
        // closing.
        completeScan();
        DocumentReaderImpl.getInstance().finishWithError(this, 3, null);
    }

    @Override
    protected Set<String> getFinishActions() {
        // Adds the styles broadcast to the actions the parent collects; handleIntent then repaints
        // on it instead of passing it up.
        Set<String> actions = super.getFinishActions();
        actions.add(STYLES_CHANGED);
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (STYLES_CHANGED.equals(intent.getAction()))
            applyStyles();
        else
            super.handleIntent(intent);
    }

    /** The checks every screen needs before it builds its UI; a screen adds its own after these. None are shared. */
    protected boolean checkPrerequisites() {
        return true;
    }

    /** Ends the screen's use of the external device; called on every way out (back, finish, destroy). */
    protected void completeScan() {
        if (bleWrapper != null) {
            // Removal calls getBleCallback again, so a subclass must return the same instance it
            // returned in onResume for the removal to match.
            bleWrapper.removeCallback(getBleCallback());
            bleWrapper.removeCallback(deviceState);
        }
    }

    /** The external device's state changed: a screen re-reads it from bleWrapper; nothing is shared here. */
    protected void refreshDeviceState() {
    }

    /** Whether the screen reads a chip through the external device. */
    protected boolean isRfidEnabled() {
        return false;
    }

    protected boolean isBleDeviceReady() {
        // False whenever there is no device, even if bleReady was left true.
        return bleWrapper != null && bleReady;
    }

    /** The external device went away: it is no longer ready. */
    protected void onDeviceLost() {
        bleReady = false;
    }

    /** Shows a battery level (0..100) on the view: as its image's level, and as its description. */
    protected void showBatteryLevel(int battery, View target) {
        // The level goes to the image's drawable (for example 57), and the description becomes
        // "57%". A view that is not an ImageView gets only the description.
        if (target instanceof ImageView)
            ((ImageView) target).setImageLevel(battery);
        target.setContentDescription(battery + "%");
    }

    /** The listener this screen registers with the external device while it is resumed. */
    protected abstract BleCallbacks getBleCallback();

    /** Paints the screen with the reader's current customisation. */
    public abstract void applyStyles();

    /** The answer to an HTTP request the screen made. */
    public abstract void onRequestFinished(RequestResponseData responseData, boolean isSuccessful, String error);
}
