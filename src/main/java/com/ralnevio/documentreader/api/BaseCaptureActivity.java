/*
 * Adds the camera scan's own state to the reader screens' base: the preview fragment, a recorder
 * gated by recorderActive and a known orientation, and helpers for the torch dialog. A subclass
 * sets camera, recorder and recorderOrientation, calls setupRecorder, feeds frames to recordFrame
 * and ends with stopRecording. The external device is used only when isTorchRequired says so, and
 * only once the lifecycle has reached CREATED.
 */
package com.ralnevio.documentreader.api;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.camera.CameraFragment;
import recording.Recorder;

/**
 * The camera scanner's base: the screens' base (handler, resolver, external device, prerequisites, back) with the
 * camera fragment, the session's recorder and the external torch's hooks.
 */
abstract class BaseCaptureActivity extends BaseReaderActivity {
    /** The camera preview fragment. */
    protected CameraFragment camera;
    /** Records the scan while it runs; null when not recording. */
    protected Recorder recorder;
    /** The orientation bucket frames are recorded in; -1 while unknown. */
    protected int recorderOrientation = -1;
    /**
     * Gates recordFrame: frames reach the recorder only while this is true. setupRecorder sets it
     * and stopRecording clears it.
     */
    protected boolean recorderActive;
    /** 1 once the user closed the screen. */
    protected int closeAction;

    /** A failed prerequisite has ended the scan: the screen finishes before it builds its UI. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run checkPrerequisites; a failure ends the screen here,
        // before a subclass builds its UI.
        if (initFailed && !isFinishing())
            finish();
    }

    /** Stops the recorder, which then reports its video. */
    protected void stopRecording() {
        // Cleared before stop, so frames that arrive in the meantime are no longer passed on.
        recorderActive = false;
        if (recorder != null)
            recorder.stop();
    }

    protected void recordFrame(byte[] frame) {
        if (recorder != null && recorderActive)
            recorder.recordFrame(frame, recorderOrientation);
    }

    /** Sets the new recorder going: it records in the orientation known now. */
    protected void setupRecorder() {
        // Stays false while the orientation is still -1, so frames are dropped even though the
        // recorder itself starts.
        recorderActive = recorder != null && recorderOrientation != -1;
        if (recorder != null)
            recorder.start(camera);
    }

    /** Hides the device-search progress (the dialog); callable from any thread. */
    protected void hideTorchProgress() {
        // Posted to the main-looper handler so the dismissal runs on the main thread whichever
        // thread calls this.
        handler.post(() -> {
            if (dialogFragment != null && dialogFragment.isVisible())
                dialogFragment.dismiss();
        });
    }

    /** The device search runs while its dialog shows. */
    protected boolean isSearchingDevice() {
        return dialogFragment != null && dialogFragment.isVisible();
    }

    /** Turning with the device follows the system's auto-rotate setting. */
    protected boolean isRotationAllowed() {
        return isAutoRotateOn();
    }

    /** Whether the scan needs the external torch. */
    protected abstract boolean isTorchRequired();

    /** The external device is the torch, when the scan needs it: known once created (the scenario decides). */
    @Override
    protected boolean usesExternalDevice() {
        // Before the lifecycle reaches CREATED this returns false, so the base's onCreate call
        // takes no device and a later call, such as the one in onResume, takes it.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) && isTorchRequired();
    }

    /** Ends the use of the external torch. */
    protected void releaseTorch() {
        completeScan();
    }
}
