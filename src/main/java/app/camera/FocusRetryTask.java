/*
 * Clears the fragment's busy flag, which captureWithFocus would otherwise reject, and starts the
 * focus-then-capture again.
 */
package app.camera;

class FocusRetryTask implements Runnable
{
    final FocusRetryCallback retryCallback;

    @Override
    public void run()
    {
        this.retryCallback.cameraFragment.busy = false;
        this.retryCallback.cameraFragment.captureWithFocus(this.retryCallback.shutterCallback);
    }

    FocusRetryTask(FocusRetryCallback cb)
    {
        this.retryCallback = cb;
    }
}
