/*
 * Feeds camera frames into a FlowController encoder while recording. startEncoding sets the
 * encoder's frame size and orientation from the camera fragment. onFrame passes on frames that
 * match that size, with the time since the previous frame. stopEncoding completes the video with
 * videoStatus, which a "finishActivity" broadcast triggers before the Activity finishes.
 */
package app.camera;

import android.content.Intent;

import logging.Logger2;
import video.FlowController;

public abstract class VideoRecordActivity extends ImmersiveActivity

{
    protected boolean recording;

    private long lastFrameTime;

    protected FlowController encoder;

    protected int videoStatus;

    protected int videoRotation;

    protected CameraFragment cameraFragment;

    protected void startEncoding()

{
        if(this.encoder == null){
                return;
        }
        this.lastFrameTime = 0;
        int frameWidth = this.cameraFragment.getFrameWidth();
        int frameHeight = this.cameraFragment.getFrameHeight();
        this.encoder.setFrameSize(frameWidth, frameHeight);
        // Swaps width and height when the sensor is offset by 90 or 270 degrees and videoRotation
        // is 0.
        boolean swapDimensions = (this.cameraFragment.getOrientationOffset() == 90 || this.cameraFragment.getOrientationOffset() == 270) && this.videoRotation == 0;
        this.encoder.setSwapDimensions(swapDimensions);
}

    public VideoRecordActivity()

{
        this.videoStatus = 0;
        this.recording = false;
        // -1 marks the rotation as unset; onFrame encodes nothing until it changes.
        this.videoRotation = -1;

}

    @Override
    public void handleIntent(Intent intent)

{
        String action = intent.getAction();
        if(action == null || (action.isEmpty())){
                return;
        }
        // Completes the encoding before the base class finishes the Activity.
        if(action.equals("finishActivity")){
                this.stopEncoding();
        }
        super.handleIntent(intent);
}

    public void onFrame(byte frame[])

{
        if(this.encoder == null){
                return;
        }
        if(this.recording && this.videoRotation != -1){
                if(this.encoder.getWidth() == this.cameraFragment.getFrameWidth() && this.encoder.getHeight() == this.cameraFragment.getFrameHeight()){
                        long frameDuration = 0;
                        // The first frame after startEncoding gets a duration of 0, since
                        // lastFrameTime was reset there.
                        if(this.lastFrameTime > 0){
                                frameDuration = System.currentTimeMillis() - this.lastFrameTime;
                                Logger2.log("VideoRecordActivity", "Performance: Time between video frames " + frameDuration);
                        }
                        this.lastFrameTime = System.currentTimeMillis();
                        this.encoder.encodeFrame(frame, frameDuration, this.videoRotation, this.cameraFragment.getSensorAngle() == 1);
                }else {
                        Logger2.log("VideoRecordActivity", "Skip frame which is not the same size as was set up");
                }
        }
}

    protected void stopEncoding()

{
        Logger2.log("VideoRecordActivity", "Complete video encode with videoStatus: " + this.videoStatus);
        if(this.encoder != null){
                this.encoder.complete(this.videoStatus);
        }
}
}
