/*
 * Holds the scanner's mutable state between frames: flags for pause, capture and checks, the
 * core's status, and the frames of the flash sequence. The UV and white frames are filled in
 * order: first UV, second UV, then white. The needs… methods tell which frame comes next, and
 * reset drops the sequence.
 */
package com.ralnevio.documentreader.api;

/** Where the scanner is with its frames: the recognition status, the frames kept and the flash sequence. */
class FrameState {
    boolean paused, recognitionFinished, serialRecognition, skipResults, whiteLight, manualWhiteUv, focusCheck;
    boolean captureEnabled = true;
    boolean motionCheck = true;
    boolean flashStoppedWithDelay, flashStoppedEarly, flashDelayStarted;
    /** The core's last action; preview recognition starts from 1. */
    int status = 1;
    int skippedFrames, finalAction;
    CameraFrame lastFrame, currentFrame, baseFrame, firstUvFrame, secondUvFrame, whiteFrame, firstIrFrame, secondIrFrame;

    /** Drops the flash sequence's frames and flags; the last frame and the status stay. */
    void reset() {
        baseFrame = firstUvFrame = secondUvFrame = whiteFrame = firstIrFrame = secondIrFrame = null;
        resetFlashFlags();
    }

    void resetFlashFlags() {
        flashStoppedWithDelay = flashStoppedEarly = flashDelayStarted = false;
    }

    boolean needsFirstUvFrame() {
        return firstUvFrame == null;
    }

    /**
     * The second UV frame is wanted only after the first is in.
     */
    boolean needsSecondUvFrame() {
        return firstUvFrame != null && secondUvFrame == null;
    }

    /** The white frame is taken once both UV frames are in and the torch has said its flash is over. */
    boolean needsWhiteFrame() {
        return secondUvFrame != null && whiteFrame == null && (flashStoppedWithDelay || flashStoppedEarly);
    }

    /**
     * Base and IR frames do not count toward a complete sequence.
     */
    boolean hasAllFrames() {
        return firstUvFrame != null && secondUvFrame != null && whiteFrame != null;
    }
}
