/*
 * Starts a capture once focusing ends, or retries the focus on failure by posting a FocusRetryTask
 * that re-enters captureWithFocus; the fragment's shared focusRetries counter limits the retries.
 */
package app.camera;

import android.os.Handler;

class FocusRetryCallback implements CameraFragment.FocusCallback
{
    final CameraFragment.ShutterCallback shutterCallback;
    final CameraFragment cameraFragment;

    @Override
    public void onFocusComplete(boolean success)
    {
        // Retries focusing up to two times before capturing anyway.
        if (!success && ++this.cameraFragment.focusRetries <= 2) {
            // Posting runs the retry after notifyCallback has cleared pendingCallback, so the new
            // request's callback survives; new Handler() binds to the calling thread's Looper.
            new Handler().post(new FocusRetryTask(this));
            return;
        }
        this.cameraFragment.startCapture(this.shutterCallback);
    }

    FocusRetryCallback(CameraFragment cameraFragment, CameraFragment.ShutterCallback shutterCallback)
    {
        this.cameraFragment = cameraFragment;
        this.shutterCallback = shutterCallback;
    }


}
